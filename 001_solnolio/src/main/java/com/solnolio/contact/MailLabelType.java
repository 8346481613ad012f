/*
 * Holds the fixed geometry of one label sheet type: label and drawable sizes, grid rows and
 * columns, page origin and draw size, and whether a return address is included. All values are set
 * once in the constructor and only read after that.
 */
package com.solnolio.contact;

import java.awt.Dimension;

public class MailLabelType {
	
	public MailLabelType(double labelWidth, double labelHeight, double drawableWidth, double drawableHeight, String label, 
			Dimension pageOrigin, Dimension pageDrawSize, int rowsPerPage, int columnsPerPage, boolean includesReturnAddress) {
		this.labelWidth 			= labelWidth;
		this.labelHeight   			= labelHeight;
		this.drawableWidth 			= drawableWidth;
		this.drawableHeight    		= drawableHeight;
		this.label         			= label;
		this.pageOrigin     		= pageOrigin;
		this.pageDrawSize   		= pageDrawSize;
		this.rowsPerPage            = rowsPerPage;
		this.columnsPerPage         = columnsPerPage;
		this.includesReturnAddress	= includesReturnAddress;
	}
			
	/**
	 * For example, 10 rows and 3 columns give 30 labels; a zero in either gives 0.
	 */
	public int getLabelsPerPage() {
		return rowsPerPage * columnsPerPage;
	}
	
	public double getLabelHeight() {
		return labelHeight;
	}

	public double getLabelWidth() {
		return labelWidth;
	}
	
	public String getLabel() {
		return label;
	}
	
	public double getDrawableHeight() {
		return drawableHeight;
	}
	
	public double getDrawableWidth() {
		return drawableWidth;
	}

	public Dimension getPageOrigin() {
		return pageOrigin;
	}

	public Dimension getPageDrawSize() {
		return pageDrawSize;
	}

	public int getColumnsPerPage() {
		return columnsPerPage;
	}
	
	public int getRowsPerPage() {
		return rowsPerPage;
	}
	
	public boolean includesReturnAddress() {
		return includesReturnAddress;
	}
			
	/**
	 * Package-visible and not final, so classes in this package can change them directly. The
	 * print job uses pageOrigin as the offset for painting each page.
	 */
	Dimension pageOrigin        = null;
	Dimension pageDrawSize      = null;
	String label                = null;
	boolean includesReturnAddress	= false;
	double drawableWidth	    = 0;
	double drawableHeight       = 0;
	double labelWidth           = 0;
	double labelHeight          = 0;
	int rowsPerPage             = 0;
	int columnsPerPage          = 0;
	
}
