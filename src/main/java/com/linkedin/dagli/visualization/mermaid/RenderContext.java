/*
 * Holds five pieces of rendering state (an output StringBuilder, a producer graph and three lazy
 * maps keyed by producer) and supplies every way to build, split apart, read and parse that
 * record. Plain instances come from the staged BuilderImpl, from fromMap, or as with* copies.
 * Assembled combines five producer inputs into one instance, and the Output, Dag,
 * ProducerToSubgraphMap, ProducerToEdgeTextMap and ProducerToIDMap transformers each pull one
 * field back out. Reader zips five parallel readers into a stream of instances, and Schema fills
 * instances from text rows. Every builder chain, and every positional list from 0 to 4, uses the
 * same field order: output, dag, subgraph map, edge-text map, ID map.
 */
package com.linkedin.dagli.visualization.mermaid;

import com.linkedin.dagli.annotation.equality.ValueEquality;
import com.linkedin.dagli.annotation.struct.HasStructField;
import com.linkedin.dagli.annotation.struct.HasStructFields;
import com.linkedin.dagli.dag.Graph;
import com.linkedin.dagli.data.schema.RowSchema;
import com.linkedin.dagli.generator.AbstractGenerator;
import com.linkedin.dagli.objectio.ObjectIterator;
import com.linkedin.dagli.objectio.ObjectReader;
import com.linkedin.dagli.producer.MissingInput;
import com.linkedin.dagli.producer.Producer;
import com.linkedin.dagli.reducer.InverseClassReducer;
import com.linkedin.dagli.reducer.Reducer;
import com.linkedin.dagli.struct.Struct;
import com.linkedin.dagli.transformer.AbstractPreparedTransformer1;
import com.linkedin.dagli.transformer.AbstractPreparedTransformerDynamic;
import com.linkedin.dagli.transformer.Transformer;
import com.linkedin.dagli.util.cloneable.AbstractCloneable;
import com.linkedin.dagli.util.collection.LazyMap;
import com.linkedin.dagli.util.function.Function1;

import java.io.ObjectStreamException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.Objects;
import java.util.function.BiFunction;

/**
 * Struct holding the state needed to perform rendering: the StringBuilder to which output is being appended, the graph
 * being rendered, and maps from each producer to its subgraph, its edge text and its ID.
 */
@HasStructFields({
  // All five fields are declared non-optional, and the code below matches that: fromMap throws for
  // any absent key, and every Schema field reports itself as required.
  @HasStructField(optional = false, name = "output", type = StringBuilder.class),
  @HasStructField(optional = false, name = "dag", type = Graph.class),
  @HasStructField(optional = false, name = "producerToSubgraphMap", type = LazyMap.class),
  @HasStructField(optional = false, name = "producerToEdgeTextMap", type = LazyMap.class),
  @HasStructField(optional = false, name = "producerToIDMap", type = LazyMap.class)
})
public class RenderContext extends RenderContextBase implements Cloneable, Struct {
  // Leaves every inherited field at its default. Instances are meant to come from the builder,
  // fromMap, Assembled, Reader or Schema, which write the fields directly.
  protected RenderContext() {
  }

  @Override
  public String toString() {
    // Concatenating a StringBuilder inserts its current text, so the result carries all output
    // rendered so far and can be long.
    return "RenderContext(Output = " + _output + ", Dag = " + _dag + ", ProducerToSubgraphMap = " + _producerToSubgraphMap + ", ProducerToEdgeTextMap = " + _producerToEdgeTextMap + ", ProducerToIDMap = " + _producerToIDMap + ")";
  }

  @Override
  public boolean equals(Object other) {
    // Requires the exact same runtime class, so an instance of a subclass never equals a
    // RenderContext, and the comparison stays symmetric.
    if (other == null || other.getClass() != this.getClass()) {
      return false;
    }

    RenderContext o = (RenderContext) other;
    // StringBuilder does not override equals, so output is compared by identity: two contexts
    // whose separate builders both hold "graph TD" are not equal, while two contexts sharing one
    // builder are.
    return Objects.equals(_output, o._output) && Objects.equals(_dag, o._dag) && Objects.equals(_producerToSubgraphMap, o._producerToSubgraphMap) && Objects.equals(_producerToEdgeTextMap, o._producerToEdgeTextMap) && Objects.equals(_producerToIDMap, o._producerToIDMap);
  }

  @Override
  public int hashCode() {
    // Hashes the same five fields that equals compares, in a different order, which changes the
    // number but not its agreement with equals. The builder's hash is identity-based, so appending
    // text does not change it.
    return Objects.hash(_dag, _output, _producerToEdgeTextMap, _producerToIDMap, _producerToSubgraphMap);
  }

  // Returns the stored builder itself, so anything appended through the result becomes part of
  // this context's output.
  public StringBuilder getOutput() {
    return _output;
  }

  public Graph<Producer<?>> getDag() {
    return _dag;
  }

  public LazyMap<Producer<?>, Graph<Object>> getProducerToSubgraphMap() {
    return _producerToSubgraphMap;
  }

  public LazyMap<Producer<?>, String> getProducerToEdgeTextMap() {
    return _producerToEdgeTextMap;
  }

  public LazyMap<Producer<?>, String> getProducerToIDMap() {
    return _producerToIDMap;
  }

  // Accepts each key either in camel case or with a leading capital. All five keys are checked
  // before any field is assigned, so a missing one throws NoSuchElementException naming the
  // lower-case key. Lookups use String keys, so a key stored as a StringBuilder is never found,
  // because a String never equals a StringBuilder.
  public static RenderContext fromMap(Map<? extends CharSequence, Object> map) {
    RenderContext res = new RenderContext();
    if (!(map.containsKey("output") || map.containsKey("Output"))) {
      throw new NoSuchElementException("output");
    }
    if (!(map.containsKey("dag") || map.containsKey("Dag"))) {
      throw new NoSuchElementException("dag");
    }
    if (!(map.containsKey("producerToSubgraphMap") || map.containsKey("ProducerToSubgraphMap"))) {
      throw new NoSuchElementException("producerToSubgraphMap");
    }
    if (!(map.containsKey("producerToEdgeTextMap") || map.containsKey("ProducerToEdgeTextMap"))) {
      throw new NoSuchElementException("producerToEdgeTextMap");
    }
    if (!(map.containsKey("producerToIDMap") || map.containsKey("ProducerToIDMap"))) {
      throw new NoSuchElementException("producerToIDMap");
    }
    // The inner getOrDefault supplies the capitalised entry, or the current default, as the
    // fallback for the lower-case key. When both spellings are present the lower-case one wins. A
    // key present with a null value yields null. Each cast checks only the raw class, so a map
    // with the wrong element types passes here.
    res._output = (StringBuilder) map.getOrDefault("output", map.getOrDefault("Output", res._output));
    res._dag = (Graph<Producer<?>>) map.getOrDefault("dag", map.getOrDefault("Dag", res._dag));
    res._producerToSubgraphMap = (LazyMap<Producer<?>, Graph<Object>>) map.getOrDefault("producerToSubgraphMap", map.getOrDefault("ProducerToSubgraphMap", res._producerToSubgraphMap));
    res._producerToEdgeTextMap = (LazyMap<Producer<?>, String>) map.getOrDefault("producerToEdgeTextMap", map.getOrDefault("ProducerToEdgeTextMap", res._producerToEdgeTextMap));
    res._producerToIDMap = (LazyMap<Producer<?>, String>) map.getOrDefault("producerToIDMap", map.getOrDefault("ProducerToIDMap", res._producerToIDMap));
    return res;
  }

