package com.solnolio.fyi.panel;

import com.solnolio.fyi.FyiLogger;
import com.solnolio.fyi.control.FrontWindowCtrl;
import com.solnolio.fyi.database.DateValueObject;
import com.solnolio.fyi.dialog.DateChangeListener;
import com.solnolio.fyi.swing.FyiButton;
import com.solnolio.fyi.swing.FyiKeyListener;
import com.solnolio.fyi.swing.FyiPanel;
import com.solnolio.fyi.swing.FyiScrollPane;
import com.solnolio.todo.ToDoCollection;
import com.solnolio.todo.ToDoRecord;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.ComponentOrientation;
import java.awt.FlowLayout;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

import org.apache.log4j.Logger;

/**
 * Month calendar panel with controls to roll the displayed month or year.
 */
@SuppressWarnings({"unchecked","serial"})
public class CalendarPanel extends JPanel
{
  private Calendar               selectedDate = null;
  private CalendarDisplayPanel   calendarPanel = null;
  private CalendarRollPanel      rollPanel = null;
  private ClickableTaskLabel     currentlySelectedTaskLabel = null;
  DateChangeListener             dateChangeListener = null;
  private FyiKeyListener         keyListener = null;
  private DatePanel              currentlySelectedDatePanel = null;
  private FrontWindowCtrl        controller = null;
  private JPanel                 calendarRollPanel = null;
  private Logger                 logger = FyiLogger.getInstance("GUILogger");
  private Vector<ClickableTaskLabel>                 taskLabels = new Vector<ClickableTaskLabel>();

  public static final int        SIMPLE_CALENDAR = 0;
  public static final int        TASK_CALENDAR   = 1;

  public static final int        FORWARD         = 1;
  public static final int        BACKWARD        = -1;
  
  /**
   * 
   * Creates a new instance of CalendarPanel
   * @param selectedDate The initial date to set.
   * @param listener The listener to notify.
   */
  public CalendarPanel(Calendar selectedDate, DateChangeListener listener)  
  {
    // The date pickers have no key handling: their keys are ignored.
    this(selectedDate, listener, new FyiKeyListener() {
        public void handleKeyTyped(KeyEvent e) {}
        public void handleKeyPressed(KeyEvent e) {}
        public void handleKeyReleased(KeyEvent e) {}
      }, SIMPLE_CALENDAR, null);
  }

  /**
   * 
   * Creates a new instance of CalendarPanel
   * @param selectedDate the initial date to set.
   * @param listener The listener to notify.
   * @param keyListener The key listener to notify.
   * @param type The type of Calendar to create.
   * @param controller The main controller.
   */
  public CalendarPanel(Calendar selectedDate, DateChangeListener listener, FyiKeyListener keyListener, int type, FrontWindowCtrl controller)
  {
    this.dateChangeListener = listener;
    this.keyListener = keyListener;
    this.selectedDate = selectedDate;
    // A null controller leaves the field null, and task calendars then fail when loading tasks.
    if(controller != null)
      this.controller = controller;
    setLayout(new BorderLayout());
    
    // The display panel is built first because the roll panel needs a reference to it.
    calendarPanel = new CalendarDisplayPanel(this, selectedDate, dateChangeListener, type, controller);
    rollPanel = new CalendarRollPanel(this, calendarPanel, dateChangeListener);
    add(rollPanel, BorderLayout.NORTH);
    add(calendarPanel, BorderLayout.CENTER);
  }
   
  /**
   * Get the selected date.
   * 
   * @return The selcted date.
   */
  public Calendar getSelectedDate()
  {
    return selectedDate;
  }
      
  /**
   * Truncate long task labels based on the width of their date panel.
   */
  public void prettyPrintLabels()
  {
    ClickableTaskLabel currentLabel = null;
    
    for(int i = 0; i < taskLabels.size(); i++)
    {
      currentLabel = taskLabels.get(i);
      
      currentLabel.prettyPrint(currentLabel.getText());
    }
  }
  
  /**
   * Set a ToDoRecord as selected in the calendar.
   * @param task The ToDoRecord to select.
   */
  public void setSelectedTask(ToDoRecord task)
  {
    ClickableTaskLabel currentLabel = null;
    
    for(int i = 0; i < taskLabels.size(); i++)
    {
      currentLabel = taskLabels.get(i);
      
      // Every label whose task equals the given record is selected, so duplicates are each
      // selected in turn.
      if(currentLabel.getTask().equals(task))
        currentLabel.setSelected();
    }
  }
  
  /**
   * Set the currently selected date panel.
   * @param datePanel The currently selected date panel.
   */
  public void setCurrentlySelectedDatePanel(DatePanel datePanel)
  {
    currentlySelectedDatePanel = datePanel;
  }
  
  /**
   * Get the currently selected date panel.
   * @return The currently selected date panel.
   */
  public DatePanel getCurrentlySelectedDatePanel()
  {
    return currentlySelectedDatePanel;
  }
  
  /**
   * Set the currently selected ClickableTaskLabel.
   * @param label The ClickableTaskLabel to select.
   */
  public void setCurrentlySelectedTaskLabel(ClickableTaskLabel label)
  {
    currentlySelectedTaskLabel = label;
  }
  
