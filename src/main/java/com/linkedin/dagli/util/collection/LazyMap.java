package com.linkedin.dagli.util.collection;

import java.util.HashMap;
import java.util.function.Function;

/**
 * A map whose value for a key is computed on its first lookup, then kept.
 *
 * @param <K> the type of the keys
 * @param <V> the type of the values
 */
public class LazyMap<K, V> extends HashMap<K, V> {
  private static final long serialVersionUID = 1;

  private final Function<? super K, ? extends V> _valueFunction;

  /**
   * @param valueFunction computes the value of a key that is looked up for the first time
   */
  public LazyMap(Function<? super K, ? extends V> valueFunction) {
    _valueFunction = valueFunction;
  }

  @Override
  @SuppressWarnings("unchecked")
  public V get(Object key) {
    return computeIfAbsent((K) key, _valueFunction);
  }
}
