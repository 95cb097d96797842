package com.linkedin.dagli.transformer;

import com.linkedin.dagli.producer.MissingInput;
import com.linkedin.dagli.producer.Producer;
import java.util.Collections;
import java.util.List;

/**
 * Base for prepared transformers with one input.
 *
 * @param <A> the type of the input's values
 * @param <R> the type of the values
 * @param <S> the type of the derived class
 */
public abstract class AbstractPreparedTransformer1<A, R, S extends AbstractPreparedTransformer1<A, R, S>>
    extends AbstractPreparedTransformer<R, S> {
  private static final long serialVersionUID = 1;

  private Producer<? extends A> _input1 = MissingInput.get();

  /**
   * @param input the new input
   * @return a copy of this transformer with that input
   */
  @SuppressWarnings("unchecked")
  protected S withInput1(Producer<? extends A> input) {
    return clone(c -> ((AbstractPreparedTransformer1<A, R, S>) c)._input1 = input);
  }

  /**
   * @param value the input's value
   * @return this transformer's value for it
   */
  protected abstract R apply(A value);

  @Override
  @SuppressWarnings("unchecked")
  protected R apply(List<?> values) {
    return apply((A) values.get(0));
  }

  @Override
  protected List<Producer<?>> getInputList() {
    return Collections.singletonList(_input1);
  }

  @Override
  @SuppressWarnings("unchecked")
  protected S withInputsUnsafe(List<? extends Producer<?>> inputs) {
    return withInput1((Producer<? extends A>) inputs.get(0));
  }
}
