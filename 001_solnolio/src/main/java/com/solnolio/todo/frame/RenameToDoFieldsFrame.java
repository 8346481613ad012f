package com.solnolio.todo.frame;

import com.solnolio.fyi.FyiCollection;
import com.solnolio.fyi.FyiLogger;
import com.solnolio.fyi.Record;
import com.solnolio.fyi.database.Field;
import com.solnolio.fyi.database.FieldException;
import com.solnolio.fyi.dialog.YesNoDialog;
import com.solnolio.fyi.frame.MainFrame;
import com.solnolio.fyi.frame.MutateFrame;
import com.solnolio.todo.ToDoCollection;
import com.solnolio.todo.ToDoRecord;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.WindowEvent;
import java.util.HashMap;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.border.TitledBorder;

import org.apache.log4j.Logger;

/**
 * Frame for renaming the display names of the to-do database fields.
 */
public class RenameToDoFieldsFrame extends MutateFrame {

  public RenameToDoFieldsFrame(MainFrame parentFrame, FyiCollection vContacts, FyiCollection matchingContacts)
  {
    super();
    this.parentFrame = parentFrame;
    this.vContacts = (ToDoCollection)vContacts;
    this.matchingContacts = (ToDoCollection)matchingContacts;
    // Kept for the frame's lifetime; setLabel and btMutate look fields up in it with the same key
    // scheme used below.
    fieldMap = parentFrame.getController().getFieldProperties();
    ToDoRecord record = null;
    record = new ToDoRecord();
    // fill the record with the current display names of the fields
    record.setChairPerson(((Field)fieldMap.get(parentFrame.getController().getTemplateKey()+"field"+1)).getDisplayName());
    // Keys are the template key plus "field" plus a position, so with a template key of "T" this
    // lookup reads "Tfield2"; positions 1 to 24 here must match the "field1" to "field24" labels
    // in jbInit and the writes in btMutate.
    record.setDate(((Field)fieldMap.get(parentFrame.getController().getTemplateKey()+"field"+2)).getDisplayName());
    record.setDescription(((Field)fieldMap.get(parentFrame.getController().getTemplateKey()+"field"+3)).getDisplayName());
    record.setDueDate(((Field)fieldMap.get(parentFrame.getController().getTemplateKey()+"field"+4)).getDisplayName());
    record.setEndTime(((Field)fieldMap.get(parentFrame.getController().getTemplateKey()+"field"+5)).getDisplayName());
    record.setGroup(((Field)fieldMap.get(parentFrame.getController().getTemplateKey()+"field"+6)).getDisplayName());
    record.setItem(((Field)fieldMap.get(parentFrame.getController().getTemplateKey()+"field"+7)).getDisplayName());
    record.setLocation(((Field)fieldMap.get(parentFrame.getController().getTemplateKey()+"field"+8)).getDisplayName());
    record.setNote(((Field)fieldMap.get(parentFrame.getController().getTemplateKey()+"field"+9)).getDisplayName());
    record.setNotifyInvitees(((Field)fieldMap.get(parentFrame.getController().getTemplateKey()+"field"+10)).getDisplayName());
    record.setOptionalInvitees(((Field)fieldMap.get(parentFrame.getController().getTemplateKey()+"field"+11)).getDisplayName());
    record.setPercentComplete(((Field)fieldMap.get(parentFrame.getController().getTemplateKey()+"field"+12)).getDisplayName());
    record.setPerson(((Field)fieldMap.get(parentFrame.getController().getTemplateKey()+"field"+13)).getDisplayName());
    record.setPriority(((Field)fieldMap.get(parentFrame.getController().getTemplateKey()+"field"+14)).getDisplayName());
    record.setRecurring(((Field)fieldMap.get(parentFrame.getController().getTemplateKey()+"field"+15)).getDisplayName());
    record.setReminder(((Field)fieldMap.get(parentFrame.getController().getTemplateKey()+"field"+16)).getDisplayName());
    record.setRequiredInvitees(((Field)fieldMap.get(parentFrame.getController().getTemplateKey()+"field"+17)).getDisplayName());
    record.setResources(((Field)fieldMap.get(parentFrame.getController().getTemplateKey()+"field"+18)).getDisplayName());
    record.setRoom(((Field)fieldMap.get(parentFrame.getController().getTemplateKey()+"field"+19)).getDisplayName());
    record.setStartTime(((Field)fieldMap.get(parentFrame.getController().getTemplateKey()+"field"+20)).getDisplayName());
    record.setStatus(((Field)fieldMap.get(parentFrame.getController().getTemplateKey()+"field"+21)).getDisplayName());
    record.setSubject(((Field)fieldMap.get(parentFrame.getController().getTemplateKey()+"field"+22)).getDisplayName());
    record.setType(((Field)fieldMap.get(parentFrame.getController().getTemplateKey()+"field"+23)).getDisplayName());
    record.setWebsite(((Field)fieldMap.get(parentFrame.getController().getTemplateKey()+"field"+24)).getDisplayName());
    String windowTitle = "Rename Database Fields";
    String buttonTitle = "Rename";
    // showFrame builds and shows the window at once, so the frame is already visible when this
    // constructor returns.
    this.showFrame(windowTitle, buttonTitle, (Record)record);
  }

