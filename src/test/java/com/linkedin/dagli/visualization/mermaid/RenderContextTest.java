/*
 * Runs the same checks against the RenderContext value type, whose five fields are an output
 * buffer, a graph and three LazyMaps keyed by producer. It also pins down LazyMap itself: values
 * computed once on first lookup, values derived from other keys of the same map, and equality that
 * computes nothing. Fixtures are single instances, so most checks use assertSame, and the graph
 * tests share the parallel _inputs and _values arrays.
 */
package com.linkedin.dagli.visualization.mermaid;

import static org.junit.jupiter.api.Assertions.*;

import com.linkedin.dagli.dag.DAG;
import com.linkedin.dagli.dag.Graph;
import com.linkedin.dagli.objectio.ListReader;
import com.linkedin.dagli.objectio.ObjectIterator;
import com.linkedin.dagli.placeholder.Placeholder;
import com.linkedin.dagli.producer.MissingInput;
import com.linkedin.dagli.producer.Producer;
import com.linkedin.dagli.util.collection.LazyMap;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;
import org.junit.jupiter.api.Test;

public class RenderContextTest {
  /**
   * Starts with "graph TD", which the toString check expects at the front of the rendered output
   * field.
   */
  private final StringBuilder _output = new StringBuilder("graph TD");
  private final Graph<Producer<?>> _dag = new Graph<Producer<?>>() { };
  private final LazyMap<Producer<?>, Graph<Object>> _subgraphs = new LazyMap<>(producer -> new Graph<Object>() { });
  private final LazyMap<Producer<?>, String> _edgeTexts = new LazyMap<>(producer -> "edge");
  /**
   * Derives each ID from the producer's hash code, computed only when first looked up.
   */
  private final LazyMap<Producer<?>, String> _ids = new LazyMap<>(producer -> "id" + producer.hashCode());

  private RenderContext context() {
    return RenderContext.Builder.setOutput(_output)
        .setDag(_dag)
        .setProducerToSubgraphMap(_subgraphs)
        .setProducerToEdgeTextMap(_edgeTexts)
        .setProducerToIDMap(_ids)
        .build();
  }

  @Test
  public void buildsAndReadsBack() {
    RenderContext context = context();
    assertSame(_output, context.getOutput());
    assertSame(_dag, context.getDag());
    assertSame(_subgraphs, context.getProducerToSubgraphMap());
    assertSame(_edgeTexts, context.getProducerToEdgeTextMap());
    assertSame(_ids, context.getProducerToIDMap());
    assertTrue(context.toString().startsWith("RenderContext(Output = graph TD, Dag = "));
    assertEquals(context(), context);
    assertEquals(context().hashCode(), context.hashCode());
    // StringBuilder keeps Object's identity equality, so a new buffer with the same text makes the
    // contexts unequal.
    assertNotEquals(context().withOutput(new StringBuilder("graph TD")), context);
  }

  @Test
  public void computesLazyMapValuesOnceOnFirstLookup() {
    Placeholder<String> producer = new Placeholder<>();
    LazyMap<Producer<?>, Graph<Object>> subgraphs = context().getProducerToSubgraphMap();
    // The first get computes and stores the subgraph, and the second returns that same instance,
    // leaving the map with one entry.
    Graph<Object> subgraph = subgraphs.get(producer);
    assertSame(subgraph, subgraphs.get(producer));
    assertEquals(1, subgraphs.size());

    // a value may be computed from the value of another key of the same map
    Placeholder<String> input = new Placeholder<>();
    List<LazyMap<Producer<?>, String>> self = new ArrayList<>();
    // The lambda cannot name the local map it initializes, so it reaches the map through the list
    // self. Looking up producer first computes input's value "input" and then appends an
    // apostrophe, giving "input'".
    LazyMap<Producer<?>, String> ids = new LazyMap<>(p -> p == input ? "input" : self.get(0).get(input) + "'");
    self.add(ids);
    assertEquals("input'", ids.get(producer));

    // maps holding different keys differ, and comparing them computes no value
    LazyMap<Producer<?>, String> otherIds = new LazyMap<>(p -> "id");
    LazyMap<Producer<?>, String> sameFunctionIds = new LazyMap<>(p -> "id");
    otherIds.get(input);
    sameFunctionIds.get(producer);
    // otherIds holds input and sameFunctionIds holds producer, so the contexts differ.
    // sameFunctionIds still has size 1 afterwards, so comparing computed no value for input.
    assertNotEquals(context().withProducerToIDMap(otherIds), context().withProducerToIDMap(sameFunctionIds));
    assertEquals(1, sameFunctionIds.size());
  }

