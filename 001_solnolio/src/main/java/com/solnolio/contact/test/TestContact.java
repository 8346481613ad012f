/*
 * Unit tests, run under JUnit 3, for the contact record: its name and address comparisons, its
 * field-by-field difference check, its deep copy, its keyed field lookup including derived fields
 * such as full name and mailing address, and its paired setters and getters. JUnit runs setUp
 * before each test method and tearDown after it, so every test starts from one freshly built and
 * filled ContactRecordFixture held in randomContact. The comparison and difference tests duplicate
 * that record, blank exactly one field on the copy, and check that the result changes. The
 * getField test rebuilds the expected text of every field from the fixture's contact number and
 * compares it with what the record reports.
 */
package com.solnolio.contact.test;

import com.solnolio.contact.ContactRecord;
import com.solnolio.contact.test.fixture.ContactRecordFixture;

import junit.framework.TestCase;

/**
 * JUnit 3 finds each public method whose name begins with test by reflection and runs it as a
 * separate case on its own instance of this class, so the only state a test sees is the
 * randomContact fixture that setUp has just rebuilt.
 */
public class TestContact extends TestCase
{
    /**
     * Contact.
     */
    private ContactRecordFixture randomContact;

    /**
     * @param name Name of the test case
     */
    public TestContact(String name)
    {
        // JUnit 3 keeps this name and uses it to choose which test method this instance runs, so
        // when a case is built by hand the name must match one of the test methods below.
        super(name);
    }

    /**
     * Tasks to prepare to test a Contact Container
     * 
     * @see junit.framework.TestCase#setUp()
     */
    protected void setUp() throws Exception
    {
        // The base setUp runs first so any framework preparation is complete before the fixture is
        // created.
        super.setUp();
        // The fixture is given this test case and is then set up on the next line; every test
        // below reads values the fixture holds after both steps, and testCompareFnameAndLName
        // repeats the same two steps for its second fixture.
        randomContact = new ContactRecordFixture(this);
        randomContact.setUp();
    }

    /**
     * Tasks to cleanup after testing a Contact Container
     * 
     * @see junit.framework.TestCase#tearDown()
     */
    protected void tearDown() throws Exception
    {
        // Teardown runs in the reverse order of setUp: the fixture is released first, then the
        // reference is cleared, and the base tearDown runs last.
        randomContact.tearDown();
        // JUnit can keep test case objects alive in its suite after they run, so clearing the
        // field lets the record be collected between tests.
        randomContact = null;
        super.tearDown();
    }

    /**
     * Verify that two contact record objects can be properly compared on first and last name
     */
    public void testCompareFnameAndLName()
    {
        // A second fixture, set up independently, supplies a record to compare against; the
        // assertion after it expects its first or last name to differ from randomContact's, so it
        // depends on two fixtures not receiving identical names.
        ContactRecordFixture newContact = new ContactRecordFixture(this);
        newContact.setUp();
        // Comparing a record with itself must give 0, the compareTo-style value for equal.
        int returnVal = randomContact.compareFnameAndLName(randomContact);
        assertTrue("Expected contact to compareTo itself",
                   returnVal == 0);

        // Any nonzero value passes; the sign is not checked, so this shows only that the two
        // records are not equal on name, not which one sorts first.
        returnVal = randomContact.compareFnameAndLName(newContact);
        assertTrue("Expected new contact not to compareTo old Contact",
                   returnVal != 0);        
    }

    /**
     * Verify that two contact records objects can be properly compared on first name, last name, and address
     */
    public void testCompareToFNameLnameAndAddr()
    {
        ContactRecord newContact = null;
        
        // The duplicate starts equal on every compared field, so the first comparison must return
        // 0 before anything on the copy is changed.
        newContact = randomContact.duplicate();        
        int retValue = randomContact.compareToFNameLnameAndAddr(newContact);
        assertTrue("Expected that a contact is equal to its duplicate",
                   retValue == 0);
        
        newContact.setAddrLine1("");        
        retValue = randomContact.compareToFNameLnameAndAddr(newContact);
        assertTrue("Expected that a contact is equal to its duplicate",
                   retValue != 0);

        // A fresh duplicate is taken before each change so that exactly one field differs from the
        // original; reusing the previous copy would keep the blank address and hide whether the
        // first name is compared at all.
        newContact = randomContact.duplicate();
        newContact.setFname("");        
        retValue = randomContact.compareToFNameLnameAndAddr(newContact);
        assertTrue("Expected that a contact is equal to its duplicate",
                   retValue != 0);

        newContact = randomContact.duplicate();
        // The last name is checked the same way, on its own fresh copy with only that field
        // blanked.
        newContact.setLname("");        
        retValue = randomContact.compareToFNameLnameAndAddr(newContact);
        assertTrue("Expected that a contact is equal to its duplicate",
                   retValue != 0);        
    }

