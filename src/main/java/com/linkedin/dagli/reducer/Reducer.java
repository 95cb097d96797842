package com.linkedin.dagli.reducer;

import com.linkedin.dagli.producer.Producer;

/**
 * Simplifies a graph by finding a producer that can stand in for another.
 *
 * @param <T> the type of the producers it reduces
 */
@FunctionalInterface
public interface Reducer<T> {
  /**
   * @param target the producer to reduce
   * @return the producer that can stand in for the target, or the target itself
   */
  Producer<?> reduce(T target);
}