  /**
   * Get the currently selected ClickableTaskLabel.
   * @return The currently selected ClickableTaskLabel.
   */
  public ClickableTaskLabel getCurrentlySelectedTaskLabel()
  {
    return currentlySelectedTaskLabel;
  }
  
  
  /**
   * Return the first task in the list of tags in the view.
   * @return The first ClickableTaskLabel, null if no tags in this view yet.
   */
  public ClickableTaskLabel getFirstTaskLabel()
  {
    ClickableTaskLabel taskLabel = null;
    
    if(taskLabels.size() > 0)
      taskLabel = taskLabels.firstElement();
    
    return taskLabel;
  }
  
  /**
   * Return the last task in the list of tags in the view.
   * @return The last ClickableTaskLabel, null if no tags in this view yet.
   */
  public ClickableTaskLabel getLastTaskLabel()
  {
    ClickableTaskLabel taskLabel = null;
    
    if(taskLabels.size() > 0)
      taskLabel = taskLabels.lastElement();
    
    return taskLabel;
  }

  
  /**
   * Go to the next label in the list.
   * @return The next label in the list; the last label if no task is selected; null if the selected task is at the end of the list or there are no labels.
   */
  public ClickableTaskLabel getNextTaskLabel()
  {
    ClickableTaskLabel taskLabel = null;
    int pos = 0;
    
    // With no selection, "next" starts from the end of the list and "previous" starts from the
    // beginning.
    if(currentlySelectedTaskLabel == null)
    {
      if(taskLabels.size() > 0)
        taskLabel = taskLabels.get(taskLabels.size()-1);
    }
    else
    {
      pos = taskLabels.indexOf(currentlySelectedTaskLabel);
      
      // If the selected label is not in the list, indexOf returns -1, and the next label becomes
      // index 0.
      if(pos < taskLabels.size()-1)
      {
        taskLabel = taskLabels.get(++pos);
      }
    }
    
    return taskLabel;
  }
  
  /**
   * Go to the previous label in the list.
   * @return The previous label in the list; the first label if no task is selected; null if the selected task is at the begining of the list or there are no labels.
   */
  public ClickableTaskLabel getPreviousTaskLabel()
  {
    ClickableTaskLabel taskLabel = null;
    int pos = 0;
    
    if(currentlySelectedTaskLabel == null)
    {
      if(taskLabels.size() > 0)
        taskLabel = taskLabels.firstElement();
    }
    else
    {
      pos = taskLabels.indexOf(currentlySelectedTaskLabel);
      
      // An unknown selected label (indexOf -1) yields null here.
      if(pos > 0)
      {
        taskLabel = taskLabels.get(--pos);
      }
    }
    
    return taskLabel;
  }
  
  /**
   * Refresh the calendar using these new dates.
   * @param cal The date used to set the calendar to display.
   */
  public void refreshCalendar(Calendar cal)
  {
    taskLabels.removeAllElements();
    calendarPanel.setCalendarDates(cal, true);
  }
  
  /**
   * Get the CalendarRollPanel for this panel.
   * 
   * @return The CalendarRollPanel for this panel.
   */
  public CalendarRollPanel getCalendarRollPanel()
  {
    return rollPanel;
  }
  
  /**
   * Returns a string representation of the currently selected date.
   * @return A string representation of the currently selected date.
   */
  public String getCurrentDateString()
  {
    Calendar cal = GregorianCalendar.getInstance();
    
    // This requires a selected date panel with a non-null date.
    cal.setTime(currentlySelectedDatePanel.getDate());
    
    return getTimeString(cal);
  }
  
  /**
   * Returns a string representation of a calendar.
   * @param date The calendar to return in string format.
   * @return A string representatino of the calendar passed to this method.
   */
  private String getTimeString(Calendar date)
  {
    StringBuffer dateLabel = new StringBuffer();
      
    // An out-of-range month appends no name and the day and year still follow. For example, March
    // 5 2024 becomes "March 5, 2024".
    switch(date.get(Calendar.MONTH))
    {
      case Calendar.JANUARY:
        dateLabel.append("January ");
        break;
        
      case Calendar.FEBRUARY:
        dateLabel.append("February ");
        break;
        
      case Calendar.MARCH:
        dateLabel.append("March ");
        break;
        
      case Calendar.APRIL:
        dateLabel.append("April ");
        break;
        
      case Calendar.MAY:
        dateLabel.append("May ");
        break;
        
      case Calendar.JUNE:
        dateLabel.append("June ");
        break;
           
      case Calendar.JULY:
        dateLabel.append("July ");
        break;
        
      case Calendar.AUGUST:
        dateLabel.append("August ");
        break;
        
      case Calendar.SEPTEMBER:
        dateLabel.append("September ");
        break;
       
      case Calendar.OCTOBER:
        dateLabel.append("October ");
        break;
        
      case Calendar.NOVEMBER:
        dateLabel.append("November ");
        break;
        
      case Calendar.DECEMBER:
        dateLabel.append("December ");
        break;
    }
    
    dateLabel.append(new StringBuffer(String.valueOf(date.get(Calendar.DAY_OF_MONTH))).append(", ").toString());
    dateLabel.append(date.get(Calendar.YEAR));
    
    return dateLabel.toString();
  }

