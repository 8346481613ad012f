package com.solnolio.todo.control;

import com.solnolio.fyi.control.FyiTokenChooserDialogCtrl;
import com.solnolio.fyi.control.MainFrameCtrl;
import com.solnolio.fyi.dialog.FyiTokenChooserDialog;
import com.solnolio.todo.ToDoCollection;
import com.solnolio.todo.io.MergeToDoLists;
import com.solnolio.todo.io.ToDoExcelReader;

import java.io.File;
import java.io.IOException;

import javax.swing.JFrame;
import javax.swing.JList;

/**
 * Dialog controller that owns the label lists, the import target and the merge-or-replace choice
 * for a single import.
 */
public class ToDoTokenChooserDialogCtrl implements FyiTokenChooserDialogCtrl {
    /**
     * Field initializers run before this body, so the label strings are already set when
     * setupListBoxes runs; the window must exist before either setup call because both act on it.
     */
    public ToDoTokenChooserDialogCtrl(MainFrameCtrl controller,File contactFile,ToDoCollection vContacts,JFrame frame,String title,boolean modal,boolean mergeContacts) {
        this.vContacts = vContacts;
        this.contactFile = contactFile;
        this.mergeContacts = mergeContacts;
        this.parent = frame;
        this.controller = controller;

        window = new FyiTokenChooserDialog(this,frame,title,modal);
        setupListBoxes();
        setupWindow();
    }

    //+--------------------------------------+
    //|  Internal Methods called by the      |
    //|  controller.                         |
    //+--------------------------------------+
    public void setupListBoxes() {
        // The longest label is passed for both cell sizes. Both lists get 24 slots, one per label,
        // and the order list starts as all blanks.
        window.setLbAvailableTokensCellSize(businessPhoneNumber);
        window.setLbTokenOrderCellSize(businessPhoneNumber);
        window.setLbAvailableTokens(new String[] {firstName,lastName,title,company,division,addrLine1,addrLine2,addrLine3,addrLine4,city,state,zipCode,country,businessPhoneNumber,businessExtension,homePhoneNumber,birthday,faxNumber,cellPhoneNumber,pagerNumber,emailAddress,note,website,group});
        window.setLbTokenOrder(new String[] {" "," "," "," "," "," "," "," "," "," "," "," "," "," "," "," "," "," "," "," "," "," "," "," "});
    }
    /**
     * Builds, sizes and shows the dialog at the screen's top-left corner; any exception is only
     * printed, so the dialog may never appear.
     */
    public void setupWindow() {
        try {
            window.jbInit();
            window.pack();
            window.setLocation(0,0);
            window.show();
        }catch(Exception e) {
            e.printStackTrace();
        }
    }

    //+--------------------------------------+
    //|  Methods called by the controller    |
    //|  to do various things depending on   |
    //|  how the buttons were pushed.        |
    //+--------------------------------------+
    public void doImport() {
        // The mergeContacts flag, fixed at construction, picks between the two import paths.
        if (this.mergeContacts == true)  {
            this.doImportAndMergeContacts();
        }else {
            this.doImportAndReplaceContacts();
        }
    }

