package com.linkedin.dagli.dag;

/**
 * A graph of nodes.
 *
 * @param <T> the type of the nodes
 */
public interface Graph<T> {
}
