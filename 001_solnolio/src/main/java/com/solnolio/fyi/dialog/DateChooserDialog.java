/*
 * Lets the user pick a day on a CalendarPanel and either writes it into a RecordField or clears
 * that field. The constructors only store the owner, the field and the starting date. The widgets
 * are built and shown by run(), and saveField depends on the panel that run() creates. Because the
 * dialog passes itself to the panel, the panel can report new selections through changeDate, which
 * keeps the label above the calendar current. Save stores the chosen day as a DateValueObject and
 * Remove sets the value to null; both then hide and dispose the dialog.
 */
package com.solnolio.fyi.dialog;

import com.solnolio.fyi.FyiLogger;
import com.solnolio.fyi.RecordField;
import com.solnolio.fyi.database.DateValueObject;
import com.solnolio.fyi.panel.CalendarPanel;
import com.solnolio.todo.ToDoRecord;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Calendar;
import java.util.GregorianCalendar;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;

import org.apache.log4j.Logger;

/**
 * Dialog to choose the date that is stored in a RecordField
 * @see RecordField
 */
public class DateChooserDialog extends RecordChooserDialog implements DateChangeListener {
	/**
	 * 
	 * @param parent JDialog owner of this dialog
	 * @param field RecordField concerned 
	 */
	public DateChooserDialog (JDialog parent, RecordField field) {
		// Delegates with the current date and time as the initial selection.
		this(parent, field, GregorianCalendar.getInstance());
	}
	
	/**
	 * 
	 * @param parent JFrame owner of this dialog
	 * @param field RecordField concerned 
	 */
	public DateChooserDialog (JFrame parent, RecordField field) {
		this(parent, field, GregorianCalendar.getInstance());	
	}
	
	/**
	 * The owner is kept because run() centres the dialog on it, so it must not be null by the time
	 * run() is called.
	 */
	public DateChooserDialog (JDialog parent, RecordField field, Calendar selectedDate) {
		super(parent, TITLE);
		this.field  = field;
		this.parent = parent;
		this.selectedDate = selectedDate;
	}
	
	public DateChooserDialog (JFrame parent, RecordField field, Calendar selectedDate) {
		super(parent, TITLE);
		this.field  = field;
		this.parent = parent;
		this.selectedDate = selectedDate;
	}
	
	/**
	 * 
	 * @param date a java.util.Calendar object that represents the selected date
	 * @param dateStr The date in string representation
	 */
	public void changeDate(Calendar date, String dateStr) {
		// Only the label changes here; saveField reads the selection from the panel, not from this
		// Calendar.
		currentDateLabel.setText(dateStr);
	}
	
	public void modifyTask(ToDoRecord task) {
		
	}
	
	public void addTask() {
		
	}
	
	public void run() {
		
		JPanel saveButtonPanel = new JPanel();
		JPanel timePanel  = new JPanel();
		
		// The panel is built here rather than in a constructor, so saveField throws
		// NullPointerException if it is called before run().
		calendarPanel = new CalendarPanel(selectedDate, this);
			
		timePanel.setLayout(new BorderLayout());
		// Seeds the label from the panel so that it shows a date before any selection change
		// arrives.
		currentDateLabel.setText(calendarPanel.getCurrentDateString());
		
		timePanel.add(currentDateLabel, BorderLayout.WEST);
		
		
		saveButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// The value is written before dispose, so the field already holds the new date
				// when the window goes away.
				saveField();
				setVisible(false);
				dispose();
			}
		});
		
		removeButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				removeField();
				setVisible(false);
				dispose();
			}
		});
		
										
		saveButtonPanel.setLayout(new FlowLayout());
		saveButtonPanel.add(removeButton);
		saveButtonPanel.add(saveButton);
		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(timePanel, BorderLayout.NORTH);
		getContentPane().add(calendarPanel, BorderLayout.CENTER);
		getContentPane().add(saveButtonPanel, BorderLayout.SOUTH);
		this.setSize(WIDTH, HEIGHT);
		// Centres the dialog on its owner. For example, an owner at x=100 with width 800 gives 100
		// + (800 - 350) / 2 = 325. An owner narrower than 350 gives an offset left of its edge.
		setLocation(parent.getX() + (parent.getWidth() - WIDTH) / 2, 
					parent.getY() + (parent.getHeight() - HEIGHT) / 2);
		show();	
	}
	
	
	public void saveField() {
		Calendar cal = GregorianCalendar.getInstance();
		DateValueObject dateValueObject = new DateValueObject();
		// Copies the selected panel's Date through a Calendar into a new DateValueObject, so the
		// field never shares the panel's Date instance.
		cal.setTime(calendarPanel.getCurrentlySelectedDatePanel().getDate());
		dateValueObject.setDate(cal.getTime());
		field.setValue(dateValueObject);
		
	}
	
	public void removeField() {
		// A null value is what marks the field as having no date.
		field.setValue(null);			
	}
	
	
	/**
	 * This must be static because it is passed to super() before instance fields are initialised.
	 */
	private static String TITLE = "Choose Date";
	
	private JButton saveButton    = new JButton("Save"),
	                removeButton  = new JButton("Remove");
	
	private JLabel  currentDateLabel = new JLabel();
	
	private Logger logger = FyiLogger.getInstance("GUILogger");
	
	private RecordField    field = null;

	private CalendarPanel	calendarPanel = null;
	
	private Calendar 		selectedDate = null;
	
	/**
	 * These values are used both for setSize and for the centring arithmetic in run().
	 */
	private static final int WIDTH   = 350,
	                         HEIGHT  = 300;
	
}
