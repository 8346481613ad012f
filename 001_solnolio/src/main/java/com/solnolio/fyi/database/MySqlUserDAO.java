package com.solnolio.fyi.database;

import com.solnolio.fyi.FyiLogger;
import com.solnolio.fyi.FyiProperties;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import org.apache.log4j.Logger;

/**
* MySql implementation of the UserDAO interface.
* Instances are obtained via the getUserDAO() method of the
* MySqlDAOFactory class.
*/
public class MySqlUserDAO implements UserDAO
{
    
    /**
     * Matches on email only when password is null, otherwise on email and password. A match stores
     * the user ID in this DAO. The returned User carries the password argument as given, which may
     * be null. No match throws SQLException.
     */
    public User findUser(String emailAddress, String password) throws Exception
    {
        Connection         conn = null;
        PreparedStatement  ps   = null;
        ResultSet          rs   = null;
        String             err  = null;
        User               user = null;
        
        try
        {
            conn = MySqlDAOFactory.getConnection();
            
            if(password == null)
            {
                ps = conn.prepareStatement("SELECT * FROM user WHERE email_address = ?;");
                ps.setString(1, emailAddress);
            }
            else
            {
                ps = conn.prepareStatement("SELECT * FROM user WHERE email_address = ? AND password = ?;");
                ps.setString(1, emailAddress);
                ps.setString(2, password);
            }
            
            rs = ps.executeQuery();
            
            if(rs.next())
            {
                // getMaxPlaylistId builds its query from this userId, so findUser must succeed
                // before it is called.
                setUserId(new Integer(rs.getInt("user_id")));
                user = new User();
                user.setUserId(rs.getInt("user_id"));
                user.setEmailAddress(emailAddress);
                user.setUserPassword(password);
                
            }
            else
            {
                // Thrown inside the try block, so the catch below rewraps it with the database
                // prefix.
                throw new SQLException(new StringBuffer("No user found or bad password for ").append(emailAddress).toString());
            }
        }
        catch(SQLException e)
        {
            err = new StringBuffer("Trouble accessing database: ").append(e).toString();
            logger.error(err);
            // Only the toString text is kept; the SQL state and cause of the original are not
            // carried over.
            throw new SQLException(err);
        }
        finally
        {
            try
            {
                // Runs on success and failure alike. If close throws, its exception replaces any
                // exception already in flight.
                MySqlDAOFactory.releaseConnection(conn);
            }
            catch(SQLException e)
            {
                err = new StringBuffer("Trouble closing database Connection: ").append(e).toString();
                logger.error(err);
                throw new SQLException(err);
            }
        }
        
        return user; 
    }
    
    /**
     * Not supported by this class; always returns -1.
     */
    public int updateUser(User oldUSerInfo, User newUserInfo) throws Exception
    {
       return -1;
    }
    
    /**
     * Not supported by this class; always returns -1.
     */
    public int deleteUser(User user) throws Exception
    {
        return -1;
    }
    
    public int insertUser(User user) throws Exception
    {
        Connection         conn = null;
        PreparedStatement  ps   = null;
        String             err  = null;
        int                dbReturn = -1;   
        
        try
        {
            conn = MySqlDAOFactory.getConnection();
            // New users are stored unregistered (is_registered 0), with register_date set by the
            // database clock.
            ps = conn.prepareStatement("insert into user (email_address, password, is_registered, register_date) values (?, ?, ?, now());");
            ps.setString(1, user.getEmailAddress());
            ps.setString(2, user.getUserPassword());
            ps.setInt(3, 0);	
            dbReturn = ps.executeUpdate();
            
            // Exactly one row must be inserted; any other count is treated as an error.
            if(dbReturn != 1)
            {
                throw new SQLException(new StringBuffer("Bad number of rows inserted into the database: ").append(dbReturn).toString());
            }
        }
        catch(SQLException e)
        {
            err = new StringBuffer("Trouble accessing database: ").append(e).toString();
            logger.error(err);
            throw new SQLException(err);
        }
        finally
        {
            try
            {
                MySqlDAOFactory.releaseConnection(conn);
            }
            catch(SQLException e)
            {
                err = new StringBuffer("Trouble closing database Connection: ").append(e).toString();
                logger.error(err);
                throw new SQLException(err);
            }
        }
        
        // Success returns 0, not the row count.
        return 0;
    }
    
    
    
