package com.linkedin.dagli.data.schema;

import java.util.Collection;

/**
 * Describes how a row of text fields becomes an object: each field schema reads its text into an accumulator, which
 * is then finished into the object.
 *
 * @param <T> the type of the objects
 * @param <A> the type of the accumulator
 */
public interface RowSchema<T, A> {
  A createAccumulator();

  T finish(A accumulator);

  Collection<FieldSchema<A>> getFields();

  /**
   * Reads part of a row into an accumulator.
   */
  interface FieldSchema<A> {
    /**
     * @return whether a row must hold this field's column
     */
    boolean isRequired();
  }

  /**
   * Reads the text of one column.
   */
  interface Field<A> extends FieldSchema<A> {
    void read(A accumulator, String fieldText);

    /**
     * A field found by its 0-based column index.
     */
    interface Indexed<A> extends Field<A> {
      int getIndex();
    }

    /**
     * A field found by its column name.
     */
    interface Named<A> extends Field<A> {
      String getName();
    }
  }

  /**
   * Reads the whole row: all column names and field texts, as two parallel arrays.
   */
  interface AllFields<A> extends FieldSchema<A> {
    void read(A accumulator, String[] fieldNames, String[] fieldTexts);
  }
}