  /**
   * Stores the parent, collections and field map but builds no components; the window appears only
   * once showFrame is called with a record. Unlike the other constructor, no cast is needed here.
   */
  public RenameToDoFieldsFrame(MainFrame parentFrame, ToDoCollection vContacts, ToDoCollection matchingContacts)
  {
     super();
     this.parentFrame = parentFrame;
     this.vContacts = vContacts;
     this.matchingContacts = matchingContacts;
     fieldMap = parentFrame.getController().getFieldProperties();
  }

  /**
   * Fetches the "GUILogger" logger before building because this catch and the error path in
   * btMutate both use it. Any exception from jbInit, such as a NullPointerException from an absent
   * field key, is logged and swallowed, and since setVisible is jbInit's last step the window then
   * stays hidden while the caller sees no error.
   */
  public void showFrame(String windowTitle, String buttonTitle, Record record)
  {

     try
     {
       logger = FyiLogger.getInstance("GUILogger");
       logger.debug("Instantiated a MutateFrame Object");
       jbInit(windowTitle, buttonTitle, record);
     }
     catch(Exception e)
     {
       logger.error("Error displaying GUI "+e);
     }
  }
  /**
   * Lays out a two-column grid: column 0 holds labels, column 1 the text areas, one row per field
   * for rows 0 to 23, then the button on row 24 spanning both columns. y is pre-incremented in
   * each setLabel call and reused unchanged by the matching setTextField call, so each pair lands
   * on the same row.
   */
  private void jbInit(String windowTitle, String buttonTitle, Record record) throws Exception{
    GridBagConstraints basePanelConstraints = new GridBagConstraints();
    int column1 = 0;
    int column2 = 1;
    int y = 0;
    int w = 1;
    int h = 1;

    borderTitle = new TitledBorder("");

    btAddNewContact.setText(buttonTitle);
    basePanel.setLayout(basePanelLayout);
    basePanel.setBorder(BorderFactory.createRaisedBevelBorder());

    // INITIALIZE ALL DISPLAY FIELDS

    //row=0
    setLabel(lChairPerson, "field1", column1, y, w, h);
    // Text area contents come from record.getField by property name, while labels come from the
    // field map by key; with the first constructor both hold the same display name.
    setTextField(tfChairPerson, record.getField("chairPerson"), column2, y, w, h);
    //row=1
    setLabel(lDate, "field2", column1, ++y, w, h);
    setTextField(tfDate, record.getField("date"), column2, y, w, h);
    //row=2
    setLabel(lDescription, "field3", column1, ++y, w, h);
    setTextField(tfDescription, record.getField("description"), column2, y, w, h);
    //row=3
    setLabel(lDueDate, "field4", column1, ++y, w, h);
    setTextField(tfDueDate, record.getField("dueDate"), column2, y, w, h);
    //row=4
    setLabel(lEndDate, "field5", column1, ++y, w, h);
    // Label lEndDate and area tfEndDate pair with record property "endTime" and key "field5";
    // btMutate writes tfEndDate back to field5, so the pairing holds in both directions.
    setTextField(tfEndDate, record.getField("endTime"), column2, y, w, h);
    //row=5
    setLabel(lGroup, "field6", column1, ++y, w, h);
    setTextField(tfGroup, record.getField("group"), column2, y, w, h);
    //row=6
    setLabel(lItem, "field7", column1, ++y, w, h);
    setTextField(tfItem, record.getField("item"), column2, y, w, h);
    //row=7
    setLabel(lLocation, "field8", column1, ++y, w, h);
    setTextField(tfLocation, record.getField("location"), column2, y, w, h);
    //row=8
    setLabel(lNotes, "field9", column1, ++y, w, h);
    setTextField(tfNotes, record.getField("note"), column2, y, w, h);
    //row=9
    setLabel(lNotifyInvitees, "field10", column1, ++y, w, h);
    setTextField(tfNotifyInvitees, record.getField("notifyInvitees"), column2, y, w, h);
    //row=10
    setLabel(lOptionalInvitees, "field11", column1, ++y, w, h);
    setTextField(tfOptionalInvitees, record.getField("optionalInvitees"), column2, y, w, h);
    //row=11
    setLabel(lPercentComplete, "field12", column1, ++y, w, h);
    setTextField(tfPercentComplete, record.getField("percentComplete"), column2, y, w, h);
    //row=12
    setLabel(lPerson, "field13", column1, ++y, w, h);
    setTextField(tfPerson, record.getField("person"), column2, y, w, h);
    //row=13
    setLabel(lPriority, "field14", column1, ++y, w, h);
    setTextField(tfPriority, record.getField("priority"), column2, y, w, h);
    //row=14
    setLabel(lRecurring, "field15", column1, ++y, w, h);
    // trRecurring is the area read back for field15 in btMutate, so the two must stay paired.
    setTextField(trRecurring, record.getField("recurring"), column2, y, w, h);
    //row=15
    setLabel(lReminder, "field16", column1, ++y, w, h);
    setTextField(tfReminder, record.getField("reminder"), column2, y, w, h);
    //row=16
    setLabel(lRequiredInvitees, "field17", column1, ++y, w, h);
    setTextField(tfRequiredInvitees, record.getField("requiredInvitees"), column2, y, w, h);
    //row=17
    setLabel(lResources, "field18", column1, ++y, w, h);
    setTextField(tfResources, record.getField("resources"), column2, y, w, h);
    //row=18
    setLabel(lRoom, "field19", column1, ++y, w, h);
    setTextField(tfRoom, record.getField("room"), column2, y, w, h);
    //row=19
    setLabel(lStartTime, "field20", column1, ++y, w, h);
    setTextField(tfStartTime, record.getField("startTime"), column2, y, w, h);
    //row=20
    setLabel(lStatus, "field21", column1, ++y, w, h);
    setTextField(tfStatus, record.getField("status"), column2, y, w, h);
    //row=21
    setLabel(lSubject, "field22", column1, ++y, w, h);
    setTextField(tfSubject, record.getField("subject"), column2, y, w, h);
    //row=22
    setLabel(lType, "field23", column1, ++y, w, h);
    setTextField(tfType, record.getField("type"), column2, y, w, h);
    //row=23
    setLabel(lWebsite, "field24", column1, ++y, w, h);
    setTextField(tfWebsite, record.getField("website"), column2, y, w, h);


    // The first anchor and gridwidth values are overwritten below; the constraints that take
    // effect place the button at column 0 on row 24, spanning two columns, centered, unstretched,
    // with 5 pixels of internal padding.
    basePanelConstraints.anchor = GridBagConstraints.WEST;
    basePanelConstraints.fill = GridBagConstraints.NONE;
    basePanelConstraints.gridwidth = 0;
    basePanelConstraints.weightx = 0.0;
    basePanelConstraints.weighty = 0.0;
    basePanelConstraints.gridx = column1;
    // y is 23 after the last field row, so this puts the button on row 24.
    y++;
    basePanelConstraints.gridy = y;
    basePanelConstraints.gridwidth = 2;
    basePanelConstraints.gridheight = h;
    basePanelConstraints.anchor = GridBagConstraints.CENTER;
    basePanelConstraints.fill = GridBagConstraints.NONE;
    basePanelConstraints.ipadx = 5;
    basePanelConstraints.ipady = 5;
    basePanelLayout.setConstraints(btAddNewContact, basePanelConstraints);
    basePanel.add(btAddNewContact);

    Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
    // The frame is 20 pixels narrower and shorter than the parent, then each side is clamped to
    // the screen. Example: a 1000x800 parent on a 1280x1024 screen gives 980x780 at (10,10); a
    // 1400-wide parent gives 1380, clamped to 1280, so x becomes 0.
    Dimension frameSize = new Dimension(parentFrame.getWidth()-WIDTH_OFFSET,parentFrame.getHeight()-HEIGHT_OFFSET);
    if(frameSize.height>screenSize.height)
      frameSize.height=screenSize.height;
    if(frameSize.width>screenSize.width)
      frameSize.width=screenSize.width;
    this.setSize(frameSize);
    this.setTitle(windowTitle);
    // When clamped to the full screen height or width, that coordinate is set to 0, so the frame
    // starts at the screen's top or left edge.
    if(frameSize.height==screenSize.height)
      yloc=0;
    else
      yloc=HEIGHT_OFFSET/2;
    if(frameSize.width==screenSize.width)
      xloc=0;
    else
      xloc=WIDTH_OFFSET/2;
    this.setLocation(xloc,yloc);
    // Wrapping the panel in a scroll pane keeps all 25 rows reachable when the clamped frame is
    // shorter than the panel's preferred height.
    JScrollPane scrollpane = new JScrollPane(basePanel);
    this.getContentPane().add(scrollpane, BorderLayout.CENTER);
    // The button runs btMutate with the click event; btMutate never reads the event.
    btAddNewContact.addActionListener(new ActionListener(){
         public void actionPerformed(ActionEvent e)
         {
           btMutate(e);
         }
      });

    // Shown only after every component and the listener are in place.
    this.setVisible(true);

  }
  /**
   * new String(defaultStr) throws NullPointerException when the record holds null for that
   * property, which showFrame's catch then logs. Selecting all text on focus lets typing replace
   * the old name outright. Weight 1.0 against the labels' 0.5 gives the text column two thirds of
   * any extra width.
   */
  private void setTextField(final JTextArea ta, String defaultStr,  int x, int y, int w, int h)
  {
    GridBagConstraints basePanelConstraints = new GridBagConstraints();
    ta.setText(new String(defaultStr));
    ta.setBackground(Color.lightGray);
    ta.setBorder(BorderFactory.createLoweredBevelBorder());
    ta.setLineWrap(true);
    ta.setWrapStyleWord(true);
    ta.addFocusListener(new FocusAdapter()
    {
      public void focusGained(FocusEvent e)
      {
        ta.selectAll();
      }
    });
    basePanelConstraints.weightx = 1.0;
    basePanelConstraints.weighty = 1.0;
    basePanelConstraints.gridx = x;
    basePanelConstraints.gridy = y;
    basePanelConstraints.gridwidth = w;
    basePanelConstraints.gridheight = h;
    basePanelConstraints.anchor = GridBagConstraints.EAST;
    basePanelConstraints.fill = GridBagConstraints.BOTH;
    basePanelLayout.setConstraints(ta, basePanelConstraints);
    basePanel.add(ta);

  }

