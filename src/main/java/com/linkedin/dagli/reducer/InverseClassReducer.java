package com.linkedin.dagli.reducer;

import com.linkedin.dagli.producer.Producer;
import com.linkedin.dagli.transformer.Transformer;

/**
 * Reduces a transformer that undoes its input: when the target's input is an instance of the given class, the target
 * reduces to that input's own input at the given index.
 */
public class InverseClassReducer implements Reducer<Transformer<?>> {
  private final int _inputIndex;
  private final Class<? extends Transformer<?>> _inverseClass;

  /**
   * @param inputIndex the index of the input, among those of the inverse transformer, that the target stands for
   * @param inverseClass the class of the transformer that the target undoes
   */
  public InverseClassReducer(int inputIndex, Class<? extends Transformer<?>> inverseClass) {
    _inputIndex = inputIndex;
    _inverseClass = inverseClass;
  }

  @Override
  public Producer<?> reduce(Transformer<?> target) {
    Producer<?> input = Transformer.inputsOf(target).get(0);
    return _inverseClass.isInstance(input) ? Transformer.inputsOf((Transformer<?>) input).get(_inputIndex) : target;
  }
}
