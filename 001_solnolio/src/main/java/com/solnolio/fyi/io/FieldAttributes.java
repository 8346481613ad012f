package com.solnolio.fyi.io;

/**
 * Base of the classes that read fields: the default order in which the
 * tokens of a line map to the record's fields (token n to field n).
 */
public abstract class FieldAttributes extends IOProperties {

  /**
   * Numbering starts at 1, not 0; the 26 entries cover tokens 1 to 26.
   */
  protected static final int[] defaultTokenOrder = {
    1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13,
    14, 15, 16, 17, 18, 19, 20, 21, 22, 23, 24, 25, 26 };
}
