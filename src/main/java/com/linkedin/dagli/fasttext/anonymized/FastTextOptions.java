package com.linkedin.dagli.fasttext.anonymized;

import com.linkedin.dagli.annotation.equality.ValueEquality;
import com.linkedin.dagli.annotation.struct.HasStructField;
import com.linkedin.dagli.annotation.struct.HasStructFields;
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
 * Options for training and applying a fastText model.
 */
@HasStructFields({
    @HasStructField(name = "args", type = com.linkedin.dagli.fasttext.anonymized.Args.class, optional = false),
    @HasStructField(name = "multilabel", type = boolean.class, optional = false),
    @HasStructField(name = "exampleCount", type = long.class, optional = false),
    @HasStructField(name = "synchronizedStart", type = boolean.class, optional = false)})
public class FastTextOptions extends FastTextOptionsBase implements Cloneable, Struct {
  // Changing this value makes instances serialized with the current value unreadable.
  private static final long serialVersionUID = 1;

  // Leaves every field at its Java default until a builder, fromMap, a reader iterator, Assembled
  // or a schema fills it in.
  protected FastTextOptions() {

  }

  @Override
  public String toString() {
    return "FastTextOptions(Args = " + _args + ", Multilabel = " + _multilabel + ", ExampleCount = " + _exampleCount
        + ", SynchronizedStart = " + _synchronizedStart + ")";
  }

  @Override
  public boolean equals(Object other) {
    // Comparing exact classes means a subclass instance never equals a plain FastTextOptions, even
    // when all four fields match.
    if (other == null || other.getClass() != getClass()) {
      return false;
    }
    FastTextOptions o = (FastTextOptions) other;
    return Objects.equals(_args, o._args)
        && _multilabel == o._multilabel
        && _exampleCount == o._exampleCount
        && _synchronizedStart == o._synchronizedStart;
  }

  @Override
  public int hashCode() {
    // Hashes the same four fields that equals compares, so equal instances always hash equally.
    // The order of the arguments differs from equals but does not affect that rule.
    return Objects.hash(_args, _exampleCount, _multilabel, _synchronizedStart);
  }

  /**
   * {@link com.linkedin.dagli.fasttext.anonymized.Args}.
   */
  public com.linkedin.dagli.fasttext.anonymized.Args getArgs() {
    return _args;
  }

  /**
   * Whether the examples are multilabel.
   */
  public boolean getMultilabel() {
    return _multilabel;
  }

  /**
   * The number of examples.
   */
  public long getExampleCount() {
    return _exampleCount;
  }

  /**
   * Whether to use a synchronized start.
   */
  public boolean getSynchronizedStart() {
    return _synchronizedStart;
  }

  /**
   * Creates a new FastTextOptions by copying fields from a <code>Map</code>.
   *
   * @param map a map from field names ("args", "multilabel", "exampleCount", and/or "synchronizedStart") to field values
   * @return the FastTextOptions created using the values in the supplied map
   */
  public static FastTextOptions fromMap(Map<? extends CharSequence, Object> map) {
    FastTextOptions res = new FastTextOptions();
    // Each field must appear under its lowercase or capitalized name. The first missing one throws
    // NoSuchElementException carrying its lowercase name. A key mapped to null still counts as
    // present. Lookups use String keys.
    if (!(map.containsKey("args") || map.containsKey("Args"))) {
      throw new NoSuchElementException("args");
    }
    if (!(map.containsKey("multilabel") || map.containsKey("Multilabel"))) {
      throw new NoSuchElementException("multilabel");
    }
    if (!(map.containsKey("exampleCount") || map.containsKey("ExampleCount"))) {
      throw new NoSuchElementException("exampleCount");
    }
    if (!(map.containsKey("synchronizedStart") || map.containsKey("SynchronizedStart"))) {
      throw new NoSuchElementException("synchronizedStart");
    }
    // When both spellings are present, the lowercase key wins, because the capitalized lookup is
    // only the fallback default. For example, {"Args": a, "args": b} yields b. The res._args
    // fallback is never reached, since the checks above guarantee that one of the keys exists.
    res._args = (com.linkedin.dagli.fasttext.anonymized.Args) map.getOrDefault("args", map.getOrDefault("Args", res._args));
    // The casts require a Boolean for the two flags and a Long for exampleCount. An Integer such
    // as 5, instead of 5L, throws ClassCastException.
    res._multilabel = (Boolean) map.getOrDefault("multilabel", map.getOrDefault("Multilabel", res._multilabel));
    res._exampleCount = (Long) map.getOrDefault("exampleCount", map.getOrDefault("ExampleCount", res._exampleCount));
    res._synchronizedStart = (Boolean) map.getOrDefault("synchronizedStart", map.getOrDefault("SynchronizedStart", res._synchronizedStart));
    return res;
  }

  /**
   * Returns a map representation of this struct (mapping field names to field values).
   *
   * @return a map from field names ("args", "multilabel", "exampleCount", and "synchronizedStart") to field values
   */
  public Map<String, Object> toMap() {
    // Uses only the lowercase names, which fromMap accepts, so fromMap(toMap()) gives an instance
    // equal to this one. The primitive fields are stored boxed.
    HashMap<String, Object> map = new HashMap<>(4);
    map.put("args", _args);
    map.put("multilabel", _multilabel);
    map.put("exampleCount", _exampleCount);
    map.put("synchronizedStart", _synchronizedStart);
    return map;
  }

  /**
   * Replace the value for the "args" field.  Does not modify this object.
   *
   * @param args the value to set for the "args" field in the returned object
   * @return an object of the same type as this one with the value of the "args" field set to the supplied value
   */
  public FastTextOptions withArgs(com.linkedin.dagli.fasttext.anonymized.Args args) {
    try {
      // The copy gets one field replaced and this object stays unchanged.
      // CloneNotSupportedException is a checked exception, so it is rethrown unchecked.
      FastTextOptions res = (FastTextOptions) this.clone();
      res._args = args;
      return res;
    } catch (CloneNotSupportedException e) {
      throw new RuntimeException(e);
    }
  }

  /**
   * Replace the value for the "multilabel" field.  Does not modify this object.
   *
   * @param multilabel the value to set for the "multilabel" field in the returned object
   * @return an object of the same type as this one with the value of the "multilabel" field set to the supplied value
   */
  public FastTextOptions withMultilabel(boolean multilabel) {
    try {
      FastTextOptions res = (FastTextOptions) this.clone();
      res._multilabel = multilabel;
      return res;
    } catch (CloneNotSupportedException e) {
      throw new RuntimeException(e);
    }
  }

