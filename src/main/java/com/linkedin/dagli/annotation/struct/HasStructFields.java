package com.linkedin.dagli.annotation.struct;

import java.lang.annotation.ElementType;
import java.lang.annotation.Target;

/**
 * Lists the fields of a generated struct, in their order.
 */
@Target(ElementType.TYPE)
public @interface HasStructFields {
  HasStructField[] value();
}
