/*
 * Runs the phone-list generator with no arguments and reads its output back through a contact
 * collection, checking the row count, the shape of the first contact's city and email fields, and
 * that it is not marked deleted.
 */
package com.solnolio.contact.test;

import com.solnolio.contact.ContactCollection;
import com.solnolio.contact.ContactRecord;

import java.io.File;

import junit.framework.TestCase;

/**
 * GeneratePhonelist.main writes random contacts to randomPhonelist.txt in the working
 * directory; the file reads back through the contacts' reader.
 */
public class TestGeneratePhonelist extends TestCase {

    public void testGeneratedFileReadsBack() throws Exception {
        File generated = new File("randomPhonelist.txt");
        try {
            GeneratePhonelist.main(new String[0]);
            ContactCollection contacts = new ContactCollection();
            contacts.read(generated);
            assertEquals(50000, contacts.size());
            ContactRecord contact = (ContactRecord) contacts.get(0);
            assertTrue(contact.getField("city").startsWith("City ["));
            assertTrue(contact.getField("email").startsWith("Email address ["));
            assertFalse(contact.isDeleted());
        } finally {
            // Runs even when an assertion fails, so the generated file is not left behind.
            generated.delete();
        }
    }
}