  /**
   * Class to represent and maintain a calendar in a panel.
   */
  public static class CalendarDisplayPanel extends FyiPanel
  {
    private DatePanel[][]      daysOfMonth;
    final CalendarPanel        owner;
    
    /**
     * Create a new instance of CalendarDisplayPanel.
     * @param panel The calendar panel that this panel belongs to.
     * @param selectedDate The date to set this panel to.
     * @param listener The listener to notify when a date is selected.
     * @param type The type of calendar to display.
     * @param controller The main controller.
     */
    public CalendarDisplayPanel(final CalendarPanel panel, Calendar selectedDate, DateChangeListener listener, int type, final FrontWindowCtrl controller)  
    {
      super(panel.keyListener);
      
      this.owner = panel;
      this.daysOfMonth = null;
      
      DatePanel currentPanel = null;
      
      switch(type)
      {
        case CalendarPanel.SIMPLE_CALENDAR:
          daysOfMonth = new SimpleDatePanel[7][7];
          break;
          
        case CalendarPanel.TASK_CALENDAR:
          daysOfMonth = new TaskDatePanel[7][7];
          break;
          
        // An unknown type falls back to simple panels here and in the cell loop below.
        default:
          panel.logger.error("Don't know how to create a DatePanel for this type, please initialize properly.  Assuming CalendarPanel.SIMPLE_CALENDAR.");
          daysOfMonth = new SimpleDatePanel[7][7];
      }
      
      setLayout(new GridLayout(7,7));
      setComponentOrientation(ComponentOrientation.LEFT_TO_RIGHT);
      
      for(int i = 0; i < 7; i++)
      {
        for(int j = 0; j < 7; j++)
        {
          switch(type)
          {
            case CalendarPanel.SIMPLE_CALENDAR:
              currentPanel = new SimpleDatePanel(panel);
              break;
              
            case CalendarPanel.TASK_CALENDAR:
              currentPanel = new TaskDatePanel(panel);
              break;
              
            default:
              currentPanel = new SimpleDatePanel(panel);
          }

          // Panels are stored [column][row] while the loops run row-major. Grid position (row i,
          // column j) therefore lands in daysOfMonth[j][i].
          daysOfMonth[j][i] = currentPanel;
        }
      }
      
      for(int i = 0; i < 7; i++)
      {
        String dayLabel = null;
        
        // This walks the header row: column i of row 0, where column 0 is Sunday to match
        // DAY_OF_WEEK-1.
        currentPanel = daysOfMonth[i][0];
        
        switch(i)
        {
          case 0:
            dayLabel = "S";
            break;
            
          case 1:
            dayLabel = "M";
            break;
            
          case 2:
            dayLabel = "T";
            break;
            
          case 3:
            dayLabel = "W";
            break;
            
          case 4:
            dayLabel = "T";
            break;
            
          case 5:
            dayLabel = "F";
            break;
            
          case 6:
            dayLabel = "S";
            break;
        }
        
        currentPanel.setDateLabel(dayLabel);
      }
      
      // The dates are filled in before the panels are added, so the first layout already shows the
      // month. clearDates is false because every cell is still fresh.
      setCalendarDates(selectedDate, false);
      
      // Panels are added row by row, left to right, so that GridLayout's fill order matches the
      // [column][row] indexing.
      for(int i = 0; i < 7; i++)
      {
        for(int j = 0; j < 7; j++)
        {
          currentPanel = daysOfMonth[j][i];
          add(currentPanel.getPanel());
        }
      }

      addKeyListener(new KeyAdapter()
          {
            public void keyTyped(KeyEvent e)
            {
              // This compares getKeyCode inside keyTyped. For key-typed events, KeyEvent reports
              // VK_UNDEFINED as the key code.
              if(e.getKeyCode() == KeyEvent.VK_DELETE || e.getKeyCode() == KeyEvent.VK_BACK_SPACE)
                controller.deleteRecord();
            }
          });
    }
    