  // Always writes the lower-case keys, which fromMap reads first, so fromMap(toMap()) carries over
  // the same five references. A capacity of 5 becomes a table of 8 with threshold 6, so the five
  // puts never trigger a resize.
  public Map<String, Object> toMap() {
    HashMap<String, Object> map = new HashMap<>(5);
    map.put("output", _output);
    map.put("dag", _dag);
    map.put("producerToSubgraphMap", _producerToSubgraphMap);
    map.put("producerToEdgeTextMap", _producerToEdgeTextMap);
    map.put("producerToIDMap", _producerToIDMap);
    return map;
  }

  // Copies this context through clone() and replaces only the output on the copy, leaving the
  // receiver's field as it was. CloneNotSupportedException is declared by clone() but is rewrapped
  // as an unchecked exception, since the class implements Cloneable.
  public RenderContext withOutput(StringBuilder output) {
    try {
      RenderContext res = (RenderContext) clone();
      res._output = output;
      return res;
    } catch (CloneNotSupportedException e) {
      throw new RuntimeException(e);
    }
  }

  // Uses the same clone-then-replace step as withOutput, for the graph.
  public RenderContext withDag(Graph<Producer<?>> dag) {
    try {
      RenderContext res = (RenderContext) clone();
      res._dag = dag;
      return res;
    } catch (CloneNotSupportedException e) {
      throw new RuntimeException(e);
    }
  }

  // Clone-then-replace for the subgraph map. The other four fields of the copy are whatever
  // clone() carried over.
  public RenderContext withProducerToSubgraphMap(LazyMap<Producer<?>, Graph<Object>> producerToSubgraphMap) {
    try {
      RenderContext res = (RenderContext) clone();
      res._producerToSubgraphMap = producerToSubgraphMap;
      return res;
    } catch (CloneNotSupportedException e) {
      throw new RuntimeException(e);
    }
  }

  public RenderContext withProducerToEdgeTextMap(LazyMap<Producer<?>, String> producerToEdgeTextMap) {
    try {
      RenderContext res = (RenderContext) clone();
      res._producerToEdgeTextMap = producerToEdgeTextMap;
      return res;
    } catch (CloneNotSupportedException e) {
      throw new RuntimeException(e);
    }
  }

  public RenderContext withProducerToIDMap(LazyMap<Producer<?>, String> producerToIDMap) {
    try {
      RenderContext res = (RenderContext) clone();
      res._producerToIDMap = producerToIDMap;
      return res;
    } catch (CloneNotSupportedException e) {
      throw new RuntimeException(e);
    }
  }

  // Entry point of the staged builder. Each stage's setter returns the next stage's interface, so
  // build() becomes reachable only after output, dag, subgraph map, edge-text map and ID map have
  // been set, in that order.
  public interface Builder {
    static Helper.Dag.Builder setOutput(StringBuilder output) {
      return new BuilderImpl().setOutput(output);
    }
  }

  // Pipeline node that packs the values of five producers into one RenderContext per example. Its
  // inputs are changed only through builder() or through with* methods that return modified
  // clones.
  public static class Assembled extends AbstractPreparedTransformerDynamic<RenderContext, Assembled> {
    private static final long serialVersionUID = 0L;

    /**
     * Unset inputs hold MissingInput rather than null, so getInputList yields five producers even
     * when an input was never set.
     */
    private Producer<? extends StringBuilder> _output = MissingInput.get();

    private Producer<? extends Graph<Producer<?>>> _dag = MissingInput.get();

    private Producer<? extends LazyMap<Producer<?>, Graph<Object>>> _producerToSubgraphMap = MissingInput.get();

    private Producer<? extends LazyMap<Producer<?>, String>> _producerToEdgeTextMap = MissingInput.get();

    private Producer<? extends LazyMap<Producer<?>, String>> _producerToIDMap = MissingInput.get();

    private Assembled() {
      super();
    }

    /**
     * Starts the staged chain at the output input. The same Builder object then serves every later
     * stage.
     */
    public static Helper.Output.AssembledBuilder builder() {
      return new RenderContext.Assembled.Builder();
    }

    /**
     * Changes the input on a clone, leaving this node untouched.
     */
    public Assembled withOutput(Producer<? extends StringBuilder> outputInput) {
      return clone(c -> c._output = outputInput);
    }

    public Assembled withDag(Producer<? extends Graph<Producer<?>>> dagInput) {
      return clone(c -> c._dag = dagInput);
    }

    public Assembled withProducerToSubgraphMap(Producer<? extends LazyMap<Producer<?>, Graph<Object>>> producerToSubgraphMapInput) {
      return clone(c -> c._producerToSubgraphMap = producerToSubgraphMapInput);
    }

    public Assembled withProducerToEdgeTextMap(Producer<? extends LazyMap<Producer<?>, String>> producerToEdgeTextMapInput) {
      return clone(c -> c._producerToEdgeTextMap = producerToEdgeTextMapInput);
    }

    public Assembled withProducerToIDMap(Producer<? extends LazyMap<Producer<?>, String>> producerToIDMapInput) {
      return clone(c -> c._producerToIDMap = producerToIDMapInput);
    }

