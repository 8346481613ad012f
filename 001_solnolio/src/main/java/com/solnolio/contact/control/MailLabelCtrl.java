/*
 * Drives the mail label preview and printing, either for a list of contacts or for a sheet of
 * copies of one return address; the constructor used decides which. It keeps the selected label
 * type, the current page and the page orientation, and each layout getter reads the MailLabelType
 * at selectedLabelType in a seven-entry table. Contact pages are sliced from contacts by labels
 * per page, and a short last page is padded with blank records. Return-label mode instead refills
 * contacts with one page of the same address. The MailLabelFrame is built last, since computing
 * its first page reads the filled table.
 */
package com.solnolio.contact.control;

import com.solnolio.contact.ContactCollection;
import com.solnolio.contact.ContactRecord;
import com.solnolio.contact.ContactRecordField;
import com.solnolio.contact.MailLabelPrintJob;
import com.solnolio.contact.MailLabelType;
import com.solnolio.contact.dialog.ContactChooserDialog;
import com.solnolio.contact.frame.MailLabelFrame;
import com.solnolio.fyi.FyiLogger;
import com.solnolio.fyi.FyiProperties;
import com.solnolio.fyi.control.MainFrameCtrl;

import java.awt.Dimension;
import java.awt.print.PageFormat;
import java.util.List;

import org.apache.log4j.Logger;

public class MailLabelCtrl
{
  public MailLabelCtrl(final MainFrameCtrl controller,
                       final ContactCollection contacts,
                       final FyiProperties props)
  {
    this.contacts = contacts;
    this.controller = controller;
    this.props = props;
    // Must come before showContacts, because the first page size comes from the label table. props
    // is used only by the return-address prompt in setCurrentMailLabelType.
    setAvoryLabelTypes();

    showContacts();
  }

  public MailLabelCtrl(final MainFrameCtrl controller,
                       final ContactRecord contact)
  {
    // Leaves props null and starts from an empty collection, which getReturnLabels then fills with
    // copies of contact.
    contacts = new ContactCollection();
    this.controller = controller;
    returnAddress = contact;
    isReturnLabelPrintJob = true;
    setAvoryLabelTypes();

    showContacts();
  }

  public void closeWindow()
  {
    window.setVisible(false);
    window.dispose();
  }

  public void printAll()
  {
    // run is called directly rather than start, so the print job executes on the calling thread
    // and printAll returns only after it ends.
    new Thread(new MailLabelPrintJob(this)).run();
  }

  public MailLabelFrame.PrintMailFrame getMailFrame(int page)
  {
    // The page is stored before slicing, so getNextContacts works on the requested page; return
    // labels ignore it.
    currentPage = page;

    if(isReturnLabelPrintJob())
    {
      return window.getMailFrame(getReturnLabels());
    }

    return window.getMailFrame(getNextContacts());
  }

  public int getNumPages()
  {
    // Example: 45 contacts on a 20-per-page type give 2.25, rounded up to 3 pages; an empty
    // collection gives 0.
    double numPages = (double) contacts.size() /
                      (double) avoryLabelTypes[selectedLabelType].
                      getLabelsPerPage();

    return (int) Math.ceil(numPages);
  }