    /**
     * Set the days of the Calendar up-to-date.
     * @param selectedDate The date to use to set the days of this month.
     * @param clearDates Clear dates first?
     */
    public void setCalendarDates(Calendar selectedDate, boolean clearDates)
    {
      int currentMonth = selectedDate.get(Calendar.MONTH);
      // This is the offset back to the 1st of the month. For the 17th it is 1-17 = -16, and for
      // the 1st it is 0, so nothing is added.
      int daysToBeginningOfMonth = 1-selectedDate.get(Calendar.DAY_OF_MONTH);
      Calendar firstDayOfMonth = null;
      
      if(clearDates)
      {
        owner.logger.debug("Clearing old dates in Calendar");
 
        // The clear starts at row 1 so that the weekday header row is kept.
        for(int i = 1; i < 7; i++)
        {
          for(int j = 0; j < 7; j++)
          {
            DatePanel datePanel = daysOfMonth[j][i];

            datePanel.clearPanel();
            datePanel.setDateLabel("");
            // A null date marks a cell outside the month. Selection handlers ignore such cells,
            // and TaskDatePanel skips loading tasks for them.
            datePanel.setDate(null);
            datePanel.setPanelBackground(Color.lightGray);
          }
        }
        
        repaint();
      }

      // This is a fresh calendar with no time of day, so the loop below never changes the caller's
      // selectedDate.
      firstDayOfMonth = new GregorianCalendar(selectedDate.get(Calendar.YEAR),
                                              selectedDate.get(Calendar.MONTH),
                                              selectedDate.get(Calendar.DAY_OF_MONTH));
 
      
      if(daysToBeginningOfMonth < 0)
        firstDayOfMonth.add(Calendar.DATE, daysToBeginningOfMonth);
      
      // The month length comes from selectedDate, which is the same month as firstDayOfMonth.
      // February in a leap year gives 29.
      int lastDayOfMonth = selectedDate.getActualMaximum(Calendar.DATE);
      int weekRow = 1;
      Calendar currentDay = new GregorianCalendar(firstDayOfMonth.get(Calendar.YEAR), firstDayOfMonth.get(Calendar.MONTH), firstDayOfMonth.get(Calendar.DATE));
      
      for(int i = 0; i < lastDayOfMonth; i++)
      {
        // The grid is indexed [dayOfWeek][weekRow]: DAY_OF_WEEK runs 1 (Sunday) to 7, so
        // subtracting one gives columns 0 to 6. Row 0 holds the weekday headers, so dates start at
        // row 1.
        DatePanel datePanel = daysOfMonth[currentDay.get(Calendar.DAY_OF_WEEK)-1][weekRow];
        
        datePanel.setDate(currentDay.getTime());
        datePanel.setDateLabel(i+1);
        
        // Only the cell matching selectedDate's day turns cyan and becomes the owner's selected
        // panel. Every other cell keeps whatever background it had.
        if(isCurrentDate(selectedDate, currentDay))
        {
          datePanel.setPanelBackground(Color.cyan);
          owner.currentlySelectedDatePanel = datePanel;
        }
        
        currentDay.add(Calendar.DATE,1);
        
        // A new grid row starts on each Sunday. A 31-day month that begins on a Saturday reaches
        // row 6, the last row that exists.
        if(currentDay.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY)
          weekRow++;      
      }
    }
    
    /**
     * Return true if currentDay is 'now', false otherwise (current dates are highlighted).
     * @param now The current date to test against.
     * @param currentDay The day to test.
     * @return True if this date matches the current date, false otherwise.
     */
    private boolean isCurrentDate(Calendar now, Calendar currentDay)
    {
      boolean isCurrentDate = false;
      
      if(now.get(Calendar.MONTH) == currentDay.get(Calendar.MONTH) &&
         now.get(Calendar.YEAR)  == currentDay.get(Calendar.YEAR)  &&
         now.get(Calendar.DAY_OF_MONTH) == currentDay.get(Calendar.DAY_OF_MONTH))
        isCurrentDate = true;
      
      return isCurrentDate;
    }
  }

   /**
    * This class is meant to be the simplest possible implementation of the DatePanel interface.
   */
  public static class SimpleDatePanel extends JPanel implements DatePanel 
  {
    private Date           date;
    private JLabel         dateLabel;
    final CalendarPanel    owner;
    
    /**
     * 
     * Creates a new instance of SimpleDatePanel
     * @param panel The CalendarPanel that owns this DatePanel.
     */
    public SimpleDatePanel(final CalendarPanel panel)
    {
      super();
      
      this.owner = panel;
      this.date = null;
      dateLabel = new JLabel("");

      setBorder(BorderFactory.createLineBorder(Color.black));
      add(dateLabel);

      addMouseListener(new MouseAdapter()
        {
          public void mouseClicked(MouseEvent e)
          {
            handleDatePanelSelection();
          }
        });
      
      setBackground(Color.lightGray);
    }
    
    /**
     * Clear the panel.
     */
    public void clearPanel()
    {
      // Simple DatePanels don't have anything to clear.
    }
  
    /**
     * Set the background color.
     * @param color The DatePanel's background will be set to this Color.
     */
    public void setPanelBackground(Color color)
    {
      setBackground(color);
    }

    /**
     * Get the date that this DatePanel represents.
     * @return The Date this DatePanel represents.
     */
    public Date getDate()
    {
      return date;
    }
    
    /**
     * Set the date for this DatePanel.
     * @param date The Date this DatePanel represents.
     */
    public void setDate(Date date)
    {
      this.date = date;
    }
    
    /**
     * Set the date label.
     * @param value The value to set.
     */
    public void setDateLabel(int value)
    {
      dateLabel.setText(new StringBuffer().append(value).toString());
    }
    
    /**
     * Set the date label.
     * @param text The string value to set.
     */
    public void setDateLabel(String text)
    {
      dateLabel.setText(text);
    }
  
    /**
     * Not implemented for SimpleDatePanel.
     * @param label The label selected?
     */
    public void handleDatePanelSelection(ClickableTaskLabel label)
    {
      // This isn't used in simple panels.
    }
  