    /**
     * Gets the Connection used
     */
    public Connection getConnection()
    {
        return conn;
    }
    
    /**
     * Gets the binary data held by this DAO.
     */
    public byte[] getData()
    {
        return data;
    }
    
    public void setData(byte[] data)
    {
        this.data = data;
    }
    
    /**
     * Gets the user for this DAO
     * @return The user for this DAO
     */
    public String getUser()
    {
        return user;
    }
    
    public Integer getPlaylistId() {
		return playlistId;
	}

	/**
	 * Returns the highest playlist_id for this DAO's userId and dataTypeId. Returns -1 without
	 * querying when props reports the registered version.
	 */
	public int getMaxPlaylistId() throws Exception
    {
        Connection    conn      = null;
        ResultSet     rs        = null;
        Statement     statement = null;
        String        err       = null;
        StringBuffer  sql       = new StringBuffer();
        
        // Does not run for the registered version.
        
        if(props != null && props.isRegisteredVersion())
        {
            return -1;
        }
        
        // Get the current max playlist ID from user_data.
        sql.append("select max(playlist_id) from user_data ");
        // userId and dataTypeId must be non-null before this point, or intValue() throws before
        // any connection is opened.
        sql.append(new StringBuffer("where user_id = ").append(userId.intValue()).append(" ").toString());
        sql.append(new StringBuffer("and data_type_id = ").append(dataTypeId.intValue()).append(";").toString());
        
        try
        {
            conn = MySqlDAOFactory.getConnection();
            statement = conn.createStatement();
            rs = statement.executeQuery(sql.toString());
            
            // max() always yields one row. With no matching rows the value is SQL NULL, and getInt
            // returns 0 for it.
            while(rs.next())
            {
                playlistId = new Integer(rs.getInt(1));
            }
            
        }
        catch(SQLException e)
        {
            err = new StringBuffer("Trouble getting max playlist ID: ").append(e).toString();
            logger.error(err);
            // Rethrows the original exception unchanged, unlike findUser, which wraps it.
            throw e;
        }
        catch(DAOException e)
        {
            err = new StringBuffer("Trouble getting max playlist ID: ").append(e).toString();
            logger.error(err);
            throw e;
        }
        finally
        {
            try
            {
                MySqlDAOFactory.releaseConnection(conn);
            }
            catch(SQLException e)
            {
                err = new StringBuffer("Trouble closing database Connection: ").append(e).toString();
                logger.error(err);
                throw new SQLException(err);
            }
        }
        
        return playlistId;
    }
    
    /**
     * Gets the user ID for this DAO
     * @return The user ID for this DAO
     */
    public Integer getUserId()
    {
        return userId;
    }
    
    private void setUserId(Integer userId)
    {
        this.userId = userId;
    }
    
    /**
     * Gets the data type ID for this DAO
     * @return The date type ID for this DAO
     */
    public Integer getDataTypeId()
    {
        return dataTypeId;
    }
    
    /**
     * This data member incarnates a Connection used to access the
     * database for this DAO.
     */
    private Connection conn = null;
    
    /**
     * This data member holds a FyiProperties object used to read
     * settings used for the access to the database.
     */
    private FyiProperties props = null;
    
    /**
     * This data member holds the userid for DAO
     */
    private Integer userId = null;
    
    /**
     * This data member holds the current playlist id for DAO, starting at zero.
     */
    private Integer playlistId = new Integer(0);
    
    /**
     * This data member is the data type ID for this DAO
     */
    private Integer dataTypeId = null;
    
    /**
     * This data member is an instance of the logger used by this class
     */
    private Logger            logger = FyiLogger.getInstance("DataLogger");
    private String user = null;
    private String userPwd = null;
    /**
     * This data member is used to hold binary data
     */
    private byte[]            data = null;
}