    /**
     * Verify that two contact objects can be compared for differences.
     */
    public void testDiffers()
    {
        ContactRecord newContact = null;

        // Verify that two copies of a Contact do not differ
        newContact = randomContact.duplicate();        
        // differs returns a boolean rather than an ordering; for an untouched duplicate it must be
        // false, which is the baseline every later case is measured against.
        boolean retValue = randomContact.differs(newContact);
        assertTrue("Expected duplicate Contact does not differ from itself",
                   !retValue);

        // Verify that two Contacts differ when the last names are different
        newContact.setLname("");
        // newContact is still the unmodified duplicate at this point, so the blank last name is
        // the only field that differs from the original.
        retValue = randomContact.differs(newContact);
        assertTrue("Expected duplicate Contact differs when full name is different",
                   retValue);

        // Verify that two Contacts differ when the title is different
        newContact = randomContact.duplicate();
        newContact.setTitle("");
        retValue = randomContact.differs(newContact);
        assertTrue("Expected duplicate Contact differs when Title is different",                   
                   retValue);

        // Verify that two Contacts differ when the company names are different
        newContact = randomContact.duplicate();
        newContact.setCompany("");
        retValue = randomContact.differs(newContact);
        assertTrue("Expected duplicate Contact differs when Company is different",                   
                   retValue);

        newContact = randomContact.duplicate();
        newContact.setCompany("");
        retValue = randomContact.differs(newContact);
        assertTrue("Expected duplicate Contact differs when Company is different",
                   retValue);

        // Verify that two Contacts differ when the Street Addresses are different
        newContact = randomContact.duplicate();
        newContact.setAddrLine1("");
        retValue = randomContact.differs(newContact);
        assertTrue("Expected duplicate Contact differs when mail address is different",
                   retValue);

        // Verify that two Contacts differ when the Phone Numbers are different
        newContact = randomContact.duplicate();
        // Of the phone fields, only the business number is varied here; a differs result for the
        // other numbers is not exercised by this test.
        newContact.setBusPhoneNum("");
        retValue = randomContact.differs(newContact);
        assertTrue("Expected duplicate Contact differs when phone numbers are different",
                   retValue);

        // Verify that two Contacts differ when the Email Addresses are different
        newContact = randomContact.duplicate();
        newContact.setEmailAddress("");
        retValue = randomContact.differs(newContact);
        assertTrue("Expected duplicate Contact differs when email adddresses are different",
                   retValue);

        // Verify that two Contacts differ when the notes are different
        newContact = randomContact.duplicate();
        newContact.setNote("");
        retValue = randomContact.differs(newContact);
        assertTrue("Expected duplicate Contact differs when note is different",
                   retValue);

        // Verify that two Contacts differ when the web address are different
        newContact = randomContact.duplicate();
        newContact.setWebsite("");
        retValue = randomContact.differs(newContact);
        assertTrue("Expected duplicate Contact differs when website is different",
                   retValue);
    }

