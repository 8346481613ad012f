package com.solnolio.fyi.database;

/**
 * The value that a RecordField shows and edits.
 */
public interface ValueObject {

	public Object getValue();

	/**
	 * Takes any Object.
	 */
	public void setValue(Object valueObject);
}
