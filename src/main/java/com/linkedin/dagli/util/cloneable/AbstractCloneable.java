package com.linkedin.dagli.util.cloneable;

import java.util.function.Consumer;

/**
 * Base for classes whose "with" methods return modified copies of themselves.
 *
 * @param <S> the type of the derived class
 */
public abstract class AbstractCloneable<S extends AbstractCloneable<S>> implements Cloneable {
  /**
   * Returns a copy of this object changed by the modifier; this object stays as it was.
   *
   * @param modifier changes the copy
   * @return the changed copy
   */
  @SuppressWarnings("unchecked")
  protected S clone(Consumer<S> modifier) {
    try {
      S copy = (S) super.clone();
      modifier.accept(copy);
      return copy;
    } catch (CloneNotSupportedException e) {
      throw new RuntimeException(e);
    }
  }
}