  /**
   * Replace the value for the "exampleCount" field.  Does not modify this object.
   *
   * @param exampleCount the value to set for the "exampleCount" field in the returned object
   * @return an object of the same type as this one with the value of the "exampleCount" field set to the supplied value
   */
  public FastTextOptions withExampleCount(long exampleCount) {
    try {
      FastTextOptions res = (FastTextOptions) this.clone();
      res._exampleCount = exampleCount;
      return res;
    } catch (CloneNotSupportedException e) {
      throw new RuntimeException(e);
    }
  }

  /**
   * Replace the value for the "synchronizedStart" field.  Does not modify this object.
   *
   * @param synchronizedStart the value to set for the "synchronizedStart" field in the returned object
   * @return an object of the same type as this one with the value of the "synchronizedStart" field set to the supplied value
   */
  public FastTextOptions withSynchronizedStart(boolean synchronizedStart) {
    try {
      FastTextOptions res = (FastTextOptions) this.clone();
      res._synchronizedStart = synchronizedStart;
      return res;
    } catch (CloneNotSupportedException e) {
      throw new RuntimeException(e);
    }
  }

  /**
   * A helper for building FastTextOptions instances.
   */
  public interface Builder {
    /**
     * Set the "args" field: {@link com.linkedin.dagli.fasttext.anonymized.Args}.
     */
    static Helper.Multilabel.Builder setArgs(com.linkedin.dagli.fasttext.anonymized.Args args) {
      // Entry point to the staged builder. Each setter returns the interface for the next field,
      // so the compiler enforces the order args, multilabel, exampleCount, synchronizedStart, and
      // allows build() only after all four are set.
      return new BuilderImpl().setArgs(args);
    }
  }

  /**
   * A producer whose value will be an instance of FastTextOptions.
   */
  public static class Placeholder extends com.linkedin.dagli.placeholder.Placeholder<FastTextOptions> {
    /**
     * Changing this value makes serialized placeholders unreadable.
     */
    private static final long serialVersionUID = 1;

    /**
     * Each extractor is created on first use, so repeated calls return the same instance. The
     * cache fields are transient, so after deserialization they start as null and are rebuilt on
     * demand.
     */
    private transient Args _args = null; // lazily populated
    private transient Multilabel _multilabel = null; // lazily populated
    private transient ExampleCount _exampleCount = null; // lazily populated
    private transient SynchronizedStart _synchronizedStart = null; // lazily populated

    /**
     * Extracts a {@link Args} from the "args" field of this FastTextOptions.
     */
    public Args asArgs() {
      if (_args == null) {
        _args = new Args().withInput(this);
      }
      return _args;
    }

    /**
     * Extracts a {@link Multilabel} from the "multilabel" field of this FastTextOptions.
     */
    public Multilabel asMultilabel() {
      if (_multilabel == null) {
        _multilabel = new Multilabel().withInput(this);
      }
      return _multilabel;
    }

    /**
     * Extracts a {@link ExampleCount} from the "exampleCount" field of this FastTextOptions.
     */
    public ExampleCount asExampleCount() {
      if (_exampleCount == null) {
        _exampleCount = new ExampleCount().withInput(this);
      }
      return _exampleCount;
    }

    /**
     * Extracts a {@link SynchronizedStart} from the "synchronizedStart" field of this FastTextOptions.
     */
    public SynchronizedStart asSynchronizedStart() {
      if (_synchronizedStart == null) {
        _synchronizedStart = new SynchronizedStart().withInput(this);
      }
      return _synchronizedStart;
    }
  }

  private static class BuilderImpl implements
      Helper.CompletedBuilder, Helper.Args.Builder, Helper.Multilabel.Builder, Helper.ExampleCount.Builder,
      Helper.SynchronizedStart.Builder {
    /**
     * A single instance is filled in place and build returns it without copying. Calling build()
     * twice on the same builder therefore returns the same object.
     */
    private FastTextOptions _instance = new FastTextOptions();

    @Override
    public FastTextOptions build() {
      return _instance;
    }

    @Override
    public Helper.Multilabel.Builder setArgs(com.linkedin.dagli.fasttext.anonymized.Args args) {
      _instance._args = args;
      return this;
    }

    @Override
    public Helper.ExampleCount.Builder setMultilabel(boolean multilabel) {
      _instance._multilabel = multilabel;
      return this;
    }

    @Override
    public Helper.SynchronizedStart.Builder setExampleCount(long exampleCount) {
      _instance._exampleCount = exampleCount;
      return this;
    }

    @Override
    public Helper.CompletedBuilder setSynchronizedStart(boolean synchronizedStart) {
      _instance._synchronizedStart = synchronizedStart;
      return this;
    }
  }

  /**
   * A transformer whose values are the "args" field as a {@link com.linkedin.dagli.fasttext.anonymized.Args} extracted
   * from the values provided to this transformer.  Can be instantiated using {@link #withInput(Producer)} with any
   * producer that will provide values of type {@link FastTextOptions}.
   */
  public static class Args extends
      AbstractPreparedTransformer1<FastTextOptions, com.linkedin.dagli.fasttext.anonymized.Args, Args> {
    private static final long serialVersionUID = 1;

    public Args withInput(Producer<? extends FastTextOptions> input) {
      return withInput1(input);
    }

    @Override
    public int computeHashCode() {
      // This extractor holds no state besides its input, so equality and hashing depend only on
      // that input. The other three extractors and Assembled follow the same rule.
      return Transformer.hashCodeOfInputs(this);
    }

    @Override
    public boolean computeEqualsUnsafe(Args other) {
      return Transformer.sameInputs(this, other);
    }

    @Override
    protected Collection<? extends Reducer<? super Args>> getGraphReducers() {
      // 0 is the position of "args" among Assembled's inputs (see getInputList). Multilabel,
      // ExampleCount and SynchronizedStart use 1, 2 and 3.
      return Collections.singleton(new InverseClassReducer(0, Assembled.class));
    }

    @Override
    public com.linkedin.dagli.fasttext.anonymized.Args apply(FastTextOptions struct) {
      return struct._args;
    }
  }

