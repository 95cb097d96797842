package com.linkedin.dagli.objectio;

/**
 * A source of objects that can be iterated over.
 *
 * @param <T> the type of the objects
 */
public interface ObjectReader<T> {
  /**
   * @return how many objects the reader holds
   */
  long size64();

  /**
   * @return a new iterator over the objects, from the first
   */
  ObjectIterator<T> iterator();

  /**
   * Releases the reader's resources.
   */
  void close();
}
