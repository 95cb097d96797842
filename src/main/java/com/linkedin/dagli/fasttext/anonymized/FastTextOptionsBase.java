package com.linkedin.dagli.fasttext.anonymized;

import java.io.Serializable;

/**
 * The fields of {@link FastTextOptions}.
 */
abstract class FastTextOptionsBase implements Serializable {
  private static final long serialVersionUID = 1;

  /**
   * The fastText arguments.
   */
  Args _args;

  /**
   * Whether the examples are multilabel.
   */
  boolean _multilabel;

  /**
   * The number of examples.
   */
  long _exampleCount;

  /**
   * Whether to use a synchronized start.
   */
  boolean _synchronizedStart;
}
