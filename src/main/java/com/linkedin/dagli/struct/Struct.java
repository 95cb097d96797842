package com.linkedin.dagli.struct;

/**
 * Marks a generated struct class.
 */
public interface Struct {
}