    /**
     * Handle mouse events on this DatePanel object.
     */
    public void handleDatePanelSelection()
    {
      Calendar cal = GregorianCalendar.getInstance();

      owner.logger.debug(new StringBuffer("Selected date ").append(date).toString());

      // This follows the same rule as the task panel: only a dated cell that differs from the
      // current selection changes the highlight and notifies the listener.
      if(date != null && owner.getCurrentlySelectedDatePanel() != this)
      {
        setBackground(Color.cyan);
        owner.getCurrentlySelectedDatePanel().setPanelBackground(Color.lightGray);
        owner.setCurrentlySelectedDatePanel(this);
        cal.setTime(date);
        
        if(owner.dateChangeListener != null)
          owner.dateChangeListener.changeDate(cal, owner.getTimeString(cal));
      }
    }
    
    /**
     * Return the JComponent for this DatePanel.
     * @return The JComponent for this DatePanel.
     */
    public JComponent getPanel()
    {
      return this;
    }  
  }

  /**
   * Task Date Panel.  Shows the tasks associated with this panel's date.
   */
  public static class TaskDatePanel extends FyiScrollPane implements DatePanel, FyiKeyListener
  {
    private Date           date;
    private JLabel         dateLabel;
    private FyiPanel       datePanel;
    private FyiPanel       gridBorderPanel;
    private FyiPanel       taskPanel;
    private FyiPanel       basePanel;
    private Vector<ClickableTaskLabel>         datePanelTaskLabels;
    final CalendarPanel    owner;
    
    /**
     * 
     * Creates a new instance of TaskDatePanel
     * @param panel The CalendarPanel that owns this DatePanel.
     */
    public TaskDatePanel(final CalendarPanel panel)
    {
      super(panel.keyListener);
      this.owner = panel;
      
      date = null;
      dateLabel = new JLabel("");
      datePanel = null;
      gridBorderPanel = null;
      taskPanel = null;
      basePanel = null;
      datePanelTaskLabels = new Vector<ClickableTaskLabel>();
      datePanel = new FyiPanel(panel.keyListener);
      gridBorderPanel = new FyiPanel(panel.keyListener);
      taskPanel = new FyiPanel(panel.keyListener);
      basePanel = new FyiPanel(panel.keyListener);
      
      setHorizontalScrollBarPolicy(HORIZONTAL_SCROLLBAR_NEVER);

      basePanel.setBackground(Color.lightGray);
      basePanel.setLayout(new BorderLayout());
      basePanel.setBorder(BorderFactory.createLineBorder(Color.black));
      
      basePanel.addMouseListener(new MouseAdapter()
        {
          public void mouseClicked(MouseEvent e)
          {
            handleDatePanelSelection();
            
            // Any click selects the date. A double click then asks the listener to add a task,
            // which requires dateChangeListener to be non-null.
            if(e.getClickCount() > 1)
            {
              owner.dateChangeListener.addTask();
            }
            else
              requestFocusInWindow();
          }
        });

      datePanel.setLayout(new FlowLayout());
      datePanel.add(dateLabel);
      datePanel.setBackground(Color.lightGray);
      basePanel.add(datePanel, BorderLayout.NORTH);
      
      setViewportView(basePanel);
    }
    
    /**
     * Clear The panel, remove all tasks.
     */
    public void clearPanel()
    {
      taskPanel.removeAll();
      gridBorderPanel.removeAll();
      // gridBorderPanel is removed so that a day without tasks shows no stale area. setTasks adds
      // it back only when there are tasks.
      basePanel.remove(gridBorderPanel);
      datePanelTaskLabels.removeAllElements();
    }

    /**
     * Get the date that this DatePanel represents.
     * @return The Date this DatePanel represents.
     */
    public Date getDate()
    {
      return date;
    }
    
    /**
     * Set the date for this DatePanel.
     * @param date The Date this DatePanel represents.
     */
    public void setDate(Date date)
    {
      // Setting a date loads its tasks and resets the background. A null date only clears the
      // field, so it is called after clearPanel in a clear.
      this.date = date;
      
      if(date != null)
      {
        setTasks();
        setPanelBackground(Color.lightGray);
      }
    }
    
    /**
     * Set the background color.
     * @param color The DatePanel's background will be set to this Color.
     */
    public void setPanelBackground(Color color)
    {
      basePanel.setBackground(color);
      datePanel.setBackground(color);
      taskPanel.setBackground(color);
      gridBorderPanel.setBackground(color);
    }
    
    /**
     * Get the list of ClickableTaskLabels for this date set for this TaskDatePanel.
     * @return The list of ClickableTaskLabels for this date set for this TaskDatePanel.
     */
    public Vector<ClickableTaskLabel> getTaskLabels()
    {
      return datePanelTaskLabels;
    }
    
