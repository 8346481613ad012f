package com.solnolio.fyi.dialog;

import com.solnolio.fyi.FyiLogger;
import com.solnolio.fyi.RecordField;
import com.solnolio.fyi.RecurRecordField;
import com.solnolio.fyi.database.DataFormatException;
import com.solnolio.fyi.database.DateValueObject;
import com.solnolio.fyi.database.RecurValueObject;
import com.solnolio.fyi.panel.CalendarPanel;
import com.solnolio.todo.ToDoRecord;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Calendar;
import java.util.GregorianCalendar;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

import org.apache.log4j.Logger;

/**
 * Dialog to display to choose the repeat or recur information.  Fields are
 * the end date of the recurrence and the repetition: every x days, weeks,
 * months or years.  The end date is chosen on a small calendar.
 */

public class RecurChooserDialog extends RecordChooserDialog
    implements DateChangeListener {


    public RecurChooserDialog(JDialog parent, RecurRecordField field) {
        super(parent, TITLE);
        this.field = field;
        this.parent = parent;
    }

  
    public RecurChooserDialog(JFrame parent, RecurRecordField field) {
        super(parent, TITLE);
        this.field = field;
        this.parent = parent;
    }


    /**
     * Called when the current date is changed on the Recur Chooser Dialog.
     * @param date Date of calendar that was changed.
     * @param dateStr String representation of the date that changed.
     */
    public void changeDate(Calendar date, String dateStr) {
        currentDateLabel.setText(dateStr);
    }
    

    public void modifyTask(ToDoRecord task) {
    }

    
    public void addTask() {
    }  

   
    /**
     * Run method creates and displays the initial (home, recurrence settings)
     * screen for recurrence on the To Do List.
     */
    public void run() {
        JPanel headerPanel = new JPanel();
        JPanel recurPanel = new JPanel();
        JPanel recurLayoutPanel = new JPanel();
        JPanel saveButtonPanel = new JPanel();
        JPanel timePanel = new JPanel();
        RecordField startTime = null;
        DateValueObject startTimeValueObject = null;

        setFields();
        // a new recurrence ends at the start time in the field; a stored one keeps its end date.
        startTime = field.getDispatcher().getRecordField(0);
        if (startTime != null && field.getText().length() == 0) {
            try {
                // if the current date field is 0-length OR if the current text 
                // can't be parsed, don't bother with it.  Use today's date instead.
                if (startTime.getText().length() > 0) {
                    startTimeValueObject = new DateValueObject(
                        startTime.getText());
                    selectedDate.setTime(startTimeValueObject.getDate());
                } 
            } catch (DataFormatException dfe) {
                // Nothing to do, we'll just use the default date.
                logger.error(dfe + " for recur field. Using today's date " + 
                    "instead of the start time of the task for the recur " + 
                    "end date.");
            }    
        }
        calendarPanel = new CalendarPanel(selectedDate, this);

        recurLayoutPanel.setLayout(new BorderLayout());

        // Panel to define every x {days, weeks, months or years}.
        recurPanel.setLayout(new FlowLayout());    
        numDaysTextField.setColumns(4);
        numDaysTextField.setText(recurFrequency + "");
        
        // Figure out which of the elements should be "selected" by default.
        for (int i = 0; i < periodComboBox.getItemCount(); i ++) {
            String currentItem = (String)periodComboBox.getItemAt(i);
            if (currentItem.equals(recurPeriod)) {
                // If the selected option matches the string, we end up
                // with the correct combo box selected.
                periodComboBox.setSelectedIndex(i);
                break;
            }
        }

        recurPanel.add(repeatLabel);
        recurPanel.add(numDaysTextField);
        recurPanel.add(periodComboBox);       
        recurLayoutPanel.add(recurPanel, BorderLayout.WEST);

        // Display current date in the RecurChooserDialog.
        timePanel.setLayout(new BorderLayout());
        currentDateLabel.setText(calendarPanel.getCurrentDateString());
        timePanel.add(endDateLabel, BorderLayout.WEST);
        timePanel.add(currentDateLabel, BorderLayout.EAST);
        headerPanel.setLayout(new BorderLayout());
        headerPanel.add(recurLayoutPanel, BorderLayout.NORTH);
        headerPanel.add(timePanel, BorderLayout.SOUTH);

        // Add an action listener to the saveButton.
        saveButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                try {
                    saveField();
                    RecurChooserDialog.this.setVisible(false);
                    RecurChooserDialog.this.dispose();
                } catch (NumberFormatException nfe) {
                    JOptionPane.showMessageDialog(parent, "Invalid recur " +
                        "number '" + numDaysTextField.getText() + "'");
                    // Just bomb out if the thing isn't a number.
                } 
            }
        });

        // Add an action listener to the removeButton
        removeButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                removeField();
                RecurChooserDialog.this.setVisible(false);
                RecurChooserDialog.this.dispose();
            }
        });

        // Panel with the remove and save buttons.
        saveButtonPanel.setLayout(new FlowLayout());
        saveButtonPanel.add(removeButton);
        saveButtonPanel.add(saveButton);

        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(headerPanel, BorderLayout.NORTH);
        getContentPane().add(calendarPanel, BorderLayout.CENTER);
        getContentPane().add(saveButtonPanel, BorderLayout.SOUTH);
        setSize(WIDTH, HEIGHT);
        setLocation(
            parent.getX() + ((parent.getWidth() - WIDTH) / 2),
            parent.getY() + ((parent.getHeight() - HEIGHT) / 2));
        show();
    }


    public void saveField() {
        Calendar cal = GregorianCalendar.getInstance();
        RecurValueObject recurValueObject = new RecurValueObject();
        // the typed number and chosen period, for the Save button and for a close answered Yes
        recurFrequency = Integer.parseInt(numDaysTextField.getText());
        recurPeriod = (String)periodComboBox.getSelectedItem();
        cal.setTime(calendarPanel.getCurrentlySelectedDatePanel().getDate());
        recurValueObject.setEndDate(cal.getTime());
        recurValueObject.setRecurFrequency(recurFrequency);
        recurValueObject.setRecurPeriod(recurPeriod);
        field.setValue(recurValueObject);
    }

    public void removeField() {
        field.setValue(null);
    }

    
   /**
     * Parse the To Do items internal recur format and set the fields + variables
     * for each value in the dialog.
     */
    private void setFields() {
        RecurValueObject recurValueObject = null;

        try {
            recurValueObject = new RecurValueObject(field.getText());
        } catch (DataFormatException dfe) {
            logger.error(dfe);
            JOptionPane.showMessageDialog(parent, dfe.getMessage() + 
            " Using default values.");
            recurValueObject = RecurValueObject.getDefaultRecur();
        }
        selectedDate.setTime(recurValueObject.getEndDate());
        recurFrequency = recurValueObject.getRecurFrequency();
        recurPeriod = recurValueObject.getRecurPeriod();
     }
     
    
    private Calendar selectedDate = GregorianCalendar.getInstance();
    private CalendarPanel calendarPanel = null;
    // Button for saving the recurrence settings.
    private JButton saveButton = new JButton("Save");
    private JButton removeButton = new JButton("Remove");
    private JComboBox periodComboBox = new JComboBox(new Object[] {
        "days", "weeks", "months", "years"});
    private JLabel currentDateLabel = new JLabel();
    private JLabel endDateLabel = new JLabel("Recur End Date");
    private JLabel repeatLabel = new JLabel("Repeat every ");
    private JTextField numDaysTextField = new JTextField();
    private Logger logger = FyiLogger.getInstance("GUILogger");
    private RecurRecordField field = null;

    // Title for the RecurChooserDialog.
    private static final String TITLE = "Recur Specifications";

    /** The number of items to go forward */
    private int recurFrequency = 0;
    /** The period (days, weeks, months, years) to go forward after that 
        frequency has elapsed. */
    private String recurPeriod = null;
    /** Size of the dialog to pop up */
    private static final int WIDTH = 350;
    private static final int HEIGHT = 300;
}