  public List getNextContacts()
  {
    int labelsPerPage = avoryLabelTypes[selectedLabelType].getLabelsPerPage();
    ContactCollection currentContacts = null;
    // The ceil calls act on int products and change nothing. Example: currentPage 2 with 20 per
    // page and 45 contacts gives first 40 and last 60, so contacts 40 to 44 are copied and 15
    // blanks are added.
    int firstContact = (int) Math.ceil(currentPage * labelsPerPage);
    int lastContact = (int) Math.ceil(currentPage  * labelsPerPage) +
                      labelsPerPage;

    // currentPage is -1 after setPage(LAST_PAGE) on an empty list. first becomes -20 and is
    // clamped here to 0, and last becomes 0, which the next check turns into a full page of
    // blanks.
    if(firstContact < 0) firstContact = 0;

    if(lastContact == 0) lastContact = labelsPerPage;

    // Null only when the page starts past the end; a page starting exactly at the end is made
    // entirely of blanks.
    if(firstContact > contacts.size()) return null;

    // A page that ends exactly at the collection size returns a subList view of contacts. A short
    // page is copied into a new collection, so the padding does not alter contacts.
    if(lastContact >= contacts.size())
    {
      if(contacts.size() < lastContact)
      {
        currentContacts = new ContactCollection();

        for(int i = firstContact; i < contacts.size(); i++)
        {
          currentContacts.add(contacts.get(i));
        }

        // pad the last page with blank labels
        for(int i = contacts.size(); i < lastContact; i++)
        {
          currentContacts.addElement(getBlankAddress());
        }

        return currentContacts;
      }

      return contacts.subList(firstContact, contacts.size());
    }

    return contacts.subList(firstContact, lastContact);
  }

  /**
   * @param page one of FIRST_PAGE, LAST_PAGE, NEXT_PAGE or PREVIOUS_PAGE
   */
  public void setPage(int page)
  {
    switch(page)
    {
      case FIRST_PAGE:
        currentPage = 0;

        break;

      case LAST_PAGE:
        currentPage = getNumPages() - 1;

        break;

      case NEXT_PAGE:
        if(currentPage < getNumPages() - 1) ++currentPage;

        break;

      case PREVIOUS_PAGE:
        if(currentPage > 0) --currentPage;

        break;

      default:
        // Unknown values are logged and fall back to the first page rather than keeping the
        // current one.
        logger.error(new StringBuffer("Don't know how to set page to page ").
                     append(page).append(". Setting to the first page").
                     toString());

        currentPage = 0;

        break;
    }
  }

  public List getReturnLabels()
  {
    int labelsPerPage = avoryLabelTypes[selectedLabelType].getLabelsPerPage();

    // Replaces whatever contacts held, so afterwards getNumPages counts exactly one page, every
    // entry being the same returnAddress object.
    contacts.removeAllElements();

    for(int i = 0; i < labelsPerPage; i++)
    {
      contacts.add(returnAddress);
    }

    return contacts.subList(0, labelsPerPage);
  }

  public MailLabelType[] getMailLabelTypes()
  {
    return avoryLabelTypes;
  }

  public List resetContacts()
  {
    if(isReturnLabelPrintJob())
    {
      return getReturnLabels();
    }

    return getNextContacts();
  }

  public void setCurrentMailLabelType(String labelType)
  {
    ContactRecordField contactRecordField = null;
    ContactChooserDialog contactChooserDialog = null;
    // Kept so the label type can be restored if no return address is chosen.
    final int currentlySelectedLabelType = selectedLabelType;

    // A label with no matching entry leaves the selection and the page unchanged.
    for(int i = 0; i < avoryLabelTypes.length; i++)
    {
      if(avoryLabelTypes[i].getLabel().equals(labelType))
      {
        if(selectedLabelType != i)
        {
          // The page resets only when the type really changes, because page boundaries depend on
          // labels per page.
          currentPage = 0;
        }

        selectedLabelType = i;

        // No prompt when an address is already held, including the sample that getReturnAddress
        // stores. When props already has a non-empty return address, returnAddress also stays as
        // it is.
        if(getMailLabelType().includesReturnAddress() &&
           returnAddress == null)
        {
          if(props.getReturnAddr().equals(""))
          {
            // no address stored, lets ask for one.

            contactRecordField = new ContactRecordField(window, controller, true);
            contactChooserDialog =
                new ContactChooserDialog(window, contactRecordField,
                                         controller.getContactDatabase(window),
                                         new ContactCollection(),
                                         "Choose Return Mail Address", true,
                                         1);
            contactChooserDialog.run();

            try
            {
              // Only the first chosen contact is used. Both catches restore the previous label
              // type and return, so the type changes only when an address was picked.
              returnAddress = (ContactRecord) contactRecordField.getMatchingContacts().get(0);
            }
            catch(ArrayIndexOutOfBoundsException e)
            {
              logger.error("No return address chosen, not setting return " +
                          "mail address");

              // we assigned selectedLabelType above, but since we didn't
              // finish, lets set it back to what it was.

              selectedLabelType = currentlySelectedLabelType;

              return;
            }
            // if you cancel out, the contacts array comes back
            // null, so pick that up
            catch(NullPointerException e) {
              logger.error("No return address chosen, not setting return " +
                          "mail address");

              // we assigned selectedLabelType above, but since we didn't
              // finish, lets set it back to what it was.

              selectedLabelType = currentlySelectedLabelType;

              return;
            }
          }
        }

        logger.debug(new StringBuffer("Setting mail label type to ").
                     append(avoryLabelTypes[i].getLabel()).toString());

        break;
      }
    }
  }

