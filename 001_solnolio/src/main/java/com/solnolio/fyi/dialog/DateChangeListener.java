package com.solnolio.fyi.dialog;

import com.solnolio.todo.ToDoRecord;

import java.util.Calendar;

/**
 * Interface DateChangeListener receives the selections made on a CalendarPanel.
 * @see com.solnolio.fyi.panel.CalendarPanel
 */
public interface DateChangeListener {

	/**
	 * Called when another day is selected, or the month or year is rolled.
	 * @param date a java.util.Calendar object that represents the selected date
	 * @param dateStr The date in string representation
	 */
	public void changeDate(Calendar date, String dateStr);

	/**
	 * Called when an empty day of a task calendar is double-clicked.
	 */
	public void addTask();

	/**
	 * Called when a task of a task calendar is double-clicked.
	 * @param task the task to modify
	 */
	public void modifyTask(ToDoRecord task);

}