  /**
   * A transformer whose values are the "multilabel" field as a {@link Boolean} extracted from the values provided to this
   * transformer.  Can be instantiated using {@link #withInput(Producer)} with any producer that will provide values of
   * type {@link FastTextOptions}.
   */
  public static class Multilabel extends
      AbstractPreparedTransformer1<FastTextOptions, Boolean, Multilabel> {
    private static final long serialVersionUID = 1;

    public Multilabel withInput(Producer<? extends FastTextOptions> input) {
      return withInput1(input);
    }

    @Override
    public int computeHashCode() {
      return Transformer.hashCodeOfInputs(this);
    }

    @Override
    public boolean computeEqualsUnsafe(Multilabel other) {
      return Transformer.sameInputs(this, other);
    }

    @Override
    protected Collection<? extends Reducer<? super Multilabel>> getGraphReducers() {
      // 1 is the position of "multilabel" among Assembled's inputs; keep it in step with
      // getInputList.
      return Collections.singleton(new InverseClassReducer(1, Assembled.class));
    }

    @Override
    public Boolean apply(FastTextOptions struct) {
      return struct._multilabel;
    }
  }

  /**
   * A transformer whose values are the "exampleCount" field as a {@link Long} extracted from the values provided to this
   * transformer.  Can be instantiated using {@link #withInput(Producer)} with any producer that will provide values of
   * type {@link FastTextOptions}.
   */
  public static class ExampleCount extends
      AbstractPreparedTransformer1<FastTextOptions, Long, ExampleCount> {
    private static final long serialVersionUID = 1;

    public ExampleCount withInput(Producer<? extends FastTextOptions> input) {
      return withInput1(input);
    }

    @Override
    public int computeHashCode() {
      return Transformer.hashCodeOfInputs(this);
    }

    @Override
    public boolean computeEqualsUnsafe(ExampleCount other) {
      return Transformer.sameInputs(this, other);
    }

    @Override
    protected Collection<? extends Reducer<? super ExampleCount>> getGraphReducers() {
      // 2 is the position of "exampleCount" among Assembled's inputs; keep it in step with
      // getInputList.
      return Collections.singleton(new InverseClassReducer(2, Assembled.class));
    }

    @Override
    public Long apply(FastTextOptions struct) {
      return struct._exampleCount;
    }
  }

  /**
   * A transformer whose values are the "synchronizedStart" field as a {@link Boolean} extracted from the values provided to this
   * transformer.  Can be instantiated using {@link #withInput(Producer)} with any producer that will provide values of
   * type {@link FastTextOptions}.
   */
  public static class SynchronizedStart extends
      AbstractPreparedTransformer1<FastTextOptions, Boolean, SynchronizedStart> {
    private static final long serialVersionUID = 1;

    public SynchronizedStart withInput(Producer<? extends FastTextOptions> input) {
      return withInput1(input);
    }

    @Override
    public int computeHashCode() {
      return Transformer.hashCodeOfInputs(this);
    }

    @Override
    public boolean computeEqualsUnsafe(SynchronizedStart other) {
      return Transformer.sameInputs(this, other);
    }

    @Override
    protected Collection<? extends Reducer<? super SynchronizedStart>> getGraphReducers() {
      // 3 is the position of "synchronizedStart" among Assembled's inputs; keep it in step with
      // getInputList.
      return Collections.singleton(new InverseClassReducer(3, Assembled.class));
    }

    @Override
    public Boolean apply(FastTextOptions struct) {
      return struct._synchronizedStart;
    }
  }

  /**
   * Fluent (staged) builders for {@link FastTextOptions}
   */
  public static class Helper {
    /**
     * "Args" field builder stages.
     */
    public static class Args {
      /**
       * Builder stage in which the "args" stage is set.
       */
      public interface Builder {
        /**
         * Set the "args" field: {@link com.linkedin.dagli.fasttext.anonymized.Args}
         */
        Multilabel.Builder setArgs(com.linkedin.dagli.fasttext.anonymized.Args args);
      }

      /**
       * Builder stage in which the "args" stage is set.
       */
      public interface AssembledBuilder {
        /**
         * Set the "args" field: {@link com.linkedin.dagli.fasttext.anonymized.Args}
         */
        Multilabel.AssembledBuilder setArgs(Producer<? extends com.linkedin.dagli.fasttext.anonymized.Args> args);
      }

      /**
       * Builder stage in which the "args" stage is set.
       */
      public interface ReaderBuilder {
        /**
         * Set the "args" field: {@link com.linkedin.dagli.fasttext.anonymized.Args}.
         */
        Multilabel.ReaderBuilder setArgs(ObjectReader<? extends com.linkedin.dagli.fasttext.anonymized.Args> args);
      }

      /**
       * Builder stage in which the "args" stage is set.
       */
      public interface SchemaBuilder {
        /**
         * Set the column index and parser for the {@link com.linkedin.dagli.fasttext.anonymized.Args}.
         */
        Multilabel.SchemaBuilder setArgsColumnIndex(int argsColumnIndex, Function1<String, com.linkedin.dagli.fasttext.anonymized.Args> parser);

        /**
         * Sets the column name and parser for the {@link com.linkedin.dagli.fasttext.anonymized.Args}.
         */
        Multilabel.SchemaBuilder setArgsColumnName(String argsColumnName, Function1<String, com.linkedin.dagli.fasttext.anonymized.Args> parser);

        /**
         * Sets the parser for the {@link com.linkedin.dagli.fasttext.anonymized.Args} directly, overriding the need to
         * define column indicies and names.  The parser will receive arguments providing all column names and field
         * values for the object's row.
         */
        Multilabel.SchemaBuilder setArgsParser(BiFunction<String[], String[], com.linkedin.dagli.fasttext.anonymized.Args> parser);
      }
    }

    /**
     * "Multilabel" field builder stages.
     */
    public static class Multilabel {
      /**
       * Builder stage in which the "multilabel" stage is set.
       */
      public interface Builder {
        /**
         * Set the "multilabel" field: {@code boolean}
         */
        ExampleCount.Builder setMultilabel(boolean multilabel);
      }

      /**
       * Builder stage in which the "multilabel" stage is set.
       */
      public interface AssembledBuilder {
        /**
         * Set the "multilabel" field: {@code Producer<Boolean>}
         */
        ExampleCount.AssembledBuilder setMultilabel(Producer<? extends Boolean> multilabel);
      }