  public int getColumns()
  {
    return avoryLabelTypes[selectedLabelType].getColumnsPerPage();
  }

  public int getRows()
  {
    return avoryLabelTypes[selectedLabelType].getRowsPerPage();
  }

  public double getLabelHeight()
  {
    return avoryLabelTypes[selectedLabelType].getLabelHeight();
  }

  public double getLabelWidth()
  {
    return avoryLabelTypes[selectedLabelType].getLabelWidth();
  }

  public double getDrawableWidth()
  {
    return avoryLabelTypes[selectedLabelType].getDrawableWidth();
  }

  public double getDrawableHeight()
  {
    return avoryLabelTypes[selectedLabelType].getDrawableHeight();
  }

  public double getPageWidth()
  {
    // Sizes are in points at 72 per inch, so 612 by 792 is an 8.5 by 11 inch US Letter sheet,
    // swapped for landscape. Any other orientation, such as PageFormat.REVERSE_LANDSCAPE, logs an
    // error and returns 0.
    double width = 0;

    switch(orientation)
    {
      case PageFormat.LANDSCAPE:
        width = 792;
        break;

      case PageFormat.PORTRAIT:
        width = 612;
        break;

      default:
        logger.error(new StringBuffer(
                        "Unknown width, orientation not properly set: ").
                     append(orientation).toString());
    }

    return width;
  }

  public double getPageHeight()
  {
    double height = 0;

    switch(orientation)
    {
      case PageFormat.LANDSCAPE:
        height = 612;

        break;

      case PageFormat.PORTRAIT:
        height = 792;

        break;

      default:
        logger.error(new StringBuffer(
                        "Unknown height, orientation not properly set: ").
                     append(orientation).toString());
    }

    return height;
  }

  public int getOrientation()
  {
    return orientation;
  }

  public void setOrientation(int orientation)
  {
    this.orientation = orientation;
  }

  public int getCurrentPage()
  {
    return currentPage;
  }

  public void setCurrentPage(int page)
  {
    currentPage = page;
  }

  public MailLabelType getMailLabelType()
  {
    return avoryLabelTypes[selectedLabelType];
  }

  public boolean includesReturnAddress()
  {
    return avoryLabelTypes[selectedLabelType].includesReturnAddress();
  }

  public ContactRecord getBlankAddress()
  {
    // getNextContacts uses these records to pad the last page; only name, first address line and
    // zip are set, each to spaces.
    ContactRecord emptyContact  = new ContactRecord();

    emptyContact.setFname("      ");
    emptyContact.setLname("      ");
    emptyContact.setAddrLine1("            ");
    emptyContact.setZipCode("      ");

    return emptyContact;
  }


