/*
 * Read access to a stored Date and its display text.
 */
package com.solnolio.fyi.database;

import java.util.Date;

public interface DateValue  {
	
	public Date					getDate();
	public String				getFormattedDateString();

}