      /**
       * Builder stage in which the "multilabel" stage is set.
       */
      public interface ReaderBuilder {
        /**
         * Set the "multilabel" field: {@code ObjectReader<? extends Boolean>}.
         */
        ExampleCount.ReaderBuilder setMultilabel(ObjectReader<? extends Boolean> multilabel);
      }

      /**
       * Builder stage in which the "multilabel" stage is set.
       * The "multilabel" stage is parsed from the input field using a (possibly-overridden) default parser:
       * {@link Boolean#parseBoolean(String)}.
       */
      public interface SchemaBuilder {
        /**
         * Set the column index and parser for the {@code boolean}.  The column index is 0-based and corresponds to the
         * position of the column amongst all the fields parsed from the input.  This includes any additional columns
         * in which dependencies of downstream transformers were parsed, so the index can and often will differ from the
         * output index of the column.
         */
        ExampleCount.SchemaBuilder setMultilabelColumnIndex(int multilabelColumnIndex, Function1<String, Boolean> parser);

        /**
         * Sets the column name and parser for the {@code boolean}.
         */
        ExampleCount.SchemaBuilder setMultilabelColumnName(String multilabelColumnName, Function1<String, Boolean> parser);

        /**
         * Sets the parser for the {@code boolean} directly, overriding the need to define column indicies and names.
         * The parser will receive arguments providing all column names and field values for the object's row.
         */
        ExampleCount.SchemaBuilder setMultilabelParser(BiFunction<String[], String[], Boolean> parser);

        /**
         * Set the column index for the {@code boolean}.  The column index is 0-based and corresponds to the position of
         * the column amongst all the fields parsed from the input.  This includes any additional columns in which
         * dependencies of downstream transformers were parsed, so the index can and often will differ from the output
         * index of the column.
         */
        ExampleCount.SchemaBuilder setMultilabelColumnIndex(int multilabelColumnIndex);

        /**
         * Sets the column name for the {@code boolean}.
         */
        ExampleCount.SchemaBuilder setMultilabelColumnName(String multilabelColumnName);
      }
    }

    /**
     * "ExampleCount" field builder stages.
     */
    public static class ExampleCount {
      /**
       * Builder stage in which the "exampleCount" stage is set.
       */
      public interface Builder {
        /**
         * Set the "exampleCount" field: {@code long}
         */
        SynchronizedStart.Builder setExampleCount(long exampleCount);
      }

      /**
       * Builder stage in which the "exampleCount" stage is set.
       */
      public interface AssembledBuilder {
        /**
         * Set the "exampleCount" field: {@code Producer<Long>}
         */
        SynchronizedStart.AssembledBuilder setExampleCount(Producer<? extends Long> exampleCount);
      }

      /**
       * Builder stage in which the "exampleCount" stage is set.
       */
      public interface ReaderBuilder {
        /**
         * Set the "exampleCount" field: {@code ObjectReader<? extends Long>}.
         */
        SynchronizedStart.ReaderBuilder setExampleCount(ObjectReader<? extends Long> exampleCount);
      }

      /**
       * Builder stage in which the "exampleCount" stage is set.
       * The "exampleCount" stage is parsed from the input field using a (possibly-overridden) default parser:
       * {@link Long#parseLong(String)}.
       */
      public interface SchemaBuilder {
        /**
         * Set the column index and parser for the {@code long}.  The column index is 0-based and corresponds to the
         * position of the column amongst all the fields parsed from the input.  This includes any additional columns
         * in which dependencies of downstream transformers were parsed, so the index can and often will differ from the
         * output index of the column.
         */
        SynchronizedStart.SchemaBuilder setExampleCountColumnIndex(int exampleCountColumnIndex, Function1<String, Long> parser);

        /**
         * Sets the column name and parser for the {@code long}.
         */
        SynchronizedStart.SchemaBuilder setExampleCountColumnName(String exampleCountColumnName, Function1<String, Long> parser);

        /**
         * Sets the parser for the {@code long} directly, overriding the need to define column indicies and names.
         * The parser will receive arguments providing all column names and field values for the object's row.
         */
        SynchronizedStart.SchemaBuilder setExampleCountParser(BiFunction<String[], String[], Long> parser);

        /**
         * Set the column index for the {@code long}.  The column index is 0-based and corresponds to the position of
         * the column amongst all the fields parsed from the input.  This includes any additional columns in which
         * dependencies of downstream transformers were parsed, so the index can and often will differ from the output
         * index of the column.
         */
        SynchronizedStart.SchemaBuilder setExampleCountColumnIndex(int exampleCountColumnIndex);

        /**
         * Sets the column name for the {@code long}.
         */
        SynchronizedStart.SchemaBuilder setExampleCountColumnName(String exampleCountColumnName);
      }
    }

    /**
     * "SynchronizedStart" field builder stages.
     */
    public static class SynchronizedStart {
      /**
       * Builder stage in which the "synchronizedStart" stage is set.
       */
      public interface Builder {
        /**
         * Set the "synchronizedStart" field: {@code boolean}
         */
        CompletedBuilder setSynchronizedStart(boolean synchronizedStart);
      }

      /**
       * Builder stage in which the "synchronizedStart" stage is set.
       */
      public interface AssembledBuilder {
        /**
         * Set the "synchronizedStart" field: {@code Producer<Boolean>}
         */
        CompletedAssembledBuilder setSynchronizedStart(Producer<? extends Boolean> synchronizedStart);
      }

      /**
       * Builder stage in which the "synchronizedStart" stage is set.
       */
      public interface ReaderBuilder {
        /**
         * Set the "synchronizedStart" field: {@code ObjectReader<? extends Boolean>}.
         */
        CompletedReaderBuilder setSynchronizedStart(ObjectReader<? extends Boolean> synchronizedStart);
      }

      /**
       * Builder stage in which the "synchronizedStart" stage is set.
       * The "synchronizedStart" stage is parsed from the input field using a (possibly-overridden) default parser:
       * {@link Boolean#parseBoolean(String)}.
       */
      public interface SchemaBuilder {
        /**
         * Set the column index and parser for the {@code boolean}.  The column index is 0-based and corresponds to the
         * position of the column amongst all the fields parsed from the input.  This includes any additional columns
         * in which dependencies of downstream transformers were parsed, so the index can and often will differ from the
         * output index of the column.
         */
        CompletedSchemaBuilder setSynchronizedStartColumnIndex(int synchronizedStartColumnIndex, Function1<String, Boolean> parser);

