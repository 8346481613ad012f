package com.solnolio.fyi.dialog;

import com.solnolio.fyi.FyiLogger;
import com.solnolio.fyi.RecordField;
import com.solnolio.fyi.database.DateAndTimeValueObject;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.util.Calendar;
import java.util.GregorianCalendar;

import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;

import org.apache.log4j.Logger;

/**
 * Dialog to choose the date and time that are stored in a RecordField.
 * It is a DateChooserDialog with an hour, minute and AM/PM choice beside the date.
 * @see RecordField
 * @see DateAndTimeValueObject
 */
public class DateAndTimeChooserDialog extends DateChooserDialog {
	/**
	 * 
	 * @param parent JDialog owner of this dialog
	 * @param field RecordField concerned 
	 */
	public DateAndTimeChooserDialog (JDialog parent, RecordField field) {
		// Defaults the preselected date and time to now.
		this(parent, field, GregorianCalendar.getInstance());
	}
	
	/**
	 * 
	 * @param parent JFrame owner of this dialog
	 * @param field RecordField concerned 
	 */
	public DateAndTimeChooserDialog (JFrame parent, RecordField field) {
		// Defaults the preselected date and time to now, as the JDialog form does.
		this(parent, field, GregorianCalendar.getInstance());
	}
	
	/**
	 * The time choice starts at the hour and minute of selectedDate.
	 */
	public DateAndTimeChooserDialog (JDialog parent, RecordField field, Calendar selectedDate) {
		super(parent, field, selectedDate);
		// Field initializers run only after super returns, so field and selectedDay must be set
		// here; anything set during the super constructor is reset to null.
		init(field, selectedDate);
	}
	
	public DateAndTimeChooserDialog (JFrame parent, RecordField field, Calendar selectedDate) {
		super(parent, field, selectedDate);
		init(field, selectedDate);
	}
	
	/**
	 * Keeps the selected day for saveField(); DateChooserDialog shows it.
	 * @param date a java.util.Calendar object that represents the selected date
	 * @param dateStr The date in string representation
	 */
	public void changeDate(Calendar date, String dateStr) {
		super.changeDate(date, dateStr);
		// A copy, so later changes to date by the calendar do not move the day that saveField()
		// stores.
		selectedDay = (Calendar)date.clone();
	}
	
	/**
	 * DateChooserDialog.run() lays out the dialog, with the date on top, and ends by showing
	 * it; the time choice is put beside the date just before the dialog appears.
	 */
	public void show() {
		Component datePanel = null;
		
		// The parent check adds timePanel only once, even when show() is called again.
		if (timePanel.getParent() == null && getContentPane().getLayout() instanceof BorderLayout) {
			datePanel = ((BorderLayout)getContentPane().getLayout()).getLayoutComponent(BorderLayout.NORTH);
			if (datePanel instanceof JPanel) {
				((JPanel)datePanel).add(timePanel, BorderLayout.EAST);
			}
		}
		// Called only after timePanel is in place, so the time choice is visible when the dialog
		// appears.
		super.show();
	}
	
	/**
	 * Stores the selected day at the chosen time, wrapped in a new DateAndTimeValueObject,
	 * replacing whatever the field held.
	 */
	public void saveField() {
		// The hour list starts at 12, so its index is the hour of the AM or PM half-day.
		int hourOfDay = hourChoice.getSelectedIndex() + 12 * amPmChoice.getSelectedIndex();
		// For example, index 3 with PM (index 1) gives hour 15, and "12" with AM (index 0) gives
		// hour 0, midnight.
		Calendar cal = new GregorianCalendar(selectedDay.get(Calendar.YEAR), 
				selectedDay.get(Calendar.MONTH), selectedDay.get(Calendar.DAY_OF_MONTH), 
				hourOfDay, minuteChoice.getSelectedIndex());
		DateAndTimeValueObject dateAndTimeValueObject = new DateAndTimeValueObject(cal);
		
		logger.debug("Saving date and time " + dateAndTimeValueObject.getFormattedDateString());
		field.setValue(dateAndTimeValueObject);
	}
	
	/**
	 * Sets the title, keeps the field and seeds the day and the time choice from selectedDate.
	 */
	private void init(RecordField field, Calendar selectedDate) {
		setTitle(TITLE);
		this.field = field;
		// A copy, because the calendar panel changes selectedDate when the month is rolled.
		selectedDay = (Calendar)selectedDate.clone();
		
		// Midnight and noon are shown as 12, as DateAndTimeValueObject writes them.
		hourChoice.addItem("12");
		// Items 1 to 11 sit at indexes 1 to 11, so each index equals its hour.
		for (int i = 1; i < 12; i++) {
			hourChoice.addItem(getPadded(i));
		}
		// Index equals minute, from 0 to 59.
		for (int i = 0; i < 60; i++) {
			minuteChoice.addItem(getPadded(i));
		}
		amPmChoice.addItem("AM");
		amPmChoice.addItem("PM");
		
		// Calendar.HOUR is 0 to 11 and Calendar.AM_PM is 0 for AM and 1 for PM, the indexes of
		// the lists.
		hourChoice.setSelectedIndex(selectedDate.get(Calendar.HOUR));
		minuteChoice.setSelectedIndex(selectedDate.get(Calendar.MINUTE));
		amPmChoice.setSelectedIndex(selectedDate.get(Calendar.AM_PM));
		
		timePanel.setLayout(new FlowLayout());
		timePanel.add(hourChoice);
		timePanel.add(new JLabel(":"));
		timePanel.add(minuteChoice);
		timePanel.add(amPmChoice);
	}
	
	/**
	 * Pads values below 10 to two digits, for example 5 becomes "05".
	 */
	private String getPadded(int value) {
		// Values of 10 or more are unchanged; for example, 12 stays "12".
		return (value < 10) ? "0" + value : String.valueOf(value);
	}
	
	
	private static final String TITLE = "Choose Date and Time";
	
	private JComboBox<String> hourChoice   = new JComboBox<String>(),
	                          minuteChoice = new JComboBox<String>(),
	                          amPmChoice   = new JComboBox<String>();
	
	private JPanel timePanel = new JPanel();
	
	private Logger logger = FyiLogger.getInstance("GUILogger");
	
	private RecordField field = null;
	
	/**
	 * The day selected on the calendar; its time of day is not used.
	 */
	private Calendar selectedDay = null;
	
}
