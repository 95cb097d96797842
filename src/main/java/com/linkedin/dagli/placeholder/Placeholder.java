package com.linkedin.dagli.placeholder;

import com.linkedin.dagli.producer.Producer;

/**
 * A producer whose value is given for each example when a graph is applied.  Each placeholder equals only itself.
 *
 * @param <R> the type of the values
 */
public class Placeholder<R> implements Producer<R> {
  private static final long serialVersionUID = 1;
}
