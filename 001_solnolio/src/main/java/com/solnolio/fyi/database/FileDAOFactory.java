package com.solnolio.fyi.database;

public class FileDAOFactory extends DAOFactory {


    // make an instance of UserData DAO and return the reference for it
    public UserDataDAO getUserDataDAO() {
        // A new DAO is created on each call.
        return new FileUserDataDAO();
    }


    /**
     * The user and data type DAOs return null here, so callers must check before use.
     */
    public UserDAO getUserDAO() {
        return null;
    }


    public DataTypeDAO getDataTypeDAO() {
        return null;
    }


}
