/*
 * Runs the FastTextOptions and RenderContext structs through the same steps and prints each result
 * with show: build, copy with a with-method, convert to and from a map, read rows from one reader
 * per field, parse text rows with a schema, extract a field through a placeholder in a DAG, and
 * assemble a struct from placeholders, then reduce a field extractor over it. ArrayReader supplies
 * each field's column, and its _closed flag lets the code check whether closing a struct reader
 * closes its field readers.
 */
package example;

import com.linkedin.dagli.dag.DAG;
import com.linkedin.dagli.dag.Graph;
import com.linkedin.dagli.fasttext.anonymized.Args;
import com.linkedin.dagli.fasttext.anonymized.FastTextOptions;
import com.linkedin.dagli.objectio.ObjectIterator;
import com.linkedin.dagli.objectio.ObjectReader;
import com.linkedin.dagli.placeholder.Placeholder;
import com.linkedin.dagli.producer.Producer;
import com.linkedin.dagli.util.collection.LazyMap;
import com.linkedin.dagli.visualization.mermaid.RenderContext;
import java.util.Map;
import java.util.NoSuchElementException;

/**
 * Uses each part of the two structs once, on small inputs of its own, and prints the results.
 */
public final class StructExample {
  private StructExample() {
  }

  public static void main(String[] arguments) {
    fastTextOptions();
    renderContext();
  }

  /**
   * The caller's own field reader: the values of one field, held in an array.
   */
  private static final class ArrayReader<T> implements ObjectReader<T> {
    /**
     * Holds the varargs array itself. _closed is set only by close() and is read later to see
     * whether a struct reader passed its close on.
     */
    private final T[] _values;
    private boolean _closed = false;

    @SafeVarargs
    ArrayReader(T... values) {
      _values = values;
    }

    @Override
    public long size64() {
      return _values.length;
    }

    @Override
    public ObjectIterator<T> iterator() {
      // Each call starts a new cursor at 0, so the same reader can be iterated more than once;
      // next() past the end throws ArrayIndexOutOfBoundsException, so callers check hasNext()
      // first.
      return new ObjectIterator<T>() {
        private int _next = 0;

        @Override
        public boolean hasNext() {
          return _next < _values.length;
        }

        @Override
        public T next() {
          return _values[_next++];
        }

        // Does nothing, so only the reader's own close() changes _closed.
        @Override
        public void close() {
        }
      };
    }

    @Override
    public void close() {
      _closed = true;
    }
  }

  /**
   * String concatenation prints result's toString(), or "null" for a null result.
   */
  private static void show(String label, Object result) {
    System.out.println(label + ": " + result);
  }

  /**
   * Reads the whole reader from its first object, printing each under the same label, then closes
   * only the iterator, not the reader.
   */
  private static <T> void showAll(String label, ObjectReader<T> reader) {
    ObjectIterator<T> iterator = reader.iterator();
    while (iterator.hasNext()) {
      show(label, iterator.next());
    }
    iterator.close();
  }