    /**
     * Get the tasks for the date that this TaskDatePanel represents and give them to this panel.
     */
    public void setTasks()
    {
     ToDoCollection matchingTasks = null;
     GridLayout gridLayout = null;
     
     // This looks up records whose taskDate matches this cell's formatted date. It needs a
     // controller, so a task calendar must be built with a non-null one.
     matchingTasks = (ToDoCollection)owner.controller.getMatchingRecords().doSearch("taskDate", getCurrentDateString());
       
     gridBorderPanel.setLayout(new BorderLayout());
          
      // When there are no tasks, gridBorderPanel is not added, so the cell shows only the date
      // label.
      if(matchingTasks.size() > 0)
      {
        // Each task gets one grid row with a 2-pixel gap between rows.
        gridLayout = new GridLayout(matchingTasks.size(),1);
        gridLayout.setVgap(2);
        taskPanel.setLayout(gridLayout);

        for(int i = 0; i < matchingTasks.size(); i++)
        {
          ToDoRecord task = (ToDoRecord)matchingTasks.get(i);

          // Records flagged as deleted get no label.
          if(!task.deleted())
          {
            ClickableTaskLabel taskLabel = new ClickableTaskLabel(owner, this, new StringBuffer(" ").append(task.getField("displayTitle")).toString(), task);

            taskPanel.add(taskLabel);

            // Each label goes in both lists: the owner's list for keyboard navigation and
            // truncation, and this panel's list for the first-task selection after a roll.
            owner.taskLabels.add(taskLabel);
            datePanelTaskLabels.add(taskLabel);
          }
        }
          
        gridBorderPanel.add(taskPanel, BorderLayout.NORTH);
        basePanel.add(gridBorderPanel, BorderLayout.CENTER);
      }
    }
    
    /**
     * Get the current date String for this date panel.
     * @return A string format of this dat'es date.
     */
    public String getCurrentDateString()
    {
      Calendar cal = GregorianCalendar.getInstance();
      DateValueObject dateValueObject = null;
    
      cal.setTime(date);
      dateValueObject = new DateValueObject(cal);
    
      return dateValueObject.getFormattedDateString();
    }

    /**
     * Set the date label.
     * @param value The value to set.
     */
    public void setDateLabel(int value)
    {
      dateLabel.setText(new StringBuffer().append(value).toString());
    }
    
    /**
     * Set the date label.
     * @param text The string value to set.
     */
    public void setDateLabel(String text)
    {
      dateLabel.setText(text);
    }
  
    /**
     * A calendar entry was selected, either a task label or the panel itself.
     * @param selectedLabel The selected label, null if the panel itself was selected.
     */
    public void handleDatePanelSelection(ClickableTaskLabel selectedLabel)
    {
      Calendar cal = GregorianCalendar.getInstance();
      Calendar displayDate = GregorianCalendar.getInstance();
      ToDoRecord currentTask = null;
      
      if(selectedLabel == null)
      {
        owner.logger.debug(new StringBuffer("Selected date ").append(date).toString());

        if(owner.getCurrentlySelectedTaskLabel() != null)
        {
          owner.getCurrentlySelectedTaskLabel().setBorder(BorderFactory.createEmptyBorder());
          owner.setCurrentlySelectedTaskLabel(null);
        }
      }
      else
      {
        owner.logger.debug(new StringBuffer("Selected date ").append(date).append(" and label ").append(selectedLabel.getTask().getField("title")).toString());

        // Clicking the label that is already selected leaves the selection unchanged. Switching
        // labels clears the old label's border first.
        if(owner.getCurrentlySelectedTaskLabel() != null && owner.getCurrentlySelectedTaskLabel() != selectedLabel)
        {      
          owner.getCurrentlySelectedTaskLabel().setBorder(BorderFactory.createEmptyBorder());
          owner.setCurrentlySelectedTaskLabel(selectedLabel);
        }
        else if(owner.getCurrentlySelectedTaskLabel() == null)
          owner.setCurrentlySelectedTaskLabel(selectedLabel);
      }

      // Header and out-of-month cells have a null date and are ignored. Re-selecting the current
      // panel does nothing and fires no listener.
      if(date != null && owner.getCurrentlySelectedDatePanel() != this)
      {
        setPanelBackground(Color.cyan);
        // This assumes a selected panel already exists, which setCalendarDates provides by
        // highlighting selectedDate's day.
        owner.getCurrentlySelectedDatePanel().setPanelBackground(Color.lightGray);
        owner.setCurrentlySelectedDatePanel(this);
        cal.setTime(date);
        
        if(owner.dateChangeListener != null)
          owner.dateChangeListener.changeDate(cal, owner.getTimeString(cal));
      }
    }
  
    /**
     * Handle mouse events on this DatePanel object.
     */
    public void handleDatePanelSelection()
    {
      handleDatePanelSelection(null);
    }
    
    /**
     * Return the JComponent for this DatePanel.
     * @return The JComponent for this DatePanel.
     */
    public JComponent getPanel()
    {
      return this;
    }

    /**
     * Method to catch all key events.
     * @param e The KeyEvent that was produced.
     */
    public void handleKeyTyped(KeyEvent e)
    {
      owner.keyListener.handleKeyTyped(e);
    }
  
    /**
     * Method to catch all keypress events.
     * @param e The KeyEvent that was produced.
     */
    public void handleKeyPressed(KeyEvent e)
    {
      // Key-press and key-release events are both forwarded to handleKeyTyped on the owner's
      // listener.
      owner.keyListener.handleKeyTyped(e);
    }
  