  @Test
  public void copiesWithOneFieldReplaced() {
    RenderContext context = context();
    LazyMap<Producer<?>, String> ids = new LazyMap<>(producer -> "other");
    // The copy shares the other four fields by reference, and the original keeps its own ID map.
    RenderContext copy = context.withProducerToIDMap(ids);
    assertSame(ids, copy.getProducerToIDMap());
    assertSame(_output, copy.getOutput());
    assertSame(_ids, context.getProducerToIDMap());
  }

  @Test
  public void roundTripsThroughMap() {
    RenderContext context = context();
    assertEquals(context, RenderContext.fromMap(context.toMap()));

    Map<String, Object> map = context.toMap();
    // fromMap falls back to the capitalized "Dag" when "dag" is gone. The extra "Output" buffer is
    // ignored because "output" is present, and equality here needs the very same _output since
    // StringBuilder compares by identity.
    map.remove("dag");
    map.put("Dag", _dag);
    map.put("Output", new StringBuilder());
    assertEquals(context, RenderContext.fromMap(map));

    // A missing required key throws NoSuchElementException naming the lowercase field.
    map.remove("producerToIDMap");
    assertEquals("producerToIDMap",
        assertThrows(NoSuchElementException.class, () -> RenderContext.fromMap(map)).getMessage());
  }

  @Test
  public void readsFromFieldReaders() {
    StringBuilder secondOutput = new StringBuilder();
    ListReader<StringBuilder> output = new ListReader<>(_output, secondOutput);
    // The other readers repeat one instance, so the two rows differ only in output, as the second
    // expected row shows.
    ListReader<Graph<Producer<?>>> dag = new ListReader<>(_dag, _dag);
    ListReader<LazyMap<Producer<?>, Graph<Object>>> subgraphs = new ListReader<>(_subgraphs, _subgraphs);
    ListReader<LazyMap<Producer<?>, String>> edgeTexts = new ListReader<>(_edgeTexts, _edgeTexts);
    ListReader<LazyMap<Producer<?>, String>> ids = new ListReader<>(_ids, _ids);
    RenderContext.Reader reader = RenderContext.Reader.builder()
        .setOutput(output)
        .setDag(dag)
        .setProducerToSubgraphMap(subgraphs)
        .setProducerToEdgeTextMap(edgeTexts)
        .setProducerToIDMap(ids)
        .build();

    assertEquals(2, reader.size64());
    ObjectIterator<RenderContext> iterator = reader.iterator();
    assertEquals(context(), iterator.next());
    assertEquals(context().withOutput(secondOutput), iterator.next());
    assertFalse(iterator.hasNext());
    iterator.close();

    // The copy reads output from a new one-element reader, and the original still holds its own
    // output reader.
    RenderContext.Reader copy = reader.withOutput(new ListReader<>(secondOutput));
    assertSame(secondOutput, copy.iterator().next().getOutput());
    assertSame(output, reader.getOutputReader());

    reader.close();
    assertTrue(output.closed && dag.closed && subgraphs.closed && edgeTexts.closed && ids.closed);
  }

  @Test
  public void extractsAFieldInAGraph() {
    RenderContext.Placeholder placeholder = new RenderContext.Placeholder();
    // The extractor is cached per placeholder, and the DAG returns the exact map and buffer held
    // by the input context.
    assertSame(placeholder.asProducerToIDMap(), placeholder.asProducerToIDMap());
    assertSame(_ids, new DAG<>(placeholder.asProducerToIDMap(), placeholder).apply(context()));
    assertSame(_output, new DAG<>(placeholder.asOutput(), placeholder).apply(context()));
  }

