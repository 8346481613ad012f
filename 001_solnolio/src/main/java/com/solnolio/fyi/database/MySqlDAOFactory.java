package com.solnolio.fyi.database;

import com.solnolio.fyi.FyiLogger;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.ResourceBundle;

import org.apache.log4j.Logger;

/**
* The MySql implementation of the DAOFactory class.
* Supplies a base Connection object and references to
* DAO objects that contain logic for working only with MySql
* databases.
*/
public class MySqlDAOFactory extends DAOFactory
{
    /**
     * Returns a JDBC Connection with default parameters from 
     * the FYI resource bundle.
     * @return A JDBC Connection object.
     * @throws DAOException
     */
    public static Connection getConnection() throws DAOException
    {
        // Each call builds a new MySqlConnection and so opens a new JDBC connection. Nothing is
        // pooled, so every caller must pass the result to releaseConnection.
        Connection           conn = null;
        MySqlConnection      mySqlConnection = null;
        
        try
        {
            mySqlConnection =   new MySqlConnection(ResourceBundle.getBundle("com.solnolio.fyi.servlet.fyisoft"));
            conn = mySqlConnection.getConnection();
        }
        catch(Exception e)
        {
            logger.error(new StringBuffer("Error getting MySQl database Connection: ").append(e).toString());
            // Any failure, including a missing bundle or bad connection settings, becomes a
            // DAOException carrying the original's toString text.
            throw new DAOException(new StringBuffer("Error getting MySQl database Connection: ").append(e).toString());
        }
        
        return conn;
    }
    
    /**
     * Releases a database Connection.
     * @param conn Connection to release.
     */
    public static void releaseConnection(Connection conn) throws SQLException
    {
        if(conn != null)
        {
            try
            {
                conn.close();
                // This only clears the local parameter. The caller's reference still points to the
                // closed connection.
                conn = null;
            }
            catch(SQLException e)
            {
                logger.error(new StringBuffer("Error closing MySql database Connection: ").append(e).toString());
                throw new SQLException(new StringBuffer("Error closing MySql database Connection: ").append(e).toString());
            }
        }
    }
    
    /**
     * Gets the FYI User object associated with this DAOFactory.
     * @return The FYI User object.
     */
    public User getUser()
    {
        return user;
    }
    
    /**
     * Sets the FYI User object for this DAOFactory.
     * @param user User object to set.
     */
    public void setUser(User user)
    {
        this.user = user;
    }
    
    /**
     * Method implements the getUserDataDAO() method of the
     * DAOFactory. Returns a DAO for the user data stored in
     * the MySql database.
     * @return UserDataDAO implementation.
     */    
    public UserDataDAO getUserDataDAO()
    {
        // Each call returns a new DAO, so no state is shared between callers.
        return new MySqlUserDataDAO();
    }
    
    /**
     * Returns a newly instantiated UserDAO object.
     * @return UserDAO object with no properties set.
     */
    public UserDAO getUserDAO()
    {
        return new MySqlUserDAO();
    }
    
    public DataTypeDAO getDataTypeDAO()
    {
        return new MySqlDataTypeDAO();
    }
    
    private User user = null;
    private static Logger  logger = FyiLogger.getInstance("MySqlLogger");
}