  /**
   * Returns the return address, falling back to a fixed address when none
   * has been set.
   */
  public ContactRecord getReturnAddress()
  {
    // The sample is stored in returnAddress, so after the first call setCurrentMailLabelType sees
    // an address as already chosen and no longer prompts.
    if(returnAddress == null)
    {
      returnAddress = new ContactRecord();
      returnAddress.setFname("Jane");
      returnAddress.setLname("Sample");
      returnAddress.setAddrLine1("1 Example Street");
      returnAddress.setCity("Exampleton");
      returnAddress.setState("EX");
      returnAddress.setZipCode("00000");
      returnAddress.setCountry("US");
    }

    return returnAddress;
  }

  public boolean isReturnLabelPrintJob()
  {
    return isReturnLabelPrintJob;
  }

  /**
   * Fills in the sizes and page layout of the supported label sheets.
   */
  private void setAvoryLabelTypes()
  {
    // Seven entries fill the seven-slot array, and selectedLabelType indexes it with entry 0 as
    // the default. setCurrentMailLabelType finds entries by getLabel(), so adding a type means
    // enlarging the array.
    int index = 0;

    avoryLabelTypes[index] =
        new MailLabelType(2.0625, 1/2.0, (2.0 - .25), 0.45,
                          "1/2\" x 1 3/4\"",
                          new Dimension(9, 36),
                          new Dimension(594, 720), 20, 4, false);
    index++;
    avoryLabelTypes[index] =
        new MailLabelType(2.75, 1.0, 2.125, .6,
                          "3/4\" x 2 1/4\"",
                          new Dimension(9, 36),
                          new Dimension(594, 720), 10, 3, false);
    index++;
    avoryLabelTypes[index] =
        new MailLabelType(2.75, 1.0, (3.0 - .5), .9,
                          "1\" x 2 5/8\"",
                          new Dimension(9, 36),
                          new Dimension(594, 720), 10, 3, false);
    index++;
    avoryLabelTypes[index] =
        new MailLabelType(4.125, 1.0, (4.0 - .125), .9,
                          "1\" x 4\"",
                          new Dimension(9, 36),
                          new Dimension(594, 720), 10, 2, false);
    index++;
    avoryLabelTypes[index] =
        new MailLabelType(4.125, 1.34, (4.0 - .15), 1.2,
                          "1 1/3\" x 4\"",
                          new Dimension(9, 60),
                          new Dimension(594, 672), 7, 2, false);
    index++;
    avoryLabelTypes[index] =
        new MailLabelType(4.125, 2.0, (4.0 - .15), 1.85,
                          "2\" x 4\"",
                          new Dimension(9, 36),
                          new Dimension(594, 720), 5, 2, true);
    index++;
    avoryLabelTypes[index] =
        new MailLabelType(4.125, 3.3333333, (4.0 - .125), 3.1,
                          "3 1/3\" x 4\"",
                          new Dimension(9, 36),
                          new Dimension(594, 720), 3, 2, true);
  }

  private void showContacts()
  {
    // The frame starts from the first page's labels; currentPage is still 0 here.
    if(isReturnLabelPrintJob())
    {
      window = new MailLabelFrame(this, getReturnLabels());
    }
    else
    {
      window = new MailLabelFrame(this, getNextContacts());
    }
  }

  private FyiProperties props = null;
  private Logger logger = FyiLogger.getInstance("GUILogger");
  private MainFrameCtrl controller = null;
  private MailLabelFrame window = null;
  private MailLabelType avoryLabelTypes[] = new MailLabelType[7];
  private ContactCollection contacts = null;
  private ContactRecord returnAddress = null;
  private boolean isReturnLabelPrintJob = false;
  private int currentPage = 0;
  private int selectedLabelType = 0; // zero-based
  /**
   * Only PORTRAIT and LANDSCAPE give nonzero page sizes.
   */
  private int orientation = PageFormat.PORTRAIT;

  /**
   * Values accepted by setPage; any other value resets to the first page.
   */
  public static final int FIRST_PAGE = 0;
  public static final int LAST_PAGE = 1;
  public static final int NEXT_PAGE = 2;
  public static final int PREVIOUS_PAGE = 3;
}