  private final Placeholder<StringBuilder> _outputInput = new Placeholder<>();
  private final Placeholder<Graph<Producer<?>>> _dagInput = new Placeholder<>();
  private final Placeholder<LazyMap<Producer<?>, Graph<Object>>> _subgraphsInput = new Placeholder<>();
  private final Placeholder<LazyMap<Producer<?>, String>> _edgeTextsInput = new Placeholder<>();
  private final Placeholder<LazyMap<Producer<?>, String>> _idsInput = new Placeholder<>();
  /**
   * Parallel arrays in field order: placeholder i receives value i, which the reduction test
   * relies on.
   */
  private final Placeholder<?>[] _inputs = {_outputInput, _dagInput, _subgraphsInput, _edgeTextsInput, _idsInput};
  private final Object[] _values = {_output, _dag, _subgraphs, _edgeTexts, _ids};

  private RenderContext.Assembled assembled() {
    return RenderContext.Assembled.builder()
        .setOutput(_outputInput)
        .setDag(_dagInput)
        .setProducerToSubgraphMap(_subgraphsInput)
        .setProducerToEdgeTextMap(_edgeTextsInput)
        .setProducerToIDMap(_idsInput)
        .build();
  }

  @Test
  public void assemblesInAGraph() {
    assertEquals(context(), new DAG<>(assembled(), _inputs).apply(_values));
  }

  @Test
  public void reducesAnExtractorOverAssembledToItsInput() {
    RenderContext.Assembled assembled = assembled();
    List<Producer<?>> extractors = List.of(new RenderContext.Output().withInput(assembled),
        new RenderContext.Dag().withInput(assembled), new RenderContext.ProducerToSubgraphMap().withInput(assembled),
        new RenderContext.ProducerToEdgeTextMap().withInput(assembled),
        new RenderContext.ProducerToIDMap().withInput(assembled));
    for (int i = 0; i < _inputs.length; i++) {
      DAG<?> dag = new DAG<>(extractors.get(i), _inputs);
      // Each extractor over assembled reduces to the placeholder feeding its field, so the DAG
      // output is that placeholder and applying it returns value i itself.
      assertSame(_inputs[i], dag.getOutput());
      assertSame(_values[i], dag.apply(_values));
    }
  }

  @Test
  public void failsOnAMissingInput() {
    // A MissingInput graph field makes applying the DAG throw IllegalArgumentException.
    DAG<RenderContext> dag = new DAG<>(assembled().withDag(MissingInput.get()), _inputs);
    assertThrows(IllegalArgumentException.class, () -> dag.apply(_values));
  }

  @Test
  public void parsesFromTextRows() {
    // Fields come by column index with a text converter, by whole-row parsers, and by column name
    // with a converter that wraps the text in a LazyMap returning it for any producer.
    RenderContext.Schema schema = RenderContext.Schema.builder()
        .setOutputColumnIndex(1, StringBuilder::new)
        .setDagParser((names, texts) -> _dag)
        .setProducerToSubgraphMapParser((names, texts) -> _subgraphs)
        .setProducerToEdgeTextMapColumnName("edge", text -> new LazyMap<>(producer -> text))
        .setProducerToIDMapParser((names, texts) -> _ids)
        .build();
    // The edge column is found by its name "edge" at position 0, giving "-->", while output comes
    // from index 1, giving "graph LR", whatever that column is named.
    RenderContext parsed = schema.parse(new String[]{"edge", "output"}, new String[]{"-->", "graph LR"});
    assertEquals("graph LR", parsed.getOutput().toString());
    assertSame(_dag, parsed.getDag());
    assertSame(_subgraphs, parsed.getProducerToSubgraphMap());
    assertEquals("-->", parsed.getProducerToEdgeTextMap().get(new Placeholder<>()));
    assertSame(_ids, parsed.getProducerToIDMap());

    // A one-column row has no index 1, and the message names that index. A row whose names hold
    // only "edges" fails with a message naming the missing "edge" column.
    IllegalArgumentException missing = assertThrows(IllegalArgumentException.class,
        () -> schema.parse(new String[]{"output"}, new String[]{"graph LR"}));
    assertTrue(missing.getMessage().contains("index 1"));
    missing = assertThrows(IllegalArgumentException.class,
        () -> schema.parse(new String[]{"output", "edges"}, new String[]{"graph LR", "-->"}));
    assertTrue(missing.getMessage().contains("edge"));
  }
}
