/*
 * Reads, adds and removes rows of the email_campaign table, each recording that an email address
 * viewed a campaign for an organization. Every method opens its own connection from
 * MySqlDAOFactory, runs one prepared statement, maps rows to new EmailCampaign objects and
 * releases the connection in a finally block. The finders rethrow close failures, while insert and
 * delete only log them. Lookups narrow from organization, to organization and campaign, to one
 * address within a campaign.
 */
package com.solnolio.fyi.database;

import com.solnolio.fyi.FyiLogger;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;

import org.apache.log4j.Logger;

public class MySqlEmailCampaignDAO implements EmailCampaignDAO {
	
	/**
	 * Returns every view of one campaign by one address, matching organization, campaign name and
	 * email address exactly; an empty list means no match.
	 */
	public ArrayList findEmailViews(EmailCampaign emailCampaign) throws Exception {
		
		ArrayList emailCampaignList = new ArrayList();
		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		String err = null;
		
		try {
		
			// If this throws, conn stays null and releaseConnection in the finally block skips it.
			conn = MySqlDAOFactory.getConnection();
			ps = conn.prepareStatement("SELECT * "
									 + "FROM email_campaign "
									 + "WHERE organization = ? and campaign_name = ? and email_address = ?;"); 
			ps.setInt(1, emailCampaign.getOrganization());
			ps.setString(2, emailCampaign.getCampaignName());
			ps.setString(3, emailCampaign.getEmailAddress());
			
			rs = ps.executeQuery();
			while (rs.next()) {
				// A new object per row, so the caller's argument is left untouched and each list
				// entry is distinct.
				emailCampaign = new EmailCampaign();
				emailCampaign.setOrganization(rs.getInt("organization"));
				emailCampaign.setCampaignName(rs.getString("campaign_name"));
				emailCampaign.setEmailAddress(rs.getString("email_address"));
				emailCampaign.setViewDate(rs.getString("view_date"));
				
				emailCampaignList.add(emailCampaign);
			}
		}
		catch (SQLException e) {
			// Database errors are logged and rethrown to the caller.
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
			    // A failure while closing is rethrown too.
			    throw new SQLException(err);
		    }
		}
		
