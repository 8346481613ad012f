/*
 * Holds one opt-out row (an organization number, an email address and a date string) with getters,
 * setters and a toString that the opt-out DAO uses in its log messages.
 */
package com.solnolio.fyi.database;

/**
 * Value object holding one email opt-out record.
 */
public class EmailOptOut {

	public EmailOptOut() {
	}
	
	public EmailOptOut(int organzation, String campaignName, String emailAddress) {
		this.emailAddress = emailAddress;
		organization = organzation;
	}
	
	public String getEmailAddress() {
		return emailAddress;
	}
	public void setEmailAddress(String emailAddress) {
		this.emailAddress = emailAddress;
	}
	
	public int getOrganization() {
		return organization;
	}
	public void setOrganization(int organization) {
		this.organization = organization;
	}
	
	public String getViewDate() {
		return viewDate;
	}
	/**
	 * The date is kept as the text the database returns; the DAO fills it from the opt_out_date
	 * column, and its insert lets the database set the date instead of reading this field.
	 */
	public void setViewDate(String optOutDate) {
		this.viewDate = optOutDate;
	}
	
	public String toString() {
		return "(emailAddress, organization, viewDate) values (" 
				+ emailAddress + ", "
				+ organization + ", "
				+ viewDate
				+ ")";
	}
	
	///////////////////////////////////////////////////////////////////////////////////////////////
	
	private String emailAddress = null;
	private int    organization = 0;
	private String viewDate = null;
	
}
