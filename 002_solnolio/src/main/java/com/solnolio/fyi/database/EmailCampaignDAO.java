/*
 * Contract for reading, inserting and deleting email campaign view records; any method may throw
 * an exception to its caller.
 */
package com.solnolio.fyi.database;

import java.util.ArrayList;

public interface EmailCampaignDAO {

	public ArrayList findCampaignViews(EmailCampaign emailCampaing) throws Exception;
	public ArrayList findEmailViews(EmailCampaign emailCampaing) throws Exception;
	public int insert(EmailCampaign emailCampaing) throws Exception;
	public int delete(EmailCampaign emailCampaing) throws Exception;
	
}