    /**
     * Method to catch all key release events.
     * @param e The KeyEvent that was produced.
     */
    public void handleKeyReleased(KeyEvent e)
    {
      owner.keyListener.handleKeyTyped(e);
    }
  }

  /**
   * Handler and supporting objects for requests to move the calendar back/forward by year/month.
   */
  public static class CalendarRollPanel extends JPanel
  {
    private CalendarDisplayPanel calendarPanel = null;
    private DateChangeListener   listener = null;
    private Logger               logger = FyiLogger.getInstance("GUILogger");
    final CalendarPanel          owner;
    
    /**
     * Creates a new instance of CalendarRollPanel.
     * @param panel The CalendarPanel that owns this component.
     * @param calendarPanel The CalendarDisplayPanel associated with this CalendarRollPanel.
     * @param listener The listener to notify of date changes.
     */
    public CalendarRollPanel(final CalendarPanel panel, CalendarDisplayPanel calendarPanel, DateChangeListener listener)  
    {
      this.owner = panel;
      this.calendarPanel = calendarPanel;
      this.listener = listener;
      
      initPanel();
    }
    
    /**
     * Do the layout work on this panel and add it to the parent.
     */
    private void initPanel()
    {
      FyiButton backOneYearButton = new FyiButton("<<", owner.keyListener);
      FyiButton backOneMonthButton = new FyiButton("<", owner.keyListener);
      FyiButton forwardOneMonthButton = new FyiButton(">", owner.keyListener);
      FyiButton forwardOneYearButton = new FyiButton(">>", owner.keyListener);
      JPanel calendarRollPanel = new JPanel();
      JPanel dateLabelPanel = new JPanel();
      
      calendarRollPanel.setLayout(new GridLayout(1,4));
      calendarRollPanel.add(backOneYearButton);
      calendarRollPanel.add(backOneMonthButton);
      calendarRollPanel.add(forwardOneMonthButton);
      calendarRollPanel.add(forwardOneYearButton);
      setLayout(new FlowLayout());
      add(calendarRollPanel);
      
      backOneYearButton.addActionListener(new ActionListener()
        {
          public void actionPerformed(ActionEvent e)
          {
            handleDateRoll(Calendar.YEAR, BACKWARD);
          }
        });
      
      backOneMonthButton.addActionListener(new ActionListener()
        {
          public void actionPerformed(ActionEvent e)
          {
            handleDateRoll(Calendar.MONTH, BACKWARD);
          }
        });
      
      forwardOneMonthButton.addActionListener(new ActionListener()
        {
          public void actionPerformed(ActionEvent e)
          {
            handleDateRoll(Calendar.MONTH, FORWARD);
          }
        });
      
      forwardOneYearButton.addActionListener(new ActionListener()
        {
          public void actionPerformed(ActionEvent e)
          {
            handleDateRoll(Calendar.YEAR, FORWARD);
          }
        });
    }
    
    /**
     * The calendar was just rolled forward of backward by month or year.
     * @param duration The duration of the roll (Calendar.YEAR or Calendar.MONTH).
     * @param direction The direction of the roll, CalendarPanel.FORWARD or CalendarPanel.BACKWARD.
     */
    public void handleDateRoll(int duration, int direction)
    {
      String rollTypeStr = null;
      Calendar date = GregorianCalendar.getInstance();
      ClickableTaskLabel taskLabel = null;
      TaskDatePanel datePanel = null;
      // rollType is not used below; the sign of the roll comes from length.
      boolean rollType = (direction == FORWARD) ? true : false;
      
      rollTypeStr = (duration == Calendar.YEAR) ? "Year" : "Month";

      int length = (direction == FORWARD)? 1 : -1;
      
      logger.debug(new StringBuffer("Rolling calendar ").append(length).append(" ").append(rollTypeStr).toString());
      
      // The roll starts from the date of the selected cell, not from selectedDate. If no cell is
      // selected, this throws.
      date.setTime(owner.getCurrentlySelectedDatePanel().getDate());
      // Calendar.add clamps the day to the target month. For example, January 31 plus one month
      // gives February 28, or February 29 in a leap year.
      date.add(duration, length);
      // selectedDate is changed in place, so any holder of the Calendar passed to the constructor
      // sees the new date.
      owner.selectedDate.setTime(date.getTime());
      // The owner's label list is emptied before the grid is rebuilt, because setTasks appends the
      // new month's labels to it.
      owner.taskLabels.removeAllElements();

      calendarPanel.setCalendarDates(date, true);
      // Labels are truncated only after they have been created for the new month.
      owner.prettyPrintLabels();
      
      if(listener != null)
      {
        // By this point setCalendarDates has already reassigned the selected date panel, so the
        // string reflects the new date.
        listener.changeDate(date, owner.getCurrentDateString());
      }
      
      // The first task of the new selected day is auto-selected only for task calendars that have
      // labels on that day.
      if(owner.getCurrentlySelectedDatePanel() instanceof TaskDatePanel)
      {
        datePanel = (TaskDatePanel)owner.getCurrentlySelectedDatePanel();
        
        if(datePanel.getTaskLabels().size() > 0)
        {
          taskLabel = (ClickableTaskLabel)datePanel.getTaskLabels().elementAt(0);
          taskLabel.setSelected();
          owner.setCurrentlySelectedTaskLabel(taskLabel);
        }
      }
    }
  }

