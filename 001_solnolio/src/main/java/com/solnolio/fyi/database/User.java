package com.solnolio.fyi.database;

/**
 * A row of the user table: the user's id, email address and password.
 */
public class User {

	public int getUserId() {
		return userId;
	}
	public void setUserId(int userId) {
		this.userId = userId;
	}

	public String getEmailAddress() {
		return emailAddress;
	}
	public void setEmailAddress(String emailAddress) {
		this.emailAddress = emailAddress;
	}

	public String getUserPassword() {
		return userPassword;
	}
	public void setUserPassword(String userPassword) {
		this.userPassword = userPassword;
	}

	/**
	 * Id 0, address and password null until set.
	 */
	private int    userId       = 0;
	private String emailAddress = null;
	private String userPassword = null;
}