    /**
     * The values arrive in getInputList order, so index 0 is the output builder and index 4 is the
     * ID map. Reordering one list without the other would put values in the wrong fields.
     */
    @Override
    protected RenderContext apply(List<?> values) {
      RenderContext res = new RenderContext();
      res._output = (StringBuilder) values.get(0);
      res._dag = (Graph<Producer<?>>) values.get(1);
      res._producerToSubgraphMap = (LazyMap<Producer<?>, Graph<Object>>) values.get(2);
      res._producerToEdgeTextMap = (LazyMap<Producer<?>, String>) values.get(3);
      res._producerToIDMap = (LazyMap<Producer<?>, String>) values.get(4);
      return res;
    }

    @Override
    protected Assembled withInputsUnsafe(List<? extends Producer<?>> inputs) {
      // Takes the replacement inputs by the same positions 0 to 4. The casts are unchecked, so the
      // types of the producers are not verified here.
      return clone(c -> {
        c._output = (Producer<? extends StringBuilder>) inputs.get(0);
        c._dag = (Producer<? extends Graph<Producer<?>>>) inputs.get(1);
        c._producerToSubgraphMap = (Producer<? extends LazyMap<Producer<?>, Graph<Object>>>) inputs.get(2);
        c._producerToEdgeTextMap = (Producer<? extends LazyMap<Producer<?>, String>>) inputs.get(3);
        c._producerToIDMap = (Producer<? extends LazyMap<Producer<?>, String>>) inputs.get(4);
      });
    }

    @Override
    protected int computeHashCode() {
      // A node's identity depends only on its inputs: two Assembled nodes with the same five
      // producers hash alike and compare equal.
      return Transformer.hashCodeOfInputs(this);
    }

    @Override
    protected boolean computeEqualsUnsafe(Assembled other) {
      return Transformer.sameInputs(this, other);
    }

    @Override
    protected List<Producer<?>> getInputList() {
      // This order is shared with apply and withInputsUnsafe, and with the index each field
      // accessor below passes to its InverseClassReducer.
      return Arrays.asList(_output, _dag, _producerToSubgraphMap, _producerToEdgeTextMap, _producerToIDMap);
    }

    /**
     * Generator whose generate returns null for every index, kept as a single shared instance.
     */
    @ValueEquality
    private static final class DefaultGenerator<R> extends AbstractGenerator<R, DefaultGenerator<R>> {
      private static final long serialVersionUID = 0L;
      /**
       * The raw singleton is shared by every type parameter R. This works because generate never
       * produces an actual R value.
       */
      private static DefaultGenerator _singleton = new DefaultGenerator();

      DefaultGenerator() {
        // Passes two fixed long constants to the AbstractGenerator constructor, so every instance
        // carries the same pair.
        super(-2078604147327810640L, -357198462347619018L);
      }

      public static <R> DefaultGenerator<R> get() {
        return _singleton;
      }

      public R generate(long index) {
        return null;
      }

      /**
       * Replaces a deserialized copy with _singleton, so deserialization never leaves a second
       * instance around.
       */
      private Object readResolve() throws ObjectStreamException {
        return _singleton;
      }
    }

    /**
     * One object implements every stage interface and returns itself, writing straight into a
     * single Assembled. build hands out that instance without copying, so calling a setter on a
     * kept earlier stage after build changes the returned node.
     */
    private static class Builder implements Helper.CompletedAssembledBuilder, Helper.Output.AssembledBuilder, Helper.Dag.AssembledBuilder, Helper.ProducerToSubgraphMap.AssembledBuilder, Helper.ProducerToEdgeTextMap.AssembledBuilder, Helper.ProducerToIDMap.AssembledBuilder {
      private Assembled _instance = new Assembled();

      @Override
      public Assembled build() {
        return _instance;
      }

      @Override
      public Helper.Dag.AssembledBuilder setOutput(Producer<? extends StringBuilder> output) {
        _instance._output = output;
        return this;
      }

      @Override
      public Helper.ProducerToSubgraphMap.AssembledBuilder setDag(Producer<? extends Graph<Producer<?>>> dag) {
        _instance._dag = dag;
        return this;
      }

      @Override
      public Helper.ProducerToEdgeTextMap.AssembledBuilder setProducerToSubgraphMap(Producer<? extends LazyMap<Producer<?>, Graph<Object>>> producerToSubgraphMap) {
        _instance._producerToSubgraphMap = producerToSubgraphMap;
        return this;
      }

      @Override
      public Helper.ProducerToIDMap.AssembledBuilder setProducerToEdgeTextMap(Producer<? extends LazyMap<Producer<?>, String>> producerToEdgeTextMap) {
        _instance._producerToEdgeTextMap = producerToEdgeTextMap;
        return this;
      }

      @Override
      public Helper.CompletedAssembledBuilder setProducerToIDMap(Producer<? extends LazyMap<Producer<?>, String>> producerToIDMap) {
        _instance._producerToIDMap = producerToIDMap;
        return this;
      }
    }
  }

  // Produces RenderContext values by reading five per-field readers in lock step, one element from
  // each per instance. The readers are expected to have equal length, because only the output
  // reader is consulted for size and for the end of iteration.
  public static class Reader extends AbstractCloneable<Reader> implements ObjectReader<RenderContext>, Serializable {
    private static final long serialVersionUID = 0L;
    /**
     * All five readers start as null and must be set before iterator(), size64() or close() is
     * called, since each of those dereferences them.
     */
    private ObjectReader<? extends StringBuilder> _output = null;

    private ObjectReader<? extends Graph<Producer<?>>> _dag = null;

    private ObjectReader<? extends LazyMap<Producer<?>, Graph<Object>>> _producerToSubgraphMap = null;

    private ObjectReader<? extends LazyMap<Producer<?>, String>> _producerToEdgeTextMap = null;

    private ObjectReader<? extends LazyMap<Producer<?>, String>> _producerToIDMap = null;

    private Reader() {
    }

    public ObjectReader<? extends StringBuilder> getOutputReader() {
      return _output;
    }

    public ObjectReader<? extends Graph<Producer<?>>> getDagReader() {
      return _dag;
    }

    public ObjectReader<? extends LazyMap<Producer<?>, Graph<Object>>> getProducerToSubgraphMapReader() {
      return _producerToSubgraphMap;
    }

    public ObjectReader<? extends LazyMap<Producer<?>, String>> getProducerToEdgeTextMapReader() {
      return _producerToEdgeTextMap;
    }

    public ObjectReader<? extends LazyMap<Producer<?>, String>> getProducerToIDMapReader() {
      return _producerToIDMap;
    }

    public static Helper.Output.ReaderBuilder builder() {
      return new Reader.Builder();
    }

