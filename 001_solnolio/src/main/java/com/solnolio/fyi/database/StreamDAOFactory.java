package com.solnolio.fyi.database;

/**
 * Factory class for creating stream based Data Access Object (DAO) classes.
 */
public class StreamDAOFactory extends DAOFactory {

	/**
	 * This factory supplies only a user-data DAO; the other getters return null.
	 */
	public UserDAO getUserDAO() {
		return null;
	}


	public UserDataDAO getUserDataDAO() {
		return new StreamUserDataDAO();
	}

	
	public DataTypeDAO getDataTypeDAO() {
		return null;
	}

}