        /**
         * Sets the column name and parser for the {@code boolean}.
         */
        CompletedSchemaBuilder setSynchronizedStartColumnName(String synchronizedStartColumnName, Function1<String, Boolean> parser);

        /**
         * Sets the parser for the {@code boolean} directly, overriding the need to define column indicies and names.
         * The parser will receive arguments providing all column names and field values for the object's row.
         */
        CompletedSchemaBuilder setSynchronizedStartParser(BiFunction<String[], String[], Boolean> parser);

        /**
         * Set the column index for the {@code boolean}.  The column index is 0-based and corresponds to the position of
         * the column amongst all the fields parsed from the input.  This includes any additional columns in which
         * dependencies of downstream transformers were parsed, so the index can and often will differ from the output
         * index of the column.
         */
        CompletedSchemaBuilder setSynchronizedStartColumnIndex(int synchronizedStartColumnIndex);

        /**
         * Sets the column name for the {@code boolean}.
         */
        CompletedSchemaBuilder setSynchronizedStartColumnName(String synchronizedStartColumnName);
      }
    }

    /**
     * Final stage of the plain builder, reachable only after all four fields are set.
     */
    public interface CompletedBuilder {
      FastTextOptions build();
    }

    /**
     * Final stage of the Assembled builder, reachable only after all four input producers are set.
     */
    public interface CompletedAssembledBuilder {
      Assembled build();
    }

    /**
     * Final stage of the Reader builder, reachable only after all four field readers are set.
     */
    public interface CompletedReaderBuilder {
      Reader build();
    }

    /**
     * Final stage of the Schema builder, reachable only after a source is given for every field.
     */
    public interface CompletedSchemaBuilder {
      Schema build();
    }
  }

  /**
   * A transformer that assembles {@link FastTextOptions} instances from the values of its inputs ("args",
   * "multilabel", "exampleCount" and "synchronizedStart").
   */
  public static class Assembled extends
      AbstractPreparedTransformerDynamic<FastTextOptions, Assembled> {
    private static final long serialVersionUID = 1;

    /**
     * Every input starts as MissingInput and keeps it until the builder or a with- method replaces
     * it.
     */
    private Producer<? extends com.linkedin.dagli.fasttext.anonymized.Args> _args = MissingInput.get();
    private Producer<? extends Boolean> _multilabel = MissingInput.get();
    private Producer<? extends Long> _exampleCount = MissingInput.get();
    private Producer<? extends Boolean> _synchronizedStart = MissingInput.get();

    private Assembled() {
      // An empty array is passed because the inputs are kept in the four fields below and exposed
      // through getInputList, not through the superclass.
      super(new Producer[0]);
    }

    public static Helper.Args.AssembledBuilder builder() {
      return new Builder();
    }

    /**
     * Create a new version of this transformer that provides the n^th input (ordered as "args", "multilabel", "exampleCount", "synchronizedStart") using the
     * supplied dependency.
     *
     * @param argsInput a producer that will be the n^th input to the new transformer, wherein n = 1.
     */
    public Assembled withArgs(Producer<? extends com.linkedin.dagli.fasttext.anonymized.Args> argsInput) {
      // clone works on a copy and the lambda sets the field on that copy only; this transformer is
      // left unchanged. The same holds for the other with- methods.
      return clone(c -> c._args = argsInput);
    }

    /**
     * Create a new version of this transformer that provides the n^th input (ordered as "args", "multilabel", "exampleCount", "synchronizedStart") using the
     * supplied dependency.
     *
     * @param multilabelInput a producer that will be the n^th input to the new transformer, wherein n = 2.
     */
    public Assembled withMultilabel(Producer<? extends Boolean> multilabelInput) {
      return clone(c -> c._multilabel = multilabelInput);
    }

    /**
     * Create a new version of this transformer that provides the n^th input (ordered as "args", "multilabel", "exampleCount", "synchronizedStart") using the
     * supplied dependency.
     *
     * @param exampleCountInput a producer that will be the n^th input to the new transformer, wherein n = 3.
     */
    public Assembled withExampleCount(Producer<? extends Long> exampleCountInput) {
      return clone(c -> c._exampleCount = exampleCountInput);
    }

    /**
     * Create a new version of this transformer that provides the n^th input (ordered as "args", "multilabel", "exampleCount", "synchronizedStart") using the
     * supplied dependency.
     *
     * @param synchronizedStartInput a producer that will be the n^th input to the new transformer, wherein n = 4.
     */
    public Assembled withSynchronizedStart(Producer<? extends Boolean> synchronizedStartInput) {
      return clone(c -> c._synchronizedStart = synchronizedStartInput);
    }

    @Override
    protected FastTextOptions apply(List<?> values) {
      // Values arrive in getInputList order: index 0 is args, 1 multilabel, 2 exampleCount, 3
      // synchronizedStart. A value of the wrong type fails here with ClassCastException.
      FastTextOptions res = new FastTextOptions();
      res._args = (com.linkedin.dagli.fasttext.anonymized.Args) values.get(0);
      res._multilabel = (Boolean) values.get(1);
      res._exampleCount = (Long) values.get(2);
      res._synchronizedStart = (Boolean) values.get(3);
      return res;
    }

    @Override
    protected Assembled withInputsUnsafe(List<? extends Producer<?>> inputs) {
      return clone(c -> {
        // Expects exactly four inputs, in getInputList order. The casts are unchecked, so a
        // producer of the wrong value type is not caught here; it only fails when apply casts its
        // value.
        c._args = (Producer<? extends com.linkedin.dagli.fasttext.anonymized.Args>) inputs.get(0);
        c._multilabel = (Producer<? extends Boolean>) inputs.get(1);
        c._exampleCount = (Producer<? extends Long>) inputs.get(2);
        c._synchronizedStart = (Producer<? extends Boolean>) inputs.get(3);
      });
    }

    @Override
    protected int computeHashCode() {
      return Transformer.hashCodeOfInputs(this);
    }

    @Override
    protected boolean computeEqualsUnsafe(Assembled other) {
      return Transformer.sameInputs(this, other);
    }

    @Override
    protected List<Producer<?>> getInputList() {
      // This order (args, multilabel, exampleCount, synchronizedStart) is a contract. apply reads
      // values by these positions, withInputsUnsafe assigns inputs by them, and the field
      // extractors' reducers refer to them as indices 0 to 3. Reordering here without changing all
      // of those mixes up the fields.
      return Arrays.asList(_args, _multilabel, _exampleCount, _synchronizedStart);
    }

    @ValueEquality
    private static final class DefaultGenerator<R> extends AbstractGenerator<R, DefaultGenerator<R>> {
      private static final long serialVersionUID = 0;

      /**
       * The one shared instance. get() returns it for any R, which works because generate never
       * produces a value of type R, only null.
       */
      private static DefaultGenerator _singleton = new DefaultGenerator();

      DefaultGenerator() {
        super(-2078604147327810640L, -357198462347619018L);
      }

      public static <R> DefaultGenerator<R> get() {
        return (DefaultGenerator<R>) _singleton;
      }

      @Override
      public R generate(long i) {
        // Returns null for every index.
        return null;
      }

      /**
       * Replaces a deserialized copy with the shared instance, so only one DefaultGenerator ever
       * exists.
       */
      private Object readResolve() throws ObjectStreamException {
        return _singleton;
      }
    }

    private static class Builder implements
        Helper.CompletedAssembledBuilder, Helper.Args.AssembledBuilder, Helper.Multilabel.AssembledBuilder,
        Helper.ExampleCount.AssembledBuilder, Helper.SynchronizedStart.AssembledBuilder {
      /**
       * As with the struct builder, the transformer is filled in place and build() hands out this
       * same instance.
       */
      private Assembled _instance = new Assembled();

      @Override
      public Assembled build() {
        return _instance;
      }

      @Override
      public Helper.Multilabel.AssembledBuilder setArgs(Producer<? extends com.linkedin.dagli.fasttext.anonymized.Args> args) {
        _instance._args = args;
        return this;
      }

      @Override
      public Helper.ExampleCount.AssembledBuilder setMultilabel(Producer<? extends Boolean> multilabel) {
        _instance._multilabel = multilabel;
        return this;
      }

      @Override
      public Helper.SynchronizedStart.AssembledBuilder setExampleCount(Producer<? extends Long> exampleCount) {
        _instance._exampleCount = exampleCount;
        return this;
      }

      @Override
      public Helper.CompletedAssembledBuilder setSynchronizedStart(Producer<? extends Boolean> synchronizedStart) {
        _instance._synchronizedStart = synchronizedStart;
        return this;
      }
    }
  }

