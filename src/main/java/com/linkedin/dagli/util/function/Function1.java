package com.linkedin.dagli.util.function;

/**
 * A function of one argument.
 *
 * @param <A> the type of the argument
 * @param <R> the type of the result
 */
@FunctionalInterface
public interface Function1<A, R> {
  R apply(A value);
}
