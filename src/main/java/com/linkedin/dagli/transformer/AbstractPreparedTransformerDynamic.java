package com.linkedin.dagli.transformer;

import com.linkedin.dagli.producer.Producer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Base for prepared transformers with any number of inputs.
 *
 * @param <R> the type of the values
 * @param <S> the type of the derived class
 */
public abstract class AbstractPreparedTransformerDynamic<R, S extends AbstractPreparedTransformerDynamic<R, S>>
    extends AbstractPreparedTransformer<R, S> {
  private static final long serialVersionUID = 1;

  private List<Producer<?>> _inputs;

  /**
   * @param inputs the inputs, in the order in which their values are passed to {@link #apply(List)}
   */
  protected AbstractPreparedTransformerDynamic(Producer<?>... inputs) {
    _inputs = Arrays.asList(inputs);
  }

  @Override
  protected List<Producer<?>> getInputList() {
    return _inputs;
  }

  @Override
  @SuppressWarnings("unchecked")
  protected S withInputsUnsafe(List<? extends Producer<?>> inputs) {
    return clone(c -> ((AbstractPreparedTransformerDynamic<R, S>) c)._inputs = new ArrayList<>(inputs));
  }
}