		return emailCampaignList;
		
	}
	
	/**
	 * Like findEmailViews but without the address filter, so it returns every address's views of
	 * one campaign.
	 */
	public ArrayList findCampaignViews(EmailCampaign emailCampaign) throws Exception {
		
		ArrayList emailCampaignList = new ArrayList();
		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		String err = null;
		
		try {
		
			conn = MySqlDAOFactory.getConnection();
			ps = conn.prepareStatement("SELECT * "
									 + "FROM email_campaign "
									 + "WHERE organization = ? and campaign_name = ?;"); 
			ps.setInt(1, emailCampaign.getOrganization());
			ps.setString(2, emailCampaign.getCampaignName());
			
			rs = ps.executeQuery();
			while (rs.next()) {
				emailCampaign = new EmailCampaign();
				emailCampaign.setOrganization(rs.getInt("organization"));
				emailCampaign.setCampaignName(rs.getString("campaign_name"));
				emailCampaign.setEmailAddress(rs.getString("email_address"));
				emailCampaign.setViewDate(rs.getString("view_date"));
				
				emailCampaignList.add(emailCampaign);
			}
		}
		catch (SQLException e) {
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
		
		return emailCampaignList;
		
	}
	
	/**
	 * Returns rows startRow to endRow inclusive, counted from 1, of the organization's views in
	 * the order the database returns them. A start of 0 or less becomes 1, and an end at or below
	 * the start becomes the start, so at least one row is requested.
	 */
	public ArrayList findOrganizationViews(EmailCampaign emailCampaign, int startRow, int endRow) throws Exception {
		
		ArrayList emailCampaignList = new ArrayList();
		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		String err = null;
		int curRow = 1;
		
		try {
		
			conn = MySqlDAOFactory.getConnection();
			// The scrollable result set lets absolute() jump straight to the start row.
			ps = conn.prepareStatement("SELECT * "
									 + "FROM email_campaign "
									 + "WHERE organization = ?;", ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
			ps.setInt(1, emailCampaign.getOrganization());
			
			rs = ps.executeQuery();
			startRow = startRow <= 0 ? 1 : startRow;
			endRow = (endRow <= startRow) ? startRow : endRow;  // make the boundaries serial correct
			curRow = startRow;
			// absolute returns false when there are fewer than startRow rows, which leaves the
			// list empty.
			if ( rs.absolute(startRow) ) {
			   // For startRow 3 and endRow 5 on ten rows, rows 3, 4 and 5 are added, curRow
			   // reaches 6, and the loop stops once next has moved to row 6.
			   do {
				   emailCampaign = new EmailCampaign();
				   emailCampaign.setOrganization(rs.getInt("organization"));
				   emailCampaign.setCampaignName(rs.getString("campaign_name"));
				   emailCampaign.setEmailAddress(rs.getString("email_address"));
				   emailCampaign.setViewDate(rs.getString("view_date"));
				
				   emailCampaignList.add(emailCampaign);
				   curRow++;
			   } while (rs.next() && curRow <= endRow);
			}
		}
		catch (SQLException e) {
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
		
		return emailCampaignList;
		
	}
	
	/**
	 * Asks for rows 1 through MAX_ROWS, so at most a million rows come back.
	 */
	public ArrayList findOrganizationViews(EmailCampaign emailCampaing) throws Exception {
		return findOrganizationViews(emailCampaing, 1, MAX_ROWS);
	}
	
	/**
	 * Records a view for the given organization, campaign and address; view_date comes from the
	 * database clock, so any date on the argument is not used.
	 */
	public int insert(EmailCampaign emailCampaign) throws Exception {
	
		Connection conn = null;
		PreparedStatement ps = null;
		int dbReturn = -1;
		
		try {
			conn = MySqlDAOFactory.getConnection();
			
			ps = conn.prepareStatement("insert into email_campaign (organization, campaign_name, email_address, view_date) "
								     + "values (?, ?, ?, now());");
			ps.setInt(1, emailCampaign.getOrganization());
			ps.setString(2, emailCampaign.getCampaignName());
			ps.setString(3, emailCampaign.getEmailAddress());
			
			dbReturn = ps.executeUpdate();
			if (dbReturn != 1)
				logger.error("Bad number of rows inserted into the database in handling email campaign: " + dbReturn);
		}
		catch (SQLException e) {
			logger.error("Trouble with database while handling email campaign data: " + e);
			throw e;
		}
		finally {
			try {
				MySqlDAOFactory.releaseConnection(conn);
			}
		    catch (SQLException e) {
			    // Unlike the finders, a close failure here is only logged, so the method still
			    // returns normally after the insert has run.
			    logger.error("Trouble closing database Connection: " + e);
		    }
		}

		// Returns 0 once the insert has run; database errors are rethrown, a bad row count is only logged.
		return 0;
		
	}

	/**
	 * Removes every view row matching organization, campaign name and email address; the affected
	 * row count is not checked.
	 */
	public int delete(EmailCampaign emailCampaign) throws Exception {
		
		Connection conn = null;
		PreparedStatement ps = null;
		
		try {
			conn = MySqlDAOFactory.getConnection();
			ps = conn.prepareStatement("delete from email_campaign where organization = ? and campaign_name = ? and email_address = ?;");
			ps.setInt(1, emailCampaign.getOrganization());
			ps.setString(2, emailCampaign.getCampaignName());
			ps.setString(3, emailCampaign.getEmailAddress());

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

		// Returns 0, even when nothing was deleted; a failed statement is rethrown.
		return 0;
	}

	
	public Connection getConnection() {
		return conn;
	}
	
	///////////////////////////////////////////////////////////////////////////////////////////////

	private Connection conn = null;
	private Logger logger = FyiLogger.getInstance("DataLogger");
	/**
	 * Upper row bound used by the one-argument findOrganizationViews.
	 */
	private static int MAX_ROWS = 1000000;
	
}
