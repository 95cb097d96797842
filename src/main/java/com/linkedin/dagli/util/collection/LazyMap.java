package com.linkedin.dagli.util.collection;

import java.util.HashMap;
import java.util.Map;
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
    // The value is computed before it is put, so the value function may look up other keys of this map.
    if (!containsKey(key)) {
      put((K) key, _valueFunction.apply((K) key));
    }
    return super.get(key);
  }

  /**
   * Compares the entries held so far, like {@link HashMap#equals(Object)}, but looks up no key, so it computes no value.
   */
  @Override
  public boolean equals(Object other) {
    return other instanceof Map && entrySet().equals(((Map<?, ?>) other).entrySet());
  }
}
