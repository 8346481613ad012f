/*
 * Builds 50000 fixture contacts into one ContactCollection, then writes them to
 * randomPhonelist.txt through a ContactQuoteWriter while a small titled frame is on screen. The
 * writer's run is called directly on this thread, so the frame is hidden and disposed only after
 * writing returns.
 */
package com.solnolio.contact.test;

import com.solnolio.contact.ContactCollection;
import com.solnolio.contact.io.ContactQuoteWriter;
import com.solnolio.contact.test.fixture.ContactRecordFixture;
import com.solnolio.fyi.FyiLogger;

import java.awt.Dimension;

import javax.swing.JFrame;

import org.apache.log4j.Logger;

public class GeneratePhonelist {

private int numRecords = 50000;
private ContactCollection contacts = new ContactCollection();
private ContactQuoteWriter writer = null;
private JFrame saveFrame = new JFrame();
private Logger logger = FyiLogger.getInstance("TestLogger");

public GeneratePhonelist() {
	ContactRecordFixture contact;

	for (int rcv = 0; rcv < numRecords; rcv++) {
		contact = new ContactRecordFixture(this);
		contact.setUp();
		contacts.add(contact.getContact());
		// Logs progress only when rcv is a multiple of 100 (0, 100, 200 and so on), so 50000
		// records give 500 debug lines.
		if (rcv % 100 == 0) {
			logger.debug(
				new StringBuffer(
					"Inserting record ")
						.append(rcv)
						.toString());
		}
		
	}
	saveFrame.setTitle(
		"Saving temp database...");
	saveFrame.setSize(new Dimension(400, 150));
	saveFrame.show();
	writer =
		new ContactQuoteWriter(
			saveFrame,
			contacts,
			"randomPhonelist.txt");
	writer.run();
	saveFrame.hide();
	saveFrame.dispose();
}

public static void main(String[] args) {
	new GeneratePhonelist();
}

}
