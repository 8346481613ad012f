/*
 * Contract for listing an organization's email opt-outs and adding one.
 */
package com.solnolio.fyi.database;

import java.util.ArrayList;

public interface EmailOptOutDAO {

	public ArrayList findEmailOptOuts(EmailOptOut emailOptOut) throws Exception;
	public int insert(EmailOptOut emailOptOut) throws Exception;
	
}
