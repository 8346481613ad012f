/*
 * Builds MySQL-backed DAOs and hands out JDBC connections. Each call to getConnection opens a
 * connection from settings in a classpath resource bundle, and releaseConnection closes it. The
 * DAOs here call both around every statement, so no connection is kept between calls.
 */
package com.solnolio.fyi.database;

import com.solnolio.fyi.FyiLogger;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.ResourceBundle;

import org.apache.log4j.Logger;

public class MySqlDAOFactory extends DAOFactory {

	/**
	 * Opens a new connection on every call; any failure, including a missing bundle, is logged and
	 * rethrown as a DAOException carrying the original message.
	 */
	public static Connection getConnection() throws DAOException {

		Connection conn = null;
		MySqlConnection mySqlConnection = null;
		
		try {
			// the connection settings come from a resource bundle on the classpath
			mySqlConnection = new MySqlConnection( ResourceBundle.getBundle("com.solnolio.fyi.servlet.fyisoft") );
			conn = mySqlConnection.getConnection();
		}
		catch(Exception e) {
			logger.error("Error getting MySQl database Connection: " + e);
			throw new DAOException("Error getting MySQl database Connection: " + e);
		}
		
		return conn;

	}
	
	/**
	 * Null is ignored, so callers can pass a connection that was never opened; a close failure is
	 * logged and rethrown as a new SQLException.
	 */
	public static void releaseConnection(Connection conn) throws SQLException {
		
		// free it
		if ( conn != null ) {
		   	try {
		   		conn.close();
		   	    conn = null;
		    }
		    catch (SQLException e) {
		    	logger.error("Error closing MySql database Connection: " + e);
		   		throw new SQLException("Error closing MySql database Connection: " + e);
		    }
		}	

	}
	
	public MySqlDAOFactory() {
	}
	
	public User getUser() {
		return user;
	}
	/**
	 * Only DAOs created after this call receive the new user; a user data DAO made earlier keeps
	 * the user it was given.
	 */
	public void setUser(User user) {
		this.user = user;
	}
	
	/**
	 * Each getter returns a fresh DAO; the user data DAO gets the user set on this factory.
	 */
	public UserDataDAO getUserDataDAO() {
		MySqlUserDataDAO dao = new MySqlUserDataDAO();
		dao.setUser(user);
		return dao;
	}
	
	public UserDAO getUserDAO() {
		return new MySqlUserDAO();
	}
	
	public DataTypeDAO getDataTypeDAO() {
		return new MySqlDataTypeDAO();
	}
	
	public EmailCampaignDAO getEmailCampaignDAO() {
		return new MySqlEmailCampaignDAO();
	}
	public EmailOptOutDAO getEmailOptOutDAO() { return new MySqlEmailOptOutDAO(); }

	///////////////////////////////////////////////////////////////////////////////////////////////
	
	private User user = null;
	private static Logger logger = FyiLogger.getInstance("MySqlLogger");

}