    /**
     * Verify that a contact can be correctly duplicated.
     * 
     */
    public void testDuplicate()
    {        
        // The check has two halves: every key that getField understands, including derived ones
        // such as fullName, mailAddress and phoneNumbers, must give equal values on the copy; then
        // each stored field's object must be a different instance, so a later change on the copy
        // cannot show through in the original.
        ContactRecord newContact = randomContact.duplicate();
        // assertEquals compares with equals, so these checks would also pass for a shallow copy
        // that shares field objects; the assertNotSame checks further down are what demand
        // separate objects.
        assertEquals("Unable to successfully duplicate contact, first name not the same", 
                     randomContact.getField("firstName"),
                     newContact.getField("firstName"));
        assertEquals("Unable to successfully duplicate contact, last name not the same",
                     randomContact.getField("lastName"),
                     newContact.getField("lastName"));
        assertEquals("Unable to successfully duplicate contact, full name not the same",
                     randomContact.getField("fullName"),
                     newContact.getField("fullName"));
        // In testGetField the expected lexicographic name is derived from last and first name, so
        // an equal value here also shows the copy yields the same derived text.
        assertEquals("Unable to successfully duplicate contact, lexicographic name not the same",
                     randomContact.getField("lexicographicFullName"),
                     newContact.getField("lexicographicFullName"));
        assertEquals("Unable to successfully duplicate contact, title not the same",
                     randomContact.getField("title"),
                     newContact.getField("title"));
        
        assertEquals("Unable to successfully duplicate contact, company not the same",
                randomContact.getField("company"),
                newContact.getField("company"));
        assertEquals("Unable to successfully duplicate contact, division not the same",
                randomContact.getField("division"),
                newContact.getField("division"));
        assertEquals("Unable to successfully duplicate contact, full title not the same",
                randomContact.getField("fullTitle"),
                newContact.getField("fullTitle"));        
        
        assertEquals("Unable to successfully duplicate contact, address line 1 not the same",
                randomContact.getField("addressLine1"),
                newContact.getField("addressLine1"));
        assertEquals("Unable to successfully duplicate contact, address line 2 not the same",
                randomContact.getField("addressLine2"),
                newContact.getField("addressLine2"));
        assertEquals("Unable to successfully duplicate contact, address line 3 not the same",
                randomContact.getField("addressLine3"),
                newContact.getField("addressLine3"));
        assertEquals("Unable to successfully duplicate contact, address line 4 not the same",
                randomContact.getField("addressLine4"),
                newContact.getField("addressLine4"));

        assertEquals("Unable to successfully duplicate contact, city not the same",
                randomContact.getField("city"),
                newContact.getField("city"));
        assertEquals("Unable to successfully duplicate contact, state not the same",
                randomContact.getField("state"),
                newContact.getField("state"));
        assertEquals("Unable to successfully duplicate contact, zip code not the same",
                randomContact.getField("zipCode"),
                newContact.getField("zipCode"));
        assertEquals("Unable to successfully duplicate contact, country not the same",
                randomContact.getField("country"),
                newContact.getField("country"));
        
        // Street and mailing addresses are assembled from the address lines, city, state, zip code
        // and country, so these two checks fail if any part or separator differs on the copy.
        assertEquals("Unable to successfully duplicate contact, street address not the same",
                randomContact.getField("streetAddress"),
                newContact.getField("streetAddress"));
        assertEquals("Unable to successfully duplicate contact, mail address not the same",
                randomContact.getField("mailAddress"),
                newContact.getField("mailAddress"));

        assertEquals("Unable to successfully duplicate contact, business phone number not the same",
                     randomContact.getField("busPhoneNum"),
                     newContact.getField("busPhoneNum"));
        assertEquals("Unable to successfully duplicate contact, business phone extension not the same",
                randomContact.getField("busPhoneExtension"),
                newContact.getField("busPhoneExtension"));
        assertEquals("Unable to successfully duplicate contact, business phone number and extension not the same",
                randomContact.getField("busPhoneNumAndExt"),
                newContact.getField("busPhoneNumAndExt"));
        assertEquals("Unable to successfully duplicate contact, home phone number not the same",
                     randomContact.getField("homePhoneNum"),
                     newContact.getField("homePhoneNum"));
        assertEquals("Unable to successfully duplicate contact, birthday not the same",
                randomContact.getField("birthday"),
                newContact.getField("birthday"));

        assertEquals("Unable to successfully duplicate contact, fax number not the same",
                     randomContact.getField("faxNum"),
                     newContact.getField("faxNum"));
        assertEquals("Unable to successfully duplicate contact, cell phone number not the same",
                randomContact.getField("cellPhoneNum"),
                newContact.getField("cellPhoneNum"));
        assertEquals("Unable to successfully duplicate contact, pager number not the same",
                     randomContact.getField("pagerNum"),
                     newContact.getField("pagerNum"));
        assertEquals("Unable to successfully duplicate contact, phone numbers not the same",
                     randomContact.getField("phoneNumbers"),
                     newContact.getField("phoneNumbers"));

        assertEquals("Unable to successfully duplicate contact, email not the same",
                randomContact.getField("email"),
                newContact.getField("email"));
        
        assertEquals("Unable to successfully duplicate contact, note not the same",
                     randomContact.getField("note"),
                     newContact.getField("note"));
        
        assertEquals("Unable to successfully duplicate contact, website not the same",
                randomContact.getField("website"),
                newContact.getField("website"));

        // assertNotSame compares references only, so this fails if duplicate hands back the very
        // same record instead of a new one.
        assertNotSame("Unable to successfully duplicate contact, both objects reference the same object",
                      randomContact,
                      newContact);
        
        // Each getter result is compared by identity: two equal but separate objects pass, while a
        // copy that reuses the original's field object fails even though its text matches.
        assertNotSame("Unable to successfully duplicate contact, first name references the same object",
                      randomContact.getFname(),
                      newContact.getFname());
        assertNotSame("Unable to successfully duplicate contact, last name  references the same object",
                      randomContact.getLname(),
                      newContact.getLname());
        assertNotSame("Unable to successfully duplicate contact, title  references the same object",
                      randomContact.getTitle(),
                      newContact.getTitle());
        assertNotSame("Unable to successfully duplicate contact, company  references the same object",
                randomContact.getCompany(),
                newContact.getCompany());
        assertNotSame("Unable to successfully duplicate contact, division  references the same object",
                randomContact.getDivision(),
                newContact.getDivision());
 
        assertNotSame("Unable to successfully duplicate contact, address line 1  references the same object",
                randomContact.getAddrLine1(),
                newContact.getAddrLine1());
        assertNotSame("Unable to successfully duplicate contact, address line 2  references the same object",
                randomContact.getAddrLine2(),
                newContact.getAddrLine2());
        assertNotSame("Unable to successfully duplicate contact, address line 3  references the same object",
                randomContact.getAddrLine3(),
                newContact.getAddrLine3());
        assertNotSame("Unable to successfully duplicate contact, address line 4  references the same object",
                randomContact.getAddrLine4(),
                newContact.getAddrLine4());
        assertNotSame("Unable to successfully duplicate contact, city  references the same object",
                randomContact.getCity(),
                newContact.getCity());
        assertNotSame("Unable to successfully duplicate contact, state  references the same object",
                randomContact.getState(),
                newContact.getState());
        assertNotSame("Unable to successfully duplicate contact, zip code  references the same object",
                randomContact.getZipCode(),
                newContact.getZipCode());
        assertNotSame("Unable to successfully duplicate contact, country  references the same object",
                randomContact.getCountry(),
                newContact.getCountry());
        assertNotSame("Unable to successfully duplicate contact, business phone number  references the same object",
                      randomContact.getBusPhoneNum(),
                      newContact.getBusPhoneNum());
        assertNotSame("Unable to successfully duplicate contact, extension  references the same object",
                randomContact.getBusPhoneExtension(),
                newContact.getBusPhoneExtension());
        assertNotSame("Unable to successfully duplicate contact, home phone number  references the same object",
                      randomContact.getHomePhoneNum(),
                      newContact.getHomePhoneNum());
        assertNotSame("Unable to successfully duplicate contact, birthday references the same object",
                randomContact.getBirthday(),
                newContact.getBirthday());
        // The group has no getField check above, but it is still required to be a separate object
        // on the copy.
        assertNotSame("Unable to successfully duplicate contact, group references the same object",
                      randomContact.getGroup(),
                      newContact.getGroup());

        assertNotSame("Unable to successfully duplicate contact, fax number  references the same object",
                      randomContact.getFaxNum(),
                      newContact.getFaxNum());
        assertNotSame("Unable to successfully duplicate contact, cell phone number  references the same object",
                randomContact.getCellNum(),
                newContact.getCellNum());
        assertNotSame("Unable to successfully duplicate contact, pager number  references the same object",
                      randomContact.getPagerNumber(),
                      newContact.getPagerNumber());
       
        // Email and note, like the phone and address fields before them, are covered both by value
        // through getField and by identity through their getters.
        assertNotSame("Unable to successfully duplicate contact, email  references the same object",
                randomContact.getEmailAddress(),
                newContact.getEmailAddress());
        
        assertNotSame("Unable to successfully duplicate contact, note  references the same object",
                randomContact.getNote(),
                newContact.getNote());
        
        assertNotSame("Unable to successfully duplicate contact, website  references the same object",
                randomContact.getWebsite(),
                newContact.getWebsite());
        
    }

