package com.solnolio.fyi.applet;

import com.solnolio.fyi.FyiLogger;
import com.solnolio.fyi.control.FrontWindowCtrl;
import com.solnolio.fyi.dialog.DateChangeListener;
import com.solnolio.fyi.frame.FrontWindow;
import com.solnolio.fyi.io.MergeLists;
import com.solnolio.fyi.panel.CalendarPanel;
import com.solnolio.fyi.swing.FyiKeyListener;
import com.solnolio.todo.ToDoCollection;
import com.solnolio.todo.ToDoRecord;
import com.solnolio.todo.control.CalendarFrameCtrl;
import com.solnolio.todo.frame.ReadOnlyToDoFrame;

import java.awt.BorderLayout;
import java.awt.Graphics;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.Calendar;
import java.util.GregorianCalendar;

import javax.swing.JApplet;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

import org.apache.log4j.Logger;

/**
 * Applet displaying a read-only calendar of tasks loaded from a URL.
 */
public class CalendarApplet
    extends JApplet
    implements DateChangeListener, FrontWindow, FyiKeyListener {

  //init - perform up general initialization,
  //this method is only called once the first time the browser
  //loads the applet.
  //It is also only called once the first time Java
  //Plug-in loads the applet unless certain changers
  //that require the applet to be re-initialized
  //are made through the Java Plug-in control panel
  public void init() {
    // Credentials and database type read from applet parameters; any of them may be null and are
    // then appended as the text "null".
    String
        emailAddress = null,
        password = null,
        databaseType = null;
    URL
        url = null;
    URLConnection
        urlConnection = null;

    // Created first because start, stop and destroy all append to it through addItem.
    messageBuffer = new StringBuffer();

    //get parameters from web page
    taskDatabase = this.getParameter("taskDatabase");
    // The fields URL is only opened when taskDatabase is present, so a page without taskDatabase
    // never touches it.
    fields = this.getParameter("fields");
    emailAddress = this.getParameter("email");
    password = this.getParameter("wd");
    databaseType = this.getParameter("dataType");

    if (taskDatabase != null) {

      try {
        // Builds a query string, for example "base?email=a&wd=b&dataType=c". Values are URL
        // encoded as UTF-8 before being appended.
        taskDatabase = new StringBuffer(taskDatabase).append("?email=").
            append(URLEncoder.encode(String.valueOf(emailAddress), "UTF-8")).
            append("&wd=").
            append(URLEncoder.encode(String.valueOf(password), "UTF-8")).
            append("&dataType=").
            append(URLEncoder.encode(String.valueOf(databaseType), "UTF-8")).toString();

        url = new URL( (String) taskDatabase);
        urlConnection = url.openConnection();
        urlConnection.connect();
        taskStream = urlConnection.getInputStream();

        // A second connection for field definitions; if this fails, the task stream is already
        // open but the controller is never built.
        url = new URL(fields);
        urlConnection = url.openConnection();
        urlConnection.connect();
        fieldStream = urlConnection.getInputStream();

        // The controller is built only after both streams open; isConnected is set only on that
        // path, so paint draws nothing after any failure.
        controller = new CalendarFrameCtrl(taskStream, fieldStream, false, true);
        isConnected = true;

      }
      catch (MalformedURLException ex) {
        this.showErrorMessage(new String[] {"Couldn't get calendar information.",
                              "The URL link seems to be bad.",
                              "Please check your settings and/or try again later."});
        logger.error(new StringBuffer("Bad URL: ")
                         .append(ex).toString());
      }
      catch (IOException e) {
        // Tells a socket connect failure apart from other I/O errors by searching the exception's
        // stack frames.
        if (parseErrorMessage("java.net.Socket.connect", e)) {
          this.showErrorMessage(new String[] {"Couldn't get calendar information.",
              "Are you connected to the Internet?",
              "Do you have a personal firewall blocking assess?",
              "Is the link to the calendar setup correctly?"});

        }
        else {
          this.showErrorMessage(new String[] {"There was a problem accessing URL",
                                e.getMessage()});
        }

          logger.error(new StringBuffer("IOException caught: ")
                       .append(e).toString());
      }
    }
    // Runs whether or not loading succeeded.
    addItem("initializing... ");
  }

  //start() is called when the applet's container
  //needs to run the applet. It is called after init()
  //and also after stop() is called if the user surfs
  //back to the applet page after having surfed from that page.
  public void start() {

    addItem("starting... ");

    // Logs the runtime type of the container the applet is embedded in.
    addItem(new StringBuffer("Parent is instance of: ").

            append(this.getParent().getClass().getName()).toString());
  }

  //stop() is called when the user surfs away from the applet.
  //It may also be used to pause the applet. It can then
  //be resumed using start()
  public void stop() {
    addItem("stopping... ");
  }

  //destroy() is called to force the applet to free all
  // resources.
  public void destroy() {
    addItem("preparing for unloading...");
  }

  /**
   * Every status message goes to standard output and to messageBuffer, then triggers a repaint.
   */
  void addItem(String newWord) {
    System.out.println(newWord);
    messageBuffer.append(newWord);
    repaint();
  }

  /**
   * Repaints directly with the component's current Graphics instead of scheduling a repaint.
   */
  public void redisplay() {
    paint(this.getGraphics());
  }

  /**
   * Rebuilds the whole calendar view on every paint, keeping the previously selected date when a
   * panel already exists.
   */
  public void paint(Graphics g) {
    JPanel
        dateDisplayPanel = new JPanel();

    // Nothing is drawn until init has loaded both streams and built the controller.
    if (!isConnected) {
      return;
    }

    if (calendarPanel != null && calendarPanel.getSelectedDate() != null) {
      selectedDate = calendarPanel.getSelectedDate();
    }

    // A fresh panel is created on every call, so selection survives only through selectedDate.
    calendarPanel = new CalendarPanel(selectedDate, this, this, 1, controller);
    dateLabel.setText("Selected Date: " + calendarPanel.getCurrentDateString());
    dateDisplayPanel.setLayout(new BorderLayout());
    dateDisplayPanel.add(dateLabel, java.awt.BorderLayout.WEST);

    //set panel to display month 's data
    this.getContentPane().setLayout(new BorderLayout());
    // Earlier components are removed from the content pane before the new ones are added.
    this.getContentPane().removeAll();
    this.getContentPane().add(dateDisplayPanel, java.awt.BorderLayout.NORTH);
    this.getContentPane().add(calendarPanel, java.awt.BorderLayout.CENTER);
    this.validate();
  }

  public FrontWindowCtrl getController() {
    return this.controller;
  }

  public void addTask() {
  }

  /**
   * Callback from the calendar panel; the stored date is picked up by the next paint.
   */
  public void changeDate(Calendar nextDate, String newCurrentDateString) {

    selectedDate = nextDate;
    dateLabel.setText("Selected Date: " + newCurrentDateString);
  }

  /**
   * Shows a task in a read-only frame no larger than the applet.
   */
  public void modifyTask(ToDoRecord aTask) {
    ReadOnlyToDoFrame recordDisplay = null;

    try {
      recordDisplay = new ReadOnlyToDoFrame(this, aTask);

      // Clamps the stored size to the applet width; the reduced value is kept for later calls, so
      // it never grows back past the smaller bound.
      taskDisplayWidth = taskDisplayWidth > this.getWidth() ? this.getWidth() :
          taskDisplayWidth;
      taskDisplayHeight = taskDisplayHeight > this.getHeight() ? this.getHeight() :
          taskDisplayHeight;
      recordDisplay.setWidth(taskDisplayWidth);
      recordDisplay.setHeight(taskDisplayHeight);

      recordDisplay.init();
    }
    catch (Exception e1) {
        // Any failure while building or showing the frame is logged and also echoed to the status
        // messages.
        this.logger.error(new StringBuffer("Error showing  ")
                      .append(e1).toString());
      addItem(new StringBuffer("Error showing  ")
          .append(e1).toString());
    }
  }

  /**
   * No separate top-level window exists inside an applet; callers get null.
   */
  public Window getWindow() {
    return null;
  }

  /**
   * Returns null for the same reason as getWindow.
   */
  public JFrame getFrame() {
    return null;
  }

  /**
   * Both Delete and Backspace delete the current record through the controller.
   */
  public void handleKeyTyped(KeyEvent e) {

    //Delete key on windows
    if ( (e.getKeyCode() == KeyEvent.VK_DELETE) ||
        (e.getKeyCode() == KeyEvent.VK_BACK_SPACE)) { // delete line by pressing delete key
      // Throws if init never built the controller.
      this.controller.deleteRecord();
    }
  }

  public void handleKeyPressed(KeyEvent e) {
    // not implemented
  }

  public void handleKeyReleased(KeyEvent e) {
    // not implemented
  }

  public void showErrorMessage(String[] message) {
    JOptionPane.showMessageDialog(this, message);
  }

  public void setMergeFileObj(MergeLists mergeFileObj) {
    // isn't implemented
  }


  /**
   * Returns true if any stack frame's text contains the given string; for example
   * "java.net.Socket.connect" matches a frame of that method. An empty trace gives false.
   */
  private boolean parseErrorMessage(String property, Exception e) {
    int
        numberOfLines = e.getStackTrace().length;
    boolean
        containsString = false;

    for (int i = 0; i < numberOfLines; i++) {
      if (e.getStackTrace()[i].toString().indexOf(property) != -1) {
        containsString = true;
      }
    }

    return containsString;
  }

  /**
   * Defaults to the current date until the panel or changeDate supplies another.
   */
  private Calendar
      selectedDate = GregorianCalendar.getInstance();
  private CalendarFrameCtrl
      controller = null;
  private CalendarPanel
      calendarPanel = null;
  private InputStream
      fieldStream = null,
      taskStream = null;
  private JLabel
      dateLabel = new JLabel();
  private Logger
      logger = FyiLogger.getInstance("GUILogger");
  private String
      fields = null,
      taskDatabase = null;
  private StringBuffer
      messageBuffer;
  private ToDoCollection
      todos = new ToDoCollection();
  private boolean
      isConnected = false;
  /**
   * Upper bound for the task display frame in pixels; modifyTask may lower it to the applet size.
   */
  private int
      taskDisplayWidth = 400,
      taskDisplayHeight = 400;
}
