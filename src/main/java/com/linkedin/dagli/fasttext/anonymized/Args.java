package com.linkedin.dagli.fasttext.anonymized;

import java.io.Serializable;

/**
 * The fastText arguments carried by {@link FastTextOptions}.
 */
public class Args implements Serializable {
  private static final long serialVersionUID = 1;

  public Args() {
  }
}
