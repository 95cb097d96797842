package com.linkedin.dagli.objectio;

/**
 * An iterator over the objects of an {@link ObjectReader}.
 *
 * @param <T> the type of the objects
 */
public interface ObjectIterator<T> {
  boolean hasNext();

  T next();

  /**
   * Releases the iterator's resources.
   */
  void close();
}
