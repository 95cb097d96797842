package com.linkedin.dagli.producer;

import java.io.Serializable;

/**
 * A node of a graph that produces a value for each example.
 *
 * @param <R> the type of the values
 */
public interface Producer<R> extends Serializable {
}