    /**
     * Verify that contact record fields can be retrieved.
     */
    public void testGetField()
    {
        // Every expected value below is built from this number, so the test assumes the fixture
        // filled each field as a fixed label followed by the number in square brackets; with
        // contact number 7 the first name must read "First name [7]" and the city "City [7]".
        int contactNumber = randomContact.getContactNumber();
        boolean needNewline = false;
        // Only the mailing address uses this newline string, to break between the street lines and
        // the city, state, zip code and country line.
        String newLineStr = "\n";
        String firstName = new StringBuffer("First name [").append(contactNumber).append("]").toString();
        String lastName  = new StringBuffer("Last Name [").append(contactNumber).append("]").toString();
        // The labels must match the fixture's text character for character, spelling included,
        // because each is compared with equals.
        String addressLine1 = new StringBuffer("Addresss Line 1 number [").append(contactNumber).append("]").toString();
        String addressLine2 = new StringBuffer("Addresss Line 2 number [").append(contactNumber).append("]").toString();
        String addressLine3 = new StringBuffer("Addresss Line 3 number [").append(contactNumber).append("]").toString();
        String addressLine4 = new StringBuffer("Addresss Line 4 number [").append(contactNumber).append("]").toString();
        String city = new StringBuffer("City [").append(contactNumber).append("]").toString();
        String state = new StringBuffer("State [").append(contactNumber).append("]").toString();
        String zipCode = new StringBuffer("Zip Code [").append(contactNumber).append("]").toString();
        String country = new StringBuffer("Country [").append(contactNumber).append("]").toString();
        String busPhoneNum = new StringBuffer("Business Phone number [").append(contactNumber).append("]").toString();
        String busPhoneExtension = new StringBuffer("ext [").append(contactNumber).append("]").toString();
        String cellPhoneNum = new StringBuffer("Cell Number [").append(contactNumber).append("]").toString();
        String pagerNum = new StringBuffer("Pager number [").append(contactNumber).append("]").toString();
        String homePhoneNum = new StringBuffer("Home Phone Number [").append(contactNumber).append("]").toString();
        String faxNum = new StringBuffer("Fax number [").append(contactNumber).append("]").toString();
        String birthday = new StringBuffer("Birthday [").append(contactNumber).append("]").toString();
        String title = new StringBuffer("Title [").append(contactNumber).append("]").toString();
        String company = new StringBuffer("Company [").append(contactNumber).append("]").toString();
        String division = new StringBuffer("Division [").append(contactNumber).append("]").toString();
        String website = new StringBuffer("Website [").append(contactNumber).append("]").toString();
        String note = new StringBuffer("Note [").append(contactNumber).append("]").toString();
        String email = new StringBuffer("Email address [").append(contactNumber).append("]").toString();
        String deleted = "false";
        String group = new StringBuffer("Group [").append(contactNumber).append("]").toString();

        // The sort key is last name then first name, each lowered by an upper-then-lower case
        // pass; with number 7 it reads "last name [7] first name [7]".
        StringBuffer lexicographicFullName = new StringBuffer(lastName.toUpperCase().toLowerCase());
        // A nonempty last name is followed by a space; an empty one gives "~" directly before the
        // first name, as in "~first name [7]", and "~" comes after every lowercase ASCII letter
        // when compared character by character.
        if(lexicographicFullName.length() > 0) {
            lexicographicFullName.append(new StringBuffer(" ").append(firstName.toUpperCase().toLowerCase()).toString());
        }
        else
        {            lexicographicFullName.append(new StringBuffer("~").append(firstName.toUpperCase().toLowerCase()).toString());
        }
        
        // Create Full Name
        StringBuffer fullName = new StringBuffer(firstName);
        // Full name is first name, a space, then last name, for example "First name [7] Last Name
        // [7]"; an empty first name leaves the last name alone with no leading space, while an
        // empty last name still leaves the trailing space after the first name.
        if(fullName.length() > 0) 
        {
            fullName.append(new StringBuffer(" ").append(lastName).toString());
        } 
        else
        {
            fullName.append(lastName);
        }
        
        // Create Full Title
        StringBuffer fullTitle = new StringBuffer("");
        // Title, division and company are joined in that order, each present part after the first
        // preceded by ", "; all three give "Title [7], Division [7], Company [7]", and an empty
        // part is skipped without leaving a doubled separator.
        if (title.toString().length() > 0) 
        {
            fullTitle.append(title.toString());
        }
        if (division.toString().length() > 0)
        {
            if (fullTitle.length() > 0)
            {
                fullTitle.append(", ");
            }
            fullTitle.append(division.toString());
        }
        if (company.toString().length() > 0) 
        {
            if (fullTitle.length() > 0)
            {
                fullTitle.append(", ");
            }
            fullTitle.append(company.toString());
        }

        // Create Street Address
        StringBuffer streetAddress = new StringBuffer("");
        if (addressLine1.length() > 0) 
        {
            streetAddress.append(addressLine1);
        }
        if (addressLine2.length() > 0) 
        {
            if (streetAddress.length() > 0)
            {
                streetAddress.append(", ");
            }
            streetAddress.append(addressLine2.toString());
        }
        if (addressLine3.length() > 0)
        {
            if (streetAddress.toString().length() > 0)
            {
                streetAddress.append(", ");
            }
            streetAddress.append(addressLine3.toString());
        }
        if (addressLine4.length() > 0)
        {
            if (streetAddress.toString().length() > 0)
            {
                streetAddress.append(", ");
            }
            streetAddress.append(addressLine4.toString());
        }
        
        // Create Mailing Address
        StringBuffer mailAddress = new StringBuffer("");
        // needNewline is true when an address line has been written and no line break has followed
        // it yet; state, zip code and country test it to decide between starting a new line and
        // continuing with ", ".
        needNewline = false;
        if (addressLine1.length() > 0)
        {
            mailAddress.append(addressLine1);
            needNewline = true;
        }
        if (addressLine2.length() > 0) 
        {
            if (mailAddress.length() > 0)
            {
                // On the mailing address the street lines are joined with single spaces, not the
                // commas used by the street address above.
                mailAddress.append(new StringBuffer(" ").append(addressLine2).toString());
            }
            else 
            {
                mailAddress.append(addressLine2);
            }
            needNewline = true;
        }
        if (addressLine3.length() > 0) 
        {
            if (mailAddress.length() > 0)
            {
                mailAddress.append(new StringBuffer(" ").append(addressLine3).toString());
            }
            else 
            {
                mailAddress.append(addressLine3);
            }
            needNewline = true;
        }
        if (addressLine4.length() > 0) 
        {
            if (mailAddress.length() > 0)
            {
                mailAddress.append(new StringBuffer(" ").append(addressLine4).toString());
            }
            else
            {
                mailAddress.append(addressLine4);
            }
            needNewline = true;
        }
        // A nonempty city always opens a new line, even if no address line came before it, and
        // clears needNewline so state, zip code and country continue on the city's line.
        if (city.length() > 0)
        {
            mailAddress.append(new StringBuffer(String.valueOf(newLineStr)).append(city).toString());
            needNewline = false;
        }
        if (state.length() > 0) 
        {
            // needNewline can still be true here only when an address line was written and the
            // city was empty; in that case state opens the second line itself and clears the flag
            // for the parts after it.
            if (needNewline)
            {
                mailAddress.append(new StringBuffer(String.valueOf(newLineStr)).append(state).toString());
                needNewline = false;
            }
            else
            {
                mailAddress.append(new StringBuffer(", ").append(state).toString());
            }
        }
        if (zipCode.length() > 0) 
        {
            if (needNewline)
            {
                mailAddress.append(new StringBuffer(String.valueOf(newLineStr)).append(zipCode).toString());
                needNewline = false;
            }           
            else
            {
                mailAddress.append(new StringBuffer(", ").append(zipCode).toString());
            }
        }
        // With every field filled, the expected value is the four address lines separated by
        // spaces, a newline, then "City [7], State [7], Zip Code [7], Country [7]".
        if (country.length() > 0) 
        {
            if (needNewline)
            {
                mailAddress.append(new StringBuffer(String.valueOf(newLineStr)).append(country).toString());
                needNewline = false;                
            }
            else
            {
                mailAddress.append(new StringBuffer(", ").append(country).toString());
            }
        }
        

        // Create Business Phone Number and Extension
        StringBuffer busPhoneNumAndExt = new StringBuffer(busPhoneNum);
        // The extension goes in parentheses after the number with a space between, as in "Business
        // Phone number [7] (ext [7])"; with no extension the number stands alone.
        if (busPhoneExtension.length() > 0) 
        {     
            busPhoneNumAndExt.append(" (");
            busPhoneNumAndExt.append(busPhoneExtension);
            busPhoneNumAndExt.append(")");
        }

        // The combined list prefixes each nonempty value with a space and a label in parentheses,
        // in the order business, extension, birthday, cell, pager, home, so the text begins with a
        // space; the fax number is not part of it.
        StringBuffer phoneNumbers = new StringBuffer();
        if (busPhoneNum.compareTo("") != 0) 
        {
            phoneNumbers.append(new StringBuffer(" (Business) ").append(busPhoneNum).toString());
        }
        if (busPhoneExtension.compareTo("") != 0) 
        {
            phoneNumbers.append(new StringBuffer(" (Extension) ").append(busPhoneExtension).toString());
        }
        if (birthday.compareTo("") != 0) 
        {
            phoneNumbers.append(new StringBuffer(" (Birthday) ").append(birthday).toString());
        }
        if (cellPhoneNum.compareTo("") != 0) 
        {
            phoneNumbers.append(new StringBuffer(" (Cell Phone) ").append(cellPhoneNum).toString());
        }
        if (pagerNum.compareTo("") != 0) 
        {
            phoneNumbers.append(new StringBuffer(" (Pager) ").append(pagerNum).toString());
        }
        if (homePhoneNum.compareTo("") != 0) 
        {
            phoneNumbers.append(new StringBuffer(" (Home) ").append(homePhoneNum).toString());
        }

        
        // Plain fields must come back exactly as the fixture set them, and derived fields must
        // equal the text assembled above, so any change in separators, spacing or part order
        // inside getField fails here.
        assertEquals("ContactContainer.getField(\"firstName\") failed: ",
                     firstName, randomContact.getField("firstName"));
        assertEquals("ContactContainer.getField(\"lastName\") failed: ",
                     lastName, randomContact.getField("lastName"));
        assertEquals("ContactContainer.getField(\"fullName\") failed: ",
                     fullName.toString(), randomContact.getField("fullName"));
        assertEquals("ContactContainer.getField(\"lexicographicFullName\") failed: ",
                     lexicographicFullName.toString(), randomContact.getField("lexicographicFullName"));
        assertEquals("ContactContainer.getField(\"title\") failed: ",
                     title, randomContact.getField("title"));
        assertEquals("ContactContainer.getField(\"company\") failed: ",
                     company, randomContact.getField("company"));
        assertEquals("ContactContainer.getField(\"division\") failed: ",
                     division, randomContact.getField("division"));
        assertEquals("ContactContainer.getField(\"fullTitle\") failed: ",
                     fullTitle.toString(), randomContact.getField("fullTitle"));
        assertEquals("ContactContainer.getField(\"addressLine1\") failed: ",
                     addressLine1, randomContact.getField("addressLine1"));
        assertEquals("ContactContainer.getField(\"addressLine2\") failed: ",
                     addressLine2, randomContact.getField("addressLine2"));
        assertEquals("ContactContainer.getField(\"addressLine3\") failed: ",
                     addressLine3, randomContact.getField("addressLine3"));
        assertEquals("ContactContainer.getField(\"addressLine4\") failed: ",
                     addressLine4, randomContact.getField("addressLine4"));
        assertEquals("ContactContainer.getField(\"city\") failed: ",
                     city, randomContact.getField("city"));
        assertEquals("ContactContainer.getField(\"state\") failed: ",
                     state, randomContact.getField("state"));
        assertEquals("ContactContainer.getField(\"zipCode\") failed: ",
                     zipCode, randomContact.getField("zipCode"));
        assertEquals("ContactContainer.getField(\"country\") failed: ",
                     country, randomContact.getField("country"));
        // These two derived addresses are where the separator rules above matter most: ", "
        // between street lines on one, single spaces and a newline on the other.
        assertEquals("ContactContainer.getField(\"streetAddress\") failed: ",
                     streetAddress.toString(), randomContact.getField("streetAddress"));
        assertEquals("ContactContainer.getField(\"mailAddress\") failed: ",
                     mailAddress.toString(), randomContact.getField("mailAddress"));


        assertEquals("ContactContainer.getField(\"busPhoneNum\") failed: ",
                     busPhoneNum, randomContact.getField("busPhoneNum"));
        assertEquals("ContactContainer.getField(\"busPhoneExtension\") failed: ",
                     busPhoneExtension, randomContact.getField("busPhoneExtension"));
        assertEquals("ContactContainer.getField(\"busPhoneNumAndExt\") failed: ",
                     busPhoneNumAndExt.toString(), randomContact.getField("busPhoneNumAndExt"));

        assertEquals("ContactContainer.getField(\"homePhoneNum\") failed: ",
                     homePhoneNum, randomContact.getField("homePhoneNum"));
        assertEquals("ContactContainer.getField(\"birthday\") failed: ",
                     birthday, randomContact.getField("birthday"));
        assertEquals("ContactContainer.getField(\"faxNum\") failed: ",
                     faxNum, randomContact.getField("faxNum"));
        assertEquals("ContactContainer.getField(\"cellPhoneNum\") failed: ",
                     cellPhoneNum, randomContact.getField("cellPhoneNum"));
        assertEquals("ContactContainer.getField(\"pagerNum\") failed: ",
                     pagerNum, randomContact.getField("pagerNum"));
        assertEquals("ContactContainer.getField(\"email\") failed: ",
                     email, randomContact.getField("email"));
        assertEquals("ContactContainer.getField(\"note\") failed: ",
                     note, randomContact.getField("note"));
        assertEquals("ContactContainer.getField(\"website\") failed: ",
                     website, randomContact.getField("website"));
    }

