package com.linkedin.dagli.generator;

import java.io.Serializable;
import java.util.UUID;

/**
 * Base for generators, which compute a value from the index of each example.  A generator is named by a UUID:
 * two generators are equal when they are of the same class and have the same UUID.
 *
 * @param <R> the type of the values
 * @param <S> the type of the derived class
 */
public abstract class AbstractGenerator<R, S extends AbstractGenerator<R, S>> implements Serializable {
  private static final long serialVersionUID = 1;

  private final UUID _uuid;

  /**
   * @param uuidMostSignificantBits the high half of the generator's UUID
   * @param uuidLeastSignificantBits the low half of the generator's UUID
   */
  protected AbstractGenerator(long uuidMostSignificantBits, long uuidLeastSignificantBits) {
    _uuid = new UUID(uuidMostSignificantBits, uuidLeastSignificantBits);
  }

  /**
   * @param index the index of the example
   * @return the value for that example
   */
  public abstract R generate(long index);

  @Override
  public boolean equals(Object other) {
    return other != null && other.getClass() == getClass() && _uuid.equals(((AbstractGenerator<?, ?>) other)._uuid);
  }

  @Override
  public int hashCode() {
    return _uuid.hashCode();
  }
}
