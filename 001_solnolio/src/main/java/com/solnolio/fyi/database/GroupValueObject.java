/*
 * Holds a sorted Vector of FieldElement groups that can be built from a Vector or from a
 * comma-separated string, and rebuilds that string on request. Both constructors and setValue end
 * in the private setGroups(Vector), the only place the groups field is assigned, so it always
 * sorts before storing and getGroups and getGroupString see sorted order.
 */
package com.solnolio.fyi.database;

import com.solnolio.fyi.FieldElement;
import com.solnolio.fyi.FyiLogger;

import java.util.Collections;
import java.util.StringTokenizer;
import java.util.Vector;

import org.apache.log4j.Logger;

public class GroupValueObject implements ValueObject
{

	/**
	 * The given Vector is sorted in place and kept as the groups, so the caller sees the new order
	 * too.
	 */
	public GroupValueObject(Vector groups)
	{
		setGroups(groups);
	}
	
	public GroupValueObject(String groupStr)
	{
	    setGroups(groupStr);
	}
	
	/**
	 * Returns the object itself, so callers reach the groups through getGroups or getGroupString.
	 */
	public Object getValue()
	{
		return this;
	}

	public Vector getGroups() 
	{
		return groups;
	}
	
	public String getGroupString()
	{
		StringBuffer result = new StringBuffer();
		
		// Joins each group's field with commas and no spaces, e.g. sorted groups "a" and "b" give
		// "a,b", while an empty Vector gives "".
		for(int i = 0; i < groups.size(); i++)
		{
			FieldElement group = (FieldElement) groups.get(i);
			
			if(i > 0)
			{
				result.append(",");
			}
			
			result.append(group.getField());
		}
		
		return result.toString();
	}
	
	/**
	 * Sets the groups from either a Vector of FieldElement objects or
	 * a comma-separated String. Other values are logged and ignored.
	 */
	public void setValue(Object value) 
	{
		boolean valid = true;
		
		if(value instanceof Vector)
		{
			Vector temp = (Vector) value;
			
			// Checks every element before storing anything, so a Vector with one wrong element
			// leaves the current groups unchanged.
			for(int i = 0; i < temp.size(); i++)
			{
				try
				{
					// The cast only checks the element type
					FieldElement elm = (FieldElement) temp.get(i);
				}
				catch(ClassCastException e)
				{
					logger.error(new StringBuffer("All Vector elements must be of type FieldElement. Can't use ").append(temp.get(i).getClass().getName()).append(" in the Vector").toString());
					valid = false;
					break;
				}
			}
			
			if(valid)
			{
			    setGroups(temp);
			}
		}
		else if(value instanceof String)
		{
			setGroups((String) value);
		}
		else
		{
			logger.error(new StringBuffer("Don't know how to setValue with ").append(value.getClass().getName()).append(".  Try using a String or Vector of FieldElement Objects instead.").toString());
		}
	}

	/************************************************************
	 *	Private methods
	 ************************************************************/
	private void setGroups(Vector groups)
	{
		// Collections.sort needs mutually comparable elements and reorders the passed Vector
		// itself.
		Collections.sort(groups);
		this.groups = groups;
	}
	
	private void setGroups(String groupStr)
	{
		StringTokenizer strTokenizer = null;
		Vector groups = new Vector();
		
		// StringTokenizer skips empty tokens and does not trim, so "a,,b" gives two groups, "a, b"
		// gives "a" and " b", and "" gives none.
		strTokenizer = new StringTokenizer(groupStr, ",");
		
		while(strTokenizer.hasMoreTokens())
		{
			groups.add(new FieldElement(strTokenizer.nextToken()));
		}
		
		setGroups(groups);
	}
	
	/************************************************************
	 *	Instance variables
	 ************************************************************/
	private Vector groups = null;
	private Logger logger = FyiLogger.getInstance("DataLogger");
}
