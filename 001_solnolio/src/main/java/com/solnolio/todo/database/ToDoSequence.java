/*
 * Hands out increasing integer ids for tasks from one static counter. The first call to
 * getInstance scans the given collection for the largest numeric uniqueId, skipping and logging
 * records whose id does not parse, and seeds the counter with it. Each call then pre-increments
 * and returns the counter, and later calls ignore their argument.
 */
package com.solnolio.todo.database;

import com.solnolio.fyi.FyiCollection;
import com.solnolio.fyi.FyiLogger;
import com.solnolio.fyi.Record;

import org.apache.log4j.Logger;

public class ToDoSequence {

	private ToDoSequence() {
	}

	private ToDoSequence(FyiCollection tasks) {
		FyiCollection gottaList = null;
		Record task = null;
		int curSequence = 0;
		
		for (int i = 0; i < tasks.size(); i += 1) {
			task = (Record)tasks.get(i);
			try {
				curSequence = Integer.parseInt(task.getField("uniqueId"));
				logger.debug("Current sequence: " + curSequence);
				if (curSequence > sequence) {
					sequence = curSequence;
					logger.debug("   Setting sequence to: " + curSequence);
				}
			} catch (NumberFormatException nfe) {
				logger.info("Task " + task.getField("title") + " does not have a unique identifier.");
			}
		}
		
	}

	static public int getInstance(FyiCollection tasks) {
		if (instance == null) {
			instance = new ToDoSequence(tasks);
		}
		// With ids 3 and 7 stored, the first call returns 8 and the next 9; an empty collection
		// starts at 1.
		return ++sequence;
	}

	private Logger logger = FyiLogger.getInstance("DataLogger");
	static private ToDoSequence instance = null;
	static private int sequence = 0;
}
