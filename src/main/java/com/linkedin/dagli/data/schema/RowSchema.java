package com.linkedin.dagli.data.schema;

import java.util.Arrays;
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
   * Parses one row: each field, in {@link #getFields()} order, reads its column's text (or the whole row) into a new
   * accumulator, which is then finished.
   *
   * @param columnNames the name of each column, or null when the columns have no names
   * @param fieldTexts the text of each column
   * @return the object parsed from the row
   * @throws IllegalArgumentException if the row lacks the column of a required field
   */
  default T parse(String[] columnNames, String[] fieldTexts) {
    A accumulator = createAccumulator();
    for (FieldSchema<A> field : getFields()) {
      if (field instanceof AllFields<A> allFields) {
        allFields.read(accumulator, columnNames, fieldTexts);
        continue;
      }
      int index;
      String column;
      if (field instanceof Field.Indexed<A> indexed) {
        index = indexed.getIndex();
        column = "index " + index;
      } else {
        String name = ((Field.Named<A>) field).getName();
        index = columnNames == null ? -1 : Arrays.asList(columnNames).indexOf(name);
        column = "name " + name;
      }
      if (index >= 0 && index < fieldTexts.length) {
        ((Field<A>) field).read(accumulator, fieldTexts[index]);
      } else if (field.isRequired()) {
        throw new IllegalArgumentException("The row has no column with the required " + column);
      }
    }
    return finish(accumulator);
  }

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
