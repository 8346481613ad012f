package com.solnolio.fyi.database;

/**
 * 	DAOFactory Factory for finding DAO objects in applications.
 *  One common DAOFactory is used to obtain the different types of DAO's
 *  depending on the data source.
 */


public abstract class DAOFactory {
	// List of DAO types supported by this factory
	public static final int STREAM 	= 0;
	public static final int MYSQL 	= 1;
	public static final int FILE 	= 2;


	// There will be a method for each DAO that can be 
	// created. The concrete factories will have to 
	// implement these methods.
	public abstract UserDataDAO getUserDataDAO();
	public abstract UserDAO getUserDAO();
	public abstract DataTypeDAO getDataTypeDAO();



   /**
   * Factory method: return an instance of a Data Access Object Factory depending
   * on the value passed into the parameter with values defined in
   * this class:
   *
   * public static final int STREAM     = 0;
   * public static final int MYSQL      = 1;
   * public static final int FILE       = 2;
   *
   * These are the supported DAO objects according to the
   * type of data source needed.
   */
  public static DAOFactory getDAOFactory(int whichFactory) throws DAOException {

    DAOFactory daoFactory = null;

	// Each supported constant yields a new factory instance on every call; any other value throws
	// rather than returning null.
	switch (whichFactory)
	 {
		case STREAM		:   daoFactory = new StreamDAOFactory();
							break;
		case MYSQL 		:	daoFactory = new MySqlDAOFactory();
							break;
		case FILE 		:	daoFactory = new FileDAOFactory();
							break;        
		// Reachable for any int outside 0 to 2, since the type is a plain int and not an enum.
		default         : 	throw new DAOException("Unsupported factory type " + whichFactory +
								".  Must be one of DAOFactory.STREAM, DAOFactory.MYSQL or DAOFactory.FILE.");
	}

    return daoFactory;

  } // getDAOFactory

} // DAOFACTORY