    /**
     * Returns a clone holding the new output reader. The other four readers are the same
     * references as on the receiver.
     */
    public Reader withOutput(ObjectReader<? extends StringBuilder> outputInput) {
      return clone(c -> c._output = outputInput);
    }

    public Reader withDag(ObjectReader<? extends Graph<Producer<?>>> dagInput) {
      return clone(c -> c._dag = dagInput);
    }

    public Reader withProducerToSubgraphMap(ObjectReader<? extends LazyMap<Producer<?>, Graph<Object>>> producerToSubgraphMapInput) {
      return clone(c -> c._producerToSubgraphMap = producerToSubgraphMapInput);
    }

    public Reader withProducerToEdgeTextMap(ObjectReader<? extends LazyMap<Producer<?>, String>> producerToEdgeTextMapInput) {
      return clone(c -> c._producerToEdgeTextMap = producerToEdgeTextMapInput);
    }

    public Reader withProducerToIDMap(ObjectReader<? extends LazyMap<Producer<?>, String>> producerToIDMapInput) {
      return clone(c -> c._producerToIDMap = producerToIDMapInput);
    }

    /**
     * The count comes from the output reader alone. For example, with 10 output elements this
     * returns 10 no matter how long the other readers are.
     */
    public long size64() {
      return _output.size64();
    }

    /**
     * Each call builds a new Iterator, which opens its own iterators over the five readers, so
     * separate iterations do not share position.
     */
    public RenderContext.Reader.Iterator iterator() {
      return new RenderContext.Reader.Iterator(this);
    }

    /**
     * Closes all five readers in field order, output first.
     */
    public void close() {
      _output.close();
      _dag.close();
      _producerToSubgraphMap.close();
      _producerToEdgeTextMap.close();
      _producerToIDMap.close();
    }

    /**
     * Uses the same self-returning stage pattern as Assembled.Builder. build returns the one
     * Reader it has been filling, without copying it.
     */
    private static class Builder implements Helper.CompletedReaderBuilder, Helper.Output.ReaderBuilder, Helper.Dag.ReaderBuilder, Helper.ProducerToSubgraphMap.ReaderBuilder, Helper.ProducerToEdgeTextMap.ReaderBuilder, Helper.ProducerToIDMap.ReaderBuilder {
      private Reader _instance = new Reader();

      @Override
      public Reader build() {
        return _instance;
      }

      @Override
      public Helper.Dag.ReaderBuilder setOutput(ObjectReader<? extends StringBuilder> output) {
        _instance._output = output;
        return this;
      }

      @Override
      public Helper.ProducerToSubgraphMap.ReaderBuilder setDag(ObjectReader<? extends Graph<Producer<?>>> dag) {
        _instance._dag = dag;
        return this;
      }

      @Override
      public Helper.ProducerToEdgeTextMap.ReaderBuilder setProducerToSubgraphMap(ObjectReader<? extends LazyMap<Producer<?>, Graph<Object>>> producerToSubgraphMap) {
        _instance._producerToSubgraphMap = producerToSubgraphMap;
        return this;
      }

      @Override
      public Helper.ProducerToIDMap.ReaderBuilder setProducerToEdgeTextMap(ObjectReader<? extends LazyMap<Producer<?>, String>> producerToEdgeTextMap) {
        _instance._producerToEdgeTextMap = producerToEdgeTextMap;
        return this;
      }

      @Override
      public Helper.CompletedReaderBuilder setProducerToIDMap(ObjectReader<? extends LazyMap<Producer<?>, String>> producerToIDMap) {
        _instance._producerToIDMap = producerToIDMap;
        return this;
      }
    }

    /**
     * Walks five field iterators together, so the i-th RenderContext combines the i-th element of
     * each reader.
     */
    public static class Iterator implements ObjectIterator<RenderContext> {
      private ObjectIterator<? extends StringBuilder> _output;
      private ObjectIterator<? extends Graph<Producer<?>>> _dag;
      private ObjectIterator<? extends LazyMap<Producer<?>, Graph<Object>>> _producerToSubgraphMap;
      private ObjectIterator<? extends LazyMap<Producer<?>, String>> _producerToEdgeTextMap;
      private ObjectIterator<? extends LazyMap<Producer<?>, String>> _producerToIDMap;

      /**
       * Opens one iterator on each of the owner's readers at construction, so all five start at
       * their first element.
       */
      public Iterator(Reader owner) {
        _output = owner._output.iterator();
        _dag = owner._dag.iterator();
        _producerToSubgraphMap = owner._producerToSubgraphMap.iterator();
        _producerToEdgeTextMap = owner._producerToEdgeTextMap.iterator();
        _producerToIDMap = owner._producerToIDMap.iterator();
      }

      /**
       * Only the output stream is checked, so ending correctly relies on the other four streams
       * being at least as long.
       */
      public boolean hasNext() {
        return _output.hasNext();
      }

      public RenderContext next() {
        // Advances every iterator exactly once per call, keeping the five streams aligned.
        RenderContext res = new RenderContext();
        res._output = _output.next();
        res._dag = _dag.next();
        res._producerToSubgraphMap = _producerToSubgraphMap.next();
        res._producerToEdgeTextMap = _producerToEdgeTextMap.next();
        res._producerToIDMap = _producerToIDMap.next();
        return res;
      }

      /**
       * Closes the five field iterators in the same order as Reader.close.
       */
      public void close() {
        _output.close();
        _dag.close();
        _producerToSubgraphMap.close();
        _producerToEdgeTextMap.close();
        _producerToIDMap.close();
      }
    }
  }

  // Typed root input for RenderContext values. Its accessors return transformers that extract one
  // field each and are already bound to this placeholder.
  public static class Placeholder extends com.linkedin.dagli.placeholder.Placeholder<RenderContext> {
    private static final long serialVersionUID = 0L;
    /**
     * Caches for the accessor transformers. Being transient, they are not serialized, and a
     * deserialized placeholder rebuilds them on demand.
     */
    private transient Output _output = null;

    private transient Dag _dag = null;

    private transient ProducerToSubgraphMap _producerToSubgraphMap = null;

    private transient ProducerToEdgeTextMap _producerToEdgeTextMap = null;

    private transient ProducerToIDMap _producerToIDMap = null;

    /**
     * The first call creates an Output wired to this placeholder, and later calls return that same
     * object. asDag and the other accessors below follow the same lazy pattern.
     */
    public Output asOutput() {
      if (_output == null) {
        _output = new Output().withInput(this);
      }
      return _output;
    }

    public Dag asDag() {
      if (_dag == null) {
        _dag = new Dag().withInput(this);
      }
      return _dag;
    }