  /**
   * ClickableTaskLabel - A class to represent a JLabel version of a task in a calendar.  Keep track of task instance, a double click asks the listener to modify the task.
   */
  public static class ClickableTaskLabel extends JLabel
  {
    ToDoRecord      task;
    DatePanel       datePanel;
    final CalendarPanel owner;
    
    /**
     * Create a new ClickableTaskLabel.  This is a util class.
     * @param panel The CalendarPanel that owns this ClickableTaskLabel.
     * @param datePanel The DatePanel that holds this ClickableTaskLabel.
     * @param label The text of this label.
     * @param task The task represented by this ClickableTaskLabel.
     */
    public ClickableTaskLabel(final CalendarPanel panel, DatePanel datePanel, String label, ToDoRecord task)
    {
      super();
      
      this.owner      = panel;
      this.task = null;
      this.datePanel  = null;
      
      this.task = task;
      this.datePanel = datePanel;
      
      setText(label);
      
       addMouseListener(new MouseAdapter()
        {
          public void mouseClicked(MouseEvent e)
          {
            handleMouseClick(e);
          }      
        });
       
      // The tooltip shows the untruncated title followed by the task's date field.
      setToolTipText(new StringBuffer(String.valueOf(task.getField("displayTitle"))).append(" ").append(task.getField("taskDate")).toString());
    }
    
    /**
     * Handle a click 
     */
    public void handleMouseClick(MouseEvent e)
    {
      owner.logger.debug(new StringBuffer("Received a click on a ClickableTaskLabel ").append(task.getField("title")).toString());
      
      setSelected();
      
      // A double click first selects the task, then asks the listener to modify it.
      if(e.getClickCount() > 1)
        owner.dateChangeListener.modifyTask(task);
    }
    
    /**
     * Set this task as selected.
     */
    public void setSelected()
    {
      // Selecting a label also selects its date panel. That may move the highlight and notify the
      // date listener before the border is drawn.
      datePanel.handleDatePanelSelection(this);
      setBorder(BorderFactory.createLineBorder(Color.black));
    }
    
    /**
     * If the string is too long, attempt to truncate it.
     * @param label String to pretty print.
     */
    public void prettyPrint(String label)
    {
      Graphics graphics = null;
      FontMetrics metrics = null;
      boolean truncateLabel = false;
      int labelWidth = 0;
      int currentStringLen = label.length();
      
      // getGraphics returns null for a component that is not displayable. The label must be on
      // screen before it is pretty-printed.
      graphics = datePanel.getGraphics();
      metrics = graphics.getFontMetrics();

      labelWidth = metrics.stringWidth(label);
      // This removes one character at a time until the text fits the date panel's width. The
      // labelWidth > 0 guard stops the loop once the text is empty.
      while(labelWidth > datePanel.getWidth() && labelWidth > 0)
      {
        truncateLabel = true;
        currentStringLen--;
        labelWidth = metrics.stringWidth(label.substring(0, currentStringLen));
      }

      // Three more characters are dropped to make room for "...". If three or fewer characters
      // would remain, the label stays cut to the fitted length with no ellipsis.
      if(truncateLabel && currentStringLen-3 > 0)
      {
        label = label.substring(0, currentStringLen-3)+"...";
      }

      setText(label);
    }

   /**
   *  Get the ToDoRecord associated with this ClickableTaskLabel.
   * @return The ToDoRecord associated with this ClickableTaskLabel.
   */
    public ToDoRecord getTask()
    {
      return task;
    }
  }
  
    /**
   * Interface to describe Date Panels
   */
  public static interface DatePanel
  {
    /**
     * Clear the panel.
     */
    public void clearPanel();
    
    /**
     * Get the date that this DatePanel represents.
     * @return The Date this DatePanel represents.
     */
    public Date getDate();
    
    /**
     * Set the date for this DatePanel.
     * @param date The Date this DatePanel represents.
     */
    public void setDate(Date date);
    
    /**
     * Set the date label.
     * @param value The value to set.
     */
    public void setDateLabel(int value);
    
    /**
     * Set the date label.
     * @param text The string value to set.
     */
    public void setDateLabel(String text);
  
    /**
     * Handle mouse events on this DatePanel object.
     * @param selectedLabel The selected label, or null if none.
     */
    public void handleDatePanelSelection(ClickableTaskLabel selectedLabel);
    
    /**
     * Handle mouse events on this DatePanel object.
     */
    public void handleDatePanelSelection();
    
    /**
     * Set the background color.
     * @param color The DatePanel's background will be set to this Color.
     */
    public void setPanelBackground(Color color);
    
    /**
     * Return the JComponent for this DatePanel.
     * @return The JComponent for this DatePanel.
     */
    public JComponent getPanel();
    
    /**
     * Get the graphics on the panel.
     */
     public java.awt.Graphics getGraphics();
     
     /**
      * Get the height of this panel.
      */
      public int getHeight();
      
      /**
       * Get the width of this panel.
       */
       public int getWidth();
  }
}
