package com.linkedin.dagli.annotation.struct;

import java.lang.annotation.ElementType;
import java.lang.annotation.Target;

/**
 * Describes one field of a generated struct.
 */
@Target(ElementType.TYPE)
public @interface HasStructField {
  /**
   * The field's lowerCamel name.
   */
  String name();

  /**
   * The field's type.
   */
  Class<?> type();

  /**
   * Whether the field may be left unset.
   */
  boolean optional();
}