  /**
   * Reads instances of {@link FastTextOptions} by combining the readers supplied for each of its fields.
   */
  public static class Reader extends AbstractCloneable<Reader> implements ObjectReader<FastTextOptions>, Serializable {
    private static final long serialVersionUID = 1;

    /**
     * Each field reader stays null until it is set through the builder or a with- method. size64,
     * iterator and close dereference all of them.
     */
    private ObjectReader<? extends com.linkedin.dagli.fasttext.anonymized.Args> _args = null;
    private ObjectReader<? extends Boolean> _multilabel = null;
    private ObjectReader<? extends Long> _exampleCount = null;
    private ObjectReader<? extends Boolean> _synchronizedStart = null;

    private Reader() {
    }

    /**
     * Returns the reader providing values for the "args" field of this Reader.
     */
    public ObjectReader<? extends com.linkedin.dagli.fasttext.anonymized.Args> getArgsReader() {
      return _args;
    }

    /**
     * Returns the reader providing values for the "multilabel" field of this Reader.
     */
    public ObjectReader<? extends Boolean> getMultilabelReader() {
      return _multilabel;
    }

    /**
     * Returns the reader providing values for the "exampleCount" field of this Reader.
     */
    public ObjectReader<? extends Long> getExampleCountReader() {
      return _exampleCount;
    }

    /**
     * Returns the reader providing values for the "synchronizedStart" field of this Reader.
     */
    public ObjectReader<? extends Boolean> getSynchronizedStartReader() {
      return _synchronizedStart;
    }

    public static Helper.Args.ReaderBuilder builder() {
      return new Builder();
    }

    /**
     * Create a copy of this reader that reads the "args" field from the supplied reader.
     *
     * @param argsInput the reader that will provide the "args" values of the new reader
     */
    public Reader withArgs(ObjectReader<? extends com.linkedin.dagli.fasttext.anonymized.Args> argsInput) {
      // Returns a modified copy; this reader is left unchanged.
      return clone(c -> c._args = argsInput);
    }

    /**
     * Create a copy of this reader that reads the "multilabel" field from the supplied reader.
     *
     * @param multilabelInput the reader that will provide the "multilabel" values of the new reader
     */
    public Reader withMultilabel(ObjectReader<? extends Boolean> multilabelInput) {
      return clone(c -> c._multilabel = multilabelInput);
    }

    /**
     * Create a copy of this reader that reads the "exampleCount" field from the supplied reader.
     *
     * @param exampleCountInput the reader that will provide the "exampleCount" values of the new reader
     */
    public Reader withExampleCount(ObjectReader<? extends Long> exampleCountInput) {
      return clone(c -> c._exampleCount = exampleCountInput);
    }

    /**
     * Create a copy of this reader that reads the "synchronizedStart" field from the supplied reader.
     *
     * @param synchronizedStartInput the reader that will provide the "synchronizedStart" values of the new reader
     */
    public Reader withSynchronizedStart(ObjectReader<? extends Boolean> synchronizedStartInput) {
      return clone(c -> c._synchronizedStart = synchronizedStartInput);
    }

    @Override
    public long size64() {
      // The size comes from the args reader alone. The readers for the other fields must hold the
      // same number of items, because the iterator pairs them up by position: the i-th result
      // combines the i-th item of every reader.
      return _args.size64();
    }

    @Override
    public Iterator iterator() {
      return new Iterator(this);
    }

    @Override
    public void close() {
      // Closes all four field readers, so this reader takes ownership of them. Other users of
      // those readers see them closed.
      _args.close();
      _multilabel.close();
      _exampleCount.close();
      _synchronizedStart.close();
    }

