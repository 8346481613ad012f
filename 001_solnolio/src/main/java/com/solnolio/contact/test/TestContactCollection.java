/*
 * Tests the add, set, get, remove, size, copy and duplicate behaviour of ContactCollection, using
 * records made by a ContactRecordFixture. JUnit calls setUp before and tearDown after each test
 * method, so the shared fixture field is reset for every test. Most tests add the fixture's
 * contact, while testGet1, testPermanentlyRemove and addSomeContacts add fixture objects
 * themselves. Extra records for the larger tests come from addSomeContacts, which builds and sets
 * up a new fixture for each entry.
 */
package com.solnolio.contact.test;

import com.solnolio.contact.ContactCollection;
import com.solnolio.contact.ContactRecord;
import com.solnolio.contact.test.fixture.ContactRecordFixture;

import junit.framework.TestCase;

/**
 * Exercise the ContactCollection and make sure its behaviour is accurate.
 *
 */
public class TestContactCollection extends TestCase {

/**
 * JUnit makes a new instance of this class for each test method, so this field is created once per
 * test and filled by setUp.
 */
ContactRecordFixture createcontactInst = new ContactRecordFixture(this);
	
public TestContactCollection(String name) {
	super(name);
}

protected void setUp() {
	createcontactInst.setUp();
}

protected void tearDown() {
	createcontactInst.tearDown();
}

public void testAdd() {
	boolean returnVal;
	ContactCollection contactcollection = new ContactCollection();
	// add returns a boolean, and the test needs it to be true and the size to be exactly 1.
	returnVal = contactcollection.add(createcontactInst.getContact());
	assertTrue(
		"Couldn't add a Contact to the ContactCollection", 
		returnVal && contactcollection.size() == 1);
}

/**
 * Exercise the add() method.
 */
public void testAdd1() {
	ContactCollection contactcollection = new ContactCollection();
	int index1 = 0;

	// Inserts at position 0 of the empty collection, so the only check is that the size becomes 1.
	contactcollection.add(index1, createcontactInst.getContact());
	assertTrue(
		"Couldn't add a Contact to the ContactCollection", 
		contactcollection.size() == 1);
}

public void testCopy() {
	ContactCollection vcarcpy = null;
	ContactCollection vtNew1 = new ContactCollection();
	vtNew1.add(createcontactInst.getContact());
	// copy is expected to be shallow: the copy's first element must equal the original's first
	// element.
	vcarcpy = (ContactCollection) vtNew1.copy();
	assertTrue(
		"Could not make a shallow copy of the ContactCollection",
		vtNew1.get(0).equals(vcarcpy.get(0)));
}

public void testDuplicate() {
	ContactCollection vtvcf1 = null;
	ContactCollection vtDup1 = new ContactCollection();
	ContactRecord c1, c2;
	vtDup1.add(createcontactInst.getContact());
	vtvcf1 = (ContactCollection) vtDup1.duplicate();
	c1 = (ContactRecord) vtDup1.get(0);
	c2 = (ContactRecord) vtvcf1.get(0);
	// The duplicate must hold a record with the same field values (differs is false) that equals
	// still reports as distinct from the source record.
	assertTrue(
		"Could not duplicate the ContactCollection",
		(!c2.differs(c1) && !c1.equals(c2)));
}

public void testElements() {
	// This is utility functionality
}

public void testGet1() {
	ContactCollection v2tvcf1 = new ContactCollection();
	int index1 = 0;
	Object objectRet;

	// Adds the fixture object itself rather than its contact, so get must hand back that same
	// fixture.
	v2tvcf1.add(createcontactInst);
	objectRet = v2tvcf1.get(index1);
	assertTrue(
		objectRet.equals(createcontactInst));
}

/**
 * Exercise the permanentlyRemove() method.
 */
public void testPermanentlyRemove() {
	ContactCollection thoughtcollection =
		new ContactCollection();
	thoughtcollection.add(createcontactInst);
	// The fixture is followed by 100 more entries, so permanentlyRemove works on 101 entries; with
	// no assert, the test passes unless an exception is thrown.
	addSomeContacts(thoughtcollection, 100);
	thoughtcollection.permanentlyRemove(
		createcontactInst);
}

/**
 * Exercise the remove() method.
 */
public void testRemove1() {
	ContactCollection collection = new ContactCollection();
	int index1 = 0;

	collection.add(createcontactInst.getContact());
	collection.remove(index1);
	// remove only marks the record deleted; it stays in the collection until doPurge().
	assertTrue(
		"Could not mark the Contact in the collection as deleted.",
		((ContactRecord) collection.get(index1)).deleted() && collection.size() == 1);
}

/**
 * Exercise the set() method.
 */
public void testSet() {
	ContactCollection contactcollection = new ContactCollection();
	int index1 = 0;
	ContactRecordFixture c2 = new ContactRecordFixture(this);
	c2.setUp();
	Object objectRet;
	contactcollection.add(createcontactInst.getContact());
	// set puts c2 at index 0 and returns whatever it replaced, which here is the fixture's contact
	// added just before.
	objectRet = contactcollection.set(index1, c2);
	assertTrue(
		"Did not return " +
			"the original contact, when adding the new one.",
		objectRet.equals(createcontactInst.getContact()));
	assertTrue(
		"",
		contactcollection.firstElement().equals(c2));
}

public void testSize() {
	int intRet;
	ContactCollection contactcollection = new ContactCollection();
	addSomeContacts(contactcollection, 50);
	intRet = contactcollection.size();
	assertTrue(
		"Expected 50 contacts in the ContactCollection, got "
		+ intRet,
		intRet == 50);
}


/**
 * Add the given number of contacts to the test ContactCollection
 * @param c The ContactCollection to add the contacts to.
 * @param numContactsToAdd The number to add
 */
private void addSomeContacts(
	ContactCollection c,
	int numContactsToAdd) {
	int rcv = 0;
	ContactRecordFixture cont;

	// Each pass makes and sets up a new fixture, so n passes add n separate entries; testSize
	// relies on 50 passes giving a size of 50.
	for (rcv = 0; rcv < numContactsToAdd; rcv++) {
		cont = new ContactRecordFixture(this);
		cont.setUp();
		c.add(cont);
	}
}


}
