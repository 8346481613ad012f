/*
 * Integration tests for the MySQL DAOs, run against a live database reached through
 * MySqlDAOFactory. Every row the tests create carries one email address. setUp and tearDown both
 * delete all rows with that address, so each test starts empty even after an earlier run stopped
 * halfway. The tests cover user insert and password lookup, replacing user data, campaign views
 * and opt-outs, and the connect message logged by the connection class's main.
 */
package com.solnolio.fyi.test;

import com.solnolio.fyi.FyiCollection;
import com.solnolio.fyi.FyiCollectionFactory;
import com.solnolio.fyi.database.DAOFactory;
import com.solnolio.fyi.database.EmailCampaign;
import com.solnolio.fyi.database.EmailCampaignDAO;
import com.solnolio.fyi.database.EmailOptOut;
import com.solnolio.fyi.database.MySqlConnection;
import com.solnolio.fyi.database.MySqlDAOFactory;
import com.solnolio.fyi.database.MySqlEmailCampaignDAO;
import com.solnolio.fyi.database.User;
import com.solnolio.fyi.database.UserDAO;
import com.solnolio.fyi.database.UserDataDAO;

import java.io.StringWriter;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.util.ArrayList;

import junit.framework.TestCase;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.apache.log4j.SimpleLayout;
import org.apache.log4j.WriterAppender;

/**
 * The MySQL DAOs against MariaDB (schema com/solnolio/fyi/database/schema.sql loaded into test).
 */
public class TestMySqlDAO extends TestCase
{
	/**
	 * Key shared by every row the tests write; cleanUp deletes by it, so it must not match rows
	 * that belong to anyone else.
	 */
	private static final String EMAIL = "dao@test.example";
	/**
	 * Organisation number set on the campaign views and opt-outs; the organisation-view queries
	 * select by it.
	 */
	private static final int ORG = 2626;

	private MySqlDAOFactory factory;

	protected void setUp() throws Exception
	{
		factory = (MySqlDAOFactory) DAOFactory.getDAOFactory(DAOFactory.MYSQL);
		cleanUp();
	}

	protected void tearDown() throws Exception
	{
		cleanUp();
	}

	/**
	 * user_data is deleted before user because its rows are found through the user table's
	 * user_id; in the other order the subquery would find no user and the data rows would remain.
	 */
	private void cleanUp() throws Exception
	{
		String[] sql = {"delete from user_data where user_id in (select user_id from user where email_address = ?)",
				"delete from user where email_address = ?", "delete from email_campaign where email_address = ?",
				"delete from email_opt_out where email_address = ?"};
		Connection conn = MySqlDAOFactory.getConnection();
		for (int i = 0; i < sql.length; i++) {
			PreparedStatement ps = conn.prepareStatement(sql[i]);
			ps.setString(1, EMAIL);
			ps.executeUpdate();
		}
		MySqlDAOFactory.releaseConnection(conn);
	}

	private User insertUser() throws Exception
	{
		User user = new User();
		user.setEmailAddress(EMAIL);
		user.setUserPassword("secret");
		UserDAO dao = factory.getUserDAO();
		dao.insertUser(user);
		// Reads the user back through findUser so the returned object carries the id given on
		// insert, which the first test requires to be positive.
		return dao.findUser(EMAIL, "secret");
	}

	public void testUserInsertedAndFound() throws Exception
	{
		assertTrue(insertUser().getUserId() > 0);
		try {
			// A wrong password must make findUser throw; if it returns normally, the test reaches
			// fail.
			factory.getUserDAO().findUser(EMAIL, "wrong");
			fail("found with a wrong password");
		}
		catch (Exception e) {
			assertTrue(e.getMessage(), e.getMessage().indexOf("No user found or bad password") > -1);
		}
	}

	/** Also the setUser mend: the factory's user reaches the DAO. */
	public void testUserDataInsertedFoundAndUpdated() throws Exception
	{
		factory.setUser(insertUser());
		UserDataDAO dao = factory.getUserDataDAO();
		// The same collection object is handed to the DAO, so each later setData on it changes
		// what insertDatabase(0) writes.
		FyiCollection records = FyiCollectionFactory.createFyiCollection(0);
		dao.setRecords(records);
		records.setData("first".getBytes());
		assertEquals(1, dao.insertDatabase(0));
		assertEquals("first", new String(dao.findDatabase(0).getData()));
		records.setData("second".getBytes());
		// A second insert at the same index also reports 1 row, and the read then gives the newer
		// bytes rather than the first ones.
		assertEquals(1, dao.insertDatabase(0));
		assertEquals("second", new String(dao.findDatabase(0).getData()));
	}

	public void testCampaignViewInsertedFoundAndDeleted() throws Exception
	{
		EmailCampaign view = new EmailCampaign();
		view.setOrganization(ORG);
		view.setCampaignName("Spring%20news");
		view.setEmailAddress(EMAIL);
		EmailCampaignDAO dao = factory.getEmailCampaignDAO();
		dao.insert(view);
		ArrayList found = dao.findEmailViews(view);
		assertEquals(1, found.size());
		assertEquals(EMAIL, ((EmailCampaign) found.get(0)).getEmailAddress());
		dao.delete(view);
		assertEquals(0, dao.findEmailViews(view).size());
	}

	/** The organisation's views, all of them and a range of rows. */
	public void testOrganizationViewsFound() throws Exception
	{
		EmailCampaign view = new EmailCampaign();
		view.setOrganization(ORG);
		view.setEmailAddress(EMAIL);
		MySqlEmailCampaignDAO dao = (MySqlEmailCampaignDAO) factory.getEmailCampaignDAO();
		view.setCampaignName("Spring%20news");
		dao.insert(view);
		view.setCampaignName("Summer%20news");
		dao.insert(view);
		// Two campaign names under one organisation and address give two views.
		assertEquals(2, dao.findOrganizationViews(view).size());
		// The range form, asked for rows 2 through 2, returns just one of the two views.
		assertEquals(1, dao.findOrganizationViews(view, 2, 2).size());
	}

	public void testOptOutInsertedAndFound() throws Exception
	{
		EmailOptOut optOut = new EmailOptOut(ORG, "Spring%20news", EMAIL);
		factory.getEmailOptOutDAO().insert(optOut);
		ArrayList found = factory.getEmailOptOutDAO().findEmailOptOuts(optOut);
		assertEquals(1, found.size());
		assertEquals(EMAIL, ((EmailOptOut) found.get(0)).getEmailAddress());
	}

	public void testConnectionMainConnects()
	{
		StringWriter log = new StringWriter();
		WriterAppender appender = new WriterAppender(new SimpleLayout(), log);
		Logger logger = Logger.getLogger("DataLogger");
		// The logger's own level is saved and put back in finally so other tests keep their log
		// setup; DEBUG lets the connect message through whatever level it is logged at.
		Level level = logger.getLevel();
		logger.setLevel(Level.DEBUG);
		logger.addAppender(appender);
		try {
			// main logs through DataLogger, so its messages reach the StringWriter through the
			// temporary appender.
			MySqlConnection.main(new String[0]);
		}
		finally {
			logger.removeAppender(appender);
			logger.setLevel(level);
		}
		assertTrue(log.toString(), log.toString().indexOf("Connected to database") > -1);
	}
}
