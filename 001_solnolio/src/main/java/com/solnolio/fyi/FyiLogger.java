package com.solnolio.fyi;

import org.apache.log4j.Logger;

/**
 * Class FyiLogger is a simple wrapper for the common Logger interface.
 * 
 * @see org.apache.log4j.Logger
 */
public class FyiLogger
{

  /**
   * Names of the log4j loggers used throughout the application.
   */
  public static final String GUI_LOGGER ="GUILogger";
  /**
   * Each name selects a separate log4j logger, so levels and appenders can be configured per area
   * in the log4j configuration.
   */
  public static final String SORT_LOGGER = "SortLogger";
  public static final String IO_LOGGER = "IOLogger";
  public static final String DATA = "DataLogger";
  public static final String FYI = "FyiLogger";
  public static final String TODO = "ToDoLogger";
  public static final String TEST_LOGGER = "TestLogger";
  public static final String MAIL_LOGGER = "MailLogger";
  public static final String MYSQL_LOGGER = "MySqlLogger";
  public static final String SERVER_LOGGER = "ServerLogger";
  public static final String APPLE_EVENT_LOGGER = "AppleEventLogger";
  public static final String MERGE_LOGGER = "MergeLogger";

  /**
   * No instances; use the static factory methods.
   */
  private FyiLogger()
  {
  }

  /**
   * Factory method.
   * 
   * @return - a Logger instance bound to the contact package.
   */
  public static Logger getInstance()
  {
    // Unlike the named loggers above, this returns the logger for the contact package hierarchy,
    // so it inherits that package's log4j settings.
    return Logger.getLogger("com.solnolio.contact");
  }

  /**
   * Factory method.
   * 
   * @param loggerName
   *          - The name of the logger to return.
   * 
   * @return - a Logger instance bound to loggerName.
   */
  public static Logger getInstance(String loggerName)
  {
    // log4j returns the same Logger instance for the same name, so repeated calls never create
    // duplicates.
    return Logger.getLogger(loggerName);
  }
}