  /**
   * Looks up the Field under template key + labelSearchField, e.g. "field7", and shows its display
   * name padded with spacer on both sides; an absent key leaves field null and the getDisplayName
   * call throws.
   */
  private void setLabel(JLabel label, String labelSearchField, int x, int y, int w, int h)
  {
    GridBagConstraints basePanelConstraints = new GridBagConstraints();
    Field field = (Field)fieldMap.get(parentFrame.getController().getTemplateKey()+labelSearchField);
    label.setText(spacer+field.getDisplayName()+spacer);
    basePanelConstraints.weightx = .5;
    basePanelConstraints.weighty = .5;
    basePanelConstraints.gridx = x;
    basePanelConstraints.gridy = y;
    basePanelConstraints.gridwidth = w;
    basePanelConstraints.gridheight = h;
    basePanelConstraints.anchor = GridBagConstraints.WEST;
    basePanelConstraints.fill = GridBagConstraints.BOTH;
    basePanelLayout.setConstraints(label, basePanelConstraints);
    basePanel.add(label);
  }

  //Overridden so we can ask whether to save the changes when the window is closed
  protected void processWindowEvent(WindowEvent e) {
    // Normal window processing runs first; only WINDOW_CLOSING then triggers the save prompt, and
    // every other event passes through unchanged.
    super.processWindowEvent(e);
    if (e.getID() == WindowEvent.WINDOW_CLOSING)
    {
      // Calls the WindowEvent overload of actionPerformed defined below, not an ActionListener
      // method.
      this.actionPerformed(e);
    }
  }

