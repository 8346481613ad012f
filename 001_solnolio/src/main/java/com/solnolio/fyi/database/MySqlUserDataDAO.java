/*
 * Reads and writes one binary blob per user, data type and playlist in the user_data table over
 * JDBC. Every query method needs the user set through setUser first and throws DAOException
 * otherwise. getMaxPlaylistId finds the highest playlist id for the user and a collection's data
 * type, and findDatabase loads that row's bytes into the collection. insertDatabase probes with
 * findDatabase, then updates the existing row or, when the probe reports no row, inserts a new
 * one. Each method takes its own connection from MySqlDAOFactory and releases it in finally, so a
 * nested call holds a second connection while the caller's is open.
 */
package com.solnolio.fyi.database;

import com.solnolio.fyi.FyiCollection;
import com.solnolio.fyi.FyiCollectionFactory;
import com.solnolio.fyi.FyiLogger;

import java.io.ByteArrayInputStream;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import org.apache.log4j.Logger;

/**
 * Data Access object for the user_data table in the database.
 */
public class MySqlUserDataDAO extends UserDataDAO {
	
	
	/**
     * Finds the user's data for the latest playlist of the given type.
     * 
     * @return
     * @throws Exception
     */
    public FyiCollection findDatabase(int databaseType) throws Exception {
    	
    	// The factory fixes the collection's data type from databaseType, and both queries filter
    	// on that type.
    	FyiCollection records = FyiCollectionFactory.createFyiCollection(databaseType);
    	
    	// If the user has no rows of this type, MAX yields SQL NULL, getInt reads it as 0, and the
    	// lookup for playlist 0 then fails with the not-found SQLException.
    	int playlistId = getMaxPlaylistId(records);
    	
    	return findDatabase(databaseType, playlistId, records);
    } 
    
    
    /**
     * Fills records in place and also returns it. A missing row ends as an SQLException whose
     * message, after the wrapping in the catch below, starts with 'Trouble inserting data:
     * java.sql.SQLException: Couldn't retreive record for user'. insertDatabase matches that exact
     * prefix to tell a missing row from other failures, so both messages must stay in step.
     */
    public FyiCollection findDatabase(int databaseType, int playlistId, FyiCollection records) throws Exception {
    	
    	Connection conn = null;
        PreparedStatement statement = null;
        ResultSet rs = null;
        String err = null;
        String msg = null;

        if (this.user == null) {
            msg = "Must set User property in the MySqlDAOFactory before obtaining a reference to a new MySqlUserDataDAO.";
            logger.error(msg);
            throw new DAOException(msg);
        }

        try {
            conn = MySqlDAOFactory.getConnection();

            statement = conn.prepareStatement("SELECT data FROM user_data WHERE user_id = ? AND " +
                    "data_type_id = ? and playlist_id = ?");
            statement.setInt(1, this.user.getUserId());
            statement.setInt(2, records.getDataType());
            statement.setInt(3, playlistId);
            rs = statement.executeQuery();

            if (rs.next()) {
                records.setData(rs.getBytes("data"));
            } else {
                throw new SQLException("Couldn't retreive record for user " + this.user.getUserId() +
                        " data_type " + records.getDataType() + " and playlist_id " + playlistId);
            }

        } catch (Exception e) {
            // Every failure, including the not-found case, is rewrapped here; e's toString puts
            // the 'java.sql.SQLException: ' class prefix before the message.
            err = "Trouble inserting data: " + e;
            logger.error(err);
            throw new SQLException(err);
        } finally {
            try {
                // Runs on success and failure alike; an error while closing replaces any exception
                // already in flight.
                MySqlDAOFactory.releaseConnection(conn);
            } catch (SQLException e1) {
                err = "Trouble closing database Connection: " + e1;
                logger.error(err);
                throw new SQLException(err);
            }
        }

        return records;
    }

    
    /**
     * Updates the user's data row for the latest playlist, or inserts a new
     * row if none exists yet. Returns the number of rows affected.
     * 
     * @return
     * @throws Exception
     */
    public int insertDatabase(int databaseType) throws Exception {

        Connection conn = null;
        PreparedStatement statement = null;
        String msg = null;
        int returnInt = -1;
        int playlistId = -1;

        if (this.user == null) {
            msg = "Must set User property.";
            logger.error(msg);
            throw new DAOException(msg);
        }
        
        // getRecords supplies both the bytes to store and the data type used in every statement
        // below.
        if (getRecords() == null) {
            msg = "Must set records property.";
            logger.error(msg);
            throw new DAOException(msg);
        }

        try {

            conn = MySqlDAOFactory.getConnection();

            // first try to see if the record exists 
            playlistId = getMaxPlaylistId(getRecords());
            FyiCollection oldRecords = FyiCollectionFactory.createFyiCollection(databaseType);
            // Used only as an existence probe: oldRecords is discarded. A missing row surfaces as
            // the SQLException that sends control to the first catch, where the INSERT runs on the
            // still-open conn.
            findDatabase(getRecords().getDataType(), playlistId, oldRecords);
            
            // the record exists, so update it
        	statement = conn.prepareStatement("UPDATE user_data SET data = ?, " +
        			"modified_date = now() where user_id = ? and data_type_id = ? and playlist_id = ?;");
            

        	 // The blob is passed as a stream over the collection's byte array, with its exact
        	 // length.
        	 statement.setBinaryStream(1,  new ByteArrayInputStream(getRecords().getData()), getRecords().getData().length);
             statement.setInt(2, this.user.getUserId());
             statement.setInt(3, getRecords().getDataType());
             statement.setInt(4,playlistId);
             returnInt = statement.executeUpdate();

            // Exactly one row must change; any other count is thrown here and, lacking the
            // not-found prefix, is rewrapped and rethrown by the first catch.
            if (returnInt != 1) {
                throw new SQLException("Bad number of rows inserted into the database: " + returnInt);
            }
          
        	
        } catch (SQLException e) {
            
       		// Example: the probe's message 'Trouble inserting data: java.sql.SQLException:
       		// Couldn't retreive record for user 5 ...' passes this test and falls through to the
       		// INSERT, while any other SQLException is rethrown. An exception thrown from this
       		// catch block is not caught by the catch (Exception) below, but finally still releases
       		// conn.
       		if (!e.getMessage().startsWith("Trouble inserting data: java.sql.SQLException: Couldn't retreive record for user")) {
                    msg = "Trouble inserting data: " + e;
                    logger.error(msg);
                    throw new SQLException(msg);
				}

       		// There was no record, create a new playlist
        	statement = conn.prepareStatement("INSERT INTO user_data (user_id, data_type_id, playlist_id, data, modified_date) VALUES (?, ?, ?, ?, now());");
            statement.setInt(1, this.user.getUserId());
            statement.setInt(2, getRecords().getDataType());
            // Reached when no row exists for the max playlist id; for a user with no rows of this
            // type that id was 0, and the new row is stored as playlist 1.
            statement.setInt(3, 1);
            statement.setBinaryStream(4, new ByteArrayInputStream(getRecords().getData()), getRecords().getData().length);
            returnInt = statement.executeUpdate();

            if (returnInt != 1) {
                throw new SQLException("Bad number of rows inserted into the database: " + returnInt);
            }
        	
        	
        } catch (Exception e) {
            // Catches any exception from the try block that is not an SQLException and rethrows it
            // as one, with the same prefix.
            msg = "Trouble inserting data: " + e;
            logger.error(msg);
            throw new SQLException(msg);
        } finally {
            try {
                MySqlDAOFactory.releaseConnection(conn);
            } catch (SQLException e1) {
                msg = "Trouble closing database Connection: " + e1;
                logger.error(msg);
                throw new SQLException(msg);
            }
        }

        // Always 1 here, because every path that ends with a different count throws.
        return returnInt;
    }

