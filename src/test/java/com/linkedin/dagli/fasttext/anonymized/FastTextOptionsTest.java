/*
 * Exercises the FastTextOptions value type and its companion types end to end: building and
 * reading fields, copying with one field replaced, and round-tripping through a name-keyed map. It
 * also covers reading instances column by column from per-field readers, extracting and assembling
 * fields inside a DAG, graph reduction of extractors, missing inputs, Java serialization and
 * parsing text rows. Most checks compare against options(n), which uses the one shared _args
 * instance. The graph tests share one placeholder per field through assembled().
 */
package com.linkedin.dagli.fasttext.anonymized;

import static org.junit.jupiter.api.Assertions.*;

import com.linkedin.dagli.dag.DAG;
import com.linkedin.dagli.objectio.ListReader;
import com.linkedin.dagli.objectio.ObjectIterator;
import com.linkedin.dagli.placeholder.Placeholder;
import com.linkedin.dagli.producer.MissingInput;
import com.linkedin.dagli.producer.Producer;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;
import org.junit.jupiter.api.Test;

public class FastTextOptionsTest {
  /**
   * Shared by every fixture, so field equality and assertSame on the args field hold across
   * separately built options.
   */
  private final Args _args = new Args();

  /**
   * Only the example count varies, with multilabel true and synchronized start false, so
   * options(7) equals any instance built from _args, true, 7 and false.
   */
  private FastTextOptions options(long exampleCount) {
    return FastTextOptions.Builder.setArgs(_args)
        .setMultilabel(true)
        .setExampleCount(exampleCount)
        .setSynchronizedStart(false)
        .build();
  }

  @Test
  public void buildsAndReadsBack() {
    FastTextOptions options = options(7);
    assertSame(_args, options.getArgs());
    assertTrue(options.getMultilabel());
    assertEquals(7, options.getExampleCount());
    assertFalse(options.getSynchronizedStart());
    // The expected text shows toString listing fields in declaration order as capitalized "Name =
    // value" pairs.
    assertEquals("FastTextOptions(Args = " + _args + ", Multilabel = true, ExampleCount = 7, SynchronizedStart = false)",
        options.toString());
    // Equal fields give equal objects and hashes, while a difference in example count alone (7
    // against 8) breaks equality.
    assertEquals(options(7), options);
    assertEquals(options(7).hashCode(), options.hashCode());
    assertNotEquals(options(8), options);
  }

  @Test
  public void copiesWithOneFieldReplaced() {
    FastTextOptions options = options(7);
    // The copy changes one field and keeps the rest, and the check on the original shows the
    // with-method leaves it unchanged.
    FastTextOptions copy = options.withSynchronizedStart(true);
    assertTrue(copy.getSynchronizedStart());
    assertEquals(7, copy.getExampleCount());
    assertFalse(options.getSynchronizedStart());
  }

  @Test
  public void roundTripsThroughMap() {
    FastTextOptions options = options(7);
    assertEquals(options, FastTextOptions.fromMap(options.toMap()));

    // fromMap accepts a capitalized key when the lowercase one is absent. With both "exampleCount"
    // (7) and "ExampleCount" (99) present, the result still equals options(7), so the lowercase
    // key wins.
    Map<String, Object> map = options.toMap();
    map.remove("multilabel");
    map.put("Multilabel", true);
    map.put("ExampleCount", 99L);
    assertEquals(options, FastTextOptions.fromMap(map));

    // With neither spelling present, fromMap throws NoSuchElementException whose message is the
    // lowercase field name.
    map.remove("exampleCount");
    map.remove("ExampleCount");
    assertEquals("exampleCount",
        assertThrows(NoSuchElementException.class, () -> FastTextOptions.fromMap(map)).getMessage());
  }

  @Test
  public void readsFromFieldReaders() {
    Args second = new Args();
    ListReader<Args> args = new ListReader<>(_args, second);
    ListReader<Boolean> multilabel = new ListReader<>(true, false);
    ListReader<Long> exampleCount = new ListReader<>(7L, 8L);
    ListReader<Boolean> synchronizedStart = new ListReader<>(false, true);
    // The reader zips its field readers: instance i takes element i of each, so two-element
    // readers give size 2 and the two rows checked below.
    FastTextOptions.Reader reader = FastTextOptions.Reader.builder()
        .setArgs(args)
        .setMultilabel(multilabel)
        .setExampleCount(exampleCount)
        .setSynchronizedStart(synchronizedStart)
        .build();

    assertEquals(2, reader.size64());
    ObjectIterator<FastTextOptions> iterator = reader.iterator();
    assertEquals(options(7), iterator.next());
    assertEquals(FastTextOptions.Builder.setArgs(second).setMultilabel(false).setExampleCount(8).setSynchronizedStart(true)
        .build(), iterator.next());
    assertFalse(iterator.hasNext());
    iterator.close();

    // withExampleCount swaps one field reader into a new reader, and the original keeps its own,
    // as the assertSame shows.
    FastTextOptions.Reader copy = reader.withExampleCount(new ListReader<>(1L, 2L));
    assertEquals(1, copy.iterator().next().getExampleCount());
    assertSame(exampleCount, reader.getExampleCountReader());

    // Closing the struct reader closes every field reader, which ListReader records in its closed
    // flag.
    reader.close();
    assertTrue(args.closed && multilabel.closed && exampleCount.closed && synchronizedStart.closed);
  }

