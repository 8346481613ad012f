/*
 * Holds one campaign view record (campaign name, email address, organization number and view
 * date), filled through setters and read back through getters or toString; the view date has a
 * setter but no getter, so only toString exposes it.
 */
package com.solnolio.fyi.database;

/**
 * Value object holding one view of an email campaign.
 */
public class EmailCampaign {

	public EmailCampaign() {
	}

	public String getCampaignName() {
		return campaignName;
	}
	public void setCampaignName(String campaignName) {
		this.campaignName = campaignName;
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
	
	/**
	 * The DAO fills it from the view_date column.
	 */
	public void setViewDate(String viewDate) {
		this.viewDate = viewDate;
	}
	
	public String toString() {
		// Fields never set print as the text null, and organization as 0.
		return "(campaignName, emailAddress, organization, viewDate) values (" 
				+ campaignName + ", "
				+ emailAddress + ", "
				+ organization + ", "
				+ viewDate
				+ ")";
	}
	
	///////////////////////////////////////////////////////////////////////////////////////////////
	
	private String campaignName = null;
	private String emailAddress = null;
	private int    organization = 0;
	private String viewDate = null;
	
}