    private static class Builder implements
        Helper.CompletedReaderBuilder, Helper.Args.ReaderBuilder, Helper.Multilabel.ReaderBuilder,
        Helper.ExampleCount.ReaderBuilder, Helper.SynchronizedStart.ReaderBuilder {
      /**
       * The reader is filled in place and build() returns it without copying.
       */
      private Reader _instance = new Reader();

      @Override
      public Reader build() {
        // Returns the reader without copying; later with- calls on it return copies.
        return _instance;
      }

      @Override
      public Helper.Multilabel.ReaderBuilder setArgs(ObjectReader<? extends com.linkedin.dagli.fasttext.anonymized.Args> args) {
        _instance._args = args;
        return this;
      }

      @Override
      public Helper.ExampleCount.ReaderBuilder setMultilabel(ObjectReader<? extends Boolean> multilabel) {
        _instance._multilabel = multilabel;
        return this;
      }

      @Override
      public Helper.SynchronizedStart.ReaderBuilder setExampleCount(ObjectReader<? extends Long> exampleCount) {
        _instance._exampleCount = exampleCount;
        return this;
      }

      @Override
      public Helper.CompletedReaderBuilder setSynchronizedStart(ObjectReader<? extends Boolean> synchronizedStart) {
        _instance._synchronizedStart = synchronizedStart;
        return this;
      }
    }

    public static class Iterator implements ObjectIterator<FastTextOptions> {
      private ObjectIterator<? extends com.linkedin.dagli.fasttext.anonymized.Args> _args;
      private ObjectIterator<? extends Boolean> _multilabel;
      private ObjectIterator<? extends Long> _exampleCount;
      private ObjectIterator<? extends Boolean> _synchronizedStart;

      public Iterator(Reader owner) {
        // Opens one iterator per field reader. All four readers must have been set, which the
        // staged builder guarantees.
        _args = owner._args.iterator();
        _multilabel = owner._multilabel.iterator();
        _exampleCount = owner._exampleCount.iterator();
        _synchronizedStart = owner._synchronizedStart.iterator();
      }

      @Override
      public boolean hasNext() {
        // Only the args iterator is checked. The other three are advanced in lockstep by next, so
        // every field reader must yield at least as many items as the args reader.
        return _args.hasNext();
      }

      @Override
      public FastTextOptions next() {
        FastTextOptions res = new FastTextOptions();
        // Each call takes exactly one item from each of the four field iterators, in field order,
        // so the four readers stay aligned row by row.
        res._args = _args.next();
        res._multilabel = _multilabel.next();
        res._exampleCount = _exampleCount.next();
        res._synchronizedStart = _synchronizedStart.next();
        return res;
      }

      @Override
      public void close() {
        // Closes the four per-field iterators that the constructor opened.
        _args.close();
        _multilabel.close();
        _exampleCount.close();
        _synchronizedStart.close();
      }
    }
  }

  /**
   * Parses instances of the {@link FastTextOptions} class from String-formatted fields.  See {@link RowSchema}
   * for more information on how to work with this class.
   */
  public static class Schema implements RowSchema<FastTextOptions, FastTextOptions> {
    /**
     * Holds one entry per field, appended in setter order. The staged interfaces fix that order as
     * args, multilabel, exampleCount, synchronizedStart.
     */
    private final ArrayList<FieldSchema<FastTextOptions>> _fields = new ArrayList<>(4);

    public static Helper.Args.SchemaBuilder builder() {
      return new Builder();
    }

    @Override
    public FastTextOptions createAccumulator() {
      return new FastTextOptions();
    }

    @Override
    public FastTextOptions finish(FastTextOptions accumulator) {
      // No post-processing is done: the accumulated instance is the result.
      return accumulator;
    }

    @Override
    public Collection<FieldSchema<FastTextOptions>> getFields() {
      return _fields;
    }

