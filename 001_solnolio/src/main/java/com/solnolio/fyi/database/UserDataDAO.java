/*
 * Holds what a concrete data access class needs for one read or write of a user's database: the
 * target collection, a progress dialog with its bar range and record count, the owning window, and
 * the field separator and token order used in reading. Subclasses implement finding, inserting and
 * updating a database by type, using these settings and the protected logger.
 */
package com.solnolio.fyi.database;

import com.solnolio.fyi.FyiCollection;
import com.solnolio.fyi.FyiLogger;
import com.solnolio.fyi.dialog.ProgressDialog;
import com.solnolio.fyi.frame.FrontWindow;

import org.apache.log4j.Logger;

/**
 * UserDataDAO ~ Data Access Object for a user's database (contacts, tasks
 * or passwords). The caller sets the records and the reading options, then
 * finds or inserts the database.
 */
public abstract class UserDataDAO {

	public abstract FyiCollection	findDatabase	(int databaseType)	throws Exception;
	public abstract int				insertDatabase	(int databaseType)	throws Exception;
	public abstract int				updateDatabase	(FyiCollection oldData,
													 FyiCollection newData)	throws Exception;

	public FyiCollection getRecords() {
		return records;
	}
	public void setRecords(FyiCollection records) {
		this.records = records;
	}

	public ProgressDialog getProgressDialog() {
		return progressDialog;
	}
	public void setProgressDialog(ProgressDialog progressDialog) {
		this.progressDialog = progressDialog;
	}

	public int getProgBarStart() {
		return progBarStart;
	}
	public void setProgBarStart(int progBarStart) {
		this.progBarStart = progBarStart;
	}

	public int getProgBarEnd() {
		return progBarEnd;
	}
	public void setProgBarEnd(int progBarEnd) {
		this.progBarEnd = progBarEnd;
	}

	public int getNumRecords() {
		return numRecords;
	}
	public void setNumRecords(int numRecords) {
		this.numRecords = numRecords;
	}

	public FrontWindow getWindow() {
		return window;
	}
	public void setWindow(FrontWindow window) {
		this.window = window;
	}

	public char getSeparator() {
		return separator;
	}
	public void setSeparator(char separator) {
		this.separator = separator;
	}

	/**
	 * Null unless set, so that the readers keep their default token order.
	 */
	public int[] getTokenOrder() {
		// The array is returned as held, not copied, so a caller that changes it changes the DAO's
		// order.
		return tokenOrder;
	}
	public void setTokenOrder(int[] tokenOrder) {
		this.tokenOrder = tokenOrder;
	}

	private FyiCollection	records			= null;
	private ProgressDialog	progressDialog	= null;
	/**
	 * The progress bar range and the record count stay 0 until a caller sets them.
	 */
	private int				progBarStart	= 0;
	private int				progBarEnd		= 0;
	private int				numRecords		= 0;
	private FrontWindow		window			= null;
	/**
	 * Fields are split on a tab unless a caller sets another separator.
	 */
	private char			separator		= '\t';
	private int[]			tokenOrder		= null;
	protected Logger		logger			= FyiLogger.getInstance(FyiLogger.DATA);
}
