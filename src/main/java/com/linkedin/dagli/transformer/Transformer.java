package com.linkedin.dagli.transformer;

import com.linkedin.dagli.producer.Producer;
import com.linkedin.dagli.reducer.Reducer;
import java.util.Collection;
import java.util.List;

/**
 * A producer whose value is computed from the values of its inputs.
 *
 * @param <R> the type of the values
 */
public interface Transformer<R> extends Producer<R> {
  /**
   * @return a hash of the transformer's inputs, in order
   */
  static int hashCodeOfInputs(Transformer<?> transformer) {
    return inputsOf(transformer).hashCode();
  }

  /**
   * @return whether the two transformers have equal inputs, in the same order
   */
  static boolean sameInputs(Transformer<?> first, Transformer<?> second) {
    return inputsOf(first).equals(inputsOf(second));
  }

  /**
   * @return the transformer's inputs, in the order in which their values are passed to it
   */
  static List<Producer<?>> inputsOf(Transformer<?> transformer) {
    return prepared(transformer).getInputList();
  }

  /**
   * @param inputs the new inputs, in {@link #inputsOf(Transformer)} order
   * @return a copy of the transformer with those inputs
   */
  static Transformer<?> withInputs(Transformer<?> transformer, List<? extends Producer<?>> inputs) {
    return prepared(transformer).withInputsUnsafe(inputs);
  }

  /**
   * @return the reducers that may replace the transformer in a graph
   */
  static Collection<? extends Reducer<?>> graphReducersOf(Transformer<?> transformer) {
    return prepared(transformer).getGraphReducers();
  }

  /**
   * @param values the values of the transformer's inputs, in {@link #inputsOf(Transformer)} order
   * @return the transformer's value for them
   */
  static <R> R apply(Transformer<R> transformer, List<?> values) {
    return prepared(transformer).apply(values);
  }

  @SuppressWarnings("unchecked")
  private static <R> AbstractPreparedTransformer<R, ?> prepared(Transformer<R> transformer) {
    return (AbstractPreparedTransformer<R, ?>) transformer;
  }
}
