package com.solnolio.fyi;

/**
 * Lets a record field tell the others about changes, so fields that depend on it can update.
 */
public interface RecordFieldDispatcher {
	
	/**
	 * Get the record field at the specified index. This method exists to easily query for the status field.
	 * @param index
	 *            The index of the record field.
	 * @return The RecordField at the given index.
	 */
    public RecordField getRecordField(int index);
	
	/**
	 * Dispatch an update from one record field to the fields whose properties depend on it.
	 * 
	 * @param senderRecordField
	 *            The current recordField which sent this dispatch request
	 * @param fieldStr
	 *            The current value of the corresponding RecordField.
	 */
	public void dispatch(RecordField senderRecordField, String fieldStr);

} // interface RecordFieldDispatcher