    /**
     * Verify that first line of the contact's address can be retrieved and stored.
     */
    public void testGetAndSetAddrLine1()
    {
       // Setting a known literal and reading it back shows the setter stores what the getter
       // returns; toString is used so the comparison is on text whatever object the getter
       // returns, and the fixture's earlier value is replaced.
       String addr = "testGetAndSetAddrLine1";
       randomContact.setAddrLine1(addr);
       assertEquals("Error testGetAndSetAddrLine1, ", 
                    randomContact.getAddrLine1().toString(), 
                    addr);
    }

    /**
     * Verify that second line of the contact's address can be retrieved and stored.
     */
    public void testGetAndSetAddrLine2()
    {
       String addr = "testGetAndSetAddrLine2";
       randomContact.setAddrLine2(addr);
       assertEquals("Error testGetAndSetAddrLine2, ", 
                    randomContact.getAddrLine2().toString(), 
                    addr);
    }

    /**
     * Verify that third line of the contact's address can be retrieved and stored.
     */
    public void testGetAndSetAddrLine3()
    {
       String addr = "testGetAndSetAddrLine3";
       randomContact.setAddrLine3(addr);
       assertEquals("Error testGetAndSetAddrLine3, ", 
                    randomContact.getAddrLine3().toString(), 
                    addr);
    }
	/**
     * Verify that fourth line of the contact's address can be retrieved and stored.
     */
    public void testGetAndSetAddrLine4()
    {
       String addr = "testGetAndSetAddrLine4";
       randomContact.setAddrLine4(addr);
       assertEquals("Error testGetAndSetAddrLine4, ", 
                    randomContact.getAddrLine4().toString(), 
                    addr);
    }

