/*
 * Find, insert, update and delete operations on DataType; update takes both the old and new value,
 * and every method may throw any Exception.
 */
package com.solnolio.fyi.database;

/**
 * DataTypeDAO ~ Data Access Object Interface Definition.
 */

public interface DataTypeDAO  {

	public DataType		findDataType		(int dataTypeID)   			throws Exception;
	public int			insertDataType		(DataType dataType)    		throws Exception;
	public int			updateDataType		(DataType oldDataType,
											 DataType newDataType)   	throws Exception;
	public int			deleteDataType		(DataType dataType) 		throws Exception;
	
}
