package com.linkedin.dagli.producer;

import java.io.ObjectStreamException;

/**
 * The one shared producer standing for an input that has not been set yet; it has no value.
 *
 * @param <R> the type of the value the input would have
 */
public final class MissingInput<R> implements Producer<R> {
  private static final long serialVersionUID = 1;

  private static final MissingInput<?> INSTANCE = new MissingInput<>();

  private MissingInput() {
  }

  @SuppressWarnings("unchecked")
  public static <R> MissingInput<R> get() {
    return (MissingInput<R>) INSTANCE;
  }

  /**
   * Replaces a deserialized copy with the shared instance, so only one MissingInput ever exists.
   */
  private Object readResolve() throws ObjectStreamException {
    return INSTANCE;
  }
}
