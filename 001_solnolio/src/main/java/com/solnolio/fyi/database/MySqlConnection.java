/*
 * Opens one JDBC connection to a MySQL database whose name, user, password and host are read from
 * a ResourceBundle and decrypted through LM's encrypter. The constructor registers the MySQL
 * driver once for the whole class, then connects; any failure is logged in full and rethrown as an
 * SQLException carrying a shortened message from getAbbreviatedErrMsg. Callers take the Connection
 * from getConnection and end it with closeConnection, and main connects with a fixed bundle and
 * logs whether it worked.
 */
package com.solnolio.fyi.database;

import com.solnolio.fyi.FyiLogger;
import com.solnolio.fyi.control.LM;

import java.sql.Connection;
import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.ResourceBundle;

import org.apache.log4j.Logger;

public class MySqlConnection
{

	public MySqlConnection(ResourceBundle props) throws SQLException
	{
		String db = LM.getEncrypter().decrypt(props.getString("DB"));
		String userName = LM.getEncrypter().decrypt(props.getString("DB_USER"));
		String pwd = LM.getEncrypter().decrypt(props.getString("DB_PWD"));
		String host = LM.getEncrypter().decrypt(props.getString("DB_HOST"));
		String connJdbcUrl = null;
		
		// Only user, password and host are checked here; the database name goes into the URL as it
		// is.
		if ( (userName != null) && (pwd != null) && (host != null) )
		{
			connJdbcUrl = new StringBuffer("jdbc:mysql://").append(host).append("/").append(db).toString();

			try 
			{
				// The class lock makes the check and registration of the static driver run once
				// even when constructors run at the same time, and later instances reuse it.
				synchronized (MySqlConnection.class)
				{
					if (driver == null)
					{
						driver = (Driver) Class.forName("com.mysql.jdbc.Driver").newInstance();
						DriverManager.registerDriver(driver);
					}
				}
				conn = DriverManager.getConnection(connJdbcUrl, userName, pwd);
			} 
			catch (InstantiationException e) 
			{
				// Each of the four catch blocks logs the whole exception but puts only the
				// shortened message into the thrown SQLException.
				logger.error(new StringBuffer("Couldn't connect to database: ").append(e).toString());
				throw new SQLException(new StringBuffer("Couldn't connect to database: ").append(getAbbreviatedErrMsg(e)).toString());
			} 
			catch (IllegalAccessException e) 
			{
				logger.error(new StringBuffer("Couldn't connect to database: ").append(e).toString());
				throw new SQLException(new StringBuffer("Couldn't connect to database: ").append(getAbbreviatedErrMsg(e)).toString());
			} 
			catch (ClassNotFoundException e) 
			{
				logger.error(new StringBuffer("Couldn't connect to database: ").append(e).toString());
				throw new SQLException(new StringBuffer("Couldn't connect to database: ").append(getAbbreviatedErrMsg(e)).toString());
			}
			catch(SQLException e)
			{
				logger.error(new StringBuffer("Couldn't connect to database: ").append(e).toString());
				throw new SQLException(new StringBuffer("Couldn't connect to database: ").append(getAbbreviatedErrMsg(e)).toString());
			}
		}
		else
		{
			throw new SQLException("Couldn't connect to database: missing user connection information.");
		}
		
	}
	
	public static void main(String[] args)
	{
		Logger logger = FyiLogger.getInstance("DataLogger");
		MySqlConnection conn = null;
		
		try
		{
			conn = new MySqlConnection(ResourceBundle.getBundle("com.solnolio.fyi.servlet.fyisoft"));
			logger.debug("Connected to database");
		}
		catch(SQLException e)
		{
			logger.error(new StringBuffer("Couldn't connect to the database: ").append(e).toString());
		}

	}
	
	public Connection getConnection()
	{
		return conn;
	}
	
	public void closeConnection()
	{
		if(conn != null)
		{
			try
			{
				conn.close();
				// The field is cleared only after a successful close, so a failed close leaves it
				// set for another try, and later calls do nothing.
				conn = null;
			}
			catch(SQLException e)
			{
				logger.error(new StringBuffer("Couldn't close database connection: ").append(e).toString());
			}
		}
	}
	
	private String getAbbreviatedErrMsg(Exception e)
	{
		final int MAX_LENGTH = 200;
		
		// Checks in this order: a refused connection gets a fixed text, a nested-exception marker
		// cuts the message just before it, and a longer message is cut to 200 characters plus
		// "...", e.g. a 250-character message becomes 203 characters.
		if(e.getMessage().indexOf("Connection refused: connect") > -1)
		{
			return "Connection to external database refused";
		}
		else if(e.getMessage().indexOf("** BEGIN NESTED EXCEPTION **") > -1)
		{
			return e.getMessage().substring(0, e.getMessage().indexOf("** BEGIN NESTED EXCEPTION **"));
		}
		else if(e.getMessage().length() > MAX_LENGTH)
		{
			return new StringBuffer(e.getMessage().substring(0, MAX_LENGTH)).append("...").toString();
		}
		else
		{
			return e.getMessage();
		}
	}
	
	private Logger logger = FyiLogger.getInstance("DataLogger");
	/**
	 * Shared by all instances and set only inside the class-locked block in the constructor.
	 */
	private static Driver driver = null;
	private Connection conn = null;
	boolean blockForClose = false;
}