  private static void fastTextOptions() {
    Args args = new Args();
    FastTextOptions options = FastTextOptions.Builder.setArgs(args)
        .setMultilabel(true)
        .setExampleCount(1000)
        .setSynchronizedStart(false)
        .build();
    show("FastTextOptions built", options);
    show("FastTextOptions example count", options.getExampleCount());
    // The copy sets the example count to the value it already had, 1000, so this prints whether
    // equality follows the field values.
    show("FastTextOptions equals a copy", options.equals(options.withExampleCount(1000)));

    // Printing the original after the copy shows whether withExampleCount changed the original.
    show("FastTextOptions copy", options.withExampleCount(2000));
    show("FastTextOptions original", options);

    Map<String, Object> map = options.toMap();
    show("FastTextOptions map", map);
    // Adds a capitalized key beside the one toMap wrote, so fromMap sees two spellings of the same
    // field with different values.
    map.put("Multilabel", false);
    show("FastTextOptions from map, lowerCamel key wins", FastTextOptions.fromMap(map));
    // With "args" gone the map has no entry for that field; the catch handles only
    // NoSuchElementException, and any other exception leaves main.
    map.remove("args");
    try {
      FastTextOptions.fromMap(map);
    } catch (NoSuchElementException e) {
      show("FastTextOptions from map without a field", e);
    }

    // Kept in a variable so its _closed flag can be checked after the struct reader is closed.
    // Every field reader holds two values, so the columns line up two rows deep.
    ArrayReader<Long> exampleCounts = new ArrayReader<>(10L, 20L);
    FastTextOptions.Reader reader = FastTextOptions.Reader.builder()
        .setArgs(new ArrayReader<>(args, args))
        .setMultilabel(new ArrayReader<>(true, false))
        .setExampleCount(exampleCounts)
        .setSynchronizedStart(new ArrayReader<>(false, true))
        .build();
    show("FastTextOptions rows", reader.size64());
    showAll("FastTextOptions read", reader);
    // Replaces only the example count column; the other three field readers are reused.
    showAll("FastTextOptions read with other example counts", reader.withExampleCount(new ArrayReader<>(30L, 40L)));
    reader.close();
    show("FastTextOptions field reader closed", exampleCounts._closed);

    // Args comes from a parser given the whole row; two fields are found by column name and one by
    // the 0-based index 2, which here is "synchronized".
    FastTextOptions.Schema schema = FastTextOptions.Schema.builder()
        .setArgsParser((names, texts) -> args)
        .setMultilabelColumnName("multilabel")
        .setExampleCountColumnName("examples")
        .setSynchronizedStartColumnIndex(2)
        .build();
    String[] columns = {"multilabel", "examples", "synchronized"};
    // The texts use an upper-case boolean, a negative number and "yes", which tests how far each
    // field's parsing accepts varied text.
    show("FastTextOptions parsed", schema.parse(columns, new String[]{"TRUE", "-42", "yes"}));
    try {
      // These names have no "examples" column, so the example count's named field finds no column.
      schema.parse(new String[]{"multilabel", "count", "synchronized"}, new String[]{"true", "1", "false"});
    } catch (IllegalArgumentException e) {
      show("FastTextOptions row without a required column", e);
    }

    FastTextOptions.Placeholder placeholder = new FastTextOptions.Placeholder();
    show("FastTextOptions extracted example count",
        new DAG<>(placeholder.asExampleCount(), placeholder).apply(options));
    // Compares by identity, so this prints whether repeated calls hand back the same extractor
    // instance.
    show("FastTextOptions same extractor", placeholder.asExampleCount() == placeholder.asExampleCount());

    Placeholder<Args> argsInput = new Placeholder<>();
    Placeholder<Boolean> multilabelInput = new Placeholder<>();
    Placeholder<Long> exampleCountInput = new Placeholder<>();
    Placeholder<Boolean> synchronizedStartInput = new Placeholder<>();
    // Each struct field comes from its own placeholder, so apply below takes the values in
    // placeholder order: args, false, 5L, true.
    FastTextOptions.Assembled assembled = FastTextOptions.Assembled.builder()
        .setArgs(argsInput)
        .setMultilabel(multilabelInput)
        .setExampleCount(exampleCountInput)
        .setSynchronizedStart(synchronizedStartInput)
        .build();
    show("FastTextOptions assembled",
        new DAG<>(assembled, argsInput, multilabelInput, exampleCountInput, synchronizedStartInput)
            .apply(args, false, 5L, true));

    // The DAG constructor reduces its output using the extractor's graph reducers, which may
    // replace the extractor over an assembled struct with the matching assembled input.
    DAG<Long> reduced = new DAG<>(new FastTextOptions.ExampleCount().withInput(assembled), argsInput, multilabelInput,
        exampleCountInput, synchronizedStartInput);
    show("FastTextOptions reduced to the example count input", reduced.getOutput() == exampleCountInput);
    // If the reduction happened, valueOf finds the output at index 2 of the placeholder list and
    // returns 5L without building a struct.
    show("FastTextOptions value", reduced.apply(args, false, 5L, true));
  }

