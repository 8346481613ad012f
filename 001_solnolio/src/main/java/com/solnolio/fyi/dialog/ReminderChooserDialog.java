/*
 * Lets the user edit a record field's reminder, made of a duration number, a time unit, a date
 * choice and an on/off status. The constructors only store the parent window, the field and the
 * record. run() wires the Save and Remove buttons, lays out the widgets, fills them from the field
 * through setFields, centres the dialog over the parent and shows it. Save writes a new
 * ReminderValueObject into the field only after fieldsAreValid accepts the duration text, while
 * Remove writes null; both then hide and dispose the dialog.
 */
package com.solnolio.fyi.dialog;

import com.solnolio.fyi.FyiLogger;
import com.solnolio.fyi.FyiProperties;
import com.solnolio.fyi.Record;
import com.solnolio.fyi.RecordField;
import com.solnolio.fyi.database.DataFormatException;
import com.solnolio.fyi.database.ReminderValueObject;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

import org.apache.log4j.Logger;

public class ReminderChooserDialog extends RecordChooserDialog {

	/**
	 * Constructor for ReminderChooserDialog.
	 */
	public ReminderChooserDialog(JDialog parent, RecordField field, Record record) {
		super(parent,TITLE);
		// The parent is also kept as a Window because run() reads its position and size to centre
		// the dialog; setFields also uses it as the owner of its error box.
		this.parent = parent;
		this.field = field;
		this.record = record;
	}
	/**
	 * Same as the JDialog constructor, for a dialog owned by a frame.
	 */
	public ReminderChooserDialog(JFrame parent, RecordField field, Record record) {
		super(parent,TITLE);
		this.parent = parent;
		this.field = field;
		this.record = record;
	}

