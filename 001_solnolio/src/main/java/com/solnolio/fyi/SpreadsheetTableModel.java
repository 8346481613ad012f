package com.solnolio.fyi;

import javax.swing.table.AbstractTableModel;

/**
 * Read-only table model of the Spreadsheet view: one row per matching record and one
 * column per spreadsheet field.
 * @see com.solnolio.fyi.frame.SpreadsheetFrame
 */
public class SpreadsheetTableModel extends AbstractTableModel {

	/**
	 * The arrays are kept, not copied.
	 * @param columnNames - the names of the columns
	 * @param data - the cells, indexed [row][column]; every row has columnNames.length cells
	 */
	public SpreadsheetTableModel(String[] columnNames, Object[][] data) {
		this.columnNames = columnNames;
		this.data = data;
	}

	public int getRowCount() {
		// One row per data entry; an empty array gives an empty table.
		return data.length;
	}

	public int getColumnCount() {
		return columnNames.length;
	}

	public String getColumnName(int column) {
		return columnNames[column];
	}

	/**
	 * No setter is overridden, and AbstractTableModel reports every cell as not editable, so the
	 * model stays read-only.
	 */
	public Object getValueAt(int row, int column) {
		return data[row][column];
	}

	/**
	 * The names of the columns
	 */
	private final String[] columnNames;

	/**
	 * The data.
	 */
	private final Object[][] data;

}