    private static class Builder implements
        Helper.CompletedSchemaBuilder, Helper.Args.SchemaBuilder, Helper.Multilabel.SchemaBuilder, Helper.ExampleCount.SchemaBuilder,
        Helper.SynchronizedStart.SchemaBuilder {
      /**
       * The schema is filled in place and build() returns it without copying.
       */
      private Schema _instance = new Schema();

      @Override
      public Schema build() {
        return _instance;
      }

      @Override
      public Helper.ExampleCount.SchemaBuilder setMultilabelColumnIndex(int multilabelColumnIndex) {
        // Boolean.parseBoolean yields true only for "true" in any letter case. Every other text,
        // including an empty value, yields false, so a typo silently becomes false rather than an
        // error.
        return setMultilabelColumnIndex(multilabelColumnIndex, Boolean::parseBoolean);
      }

      @Override
      public Helper.SynchronizedStart.SchemaBuilder setExampleCountColumnIndex(int exampleCountColumnIndex) {
        // Long.parseLong accepts an optional sign followed by decimal digits; for example, "-42"
        // gives -42L. Anything else, including a value outside the long range or surrounding
        // spaces, throws NumberFormatException.
        return setExampleCountColumnIndex(exampleCountColumnIndex, Long::parseLong);
      }

      @Override
      public Helper.CompletedSchemaBuilder setSynchronizedStartColumnIndex(int synchronizedStartColumnIndex) {
        // Same default as multilabel: only "true", in any case, yields true.
        return setSynchronizedStartColumnIndex(synchronizedStartColumnIndex, Boolean::parseBoolean);
      }

      @Override
      public Helper.Multilabel.SchemaBuilder setArgsColumnIndex(int argsColumnIndex,
                                                                        Function1<String, com.linkedin.dagli.fasttext.anonymized.Args> parser) {
        // Appends one field definition, which is marked required. The index is the column's
        // 0-based position among all parsed columns, not its output position. No overload without
        // a parser exists for args, so a parser from text to Args must always be supplied.
        _instance._fields.add(new Field.Indexed<FastTextOptions>() {
          @Override
          public boolean isRequired() {
            return true;
          }

          @Override
          public void read(FastTextOptions accumulator, String fieldText) {
            accumulator._args = parser.apply(fieldText);
          }

          @Override
          public int getIndex() {
            return argsColumnIndex;
          }
        });

        return this;
      }

      @Override
      public Helper.ExampleCount.SchemaBuilder setMultilabelColumnIndex(int multilabelColumnIndex,
                                                                        Function1<String, Boolean> parser) {
        _instance._fields.add(new Field.Indexed<FastTextOptions>() {
          @Override
          public boolean isRequired() {
            return true;
          }

          @Override
          public void read(FastTextOptions accumulator, String fieldText) {
            accumulator._multilabel = parser.apply(fieldText);
          }

          @Override
          public int getIndex() {
            return multilabelColumnIndex;
          }
        });

        return this;
      }

      @Override
      public Helper.SynchronizedStart.SchemaBuilder setExampleCountColumnIndex(int exampleCountColumnIndex,
                                                                               Function1<String, Long> parser) {
        _instance._fields.add(new Field.Indexed<FastTextOptions>() {
          @Override
          public boolean isRequired() {
            return true;
          }

          @Override
          public void read(FastTextOptions accumulator, String fieldText) {
            accumulator._exampleCount = parser.apply(fieldText);
          }

          @Override
          public int getIndex() {
            return exampleCountColumnIndex;
          }
        });

        return this;
      }

      @Override
      public Helper.CompletedSchemaBuilder setSynchronizedStartColumnIndex(int synchronizedStartColumnIndex,
                                                                           Function1<String, Boolean> parser) {
        _instance._fields.add(new Field.Indexed<FastTextOptions>() {
          @Override
          public boolean isRequired() {
            return true;
          }

          @Override
          public void read(FastTextOptions accumulator, String fieldText) {
            accumulator._synchronizedStart = parser.apply(fieldText);
          }

          @Override
          public int getIndex() {
            return synchronizedStartColumnIndex;
          }
        });

        return this;
      }

      @Override
      public Helper.ExampleCount.SchemaBuilder setMultilabelColumnName(String multilabelColumnName) {
        // Same default Boolean parser as the index-based setter, looked up by column name instead
        // of position.
        return setMultilabelColumnName(multilabelColumnName, Boolean::parseBoolean);
      }

      @Override
      public Helper.SynchronizedStart.SchemaBuilder setExampleCountColumnName(String exampleCountColumnName) {
        // Same default Long parser as the index-based setter; text that is not a decimal long
        // throws NumberFormatException.
        return setExampleCountColumnName(exampleCountColumnName, Long::parseLong);
      }

      @Override
      public Helper.CompletedSchemaBuilder setSynchronizedStartColumnName(String synchronizedStartColumnName) {
        return setSynchronizedStartColumnName(synchronizedStartColumnName, Boolean::parseBoolean);
      }

      @Override
      public Helper.Multilabel.SchemaBuilder setArgsColumnName(String argsColumnName,
                                                                       Function1<String, com.linkedin.dagli.fasttext.anonymized.Args> parser) {
        // Appends one field definition, matched by column name rather than position, and marked
        // required.
        _instance._fields.add(new Field.Named<FastTextOptions>() {
          @Override
          public boolean isRequired() {
            return true;
          }

          @Override
          public void read(FastTextOptions accumulator, String fieldText) {
            accumulator._args = parser.apply(fieldText);
          }

          @Override
          public String getName() {
            return argsColumnName;
          }
        });

        return this;
      }

      @Override
      public Helper.ExampleCount.SchemaBuilder setMultilabelColumnName(String multilabelColumnName,
                                                                       Function1<String, Boolean> parser) {
        _instance._fields.add(new Field.Named<FastTextOptions>() {
          @Override
          public boolean isRequired() {
            return true;
          }

          @Override
          public void read(FastTextOptions accumulator, String fieldText) {
            accumulator._multilabel = parser.apply(fieldText);
          }

          @Override
          public String getName() {
            return multilabelColumnName;
          }
        });

        return this;
      }

      @Override
      public Helper.SynchronizedStart.SchemaBuilder setExampleCountColumnName(String exampleCountColumnName,
                                                                              Function1<String, Long> parser) {
        _instance._fields.add(new Field.Named<FastTextOptions>() {
          @Override
          public boolean isRequired() {
            return true;
          }

          @Override
          public void read(FastTextOptions accumulator, String fieldText) {
            accumulator._exampleCount = parser.apply(fieldText);
          }

          @Override
          public String getName() {
            return exampleCountColumnName;
          }
        });

        return this;
      }

      @Override
      public Helper.CompletedSchemaBuilder setSynchronizedStartColumnName(String synchronizedStartColumnName,
                                                                          Function1<String, Boolean> parser) {
        _instance._fields.add(new Field.Named<FastTextOptions>() {
          @Override
          public boolean isRequired() {
            return true;
          }

          @Override
          public void read(FastTextOptions accumulator, String fieldText) {
            accumulator._synchronizedStart = parser.apply(fieldText);
          }

          @Override
          public String getName() {
            return synchronizedStartColumnName;
          }
        });

        return this;
      }

      @Override
      public Helper.Multilabel.SchemaBuilder setArgsParser(BiFunction<String[], String[], com.linkedin.dagli.fasttext.anonymized.Args> parser) {
        // The parser sees the whole row: all column names and the matching field texts, as two
        // parallel arrays. No single column is bound to this field.
        _instance._fields.add(new AllFields<FastTextOptions>() {
          @Override
          public boolean isRequired() {
            return true;
          }

          @Override
          public void read(FastTextOptions accumulator, String[] fieldNames, String[] fieldText) {
            accumulator._args = parser.apply(fieldNames, fieldText);
          }
        });

        return this;
      }

      @Override
      public Helper.ExampleCount.SchemaBuilder setMultilabelParser(BiFunction<String[], String[], Boolean> parser) {
        _instance._fields.add(new AllFields<FastTextOptions>() {
          @Override
          public boolean isRequired() {
            return true;
          }

          @Override
          public void read(FastTextOptions accumulator, String[] fieldNames, String[] fieldText) {
            accumulator._multilabel = parser.apply(fieldNames, fieldText);
          }
        });

        return this;
      }

      @Override
      public Helper.SynchronizedStart.SchemaBuilder setExampleCountParser(BiFunction<String[], String[], Long> parser) {
        _instance._fields.add(new AllFields<FastTextOptions>() {
          @Override
          public boolean isRequired() {
            return true;
          }

          @Override
          public void read(FastTextOptions accumulator, String[] fieldNames, String[] fieldText) {
            accumulator._exampleCount = parser.apply(fieldNames, fieldText);
          }
        });

        return this;
      }

      @Override
      public Helper.CompletedSchemaBuilder setSynchronizedStartParser(
              BiFunction<String[], String[], Boolean> parser) {
        _instance._fields.add(new AllFields<FastTextOptions>() {
          @Override
          public boolean isRequired() {
            return true;
          }

          @Override
          public void read(FastTextOptions accumulator, String[] fieldNames, String[] fieldText) {
            accumulator._synchronizedStart = parser.apply(fieldNames, fieldText);
          }
        });

        return this;
      }
    }
  }
}
