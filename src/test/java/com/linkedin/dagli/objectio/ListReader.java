/*
 * Test ObjectReader over a fixed list: size64 is the list size and each iterator walks the items
 * in order, with an iterator close that does nothing. Closing the reader itself sets the public
 * closed flag, which tests check to confirm that close reached it.
 */
package com.linkedin.dagli.objectio;

import java.util.Arrays;
import java.util.List;

/**
 * The tests' in-memory field reader over a list; it records whether it was closed.
 */
public class ListReader<T> implements ObjectReader<T> {
  private final List<T> _items;
  public boolean closed = false;

  @SafeVarargs
  public ListReader(T... items) {
    _items = Arrays.asList(items);
  }

  @Override
  public long size64() {
    return _items.size();
  }

  @Override
  public ObjectIterator<T> iterator() {
    java.util.Iterator<T> iterator = _items.iterator();
    return new ObjectIterator<T>() {
      @Override
      public boolean hasNext() {
        return iterator.hasNext();
      }

      @Override
      public T next() {
        return iterator.next();
      }

      @Override
      public void close() {
      }
    };
  }

  @Override
  public void close() {
    closed = true;
  }
}
