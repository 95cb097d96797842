package com.linkedin.dagli.annotation.equality;

import java.lang.annotation.ElementType;
import java.lang.annotation.Target;

/**
 * Marks a class whose instances are equal when their values are equal.
 */
@Target(ElementType.TYPE)
public @interface ValueEquality {
}
