/*
 * Reads, adds and removes rows of the email_opt_out table for an organization's email addresses.
 * Each method gets a connection per call from MySqlDAOFactory, runs one prepared statement, maps
 * rows to new EmailOptOut objects and releases the connection in a finally block. Listing pages
 * through a scrollable result set, and only the listing rethrows close failures.
 */
package com.solnolio.fyi.database;

import com.solnolio.fyi.FyiLogger;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;

import org.apache.log4j.Logger;

public class MySqlEmailOptOutDAO implements EmailOptOutDAO {

	/**
	 * Lists the opt-outs of the argument's organization, up to MAX_ROWS rows; only the
	 * organization field of the argument is used.
	 */
	public ArrayList findEmailOptOuts(EmailOptOut emailOptOut) throws Exception {
		return findEmailOptOuts(emailOptOut, 1, MAX_ROWS);
	}

	/**
	 * Returns rows startRow to endRow inclusive, counted from 1; a start below 1 becomes 1, and an
	 * end not above the start becomes the start. For start 1 and end 1 only the first row is
	 * returned, and if the table has fewer rows than the start, the list is empty.
	 */
	public ArrayList findEmailOptOuts(EmailOptOut emailOptOut, int startRow, int endRow) throws Exception {

		ArrayList optOuts = new ArrayList();
		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		String err = null;
		int curRow = 1;

		try {

			conn = MySqlDAOFactory.getConnection();
			ps = conn.prepareStatement("SELECT * "
					+ "FROM email_opt_out "
					+ "WHERE organization = ?;", ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
			ps.setInt(1, emailOptOut.getOrganization());

			rs = ps.executeQuery();
			startRow = startRow <= 0 ? 1 : startRow;
			endRow = (endRow <= startRow) ? startRow : endRow;  // make the boundaries serial correct
			curRow = startRow;
			if ( rs.absolute(startRow) ) {
				do {
					emailOptOut = new EmailOptOut();
					emailOptOut.setOrganization(rs.getInt("organization"));
					emailOptOut.setEmailAddress(rs.getString("email_address"));
					// The opt-out date text is stored in the viewDate field.
					emailOptOut.setViewDate(rs.getString("opt_out_date"));

					optOuts.add(emailOptOut);
					curRow++;
				} while (rs.next() && curRow <= endRow);
			}
		}
		catch (SQLException e) {
			// Query errors and close errors are logged and rethrown.
			logger.error("Trouble with database while handling email campaign data: " + e);
			throw e;
		}
		finally {
			try {
				MySqlDAOFactory.releaseConnection(conn);
			}
			catch (SQLException e) {
				err = "Trouble closing database Connection: " + e;
				logger.error(err);
				throw new SQLException(err);
			}
		}

		return optOuts;

	}

	/**
	 * Adds one opt-out for the organization and address, dated by the database's now(); a close
	 * failure is only logged.
	 */
	public int insert(EmailOptOut emailOptOut) throws Exception {

		Connection conn = null;
		PreparedStatement ps = null;
		int dbReturn = -1;

		try {
			conn = MySqlDAOFactory.getConnection();

			ps = conn.prepareStatement("insert into email_opt_out (organization, email_address, opt_out_date) "
					+ "values (?, ?, now());");
			ps.setInt(1, emailOptOut.getOrganization());
			ps.setString(2, emailOptOut.getEmailAddress());

			dbReturn = ps.executeUpdate();
			if (dbReturn != 1)
				logger.error("Bad number of rows inserted into the database in handling email campaign: " + dbReturn);
		}
		catch (SQLException e) {
			logger.error("Trouble inserting into email_opt_out for: " + emailOptOut + ". Error from datbase: " + e);
			throw e;
		}
		finally {
			try {
				MySqlDAOFactory.releaseConnection(conn);
			}
			catch (SQLException e) {
				logger.error("Trouble closing database Connection: " + e);
			}
		}

		// Always returns 0; database errors are thrown to the caller.
		return 0;

	}

	/**
	 * Removes every opt-out of that address in that organization; this method is not declared in
	 * EmailOptOutDAO, so callers need this class type to reach it.
	 */
	public int delete(EmailOptOut emailCampaign) throws Exception {

		Connection conn = null;
		PreparedStatement ps = null;

		try {
			conn = MySqlDAOFactory.getConnection();
			ps = conn.prepareStatement("delete from email_opt_out where organization = ? and email_address = ?;");
			ps.setInt(1, emailCampaign.getOrganization());
			ps.setString(2, emailCampaign.getEmailAddress());

			ps.executeUpdate();
		}
		catch (SQLException e) {
			logger.error("Trouble with database in deleting email campaigns while handling email campaign data: " + e);
			throw e;
		}
		finally {
			try {
				MySqlDAOFactory.releaseConnection(conn);
			}
			catch (SQLException e) {
				logger.error("Trouble closing database Connection: " + e);
			}
		}

		return 0;
	}

	public Connection getConnection() {
		return conn;
	}

	///////////////////////////////////////////////////////////////////////////////////////////////

	private Connection conn = null;
	private Logger logger = FyiLogger.getInstance("DataLogger");
	/**
	 * Row cap for the one-argument findEmailOptOuts.
	 */
	private static int MAX_ROWS = 1000000;

}