    /**
     * Reads the file into a new collection and passes it to MergeToDoLists, leaving vContacts
     * untouched here. The merger is registered with the main controller before reading starts. The
     * dialog is closed first, but getTokenOrder still reads its order list afterwards. If an
     * IOException occurs, the merger is registered but is never given records.
     */
    public void doImportAndMergeContacts() {
        ToDoCollection newContacts = new ToDoCollection();
        MergeToDoLists mergeContactLists = new MergeToDoLists(parent,vContacts);
        controller.setMergeFile(mergeContactLists);
        try {
            window.hide();
            window.dispose();
            ToDoExcelReader tokenizer = new ToDoExcelReader(contactFile.getCanonicalPath(),getTokenOrder(),newContacts);
            tokenizer.setSeparator(separator);
            tokenizer.setContactDB();
            mergeContactLists.setNewRecords(newContacts);
            mergeContactLists.findNewRecords();
        }catch(IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Unlike the merge path, the reader writes straight into vContacts, the collection passed to
     * the constructor.
     */
    public void doImportAndReplaceContacts() {
        try {
            window.hide();
            window.dispose();
            ToDoExcelReader tokenizer = new ToDoExcelReader(contactFile.getCanonicalPath(),getTokenOrder(),vContacts);
            tokenizer.setSeparator(separator);
            tokenizer.setContactDB();
        }catch(IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Only hides the dialog; the flag lets the caller tell a quit apart from an import through
     * doQuitWithoutImport.
     */
    public void doQuit() {
        this.quitWithoutImport = true;
        window.hide();
    }

    /**
     * Selected available labels are appended after the non-blank order entries, then removed from
     * the available list. For example, order [Last Name, " "...] plus selected City gives [Last
     * Name, City, " "...].
     */
    public void addTokens() {
        JList lbAvailableTokens = window.getlbAvailableTokens();
        JList lbTokenOrder      = window.getlbTokenOrder();
        Object[] selectedTokens = lbAvailableTokens.getSelectedValues();
        Object[] existingOrderedTokens = getExistingTokens(lbTokenOrder);
        window.setLbTokenOrder(addSelectedListBoxValues(existingOrderedTokens,selectedTokens));
        window.setLbAvailableTokens(removeUnselectedListBoxValues(lbAvailableTokens));
    }

    /**
     * Mirror of addTokens: selected order entries go back to the end of the available list and are
     * dropped from the order list.
     */
    public void removeTokens() {
        JList lbAvailableTokens = window.getlbAvailableTokens();
        JList lbTokenOrder      = window.getlbTokenOrder();
        Object[] selectedTokens = lbTokenOrder.getSelectedValues();
        Object[] existingOrderedTokens = getExistingTokens(lbAvailableTokens);
        window.setLbAvailableTokens(addSelectedListBoxValues(existingOrderedTokens,selectedTokens));
        window.setLbTokenOrder(removeUnselectedListBoxValues(lbTokenOrder));
    }

    /**
     * Every non-blank available label is appended to the order list, and the available list is
     * reset to 24 blanks.
     */
    public void addAllTokens() {
        JList lbAvailableTokens = window.getlbAvailableTokens();
        JList lbTokenOrder      = window.getlbTokenOrder();
        window.setLbTokenOrder(addSelectedListBoxValues(getExistingTokens(lbTokenOrder),getExistingTokens(lbAvailableTokens)));
        window.setLbAvailableTokens(removeAllListBoxValues(lbAvailableTokens));
    }

    /**
     * Returns every non-blank order entry to the end of the available list and blanks all 24 order
     * slots.
     */
    public void removeAllTokens() {
        JList lbAvailableTokens = window.getlbAvailableTokens();
        JList lbTokenOrder      = window.getlbTokenOrder();
        window.setLbAvailableTokens(addSelectedListBoxValues(getExistingTokens(lbAvailableTokens),getExistingTokens(lbTokenOrder)));
        window.setLbTokenOrder(removeAllListBoxValues(lbTokenOrder));
    }

    /**
     * Snapshot of the list model, so that moveUp and moveDown can write into a copy while still
     * reading the original positions from the model.
     */
    public String[] copyTokens(JList tokenList) {
        String[] newTokenList = new String[tokenList.getModel().getSize()];
        for (int i=0; i < tokenList.getModel().getSize(); i++) {
            newTokenList[i] = (String) tokenList.getModel().getElementAt(i);
        }
        return newTokenList;
    }

    /**
     * Moves each selected entry or run of adjacent entries up one place and returns their new
     * indices. The result is always written to the order list, whatever list is passed in. JList
     * returns selected indices in ascending order, which the run detection relies on.
     */
    public int[] moveUp(JList tokenList) {
        String[] newTokenList = this.copyTokens(tokenList);
        int[] selectedTokens = tokenList.getSelectedIndices();
        int[] newSelectedTokens = new int[selectedTokens.length];
        for (int i=0; i < selectedTokens.length; i++) {
            int startToken = i;
            int endToken   = i;
            // A run is a stretch of consecutive selected indices; endToken advances to its last
            // member, and i skips past it afterwards.
            if (endToken + 1 < selectedTokens.length && selectedTokens[endToken] == selectedTokens[endToken+1] - 1) {
                while (endToken + 1 < selectedTokens.length && (selectedTokens[endToken] == selectedTokens[endToken + 1] - 1)) {
                    endToken++;
                }
                // A run starting at index 0 cannot move. Otherwise the entry above is saved, each
                // run member shifts up, and the saved entry drops to the run's last slot. For
                // example, [A,B,C,D] with [1,2] selected becomes [B,C,A,D] with [0,1] selected.
                if (selectedTokens[startToken] > 0) {
                    String replaceToken = (String) tokenList.getModel().getElementAt(selectedTokens[startToken] - 1);
                    newSelectedTokens[startToken] = selectedTokens[startToken] - 1;

                    //Move all the selected records up one.
                    for (int j=startToken; j <= endToken; j++) {
                        newTokenList[selectedTokens[j] - 1] = (String) tokenList.getModel().getElementAt(selectedTokens[j]);
                        newSelectedTokens[j] = selectedTokens[j] - 1;
                    }
                    newTokenList[selectedTokens[endToken]] = replaceToken;
                }else { // No need to adjust the selected token array
                    for (int j=startToken; j <= endToken; j++) {
                        newSelectedTokens[j] = selectedTokens[j];
                    }
                }
                i = endToken;
            }else if (selectedTokens[startToken] > 0 && !tokenList.getModel().getElementAt(selectedTokens[startToken]).equals(" ")) {
                String replaceToken = (String) tokenList.getModel().getElementAt(selectedTokens[startToken] - 1);
                newTokenList[selectedTokens[startToken] - 1] = (String) tokenList.getModel().getElementAt(selectedTokens[startToken]);
                newTokenList[selectedTokens[startToken]]     = replaceToken;
                newSelectedTokens[startToken]                = selectedTokens[startToken] - 1;
            }else { // A blank entry or the first entry stays where it is.
                newSelectedTokens[startToken]                = selectedTokens[startToken];
            }
        }
        window.setLbTokenOrder(newTokenList);
        return newSelectedTokens;
    }

    /**
     * Counterpart of moveUp: it shifts selected entries or runs down one place, writes the order
     * list and returns the new indices.
     */
    public int[] moveDown(JList tokenList) {
        String[] newTokenList = this.copyTokens(tokenList);
        int[] selectedTokens = tokenList.getSelectedIndices();
        int[] newSelectedTokens = new int[selectedTokens.length];
        for (int i=0; i < selectedTokens.length; i++) {
            int startToken = i;
            int endToken   = i;
            if (endToken + 1 < selectedTokens.length && selectedTokens[endToken] == selectedTokens[endToken+1] - 1) {
                while (endToken + 1 < selectedTokens.length && (selectedTokens[endToken] == selectedTokens[endToken + 1] - 1)) {
                    endToken++;
                }
                // A run moves only if a non-blank entry follows it, which stops labels sliding
                // into the blank padding. For example, [A,B,C,D] with [1,2] selected becomes
                // [A,D,B,C] with [2,3] selected.
                if ((selectedTokens[endToken] + 1 < tokenList.getModel().getSize()) && !tokenList.getModel().getElementAt(selectedTokens[endToken] + 1).equals(" ")) {
                    String replaceToken = (String) tokenList.getModel().getElementAt(selectedTokens[endToken] + 1);
                    newSelectedTokens[startToken] = selectedTokens[startToken] + 1;

                    //Move all selected tokens down one.
                    for (int j=endToken; j >= startToken; j--) {
                        // Values are read from the model, not from newTokenList, so overlapping
                        // writes within the run don't disturb the reads.
                        newTokenList[selectedTokens[j] + 1] = (String) tokenList.getModel().getElementAt(selectedTokens[j]);
                        newSelectedTokens[j] = selectedTokens[j] + 1;
                    }
                    // The entry that was below the run takes the run's old first slot.
                    newTokenList[selectedTokens[startToken]] = replaceToken;
                }else { //no need to change the selected tokens array.
                    for (int j=startToken; j <= endToken; j++) {
                        newSelectedTokens[j] = selectedTokens[j];
                    }
                }
                i = endToken;
            }else if ((selectedTokens[endToken] + 1 < tokenList.getModel().getSize())) {
                // A single entry swaps with the next one only when that entry is not blank; a
                // blank below leaves it in place.
                if (!tokenList.getModel().getElementAt(selectedTokens[endToken] + 1).equals(" ")) {
                    String replaceToken = (String) tokenList.getModel().getElementAt(selectedTokens[endToken] + 1);
                    newTokenList[selectedTokens[endToken] + 1] = (String) tokenList.getModel().getElementAt(selectedTokens[endToken]);
                    newTokenList[selectedTokens[endToken]] = replaceToken;
                    newSelectedTokens[endToken] = selectedTokens[endToken] + 1; //Move the selected token down one.
                }else { // Next entry is blank, so the selected token stays where it is.
                    newSelectedTokens[endToken] = selectedTokens[endToken];
                }
            }else {// This entry is the last record so no need to change it.
                newSelectedTokens[endToken] = selectedTokens[endToken];
            }
        }
        window.setLbTokenOrder(newTokenList);
        return newSelectedTokens;
    }

    //+--------------------------------------+
    //|  Methods called by the controller    |
    //|  to set/access the token order       |
    //|  values.                             |
    //+--------------------------------------+
    public void setSeparator(char sep) {
        this.separator = sep;
    }

    /**
     * True only after doQuit, since nothing resets the flag.
     */
    public boolean doQuitWithoutImport() {
        return this.quitWithoutImport;
    }

    /**
     * Returns the file's name without its directory path.
     */
    private String getFileName() {
        return contactFile.getName();
    }

    /**
     * Counts the non-blank order entries, then maps that many entries from the top of the list to
     * codes. This assumes the labels are packed at the top, as addSelectedListBoxValues leaves
     * them. For example, [Last Name, First Name, " "...] gives [2, 1].
     */
    private int[] getTokenOrder() {
        int size = 0;
        for (int i=0; i < window.getlbTokenOrder().getModel().getSize(); i++) {
            String theToken = (String)window.getlbTokenOrder().getModel().getElementAt(i);
            if (!theToken.equals(" ")) {
                size++;
            }
        }
        int[] tokenOrder = new int[size];
        for (int i=0; i < size; i++) {
            String theToken = (String)window.getlbTokenOrder().getModel().getElementAt(i);
            tokenOrder[i] = getTokenType(theToken);
        }
        return tokenOrder;
    }

    /**
     * Each code equals the label's 1-based position in the initial available list set up in
     * setupListBoxes, so group is 24 and website is 23 despite the order of the checks. A blank or
     * unknown label yields -1.
     */
    private int getTokenType(String theToken) {
        if      (theToken.equals(firstName))            { return 1; }
        else if (theToken.equals(lastName))             { return 2; }
        else if (theToken.equals(title))                { return 3; }
        else if (theToken.equals(company))              { return 4; }
        else if (theToken.equals(division))             { return 5; }
        else if (theToken.equals(addrLine1))            { return 6; }
        else if (theToken.equals(addrLine2))            { return 7; }
        else if (theToken.equals(addrLine3))            { return 8; }
        else if (theToken.equals(addrLine4))            { return 9; }
        else if (theToken.equals(city))                 { return 10;}
        else if (theToken.equals(state))                { return 11;}
        else if (theToken.equals(zipCode))              { return 12;}
        else if (theToken.equals(country))              { return 13;}
        else if (theToken.equals(businessPhoneNumber))  { return 14;}
        else if (theToken.equals(businessExtension))    { return 15;}
        else if (theToken.equals(homePhoneNumber))      { return 16;}
        else if (theToken.equals(birthday))             { return 17;}
        else if (theToken.equals(faxNumber))            { return 18;}
        else if (theToken.equals(cellPhoneNumber))      { return 19;}
        else if (theToken.equals(pagerNumber))          { return 20;}
        else if (theToken.equals(emailAddress))         { return 21;}
        else if (theToken.equals(note))                 { return 22;}
        else if (theToken.equals(group))                { return 24;}
        else if (theToken.equals(website))              { return 23;}
        else                                            { return -1; }
    }

    //+----------------------------------------+
    //|  Methods called from within this class |
    //|  to help manage the list elements.     |
    //+----------------------------------------+
    private Object[] getExistingTokens(JList lbTokenOrder) {
        // Two passes, one to size the array and one to copy, return the non-blank entries in
        // display order; an all-blank list gives an empty array.
        int numExistingTokens = 0;
        int currentIndex      = 0;
        for (int i=0; i < lbTokenOrder.getModel().getSize(); i++) {
            if (!lbTokenOrder.getModel().getElementAt(i).equals(" ")) {
                numExistingTokens++;
            }
        }
        Object[] existingOrderedTokens = new Object[numExistingTokens];
        for (int i=0; i < lbTokenOrder.getModel().getSize(); i++) {
            if (!lbTokenOrder.getModel().getElementAt(i).equals(" ")) {
                existingOrderedTokens[currentIndex] = lbTokenOrder.getModel().getElementAt(i);
                currentIndex++;
            }
        }
        return existingOrderedTokens;
    }

    /**
     * Reads exactly 24 rows. The unselected rows, including any blanks already there, keep their
     * relative order and the rest is filled with " ". For example, [A,B,C,...] with B selected
     * gives [A,C,...," "].
     */
    private String[] removeUnselectedListBoxValues(JList availableTokenJList) {
        String[] lbTokens = new String[24];
        int currentIndex = 0;

        for (int i=0; i < 24; i++) {
            if (!availableTokenJList.isSelectedIndex(i)) {
                lbTokens[currentIndex] = availableTokenJList.getModel().getElementAt(i).toString();
                currentIndex++;
            }
        }
        for (int i=currentIndex; i < 24; i++) {
            lbTokens[currentIndex] = " ";
            currentIndex++;
        }
        return lbTokens;
    }

    /**
     * The argument is not read; the result is always 24 blanks.
     */
    private String[] removeAllListBoxValues(JList theList) {
        String[] theTokens = new String[24];
        for (int i=0; i < 24; i++) {
            theTokens[i] = " ";
        }
        return theTokens;
    }

    /**
     * Concatenates currentTokens then selectedTokens into 24 slots and pads with blanks. Their
     * combined length must not exceed 24, which holds while only the 24 labels move between the
     * two lists.
     */
    private String[] addSelectedListBoxValues(Object[] currentTokens,Object[] selectedTokens) {
        String[] lbTokens  = new String[24];
        int currentIndex   = 0;

        for (int i=0; i < currentTokens.length; i++) {
            lbTokens[currentIndex] = currentTokens[i].toString();
            currentIndex++;
        }

        for (int i=0; i < selectedTokens.length; i++) {
            lbTokens[currentIndex] = selectedTokens[i].toString();
            currentIndex++;
        }

        // Loop bound uses i, but the writes use currentIndex, which advances in step, so the slots
        // after the copied tokens become " ".
        for (int i=currentIndex; i < 24; i++) {
            lbTokens[currentIndex] = " ";
            currentIndex++;
        }
        return lbTokens;
    }

    //+---------------------------------------------+
    //|            CLASS FIELDS / DATA              |
    //|                                             |
    //|  This is used to identify the tokens in the |
    //|  controller class when deleting/adding      |
    //|  from the listBoxes.                        |
    //+---------------------------------------------+
    private String firstName            = "First Name";
    /**
     * These label strings serve both as the displayed list text and as the keys that getTokenType
     * matches, so changing one changes both.
     */
    private String lastName             = "Last Name";
    private String title                = "Title";
    private String company              = "Company";
    private String division             = "Division";
    private String addrLine1            = "Address Line 1";
    private String addrLine2            = "Address Line 2";
    private String addrLine3            = "Address Line 3";
    private String addrLine4            = "Address Line 4";
    private String businessPhoneNumber  = "Business Phone Number";
    private String businessExtension    = "Business Extension";
    private String city                 = "City";
    private String state                = "State";
    private String zipCode              = "Zip Code";
    private String country              = "Country";
    private String homePhoneNumber      = "Home Phone Number";
    private String birthday             = "Birthday";
    private String faxNumber            = "Fax Number";
    private String cellPhoneNumber      = "Cell Phone Number";
    private String pagerNumber          = "Pager Number";
    private String emailAddress         = "Email Address";
    private String website              = "Website";
    private String group                = "Group";
    private String note                 = "Note";

    //+---------------------------------------------+
    //|            CLASS FIELDS / COMPONENTS        |
    //+---------------------------------------------+
    private FyiTokenChooserDialog window;
    /**
     * Owner frame, passed on to MergeToDoLists on the merge path.
     */
    private JFrame parent;
    /**
     * Set only by doQuit and read through doQuitWithoutImport.
     */
    private boolean quitWithoutImport = false;
    /**
     * Chooses merge over replace in doImport.
     */
    private boolean mergeContacts     = false;
    private File contactFile;
    private ToDoCollection vContacts;
    private MainFrameCtrl controller;
    private char separator = '\t';
}