    /*
     * (non-Javadoc)
     * @see com.solnolio.fyi.dialog.RecordChooserDialog#run()
     */
    public void run() {
      JPanel       basePanel                  = new JPanel();
      JPanel       reminderChooserPanel       = new JPanel();
      JPanel       reminderChooserPanelRight  = new JPanel();
      JPanel       reminderSavePanel          = new JPanel();
      JPanel       reminderStatusPanel        = new JPanel();

        // attach event listeners to the buttons
        saveButton.addActionListener(
            new ActionListener()
            {
                public void actionPerformed(ActionEvent e) {
					// An invalid duration leaves the dialog open, so the user can correct the text
					// after the error message.
					if (fieldsAreValid()) {
						saveField();
						setVisible(false);
						dispose();
					}
					return;
                }
            }
        );
        removeButton.addActionListener(
            new ActionListener()
            {
                public void actionPerformed(ActionEvent e) {
                        // Remove does no validation: it clears the field's value whatever the
                        // widgets hold.
                        removeField();
                        setVisible(false);
                        dispose();
					return;
                }
            }
        );
        // basePanel uses the layout held by the parent class. The setOnPanel calls below pass
        // GridBagConstraints anchor, fill and insets values to it.
        basePanel.setLayout(layout);
        reminderChooserPanelRight.setLayout(new FlowLayout());
        reminderChooserPanel.setLayout(new BorderLayout());      
        reminderSavePanel.setLayout(new FlowLayout());
        reminderChooserPanelRight.add(durationChoice);
        reminderChooserPanelRight.add(beforeLabel);
        reminderChooserPanelRight.add(dateChoice);
        reminderChooserPanel.add(remindMeLabel,BorderLayout.WEST);
        reminderChooserPanel.add(durationTextField,BorderLayout.CENTER);
        reminderChooserPanel.add(reminderChooserPanelRight,BorderLayout.EAST);
        reminderSavePanel.add(removeButton);
        reminderSavePanel.add(saveButton);
        statusButtonGroup.add(onButton);
        statusButtonGroup.add(offButton);
        // "on" is only the starting choice; setFields switches to "off" when the stored reminder
        // is off.
        onButton.setSelected(true);
        reminderStatusPanel.add(reminderStatusLabel);
        reminderStatusPanel.add(onButton);
        reminderStatusPanel.add(offButton);
     // row 1
        setOnPanel(remindMeLabel,basePanel, 0, 0, 1, 1, .1, .1, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 5, 0, 0));
        // A weight of 1.0 against the .1 of its neighbours gives the text field most of any spare
        // width in row 1.
        setOnPanel(durationTextField, basePanel, 1, 0, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0));
        setOnPanel(reminderChooserPanelRight, basePanel, 2, 0, 1, 1, .1, .1, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0));
        // row 2
        setOnPanel(reminderStatusPanel,basePanel, 0, 1, 3, 1, 1.0, 1.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0));

        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(basePanel,BorderLayout.NORTH);
        getContentPane().add(reminderSavePanel,BorderLayout.SOUTH);
        // This fills the date choices and loads the stored reminder into the widgets before the
        // dialog is sized and shown.
        setFields();
        setSize(new Dimension(WIDTH, HEIGHT));
        setResizable(false);
       // Center the dialog over the parent, using the fixed WIDTH and HEIGHT of the dialog
        setLocation((parent.getX() + (parent.getWidth()-WIDTH)/2), parent.getY() + (parent.getHeight()-HEIGHT)/2);
        show();
    }

     /**
      * Only the duration text is checked. It must parse as an int, so "2" and "-3" pass, while "",
      * "1.5" or " 2" fail with a message box that quotes the bad text. On success the parsed value
      * is also kept in the duration field.
      */
     private boolean fieldsAreValid() {
        boolean isValid = true;
        String errMsg = null;
            try {
                duration = Integer.parseInt(durationTextField.getText());
            }
            catch (NumberFormatException numberFormatException) {
                errMsg = new StringBuffer("Bad number '").append(durationTextField.getText()).append("'.  Please enter a valid number in the field.").toString();
                logger.error(errMsg);
                isValid = false;
                JOptionPane.showMessageDialog(this,errMsg);
            }
        return isValid;
    }

    /**
     * Builds the reminder from the widgets as they are now. The duration is parsed from the text
     * again, the status is true when "on" is selected, and the date and unit are the combo box
     * selections. It relies on fieldsAreValid passing first, because parseInt throws on bad text.
     */
    public void saveField() {
    ReminderValueObject reminderValueObject = null;
    String date = null;
    String period = null;

        int duration = Integer.parseInt(durationTextField.getText());
        boolean status = onButton.isSelected();
        date = (String) dateChoice.getSelectedItem();
        period = (String) durationChoice.getSelectedItem();
        reminderValueObject = new ReminderValueObject(duration,status,date,period);
        field.setValue(reminderValueObject);
	}

    public void removeField() {
        field.setValue(null);
    }

    /**
     * Appends the choices in order after any items already in the combo box; run() calls setFields
     * once, so each list is added once.
     */
    private void setDateChoiceComboBox(String[] choices) {
        for (int i=0;i<choices.length;i++) {
        dateChoice.addItem(choices[i]);
       }
     }

 	/**
 	 * The field's text is parsed into a reminder for this record. If that fails, the user is told
 	 * and a default reminder for the record is used instead, so the widgets are always filled.
 	 */
 	private void setFields() {
     ReminderValueObject reminderValueObject = null;

  		try {
             reminderValueObject = new ReminderValueObject(record,field.getText());
         }
     catch (DataFormatException e) {
             logger.error(e);
             // String.valueOf turns a null exception message into the text "null" rather than
             // failing.
             JOptionPane.showMessageDialog(
                                           parent,
                                           new StringBuffer(
                                         		  String.valueOf(e.getMessage())).append(
                                           		  " Using default values.").toString());
             reminderValueObject = ReminderValueObject.getDefaultReminder(record);
		}
      // pick the reminder date choices for the record type
      switch (record.getRecordType())
       {
         // Each record type number from 1 to 7 selects its own list of date choices from
         // FyiProperties.
         case 1 :
               setDateChoiceComboBox(FyiProperties.taskReminderDates);
               break;
         case 2 :
               setDateChoiceComboBox(FyiProperties.meetingReminderDates);
               break;
         case 3 :
               setDateChoiceComboBox(FyiProperties.appointmentReminderDates);
               break;
         case 4 :
               setDateChoiceComboBox(FyiProperties.allDayReminderDates);
               break;
         case 5 :
               setDateChoiceComboBox(FyiProperties.anniversaryReminderDates);
               break;
         case 6 :
               setDateChoiceComboBox(FyiProperties.alarmReminderDates);
               break;
         case 7 :
               setDateChoiceComboBox(FyiProperties.birthdayReminderDates);
               break;
          // Any other type is only logged and leaves the date combo box empty, so no stored date
          // can be selected there.
          default:
              logger.error(new StringBuffer("Couldn't set up the dateJComboBox with ToDoRecord of type ").append(record.getRecordType()).toString());
       }
     if (reminderValueObject.getReminderOnOff())
       {
         onButton.setSelected(true);
     } else
       {
         offButton.setSelected(true);
       }
     durationTextField.setText(new StringBuffer().append(reminderValueObject.getReminderDuration()).toString());
     // On a non-editable combo box, setSelectedItem ignores a value that is not in the list. The
     // first item added, such as "minutes" for the unit, then stays selected.
     dateChoice.setSelectedItem(reminderValueObject.getReminderDate());
     durationChoice.setSelectedItem(reminderValueObject.getReminderPeriod());
   }

  /**
   * The group makes "on" and "off" exclusive, so isSelected on onButton alone gives the status.
   */
  private ButtonGroup     statusButtonGroup = new ButtonGroup();
  private JButton         saveButton 		= new JButton("Save");
  private JButton         removeButton 		= new JButton("Remove");
  private JComboBox 	   dateChoice 		=
            new JComboBox();
  private JComboBox 	   durationChoice 	=
            new JComboBox(new String[] {"minutes", "hours", "days", "weeks"});
  private JLabel 	   beforeLabel 		          = new JLabel(" before ");
  private JLabel 	   remindMeLabel 		      = new JLabel("Remind me ");
  private JLabel 	   reminderStatusLabel 	      = new JLabel("Reminder status ");
  /**
   * The 5 sets the preferred width in columns; it does not limit how many characters can be typed.
   */
  private JTextField 	 durationTextField = new JTextField(5);
  private JRadioButton    onButton          = new JRadioButton("on");
  private JRadioButton    offButton         = new JRadioButton("off");

  private Logger logger = FyiLogger.getInstance("GUILogger");
  private Record          record;
  private RecordField field;
  private String          date;
  private String          period;
  private String reminder = null;
  private Window parent = null;
  /**
   * Set by fieldsAreValid from the parsed text.
   */
  private int duration;
  private static final String TITLE = "Choose Reminder";
  /**
   * WIDTH and HEIGHT fix the dialog's size and feed the centring in run(). For example, a parent
   * at (100, 50) sized 800 by 600 puts the dialog at (100 + 150, 50 + 225) = (250, 275).
   */
  private static final int WIDTH = 500;
  private static final int HEIGHT = 150;
  private boolean 		  status;

}