  @Test
  public void extractsAFieldInAGraph() {
    FastTextOptions.Placeholder placeholder = new FastTextOptions.Placeholder();
    // The extractor is cached per placeholder, and a DAG from placeholder to extractor pulls one
    // field out of a whole options value.
    assertSame(placeholder.asExampleCount(), placeholder.asExampleCount());
    assertEquals(7L, new DAG<>(placeholder.asExampleCount(), placeholder).apply(options(7)));
    assertSame(_args, new DAG<>(placeholder.asArgs(), placeholder).apply(options(7)));
  }

  private final Placeholder<Args> _argsInput = new Placeholder<>();
  private final Placeholder<Boolean> _multilabelInput = new Placeholder<>();
  private final Placeholder<Long> _exampleCountInput = new Placeholder<>();
  private final Placeholder<Boolean> _synchronizedStartInput = new Placeholder<>();

  private FastTextOptions.Assembled assembled() {
    return FastTextOptions.Assembled.builder()
        .setArgs(_argsInput)
        .setMultilabel(_multilabelInput)
        .setExampleCount(_exampleCountInput)
        .setSynchronizedStart(_synchronizedStartInput)
        .build();
  }

  @Test
  public void assemblesInAGraph() {
    // Placeholders are listed in field order, so apply's arguments go to args, multilabel, example
    // count and synchronized start.
    DAG<FastTextOptions> dag =
        new DAG<>(assembled(), _argsInput, _multilabelInput, _exampleCountInput, _synchronizedStartInput);
    assertEquals(options(7), dag.apply(_args, true, 7L, false));
  }

  @Test
  public void reducesAnExtractorOverAssembledToItsInput() {
    FastTextOptions.Assembled assembled = assembled();
    List<Producer<?>> extractors = List.of(new FastTextOptions.Args().withInput(assembled),
        new FastTextOptions.Multilabel().withInput(assembled), new FastTextOptions.ExampleCount().withInput(assembled),
        new FastTextOptions.SynchronizedStart().withInput(assembled));
    Placeholder<?>[] inputs = {_argsInput, _multilabelInput, _exampleCountInput, _synchronizedStartInput};
    Object[] values = {_args, true, 7L, false};
    // Graph reduction replaces each extractor over the assembled producer with the placeholder
    // feeding that field. The DAG's output is therefore that placeholder, and applying it passes
    // value i straight through.
    for (int i = 0; i < inputs.length; i++) {
      DAG<?> dag = new DAG<>(extractors.get(i), inputs);
      assertSame(inputs[i], dag.getOutput());
      assertEquals(values[i], dag.apply(values));
    }

    // an input that reduces gives its transformer new inputs
    FastTextOptions.Assembled outer = assembled.withExampleCount(new FastTextOptions.ExampleCount().withInput(assembled));
    // Outer's example-count input reduces to _exampleCountInput, so outer ends up with the same
    // inputs as assembled. The reduced output therefore equals assembled, although the unreduced
    // objects differ.
    DAG<FastTextOptions> dag = new DAG<>(outer, inputs);
    assertEquals(assembled, dag.getOutput());
    assertNotEquals(assembled, outer);
    assertEquals(options(7), dag.apply(values));
  }

  @Test
  public void failsOnAMissingInput() {
    // Leaving the example count as MissingInput makes applying the DAG throw
    // IllegalArgumentException.
    FastTextOptions.Assembled assembled = assembled().withExampleCount(MissingInput.get());
    DAG<FastTextOptions> dag =
        new DAG<>(assembled, _argsInput, _multilabelInput, _exampleCountInput, _synchronizedStartInput);
    assertThrows(IllegalArgumentException.class, () -> dag.apply(_args, true, 7L, false));
  }

  @Test
  public void keepsTheSharedMissingInputThroughSerialization() throws Exception {
    FastTextOptions.ExampleCount unset = new FastTextOptions.ExampleCount();
    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
      out.writeObject(unset);
    }
    // The unset extractor still equals itself after a Java serialization round trip, which needs
    // its missing input to come back equal.
    assertEquals(unset, new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject());
  }

  /**
   * Args come from a parser that ignores the row, multilabel comes by column name, example count
   * from index 1 and synchronized start from index 2.
   */
  private FastTextOptions.Schema schema() {
    return FastTextOptions.Schema.builder()
        .setArgsParser((names, texts) -> _args)
        .setMultilabelColumnName("multilabel")
        .setExampleCountColumnIndex(1)
        .setSynchronizedStartColumnIndex(2)
        .build();
  }

  @Test
  public void parsesFromTextRows() {
    String[] names = {"multilabel", "count", "start"};
    // Worked row: "TRUE" reads as true, "-42" as -42 and "yes" as false, since the result must
    // equal options(-42). A non-numeric count such as "4x" throws NumberFormatException.
    FastTextOptions parsed = schema().parse(names, new String[]{"TRUE", "-42", "yes"});
    assertEquals(options(-42), parsed);
    assertThrows(NumberFormatException.class, () -> schema().parse(names, new String[]{"true", "4x", "false"}));
  }

  @Test
  public void failsOnARowWithoutARequiredColumn() {
    String[] texts = {"true", "7", "false"};
    // Each row lacks a required column: no "multilabel" name, no names at all, or no index 2 in a
    // two-column row. Each case throws IllegalArgumentException.
    assertThrows(IllegalArgumentException.class, () -> schema().parse(new String[]{"other", "count", "start"}, texts));
    assertThrows(IllegalArgumentException.class, () -> schema().parse(null, texts));
    assertThrows(IllegalArgumentException.class,
        () -> schema().parse(new String[]{"multilabel", "count"}, new String[]{"true", "7"}));
  }
}