    public ProducerToSubgraphMap asProducerToSubgraphMap() {
      if (_producerToSubgraphMap == null) {
        _producerToSubgraphMap = new ProducerToSubgraphMap().withInput(this);
      }
      return _producerToSubgraphMap;
    }

    public ProducerToEdgeTextMap asProducerToEdgeTextMap() {
      if (_producerToEdgeTextMap == null) {
        _producerToEdgeTextMap = new ProducerToEdgeTextMap().withInput(this);
      }
      return _producerToEdgeTextMap;
    }

    public ProducerToIDMap asProducerToIDMap() {
      if (_producerToIDMap == null) {
        _producerToIDMap = new ProducerToIDMap().withInput(this);
      }
      return _producerToIDMap;
    }
  }

  // Prepared transformer that returns the output builder of each incoming RenderContext.
  public static class Output extends AbstractPreparedTransformer1<RenderContext, StringBuilder, RenderContext.Output> {
    private static final long serialVersionUID = 0L;

    public RenderContext.Output withInput(Producer<? extends RenderContext> input) {
      return withInput1(input);
    }

    public int computeHashCode() {
      return Transformer.hashCodeOfInputs(this);
    }

    @Override
    public boolean computeEqualsUnsafe(RenderContext.Output other) {
      return Transformer.sameInputs(this, other);
    }

    @Override
    protected Collection<? extends Reducer<? super RenderContext.Output>> getGraphReducers() {
      // The 0 passed with Assembled.class must match output's position in Assembled.getInputList.
      // Each accessor below uses its own field's position, from 1 for dag to 4 for the ID map.
      return Collections.singleton(new InverseClassReducer(0, RenderContext.Assembled.class));
    }

    @Override
    public StringBuilder apply(RenderContext struct) {
      // Returns the stored builder itself rather than a copy, so appends made downstream reach the
      // same object.
      return struct._output;
    }
  }

  // Prepared transformer that extracts the producer graph field.
  public static class Dag extends AbstractPreparedTransformer1<RenderContext, Graph<Producer<?>>, RenderContext.Dag> {
    private static final long serialVersionUID = 0L;

    public RenderContext.Dag withInput(Producer<? extends RenderContext> input) {
      return withInput1(input);
    }

    public int computeHashCode() {
      return Transformer.hashCodeOfInputs(this);
    }

    @Override
    public boolean computeEqualsUnsafe(RenderContext.Dag other) {
      return Transformer.sameInputs(this, other);
    }

    @Override
    protected Collection<? extends Reducer<? super RenderContext.Dag>> getGraphReducers() {
      // Position 1, matching dag's slot in Assembled.getInputList.
      return Collections.singleton(new InverseClassReducer(1, RenderContext.Assembled.class));
    }

    @Override
    public Graph<Producer<?>> apply(RenderContext struct) {
      return struct._dag;
    }
  }

  // Prepared transformer that extracts the map from producer to subgraph.
  public static class ProducerToSubgraphMap extends AbstractPreparedTransformer1<RenderContext, LazyMap<Producer<?>, Graph<Object>>, RenderContext.ProducerToSubgraphMap> {
    private static final long serialVersionUID = 0L;

    public RenderContext.ProducerToSubgraphMap withInput(Producer<? extends RenderContext> input) {
      return withInput1(input);
    }

    public int computeHashCode() {
      return Transformer.hashCodeOfInputs(this);
    }

    @Override
    public boolean computeEqualsUnsafe(RenderContext.ProducerToSubgraphMap other) {
      return Transformer.sameInputs(this, other);
    }

    @Override
    protected Collection<? extends Reducer<? super RenderContext.ProducerToSubgraphMap>> getGraphReducers() {
      // Position 2, matching the subgraph map's slot in Assembled.getInputList.
      return Collections.singleton(new InverseClassReducer(2, RenderContext.Assembled.class));
    }

    @Override
    public LazyMap<Producer<?>, Graph<Object>> apply(RenderContext struct) {
      return struct._producerToSubgraphMap;
    }
  }

  // Prepared transformer that extracts the map from producer to edge text.
  public static class ProducerToEdgeTextMap extends AbstractPreparedTransformer1<RenderContext, LazyMap<Producer<?>, String>, RenderContext.ProducerToEdgeTextMap> {
    private static final long serialVersionUID = 0L;

    public RenderContext.ProducerToEdgeTextMap withInput(Producer<? extends RenderContext> input) {
      return withInput1(input);
    }

    public int computeHashCode() {
      return Transformer.hashCodeOfInputs(this);
    }

    @Override
    public boolean computeEqualsUnsafe(RenderContext.ProducerToEdgeTextMap other) {
      return Transformer.sameInputs(this, other);
    }

    @Override
    protected Collection<? extends Reducer<? super RenderContext.ProducerToEdgeTextMap>> getGraphReducers() {
      // Position 3, matching the edge-text map's slot in Assembled.getInputList.
      return Collections.singleton(new InverseClassReducer(3, RenderContext.Assembled.class));
    }

    @Override
    public LazyMap<Producer<?>, String> apply(RenderContext struct) {
      return struct._producerToEdgeTextMap;
    }
  }

  // Prepared transformer that extracts the map from producer to ID.
  public static class ProducerToIDMap extends AbstractPreparedTransformer1<RenderContext, LazyMap<Producer<?>, String>, RenderContext.ProducerToIDMap> {
    private static final long serialVersionUID = 0L;

    public RenderContext.ProducerToIDMap withInput(Producer<? extends RenderContext> input) {
      return withInput1(input);
    }

    public int computeHashCode() {
      return Transformer.hashCodeOfInputs(this);
    }

    @Override
    public boolean computeEqualsUnsafe(RenderContext.ProducerToIDMap other) {
      return Transformer.sameInputs(this, other);
    }

    @Override
    protected Collection<? extends Reducer<? super RenderContext.ProducerToIDMap>> getGraphReducers() {
      // Position 4, the last slot in Assembled.getInputList.
      return Collections.singleton(new InverseClassReducer(4, RenderContext.Assembled.class));
    }

    @Override
    public LazyMap<Producer<?>, String> apply(RenderContext struct) {
      return struct._producerToIDMap;
    }
  }

  // Row schema that gives each row a fresh RenderContext and lets the registered field readers set
  // its fields from text. finish returns the accumulator unchanged.
  public static class Schema implements RowSchema<RenderContext, RenderContext> {
    /**
     * Each builder setter adds one entry, and the staged chain calls exactly one setter per field.
     * A completed build therefore holds five entries, in the order output, dag, subgraph map,
     * edge-text map, ID map.
     */
    private final ArrayList<RowSchema.FieldSchema<RenderContext>> _fields = new ArrayList<>(5);