    /**
     * Verify that a contact's business telephone extension can be retrieved and stored.
     */
   public void testGetAndSetBusPhoneExtension()
    {
       // The extension is set from free text rather than digits, so nothing here checks a number
       // format; only that the text comes back unchanged.
       String num = "testGetAndSetBusinessPhoneExtension";
       randomContact.setBusPhoneExtension(num);
       assertEquals("Error testGetAndSetBusinessPhoneExtension,", 
                   randomContact.getBusPhoneExtension().toString(), 
                   num);
    }

    /**
     * Verify that a contact's business telephone number can be retrieved and stored.
     */
    public void testGetAndSetBusPhoneNum()
    {
        String num = "testGetAndSetBusinessPhoneNum";
        randomContact.setBusPhoneNum(num);
        // The business phone number is stored and returned as text, with no digits required, just
        // as the extension is.
        assertEquals("Error: testGetAndSetBusinessPhoneNum, ", randomContact.getBusPhoneNum().toString(), num);
    }
    
    /**
     * Verify that a contact's cell telephone number can be retrieved and stored.
     */
    public void testGetAndSetCellNum()
    {
        String num = "testGetAndSetCellNum";
        randomContact.setCellNum(num);
        assertEquals("Error testGetAndSetCellNum, ", randomContact.getCellNum().toString(), num);
    }
    