    public int updateDatabase(final FyiCollection oldData, final FyiCollection newData) throws Exception {
    	return -1;
    }

    
    
    /**
     * Returns the highest playlist_id for the user and the data type of records, and caches it in
     * the playlistId field. Example: rows with playlist ids 1 and 3 give 3, and no rows give 0.
     */
    public int getMaxPlaylistId(FyiCollection records) throws Exception {
        Connection conn = null;
        ResultSet rs = null;
        Statement statement = null;
        String msg = null;
        StringBuffer sql = new StringBuffer();
        
        if (this.user == null) {
            msg = "Must set User property in the MySqlDAOFactory before obtaining a reference to a new MySqlUserDataDAO.";
            logger.error(msg);
            throw new DAOException(msg);
        }
        
        sql.append("select max(playlist_id) from user_data ");
        sql.append("where user_id = " + this.user.getUserId() + " ");
        sql.append("and data_type_id = " + records.getDataType() + ";");
        
       
        
        try {
    		conn = MySqlDAOFactory.getConnection();
    		statement = conn.createStatement();
    		rs = statement.executeQuery(sql.toString());
    		
    		// A MAX query returns a single row, so the loop body runs once.
    		while ( rs.next() )	{   			
    			this.playlistId = new Integer(rs.getInt(1));
    		} 			
    	} 	catch (SQLException e) {
            msg = "Trouble accessing database. " + e;
            logger.error(msg);
            throw new DAOException(msg);
        }  finally {
            try {
                MySqlDAOFactory.releaseConnection(conn);
              
            } catch (SQLException s) {
                msg = "Trouble closing database Connection: " + s;
                logger.error(msg);
                throw new DAOException(msg);
            }
        }
    	
    	// The field is unboxed on return and keeps the last value read across calls on this DAO.
    	return this.playlistId;
    }

    
    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    // PRIVATE
    private Integer playlistId = null;
    private Logger logger = FyiLogger.getInstance("DataLogger");
    /**
     * Must be set through setUser before any query method.
     */
    private User user = null;
   

}