  /**
   * Order matters: display names go into the Field objects first, the parent's search and display
   * labels are then refreshed from them, the controller saves the fields, and only then is this
   * window closed and the search rerun. The event is unused, so the close prompt can pass null.
   */
  public void btMutate(ActionEvent e)
  {
    // Field n receives the text of the area placed on row n-1 in jbInit; changing one list without
    // the other would rename the wrong field.
    setField((Field)fieldMap.get(parentFrame.getController().getTemplateKey()+"field"+1), tfChairPerson.getText());
    setField((Field)fieldMap.get(parentFrame.getController().getTemplateKey()+"field"+2), tfDate.getText());
    setField((Field)fieldMap.get(parentFrame.getController().getTemplateKey()+"field"+3), tfDescription.getText());
    setField((Field)fieldMap.get(parentFrame.getController().getTemplateKey()+"field"+4), tfDueDate.getText());
    setField((Field)fieldMap.get(parentFrame.getController().getTemplateKey()+"field"+5), tfEndDate.getText());
    setField((Field)fieldMap.get(parentFrame.getController().getTemplateKey()+"field"+6), tfGroup.getText());
    setField((Field)fieldMap.get(parentFrame.getController().getTemplateKey()+"field"+7), tfItem.getText());
    setField((Field)fieldMap.get(parentFrame.getController().getTemplateKey()+"field"+8), tfLocation.getText());
    setField((Field)fieldMap.get(parentFrame.getController().getTemplateKey()+"field"+9), tfNotes.getText());
    setField((Field)fieldMap.get(parentFrame.getController().getTemplateKey()+"field"+10), tfNotifyInvitees.getText());
    setField((Field)fieldMap.get(parentFrame.getController().getTemplateKey()+"field"+11), tfOptionalInvitees.getText());
    setField((Field)fieldMap.get(parentFrame.getController().getTemplateKey()+"field"+12), tfPercentComplete.getText());
    setField((Field)fieldMap.get(parentFrame.getController().getTemplateKey()+"field"+13), tfPerson.getText());
    setField((Field)fieldMap.get(parentFrame.getController().getTemplateKey()+"field"+14), tfPriority.getText());
    setField((Field)fieldMap.get(parentFrame.getController().getTemplateKey()+"field"+15), trRecurring.getText());
    setField((Field)fieldMap.get(parentFrame.getController().getTemplateKey()+"field"+16), tfReminder.getText());
    setField((Field)fieldMap.get(parentFrame.getController().getTemplateKey()+"field"+17), tfRequiredInvitees.getText());
    setField((Field)fieldMap.get(parentFrame.getController().getTemplateKey()+"field"+18), tfResources.getText());
    setField((Field)fieldMap.get(parentFrame.getController().getTemplateKey()+"field"+19), tfRoom.getText());
    setField((Field)fieldMap.get(parentFrame.getController().getTemplateKey()+"field"+20), tfStartTime.getText());
    setField((Field)fieldMap.get(parentFrame.getController().getTemplateKey()+"field"+21), tfStatus.getText());
    setField((Field)fieldMap.get(parentFrame.getController().getTemplateKey()+"field"+22), tfSubject.getText());
    setField((Field)fieldMap.get(parentFrame.getController().getTemplateKey()+"field"+23), tfType.getText());
    setField((Field)fieldMap.get(parentFrame.getController().getTemplateKey()+"field"+24), tfWebsite.getText());

    parentFrame.setSearchFieldLabels();
    parentFrame.setDisplayFieldLabels();
    // Saving comes after both label refreshes, so the parent already shows the new names whether
    // or not the save reaches storage.
    parentFrame.getController().saveFields();
    this.hide();
    this.dispose();
    try
    {
      // Reruns the parent's search over vContacts, pairing each search field from the map with the
      // current text of its box, and stores the result as the controller's matching records. The
      // pairs are passed in the order 3, 1, 5, 7, 2, 4, 6, 8, which doSearch receives by position.
      parentFrame.getController().setMatchingRecords(parentFrame.getRecord().doSearch(vContacts,
                             parentFrame.getSearchField(fieldMap, "searchField3"),parentFrame.getSearchField3().getText(),
                             parentFrame.getSearchField(fieldMap, "searchField1"),parentFrame.getSearchField1().getText(),
                             parentFrame.getSearchField(fieldMap, "searchField5"),parentFrame.getSearchField5().getText(),
                             parentFrame.getSearchField(fieldMap, "searchField7"),parentFrame.getSearchField7().getText(),
                             parentFrame.getSearchField(fieldMap, "searchField2"),parentFrame.getSearchField2().getText(),
                             parentFrame.getSearchField(fieldMap, "searchField4"),parentFrame.getSearchField4().getText(),
                             parentFrame.getSearchField(fieldMap, "searchField6"),parentFrame.getSearchField6().getText(),
                             parentFrame.getSearchField(fieldMap, "searchField8"),parentFrame.getSearchField8().getText()
                             )
                            );
    }
    catch (FieldException fieldException)
    {
      // On a FieldException the matching records keep their previous value, and doDisplay below
      // still shows them.
      logger.error("Error dispaying Records, bad com.solnolio.fyi.database.Field: "+fieldException.getMessage());
    }
    parentFrame.doDisplay(parentFrame.getController().getMatchingRecords());
  }