    public static Helper.Output.SchemaBuilder builder() {
      return new RenderContext.Schema.Builder();
    }

    /**
     * A new, empty instance per row. Its fields stay at their defaults until the field readers
     * run.
     */
    public RenderContext createAccumulator() {
      return new RenderContext();
    }

    /**
     * Performs no validation or copying. Any field without a reader keeps its default.
     */
    public RenderContext finish(RenderContext accumulator) {
      return accumulator;
    }

    /**
     * Returns the live list rather than a copy, so changes made through it alter the schema.
     */
    public Collection<RowSchema.FieldSchema<RenderContext>> getFields() {
      return _fields;
    }

    /**
     * The setters appear here from last field to first, but the stage interfaces still force the
     * call order from output to ID map. Every setter adds a field and returns this same builder.
     */
    private static class Builder implements Helper.CompletedSchemaBuilder, Helper.Output.SchemaBuilder, Helper.Dag.SchemaBuilder, Helper.ProducerToSubgraphMap.SchemaBuilder, Helper.ProducerToEdgeTextMap.SchemaBuilder, Helper.ProducerToIDMap.SchemaBuilder {
      private Schema _instance = new Schema();

      @Override
      public Helper.CompletedSchemaBuilder setProducerToIDMapColumnIndex(int producerToIDMapColumnIndex, Function1<String, LazyMap<Producer<?>, String>> parser) {
        // Reads the ID map from the column at the given index, converting the column text with the
        // supplied parser. Marked required.
        _instance._fields.add(new RowSchema.Field.Indexed<RenderContext>() {
          @Override
          public boolean isRequired() {
            return true;
          }

          @Override
          public void read(RenderContext accumulator, String fieldText) {
            accumulator._producerToIDMap = parser.apply(fieldText);
          }

          public int getIndex() {
            return producerToIDMapColumnIndex;
          }
        });
        return this;
      }

      @Override
      public Helper.CompletedSchemaBuilder setProducerToIDMapColumnName(String producerToIDMapColumnName, Function1<String, LazyMap<Producer<?>, String>> parser) {
        // Same as the indexed form, except the column is found by name instead of by position.
        _instance._fields.add(new RowSchema.Field.Named<RenderContext>() {
          @Override
          public boolean isRequired() {
            return true;
          }

          @Override
          public void read(RenderContext accumulator, String fieldText) {
            accumulator._producerToIDMap = parser.apply(fieldText);
          }

          public String getName() {
            return producerToIDMapColumnName;
          }
        });
        return this;
      }

      @Override
      public Helper.CompletedSchemaBuilder setProducerToIDMapParser(BiFunction<String[], String[], LazyMap<Producer<?>, String>> parser) {
        // Lets the parser see the whole row, with all field names and texts, and build the ID map
        // from any combination of them.
        _instance._fields.add(new RowSchema.AllFields<RenderContext>() {
          @Override
          public boolean isRequired() {
            return true;
          }

          @Override
          public void read(RenderContext accumulator, String[] fieldNames, String[] fieldText) {
            accumulator._producerToIDMap = parser.apply(fieldNames, fieldText);
          }
        });
        return this;
      }

      @Override
      public Helper.ProducerToIDMap.SchemaBuilder setProducerToEdgeTextMapColumnIndex(int producerToEdgeTextMapColumnIndex, Function1<String, LazyMap<Producer<?>, String>> parser) {
        // Indexed reader for the edge-text map. It advances the chain to the ID-map stage.
        _instance._fields.add(new RowSchema.Field.Indexed<RenderContext>() {
          @Override
          public boolean isRequired() {
            return true;
          }

          @Override
          public void read(RenderContext accumulator, String fieldText) {
            accumulator._producerToEdgeTextMap = parser.apply(fieldText);
          }

          public int getIndex() {
            return producerToEdgeTextMapColumnIndex;
          }
        });
        return this;
      }

      @Override
      public Helper.ProducerToIDMap.SchemaBuilder setProducerToEdgeTextMapColumnName(String producerToEdgeTextMapColumnName, Function1<String, LazyMap<Producer<?>, String>> parser) {
        // Named-column reader for the edge-text map.
        _instance._fields.add(new RowSchema.Field.Named<RenderContext>() {
          @Override
          public boolean isRequired() {
            return true;
          }

          @Override
          public void read(RenderContext accumulator, String fieldText) {
            accumulator._producerToEdgeTextMap = parser.apply(fieldText);
          }

          public String getName() {
            return producerToEdgeTextMapColumnName;
          }
        });
        return this;
      }

      @Override
      public Helper.ProducerToIDMap.SchemaBuilder setProducerToEdgeTextMapParser(BiFunction<String[], String[], LazyMap<Producer<?>, String>> parser) {
        // Whole-row reader for the edge-text map: the parser gets the name and text arrays
        // together.
        _instance._fields.add(new RowSchema.AllFields<RenderContext>() {
          @Override
          public boolean isRequired() {
            return true;
          }

          @Override
          public void read(RenderContext accumulator, String[] fieldNames, String[] fieldText) {
            accumulator._producerToEdgeTextMap = parser.apply(fieldNames, fieldText);
          }
        });
        return this;
      }

      @Override
      public Helper.ProducerToEdgeTextMap.SchemaBuilder setProducerToSubgraphMapColumnIndex(int producerToSubgraphMapColumnIndex, Function1<String, LazyMap<Producer<?>, Graph<Object>>> parser) {
        // Indexed reader for the subgraph map. It advances the chain to the edge-text stage.
        _instance._fields.add(new RowSchema.Field.Indexed<RenderContext>() {
          @Override
          public boolean isRequired() {
            return true;
          }

          @Override
          public void read(RenderContext accumulator, String fieldText) {
            accumulator._producerToSubgraphMap = parser.apply(fieldText);
          }

          public int getIndex() {
            return producerToSubgraphMapColumnIndex;
          }
        });
        return this;
      }

      @Override
      public Helper.ProducerToEdgeTextMap.SchemaBuilder setProducerToSubgraphMapColumnName(String producerToSubgraphMapColumnName, Function1<String, LazyMap<Producer<?>, Graph<Object>>> parser) {
        // Named-column reader for the subgraph map.
        _instance._fields.add(new RowSchema.Field.Named<RenderContext>() {
          @Override
          public boolean isRequired() {
            return true;
          }

          @Override
          public void read(RenderContext accumulator, String fieldText) {
            accumulator._producerToSubgraphMap = parser.apply(fieldText);
          }

          public String getName() {
            return producerToSubgraphMapColumnName;
          }
        });
        return this;
      }

