/*
 * Builds a search strip for the calendar window and turns its type selector and four text fields
 * into a filtered record set that is handed back to the frame's controller. A key release in a
 * text field, a change of the type combo, or a call to resetMatchingRecords each read all four
 * fields and call doSearch. doSearch starts from the controller's full record collection, narrows
 * it first by type and then by each non-empty field, and stores the result with
 * setMatchingRecords. After a key-driven search the frame is redisplayed, while a type switch
 * refreshes the calendar panel and date labels instead; other key events are forwarded to the
 * frame unchanged.
 */
package com.solnolio.todo;

import com.solnolio.fyi.FyiCollection;
import com.solnolio.fyi.swing.FyiButton;
import com.solnolio.fyi.swing.FyiKeyListener;
import com.solnolio.fyi.swing.FyiPanel;
import com.solnolio.fyi.swing.FyiTextField;
import com.solnolio.todo.frame.CalendarFrame;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.util.GregorianCalendar;

import javax.swing.BorderFactory;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class CalendarSearchPanel extends FyiPanel implements FyiKeyListener {

    /**
     * The frame is stored before init runs because init reads the frame's date labels and calendar
     * panel to fill in and place those labels.
     */
    public CalendarSearchPanel(CalendarFrame givenCalendarFrame) {
        super(givenCalendarFrame);
        calendarFrame = givenCalendarFrame;
        init();
    }

    /**
     * Key presses are not searched here; the frame gets them unchanged.
     */
    public void handleKeyPressed(KeyEvent e) {
      calendarFrame.handleKeyPressed(e);
    }

    /**
     * Every branch rebuilds the four key/value pairs from the current text of all fields, so a
     * search never depends on earlier results. The field that received the key is put first, and
     * each non-empty value then filters what the previous one left.
     */
    public void handleKeyReleased(KeyEvent e) {

        //Handle anything we are doing for the search panel here first.
        String description = "description";
        String descriptionValue = descriptionTextField.getText();
        String group = "group";
        String groupValue = groupTextField.getText();
        String note = "note";
        String noteValue = noteTextField.getText();
        String subject = "subject";
        String subjectValue = subjectTextField.getText();
        
        // An event with no source component is routed to the frame's handleKeyTyped, not its
        // handleKeyReleased.
        if (e.getComponent() == null) {
          calendarFrame.handleKeyTyped(e);
        } else if (e.getComponent().equals(goToTodayButton)) {
            calendarFrame.handleKeyReleased(e);
        } else if (e.getComponent().equals(groupTextField)) {
            // Example: releasing a key in Group with Group "work", Description empty and Note "x"
            // filters on group, skips description, then filters on note. It stores what is left
            // and redraws the frame.
            doSearch(new String[]{group,description,note,subject}, new String[]{groupValue,descriptionValue,noteValue,subjectValue});
            calendarFrame.redisplay();
        } else if (e.getComponent().equals(descriptionTextField)) {
            doSearch(new String[]{description,group,note,subject}, new String[]{descriptionValue,groupValue,noteValue,subjectValue});
            calendarFrame.redisplay();
        } else if (e.getComponent().equals(noteTextField)) {
            doSearch(new String[]{note,description,group,subject}, new String[]{noteValue,descriptionValue,groupValue,subjectValue});
            calendarFrame.redisplay();
        } else if (e.getComponent().equals(subjectTextField)) {
            doSearch(new String[]{subject,description,group,note}, new String[]{subjectValue,descriptionValue,groupValue,noteValue});
            calendarFrame.redisplay();
        }
    }

    public void handleKeyTyped(KeyEvent e) {
      calendarFrame.handleKeyTyped(e);
    }

    /**
     * Recomputes the matching set from the current field text without redisplaying, so the caller
     * must refresh the view itself. Its key order starts with subject, unlike the group-first
     * order used for a type switch.
     */
    public void resetMatchingRecords(){
      String description = "description";
      String descriptionValue = descriptionTextField.getText();
      String group = "group";
      String groupValue = groupTextField.getText();
      String note = "note";
      String noteValue = noteTextField.getText();
      String subject = "subject";
      String subjectValue = subjectTextField.getText();
      doSearch(new String[]{subject,description,group,note}, new String[]{subjectValue,descriptionValue,groupValue,noteValue});
    }

    /**
     * Keys and values are paired by index. A null array, a length mismatch or empty arrays skip
     * field filtering and store whatever the type step left. Each filter runs on the previous
     * result, and an empty result is stored at once with the remaining keys unsearched. Every path
     * calls setMatchingRecords exactly once.
     */
    private void doSearch(String[] key, String[] value){
      FyiCollection matchingRecords = calendarFrame.getController().getRecords();
      //If the criteria for type has been set, do that first,
      //because it should narrow the search the most.
      if (!taskTypeComboBox.getSelectedItem().equals("All Types")){
        // The selected label is searched as the record's "type" value; for example, choosing
        // "meeting" narrows the set before any text field is applied.
        matchingRecords = matchingRecords.doSearch("type", (String)taskTypeComboBox.getSelectedItem());
        if (matchingRecords.size() == 0){
          calendarFrame.getController().setMatchingRecords(matchingRecords);
          return;
        }
      }

      if ((key != null) && (value != null)) {
        if (key.length != value.length) {
          //Something is bogus.  This should neve occur.
          calendarFrame.getController().setMatchingRecords(matchingRecords);
          return;
        }

        // The lengths are already known to be equal here, so this is the case of two empty arrays.
        if ((key.length == 0) || (value.length == 0)) {
          calendarFrame.getController().setMatchingRecords(matchingRecords);
          return;
        }

        for (int i=0;i<key.length;i++) {
          // A null key or value, or an empty string, means that field is not a criterion; clearing
          // a text field therefore widens the result.
          if ((key[i] != null) && (value[i] != null)) {
            if (value[i].length() >= 1) {
              matchingRecords = matchingRecords.doSearch(key[i],value[i]);
              if (matchingRecords.size() == 0){
                calendarFrame.getController().setMatchingRecords(matchingRecords);
                return;
              }
            }
          }
        }

        calendarFrame.getController().setMatchingRecords(matchingRecords);
      } else {
        calendarFrame.getController().setMatchingRecords(matchingRecords);
      }

    }

    /**
     * Runs when the type combo fires. It searches with the group-first order, then redraws the
     * calendar at the frame's selected date and rewrites the selected-date label instead of
     * calling redisplay.
     */
    private void handleTaskTypeSwitch(){
      String description = "description";
      String descriptionValue = descriptionTextField.getText();
      String group = "group";
      String groupValue = groupTextField.getText();
      String note = "note";
      String noteValue = noteTextField.getText();
      String subject = "subject";
      String subjectValue = subjectTextField.getText();
      doSearch(new String[]{group,description,note,subject}, new String[]{groupValue,descriptionValue,noteValue,subjectValue});
      // The frame's selected date is passed so the calendar stays on the same day while only the
      // matching records change.
      calendarFrame.getCalendarPanel().refreshCalendar(calendarFrame.getSelectedDate());
      calendarFrame.prettyPrintLabels();
      // The label is read from the panel after the refresh, so it shows the date the panel now
      // holds.
      calendarFrame.getDateLabel().setText(new StringBuffer("Selected Date: ").append(calendarFrame.getCalendarPanel().getCurrentDateString()).toString());
    }

    /**
     * Moves the calendar to the current date and time and updates the selected-date label; the
     * matching set is not recomputed.
     */
    private void goToToday(){
      calendarFrame.getCalendarPanel().refreshCalendar(GregorianCalendar.getInstance());
      calendarFrame.prettyPrintLabels();
      calendarFrame.getDateLabel().setText(new StringBuffer("Selected Date: ").append(calendarFrame.getCalendarPanel().getCurrentDateString()).toString());
    }    

    /**
     * Lays out a GridBagLayout with the title in row 0, label/field pairs in rows 1 and 2, and the
     * frame's date labels and today button in column 0. It also wires the button and the combo to
     * their handlers.
     */
    private void init(){

        GridBagLayout searchGridLayout = new GridBagLayout();
        GridBagConstraints searchGridConstraints = new GridBagConstraints();

        // Adds 4 pixels of margin left and right of each cell and none above or below.
        Insets defaultInset = new Insets(0,4,0,4);

        JLabel descriptionLabel = new JLabel("Description");
        JLabel groupLabel = new JLabel("Group");
        JLabel noteLabel = new JLabel("Note");
        JLabel searchLabel = new JLabel("Search Criteria");
        JLabel subjectLabel = new JLabel("Subject");
        JLabel taskTypeLabel = new JLabel("Type");

        int w = GridBagConstraints.WEST;
        int e = GridBagConstraints.EAST;
        int hrz = GridBagConstraints.HORIZONTAL;
        int none = GridBagConstraints.NONE;

        // Both date labels start from the calendar panel's current date string at construction.
        calendarFrame.getTodaysDateLabel().setText(new StringBuffer("Today's Date: ").append(calendarFrame.getCalendarPanel().getCurrentDateString()).toString());
        calendarFrame.getDateLabel().setText(new StringBuffer("Selected Date: ").append(calendarFrame.getCalendarPanel().getCurrentDateString()).toString());

        setLayout(searchGridLayout);
        setBorder(BorderFactory.createRaisedBevelBorder());

        // A gridwidth of 0 equals GridBagConstraints.REMAINDER, so the title spans from column 1
        // to the end of row 0.
        setGridObj(this, searchGridLayout, searchGridConstraints,1,0,0,1, GridBagConstraints.CENTER, none,1,defaultInset,searchLabel);

        // Only the text fields use HORIZONTAL fill with weight 1, so extra width goes to them
        // while labels, the combo and the date labels keep their natural size.
        setGridObj(this, searchGridLayout, searchGridConstraints,0,1,1,1, w, none,0,defaultInset,calendarFrame.getTodaysDateLabel());
        setGridObj(this, searchGridLayout, searchGridConstraints,1,1,1,1, w, none,0,defaultInset,taskTypeLabel);
        setGridObj(this, searchGridLayout, searchGridConstraints,2,1,1,1, w, none,0,defaultInset,taskTypeComboBox);
        setGridObj(this, searchGridLayout, searchGridConstraints,3,1,1,1, w, none,0,defaultInset,groupLabel);
        setGridObj(this, searchGridLayout, searchGridConstraints,4,1,1,1, w, hrz,1,defaultInset,groupTextField);
        setGridObj(this, searchGridLayout, searchGridConstraints,5,1,1,1, w, none,0,defaultInset,descriptionLabel);
        setGridObj(this, searchGridLayout, searchGridConstraints,6,1,1,1, w, hrz,1,defaultInset,descriptionTextField);

        setGridObj(this, searchGridLayout, searchGridConstraints,0,2,1,1, w, none,0,defaultInset,calendarFrame.getDateLabel());
        // Row 2 reuses columns 3 to 6 for Note and Subject, leaving columns 1 and 2 empty below
        // the type selector.
        setGridObj(this, searchGridLayout, searchGridConstraints,3,2,1,1, w, none,0,defaultInset,noteLabel);
        setGridObj(this, searchGridLayout, searchGridConstraints,4,2,1,1, w, hrz,1,defaultInset,noteTextField);
        setGridObj(this, searchGridLayout, searchGridConstraints,5,2,1,1, w, none,0,defaultInset,subjectLabel);
        setGridObj(this, searchGridLayout, searchGridConstraints,6,2,1,1, w, hrz,1,defaultInset,subjectTextField);

        setGridObj(this, searchGridLayout, searchGridConstraints,0,3,1,1, w, none,0,defaultInset,goToTodayButton);

        // A click runs goToToday; key releases on the same button are routed separately through
        // handleKeyReleased.
        goToTodayButton.addActionListener(new ActionListener() {
          public void actionPerformed(ActionEvent e) {
            goToToday();
          }
        });
        
         // JComboBox fires an action event when the selection changes, which reruns the search
         // under the new type.
         taskTypeComboBox.addActionListener(new ActionListener() {
          public void actionPerformed(ActionEvent e) {
            handleTaskTypeSwitch();
          }
        });
    }

    /**
     * One constraints object is shared by every component. GridBagLayout.setConstraints stores a
     * copy, so each call overwrites every field to stop one component's settings from leaking into
     * the next. The same weight is used for x and y, and every component gets 5 pixels of internal
     * padding.
     */
    private void setGridObj(JPanel panel, GridBagLayout layout, GridBagConstraints constraints, int gridx, int gridy, int gridwidth, int gridheight, int anchor, int fill, double weight, Insets insets, JComponent comp) {

            constraints.weightx = weight;
            constraints.weighty = weight;
            constraints.gridx = gridx;
            constraints.gridy = gridy;
            constraints.gridwidth = gridwidth;
            constraints.gridheight = gridheight;
            constraints.anchor = anchor;
            constraints.fill = fill;
            constraints.ipadx = 5;
            constraints.ipady = 5;
            constraints.insets = insets;

            layout.setConstraints(comp,constraints);
            panel.add(comp);

    }

    private CalendarFrame calendarFrame = null;

    /**
     * This panel is passed as the FyiKeyListener; handleKeyReleased matches the event's component
     * against this button and the fields below.
     */
    private FyiButton goToTodayButton = new FyiButton("Jump to today", this);

    /**
     * Each search field is 15 columns wide, and all four report to this panel's key handlers.
     */
    private FyiTextField groupTextField = new FyiTextField(15,this);
    private FyiTextField descriptionTextField = new FyiTextField(15,this);
    private FyiTextField noteTextField = new FyiTextField(15,this);
    private FyiTextField subjectTextField = new FyiTextField(15,this);

    /**
     * "All Types" is the no-filter marker that doSearch compares against; each other entry is used
     * as the "type" value to search for.
     */
    private JComboBox taskTypeComboBox = new JComboBox(new Object[]{"All Types","alarm","all day event","anniversary","appointment/event","meeting","task"});

    private static final long serialVersionUID = 1;

}