  /**
   * Shows a yes/no dialog owned by the parent; only a return of 1 from setDialog saves through
   * btMutate, and any other answer leaves every Field's display name as it was.
   */
  public void actionPerformed(WindowEvent e)
  {
    YesNoDialog yesNoDialog = new YesNoDialog((Window)parentFrame, "Save Changes", "Save Changes to Field Names?");
    if(yesNoDialog.setDialog()==1)
    {
      btMutate(null);
    }
  }

  private void setField(Field field, String value)
  {
    // Changes the Field object held in fieldMap in place; a null field throws
    // NullPointerException.
    field.setDisplayName(value);
  }
  //variables
  private JPanel basePanel = new JPanel();
  /**
   * The one layout shared by setLabel, setTextField and the button placement; each component's
   * constraints are registered with it before the component is added.
   */
  private GridBagLayout basePanelLayout = new GridBagLayout();
  private TitledBorder borderTitle;
  private JButton btAddNewContact = new JButton();
  /**
   * Subtracted from the parent's size in jbInit; half of each offset becomes the window's distance
   * from the screen edge when that side is not clamped.
   */
  private int WIDTH_OFFSET = 20;
  private int HEIGHT_OFFSET = 20;

  /**
   * Set in jbInit to 0 or half the offset, depending on whether that side was clamped to the
   * screen.
   */
  private int xloc = 0;
  private int yloc = 0;