      @Override
      public Helper.ProducerToEdgeTextMap.SchemaBuilder setProducerToSubgraphMapParser(BiFunction<String[], String[], LazyMap<Producer<?>, Graph<Object>>> parser) {
        // Whole-row reader for the subgraph map.
        _instance._fields.add(new RowSchema.AllFields<RenderContext>() {
          @Override
          public boolean isRequired() {
            return true;
          }

          @Override
          public void read(RenderContext accumulator, String[] fieldNames, String[] fieldText) {
            accumulator._producerToSubgraphMap = parser.apply(fieldNames, fieldText);
          }
        });
        return this;
      }

      @Override
      public Helper.ProducerToSubgraphMap.SchemaBuilder setDagColumnIndex(int dagColumnIndex, Function1<String, Graph<Producer<?>>> parser) {
        // Indexed reader for the graph. It advances the chain to the subgraph-map stage.
        _instance._fields.add(new RowSchema.Field.Indexed<RenderContext>() {
          @Override
          public boolean isRequired() {
            return true;
          }

          @Override
          public void read(RenderContext accumulator, String fieldText) {
            accumulator._dag = parser.apply(fieldText);
          }

          public int getIndex() {
            return dagColumnIndex;
          }
        });
        return this;
      }

      @Override
      public Helper.ProducerToSubgraphMap.SchemaBuilder setDagColumnName(String dagColumnName, Function1<String, Graph<Producer<?>>> parser) {
        // Named-column reader for the graph.
        _instance._fields.add(new RowSchema.Field.Named<RenderContext>() {
          @Override
          public boolean isRequired() {
            return true;
          }

          @Override
          public void read(RenderContext accumulator, String fieldText) {
            accumulator._dag = parser.apply(fieldText);
          }

          public String getName() {
            return dagColumnName;
          }
        });
        return this;
      }

      @Override
      public Helper.ProducerToSubgraphMap.SchemaBuilder setDagParser(BiFunction<String[], String[], Graph<Producer<?>>> parser) {
        // Whole-row reader for the graph.
        _instance._fields.add(new RowSchema.AllFields<RenderContext>() {
          @Override
          public boolean isRequired() {
            return true;
          }

          @Override
          public void read(RenderContext accumulator, String[] fieldNames, String[] fieldText) {
            accumulator._dag = parser.apply(fieldNames, fieldText);
          }
        });
        return this;
      }

      @Override
      public Helper.Dag.SchemaBuilder setOutputColumnIndex(int outputColumnIndex, Function1<String, StringBuilder> parser) {
        // First stage of the schema chain: reads the output builder from an indexed column. Each
        // parsed row gets whatever new StringBuilder the parser returns.
        _instance._fields.add(new RowSchema.Field.Indexed<RenderContext>() {
          @Override
          public boolean isRequired() {
            return true;
          }

          @Override
          public void read(RenderContext accumulator, String fieldText) {
            accumulator._output = parser.apply(fieldText);
          }

          public int getIndex() {
            return outputColumnIndex;
          }
        });
        return this;
      }

      @Override
      public Helper.Dag.SchemaBuilder setOutputColumnName(String outputColumnName, Function1<String, StringBuilder> parser) {
        // Named-column reader for the output builder.
        _instance._fields.add(new RowSchema.Field.Named<RenderContext>() {
          @Override
          public boolean isRequired() {
            return true;
          }

          @Override
          public void read(RenderContext accumulator, String fieldText) {
            accumulator._output = parser.apply(fieldText);
          }

          public String getName() {
            return outputColumnName;
          }
        });
        return this;
      }

      @Override
      public Helper.Dag.SchemaBuilder setOutputParser(BiFunction<String[], String[], StringBuilder> parser) {
        // Whole-row reader for the output builder.
        _instance._fields.add(new RowSchema.AllFields<RenderContext>() {
          @Override
          public boolean isRequired() {
            return true;
          }

          @Override
          public void read(RenderContext accumulator, String[] fieldNames, String[] fieldText) {
            accumulator._output = parser.apply(fieldNames, fieldText);
          }
        });
        return this;
      }

      @Override
      public RenderContext.Schema build() {
        // Returns the one Schema that has been filled in, without copying it.
        return _instance;
      }
    }
  }

  // Stage interfaces for the four builders, grouped by field. Each setter's return type names the
  // next field's group, and the chain ends in the Completed interfaces, which offer only build.
  public static class Helper {
    public static class Output {
      public interface Builder {
        /**
         * Plain-value stage for output. It returns the Dag stage so that the graph must come next.
         */
        Dag.Builder setOutput(StringBuilder output);
      }

      /**
       * Three alternative ways to read output from a row (by column index, by column name, or by
       * whole-row parser). Calling any one of them advances to the Dag stage.
       */
      public interface SchemaBuilder {
        Dag.SchemaBuilder setOutputColumnIndex(int outputColumnIndex, Function1<String, StringBuilder> parser);

        Dag.SchemaBuilder setOutputColumnName(String outputColumnName, Function1<String, StringBuilder> parser);

        Dag.SchemaBuilder setOutputParser(BiFunction<String[], String[], StringBuilder> parser);
      }

      public interface ReaderBuilder {
        /**
         * Reader stage for output, taking an ObjectReader that supplies one builder per element.
         */
        Dag.ReaderBuilder setOutput(ObjectReader<? extends StringBuilder> output);
      }

      public interface AssembledBuilder {
        /**
         * Assembled stage for output, taking the producer whose values become the output builder.
         */
        Dag.AssembledBuilder setOutput(Producer<? extends StringBuilder> output);
      }
    }

    public static class Dag {
      public interface Builder {
        /**
         * Plain-value stage for dag. It leads to the subgraph-map stage.
         */
        ProducerToSubgraphMap.Builder setDag(Graph<Producer<?>> dag);
      }

      public interface SchemaBuilder {
        ProducerToSubgraphMap.SchemaBuilder setDagColumnIndex(int dagColumnIndex, Function1<String, Graph<Producer<?>>> parser);

        ProducerToSubgraphMap.SchemaBuilder setDagColumnName(String dagColumnName, Function1<String, Graph<Producer<?>>> parser);

