package com.linkedin.dagli.transformer;

import com.linkedin.dagli.producer.Producer;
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
    return ((AbstractPreparedTransformer<?, ?>) transformer).getInputList();
  }
}