  protected JLabel lChairPerson = new JLabel();
  protected JLabel lDate = new JLabel();
  protected JLabel lDescription = new JLabel();
  protected JLabel lDueDate = new JLabel();
  protected JLabel lEndDate = new JLabel();
  protected JLabel lItem = new JLabel();
  protected JLabel lLocation = new JLabel();
  protected JLabel lNotifyInvitees = new JLabel();
  protected JLabel lOptionalInvitees = new JLabel();
  protected JLabel lPercentComplete = new JLabel();
  protected JLabel lPerson = new JLabel();
  protected JLabel lPriority = new JLabel();
  protected JLabel lRecurring = new JLabel();
  protected JLabel lReminder = new JLabel();
  protected JLabel lRequiredInvitees = new JLabel();
  protected JLabel lStartTime = new JLabel();
  protected JLabel lStatus = new JLabel();
  protected JLabel lSubject = new JLabel();
  protected JLabel lResources = new JLabel();
  protected JLabel lRoom = new JLabel();
  protected JLabel lType = new JLabel();
  protected JLabel lWebsite = new JLabel();
  protected JLabel lGroup = new JLabel();
  protected JLabel lNotes = new JLabel();

  /**
   * Read by btMutate as the new display names for field1 to field24, in the order of rows in
   * jbInit.
   */
  protected final JTextArea tfChairPerson = new JTextArea();
  protected final JTextArea tfDate = new JTextArea();
  protected final JTextArea tfDescription = new JTextArea();
  protected final JTextArea tfDueDate = new JTextArea();
  protected final JTextArea tfEndDate = new JTextArea();
  protected final JTextArea tfGroup = new JTextArea();
  protected final JTextArea tfItem = new JTextArea();
  protected final JTextArea tfLocation = new JTextArea();
  protected final JTextArea tfNotes = new JTextArea();
  protected final JTextArea tfNotifyInvitees = new JTextArea();
  protected final JTextArea tfOptionalInvitees = new JTextArea();
  protected final JTextArea tfPercentComplete = new JTextArea();
  protected final JTextArea tfPerson = new JTextArea();
  protected final JTextArea tfPriority = new JTextArea();
  protected final JTextArea trRecurring = new JTextArea();
  protected final JTextArea tfReminder = new JTextArea();
  protected final JTextArea tfRequiredInvitees = new JTextArea();
  protected final JTextArea tfResources = new JTextArea();
  protected final JTextArea tfRoom = new JTextArea();
  protected final JTextArea tfStartTime = new JTextArea();
  protected final JTextArea tfStatus = new JTextArea();
  protected final JTextArea tfSubject = new JTextArea();
  protected final JTextArea tfType = new JTextArea();
  protected final JTextArea tfWebsite = new JTextArea();

  protected Logger logger;
  protected MainFrame parentFrame;
  /**
   * The collection searched in btMutate after the fields are renamed.
   */
  protected ToDoCollection vContacts;
  protected ToDoCollection matchingContacts;
  protected boolean deleted = false;
  /**
   * Null until a constructor assigns the controller's field properties.
   */
  protected HashMap fieldMap = null;
  /**
   * Two spaces added on each side of every label's text by setLabel.
   */
  protected String spacer = "  ";

}