  /**
   * Needed for the double cast on the subgraph map, since a DAG is a Graph of producers, not of
   * Object.
   */
  @SuppressWarnings("unchecked")
  private static void renderContext() {
    RenderContext.Placeholder contexts = new RenderContext.Placeholder();
    // the graph being rendered: the one that takes the output out of a context
    DAG<StringBuilder> graph = new DAG<>(contexts.asOutput(), contexts);
    // each producer's subgraph is the graph that computes it
    LazyMap<Producer<?>, Graph<Object>> subgraphs =
        new LazyMap<>(producer -> (Graph<Object>) (Graph<?>) new DAG<>(producer));
    // Every producer gets the same edge text.
    LazyMap<Producer<?>, String> edgeTexts = new LazyMap<>(producer -> "-->");
    // The ID comes from the producer's class name, so two producers of one class share an ID.
    LazyMap<Producer<?>, String> ids = new LazyMap<>(producer -> "node" + producer.getClass().getSimpleName());

    StringBuilder output = new StringBuilder("graph LR");
    RenderContext context = RenderContext.Builder.setOutput(output)
        .setDag(graph)
        .setProducerToSubgraphMap(subgraphs)
        .setProducerToEdgeTextMap(edgeTexts)
        .setProducerToIDMap(ids)
        .build();
    show("RenderContext ID of the output", context.getProducerToIDMap().get(graph.getOutput()));
    // The LazyMap keeps the DAG from its first lookup, so the identity check holds only if the
    // context uses this very map rather than a copy.
    show("RenderContext subgraph of the output kept",
        context.getProducerToSubgraphMap().get(graph.getOutput()) == subgraphs.get(graph.getOutput()));
    show("RenderContext built", context);
    show("RenderContext equals a copy", context.equals(context.withOutput(output)));

    StringBuilder otherOutput = new StringBuilder("graph TD");
    show("RenderContext copy's output", context.withOutput(otherOutput).getOutput());
    show("RenderContext original's output", context.getOutput());

    // The maps already hold entries from the lookups above; LazyMap.equals compares only held
    // entries and computes no new ones.
    Map<String, Object> map = context.toMap();
    show("RenderContext round trip equal", context.equals(RenderContext.fromMap(map)));
    map.put("Output", otherOutput);
    show("RenderContext from map, lowerCamel key wins", RenderContext.fromMap(map).getOutput());
    map.remove("dag");
    try {
      RenderContext.fromMap(map);
    } catch (NoSuchElementException e) {
      show("RenderContext from map without a field", e);
    }

    ArrayReader<StringBuilder> outputs = new ArrayReader<>(output, otherOutput);
    RenderContext.Reader reader = RenderContext.Reader.builder()
        .setOutput(outputs)
        .setDag(new ArrayReader<>(graph, graph))
        .setProducerToSubgraphMap(new ArrayReader<>(subgraphs, subgraphs))
        .setProducerToEdgeTextMap(new ArrayReader<>(edgeTexts, edgeTexts))
        .setProducerToIDMap(new ArrayReader<>(ids, ids))
        .build();
    show("RenderContext rows", reader.size64());
    // The replacement outputs are in the reverse order, so the first row is expected to carry
    // otherOutput, "graph TD". Only that row is read before the iterator is closed.
    ObjectIterator<RenderContext> iterator = reader.withOutput(new ArrayReader<>(otherOutput, output)).iterator();
    show("RenderContext first output, read with other outputs", iterator.next().getOutput());
    iterator.close();
    showAll("RenderContext read", reader);
    reader.close();
    show("RenderContext field reader closed", outputs._closed);

    // Only the output column (index 0) and the "edge" column are read from text; the edge text
    // becomes a LazyMap that gives it for every producer, and the other fields come from whole-row
    // parsers.
    RenderContext.Schema schema = RenderContext.Schema.builder()
        .setOutputColumnIndex(0, StringBuilder::new)
        .setDagParser((names, texts) -> graph)
        .setProducerToSubgraphMapParser((names, texts) -> subgraphs)
        .setProducerToEdgeTextMapColumnName("edge", text -> new LazyMap<>(producer -> text))
        .setProducerToIDMapParser((names, texts) -> ids)
        .build();
    RenderContext parsed = schema.parse(new String[]{"output", "edge"}, new String[]{"graph RL", "-.->"});
    show("RenderContext parsed output", parsed.getOutput());
    // Looking up any producer computes the parsed edge text, "-.->".
    show("RenderContext parsed edge text", parsed.getProducerToEdgeTextMap().get(graph.getOutput()));
    try {
      // This row has no "edge" column, so the edge text's named field finds none.
      schema.parse(new String[]{"output"}, new String[]{"graph RL"});
    } catch (IllegalArgumentException e) {
      show("RenderContext row without a required column", e);
    }

    show("RenderContext extracted output", graph.apply(context));
    show("RenderContext same extractor", contexts.asOutput() == contexts.asOutput());

    Placeholder<StringBuilder> outputInput = new Placeholder<>();
    Placeholder<Graph<Producer<?>>> dagInput = new Placeholder<>();
    Placeholder<LazyMap<Producer<?>, Graph<Object>>> subgraphsInput = new Placeholder<>();
    Placeholder<LazyMap<Producer<?>, String>> edgeTextsInput = new Placeholder<>();
    Placeholder<LazyMap<Producer<?>, String>> idsInput = new Placeholder<>();
    RenderContext.Assembled assembled = RenderContext.Assembled.builder()
        .setOutput(outputInput)
        .setDag(dagInput)
        .setProducerToSubgraphMap(subgraphsInput)
        .setProducerToEdgeTextMap(edgeTextsInput)
        .setProducerToIDMap(idsInput)
        .build();
    // One array fixes the placeholder order for both graphs, and each apply call passes the values
    // in that order.
    Placeholder<?>[] inputs = {outputInput, dagInput, subgraphsInput, edgeTextsInput, idsInput};
    show("RenderContext assembled equals the built context",
        context.equals(new DAG<>(assembled, inputs).apply(output, graph, subgraphs, edgeTexts, ids)));

    DAG<LazyMap<Producer<?>, String>> reduced =
        new DAG<>(new RenderContext.ProducerToIDMap().withInput(assembled), inputs);
    show("RenderContext reduced to the ID map input", reduced.getOutput() == idsInput);
    // Looking up the output producer in the returned ID map computes "node" plus that producer's
    // simple class name.
    show("RenderContext ID of the output",
        reduced.apply(output, graph, subgraphs, edgeTexts, ids).get(graph.getOutput()));
  }
}
