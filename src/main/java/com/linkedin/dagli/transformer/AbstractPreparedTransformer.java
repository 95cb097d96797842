package com.linkedin.dagli.transformer;

import com.linkedin.dagli.producer.Producer;
import com.linkedin.dagli.reducer.Reducer;
import com.linkedin.dagli.util.cloneable.AbstractCloneable;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

/**
 * Shared base of the prepared transformers: the hooks through which a graph reads, replaces, reduces and applies a
 * transformer, and equality that rests on them.
 *
 * @param <R> the type of the values
 * @param <S> the type of the derived class
 */
public abstract class AbstractPreparedTransformer<R, S extends AbstractPreparedTransformer<R, S>>
    extends AbstractCloneable<S> implements Transformer<R> {
  private static final long serialVersionUID = 1;

  /**
   * @return the inputs, in the order in which their values are passed to {@link #apply(List)}
   */
  protected abstract List<Producer<?>> getInputList();

  /**
   * @param inputs the new inputs, in {@link #getInputList()} order
   * @return a copy of this transformer with those inputs
   */
  protected abstract S withInputsUnsafe(List<? extends Producer<?>> inputs);

  /**
   * @param values the values of the inputs, in {@link #getInputList()} order
   * @return this transformer's value for them
   */
  protected abstract R apply(List<?> values);

  protected abstract int computeHashCode();

  /**
   * @param other a transformer of the same class as this one
   * @return whether it equals this one
   */
  protected abstract boolean computeEqualsUnsafe(S other);

  /**
   * @return the reducers that may replace this transformer in a graph
   */
  protected Collection<? extends Reducer<? super S>> getGraphReducers() {
    return Collections.emptyList();
  }

  @Override
  public int hashCode() {
    return computeHashCode();
  }

  @Override
  @SuppressWarnings("unchecked")
  public boolean equals(Object other) {
    return other != null && other.getClass() == getClass() && computeEqualsUnsafe((S) other);
  }
}
