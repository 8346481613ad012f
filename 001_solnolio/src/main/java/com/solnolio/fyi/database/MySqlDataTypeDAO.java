/*
 * Satisfies DataTypeDAO without touching any database: findDataType returns null, and the delete,
 * insert and update methods each return -1.
 */
package com.solnolio.fyi.database;

public class MySqlDataTypeDAO implements DataTypeDAO{

	@Override
	public int deleteDataType(DataType dataType) throws Exception {
		
		return -1;
	}

	@Override
	public DataType findDataType(int dataTypeId) throws Exception {		
		
		return null;
	}

	@Override
	public int insertDataType(DataType dataType) throws Exception {
		int dbReturn = -1;
		
		return dbReturn;
	}

	@Override
	public int updateDataType(DataType oldDataType, DataType newDataType)
			throws Exception {
		return -1;
	}

	
	
}