        ProducerToSubgraphMap.SchemaBuilder setDagParser(BiFunction<String[], String[], Graph<Producer<?>>> parser);
      }

      public interface ReaderBuilder {
        ProducerToSubgraphMap.ReaderBuilder setDag(ObjectReader<? extends Graph<Producer<?>>> dag);
      }

      public interface AssembledBuilder {
        ProducerToSubgraphMap.AssembledBuilder setDag(Producer<? extends Graph<Producer<?>>> dag);
      }
    }

    public static class ProducerToSubgraphMap {
      /**
       * Plain-value stage for the subgraph map. It leads to the edge-text stage.
       */
      public interface Builder {
        ProducerToEdgeTextMap.Builder setProducerToSubgraphMap(LazyMap<Producer<?>, Graph<Object>> producerToSubgraphMap);
      }

      public interface SchemaBuilder {
        ProducerToEdgeTextMap.SchemaBuilder setProducerToSubgraphMapColumnIndex(int producerToSubgraphMapColumnIndex, Function1<String, LazyMap<Producer<?>, Graph<Object>>> parser);

        ProducerToEdgeTextMap.SchemaBuilder setProducerToSubgraphMapColumnName(String producerToSubgraphMapColumnName, Function1<String, LazyMap<Producer<?>, Graph<Object>>> parser);

        ProducerToEdgeTextMap.SchemaBuilder setProducerToSubgraphMapParser(BiFunction<String[], String[], LazyMap<Producer<?>, Graph<Object>>> parser);
      }

      public interface ReaderBuilder {
        ProducerToEdgeTextMap.ReaderBuilder setProducerToSubgraphMap(ObjectReader<? extends LazyMap<Producer<?>, Graph<Object>>> producerToSubgraphMap);
      }

      public interface AssembledBuilder {
        ProducerToEdgeTextMap.AssembledBuilder setProducerToSubgraphMap(Producer<? extends LazyMap<Producer<?>, Graph<Object>>> producerToSubgraphMap);
      }
    }

    public static class ProducerToEdgeTextMap {
      /**
       * Plain-value stage for the edge-text map. It leads to the ID-map stage.
       */
      public interface Builder {
        ProducerToIDMap.Builder setProducerToEdgeTextMap(LazyMap<Producer<?>, String> producerToEdgeTextMap);
      }

      public interface SchemaBuilder {
        ProducerToIDMap.SchemaBuilder setProducerToEdgeTextMapColumnIndex(int producerToEdgeTextMapColumnIndex, Function1<String, LazyMap<Producer<?>, String>> parser);

        ProducerToIDMap.SchemaBuilder setProducerToEdgeTextMapColumnName(String producerToEdgeTextMapColumnName, Function1<String, LazyMap<Producer<?>, String>> parser);

        ProducerToIDMap.SchemaBuilder setProducerToEdgeTextMapParser(BiFunction<String[], String[], LazyMap<Producer<?>, String>> parser);
      }

      public interface ReaderBuilder {
        ProducerToIDMap.ReaderBuilder setProducerToEdgeTextMap(ObjectReader<? extends LazyMap<Producer<?>, String>> producerToEdgeTextMap);
      }

      public interface AssembledBuilder {
        ProducerToIDMap.AssembledBuilder setProducerToEdgeTextMap(Producer<? extends LazyMap<Producer<?>, String>> producerToEdgeTextMap);
      }
    }

    public static class ProducerToIDMap {
      /**
       * Final stage for every chain: setting the ID map is what unlocks build.
       */
      public interface Builder {
        CompletedBuilder setProducerToIDMap(LazyMap<Producer<?>, String> producerToIDMap);
      }

      public interface SchemaBuilder {
        CompletedSchemaBuilder setProducerToIDMapColumnIndex(int producerToIDMapColumnIndex, Function1<String, LazyMap<Producer<?>, String>> parser);

        CompletedSchemaBuilder setProducerToIDMapColumnName(String producerToIDMapColumnName, Function1<String, LazyMap<Producer<?>, String>> parser);

        CompletedSchemaBuilder setProducerToIDMapParser(BiFunction<String[], String[], LazyMap<Producer<?>, String>> parser);
      }

      public interface ReaderBuilder {
        CompletedReaderBuilder setProducerToIDMap(ObjectReader<? extends LazyMap<Producer<?>, String>> producerToIDMap);
      }

      public interface AssembledBuilder {
        CompletedAssembledBuilder setProducerToIDMap(Producer<? extends LazyMap<Producer<?>, String>> producerToIDMap);
      }
    }

    /**
     * Reached only after all five plain setters have been called.
     */
    public interface CompletedBuilder {
      RenderContext build();
    }

    public interface CompletedSchemaBuilder {
      RenderContext.Schema build();
    }

    public interface CompletedReaderBuilder {
      RenderContext.Reader build();
    }

    public interface CompletedAssembledBuilder {
      RenderContext.Assembled build();
    }
  }

  // Writes the values directly into one RenderContext and returns itself from every stage. No null
  // check is made, so a null argument is stored as given. build returns that same instance without
  // copying it.
  private static class BuilderImpl implements Helper.CompletedBuilder, Helper.Output.Builder, Helper.Dag.Builder, Helper.ProducerToSubgraphMap.Builder, Helper.ProducerToEdgeTextMap.Builder, Helper.ProducerToIDMap.Builder {
    private RenderContext _instance = new RenderContext();

    @Override
    public Helper.Dag.Builder setOutput(StringBuilder output) {
      // Stores the caller's builder itself, so later appends by the caller show up in the built
      // context.
      _instance._output = output;
      return this;
    }

    @Override
    public Helper.ProducerToSubgraphMap.Builder setDag(Graph<Producer<?>> dag) {
      _instance._dag = dag;
      return this;
    }

    @Override
    public Helper.ProducerToEdgeTextMap.Builder setProducerToSubgraphMap(LazyMap<Producer<?>, Graph<Object>> producerToSubgraphMap) {
      _instance._producerToSubgraphMap = producerToSubgraphMap;
      return this;
    }

    @Override
    public Helper.ProducerToIDMap.Builder setProducerToEdgeTextMap(LazyMap<Producer<?>, String> producerToEdgeTextMap) {
      _instance._producerToEdgeTextMap = producerToEdgeTextMap;
      return this;
    }

    @Override
    public Helper.CompletedBuilder setProducerToIDMap(LazyMap<Producer<?>, String> producerToIDMap) {
      _instance._producerToIDMap = producerToIDMap;
      return this;
    }

    @Override
    public RenderContext build() {
      return _instance;
    }
  }
}