    /**
     * Verify that a contact's city can be retrieved and stored.
     */
    public void testGetAndSetCity()
    {
        String ct = "testGetAndSetCity";
        randomContact.setCity(ct);
        assertEquals("Error testGetAndSetCity, ", randomContact.getCity().toString(), ct);
    }

    /**
     * Verify that a contact's company can be retrieved and stored.
     */
    public void testGetAndSetCompany()
    {
        String cp = "testGetAndSetCompany";
        randomContact.setCompany(cp);
        assertEquals("Error testGetAndSetCompany, ", 
                     randomContact.getCompany().toString(), 
                     cp);
    }

    /**
     * Verify that a contact's country can be retrieved and stored.
     */
    public void testGetAndSetCountry()
    {
        String ct = "testGetAndSetCountry";
        randomContact.setCountry(ct);
        assertEquals("Error testGetAndSetCountry, ", randomContact.getCountry().toString(), ct);
    }

    public void testGetAndSetDeleted()
    {
    	// setDeleted takes text while getDeleted returns a boolean; the text "true" must read back
    	// as true.
    	String deletedStr = "true";
    	randomContact.setDeleted(deletedStr);
    	assertTrue("Error testGetAndSetDeleted, expected deleted value to be true", randomContact.getDeleted());
    	
    	deletedStr = "false";    	
    	// Setting "false" afterwards must clear the flag, showing that a later call replaces the
    	// earlier value rather than leaving it set.
    	randomContact.setDeleted(deletedStr);
    	assertFalse("Error testGetAndSetDeleted, expected deleted value to be false", randomContact.getDeleted());
    	
    	// An empty string must also read as false, so this input is treated as not deleted rather
    	// than being rejected.
    	deletedStr = "";
    	randomContact.setDeleted(deletedStr);
    	assertFalse("Error testGetAndSetDeleted, expected deleted value to be false", randomContact.getDeleted()); 	
        return;
    }

    /**
     * Verify that a contact's division can be retrieved and stored.
     */
    public void testGetAndSetDivision()
    {
        String cp = "testGetAndSetDivision";
        randomContact.setDivision(cp);
        assertEquals("Error testGetAndSetDivision, ", 
                     randomContact.getDivision().toString(), 
                     cp);
    }

    /**
     * Verify that a contact's email address can be retrieved and stored.
     */
    public void testGetAndSetEmailAddress()
    {
        String addr = "testGetAndSetEmailAddress";
        randomContact.setEmailAddress(addr);
        assertEquals("Error testGetAndSetEmailAddress, ", 
                     randomContact.getEmailAddress().toString(), 
                     addr);
    }
    /**
     * Verify that a contact's fax number can be retrieved and stored.
     */
    public void testGetAndSetFaxNum()
    {
        String num = "testGetAndSetFaxNumber";
        randomContact.setFaxNum(num);
        assertEquals("Error testGetAndSetFaxNum, ", 
                     randomContact.getFaxNum().toString(), 
                     num);
    }

    /**
     * Verify that a contact's first name can be retrieved and stored.
     */
    public void testGetAndSetFname()
    {
        // Replacing the first name through its setter must be visible through the getter at once,
        // with no other call in between.
        String name = "testGetAndSetFirstName";
        randomContact.setFname(name);            
        assertEquals("Error testGetAndSetFname, ", randomContact.getFname().toString(), name);
    }

    /**
     * Verify that a contact's home phone number can be retrieved and stored.
     */
    public void testGetAndSetHomePhoneNum()
    {
        String num = "testGetAndSetHomePhoneNum";
        randomContact.setHomePhoneNum(num);
        assertEquals("Error testGetAndSetHomePhoneNum, ", 
                     randomContact.getHomePhoneNum().toString(), 
                     num);
    }

    /**
     * Verify that a contact's last name can be retrieved and stored.
     */
    public void testGetAndSetLname()
    {
        String name = "testGetAndSetLastName";
        randomContact.setLname(name);     
        assertEquals("Error testGetAndSetLName, ", 
                     randomContact.getLname().toString(), 
                     name);
    }

    /**
     * Verify that a contact's note can be retrieved and stored.
     */
    public void testGetAndSetNote()
    {
        String note = "testGetAndSetNote";
        randomContact.setNote(note);
        assertEquals("Error testGetAndSetNote, ", 
                     randomContact.getNote().toString(), 
                     note);
    }

    /**
     * Verify that a contact's pager number can be retrieved and stored.
     */
    public void testGetAndSetPagerNum()
    {
        String num = "testGetAndSetPagerNum";
        randomContact.setPagerNum(num);
        // The setter is named setPagerNum while the getter is getPagerNumber; this round trip
        // shows both refer to the same stored value.
        assertEquals("Error testGetAndSetPagerNum, ", 
                     randomContact.getPagerNumber().toString(), 
                     num);
    }

    /**
     * Verify that a contact's state can be retrieved and stored.
     */
    public void testGetAndSetState()
    {
        String st = "testGetAndSetState";
        randomContact.setState(st);
        assertEquals("Error testGetAndSetState, ", 
                     randomContact.getState().toString(), 
                     st);
    }

    /**
     * Verify that a contact's title can be retrieved and stored.
     */
    public void testGetAndSetTitle()
    {
        String tt = "testGetAndSetTitle";
        randomContact.setTitle(tt);
        assertEquals("Error testGetAndSetTitle, ", randomContact.getTitle().toString(), tt);
    }

    /**
     * Verify that a contact's birthday can be retrieved and stored.
     */
    public void testGetAndSetBirthday()
    {
        // The birthday is set from arbitrary text and read back as the same text, so no date
        // format is checked here.
        String num = "testGetAndSetBirthfay";
        randomContact.setBirthday(num);
        assertEquals("Error testGetAndSetVoicemailNum, ", randomContact.getBirthday().toString(), num);
    }
    /**
     *Verify that a contact's Group name can be retrieved and stored.
     */
    public void testGetAndSetGroup()
    {
        String num = "testGetAndSetGroup";
        // Group has this getter and setter, but no getField key for it is checked anywhere in this
        // file.
        randomContact.setGroup(num);
        assertEquals("Error testGetAndSetGroup, ", randomContact.getGroup().toString(), num);
    }

    /**
     * Verify that a contact's Website can be retrieved and stored.
     */
    public void testGetAndSetWebsite()
    {
        String website = "testGetAndSetWebsite";
        randomContact.setWebsite(website);
        assertEquals("Error testGetAndSetWebsite, ",
                randomContact.getWebsite().toString(), website);
    }

    /**
     * Verify that a contact's zip code can be retrieved and stored.
     */
    public void testGetAndSetZipCode()
    {
        String cd = "testGetAndSetZipCode";
        randomContact.setZipCode(cd);
        // As in every round trip here, the value read back through toString must equal the literal
        // exactly.
        assertEquals("Error testGetAndSetZipCode, ",
                randomContact.getZipCode().toString(), 
                cd);
    }

    public void testDeleted() {
        // Because setUp runs before each test, this sees a newly set-up fixture, unaffected by
        // testGetAndSetDeleted having set the flag on its own instance.
        assertFalse("Error deleted. ", randomContact.getDeleted());
    }
}
