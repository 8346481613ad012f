/*
 * Lets the user rename the six fields of the current password template. The constructor copies
 * each field's display name, looked up under the template key plus "field1" to "field6", into a
 * PwdRecord and shows it in the inherited form with a Rename button. btMutate writes the edited
 * text back onto those same Field objects, refreshes and saves the labels, closes the frame,
 * reruns the parent's search and redisplays the matches. Closing the window instead asks for
 * confirmation first. The pairing of text field to field key (title 1, username 2, url 3, note 4,
 * group 5, password 6) appears in both directions and must stay identical.
 */
package com.solnolio.pwd.frame;

import com.solnolio.fyi.FyiCollection;
import com.solnolio.fyi.database.Field;
import com.solnolio.fyi.database.FieldException;
import com.solnolio.fyi.dialog.YesNoDialog;
import com.solnolio.fyi.frame.MainFrame;
import com.solnolio.pwd.PwdRecord;

import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;

/**
 *
 * This frame extends the MutatePwdFrame so that it can guide the user
 * through changing the names of the field in a Pwd List.  We get the field
 * names and create a Pwd Frame.  The user enters the new names and we call
 * the setSearchFieldLabels and setDisplayFieldLabels methods of the
 * <code>MainFrame</code>.
 *
 */

public class RenamePwdFieldsFrame extends MutatePwdFrame {                
    
    /**
     * Builds the form prefilled with the current field names, so the user edits names rather than
     * record values.
     */
    public RenamePwdFieldsFrame (MainFrame parentFrame,
                                                                               FyiCollection vContacts,                                                                 
                                                                               FyiCollection matchingContacts)
                                        {                
        
        super (parentFrame, vContacts, matchingContacts);                
        
        PwdRecord record = null;
        
        // The template key prefixes every field lookup; each prefixed key must be present in
        // fieldMap, because the lookup result is dereferenced directly and a missing entry throws
        // NullPointerException.
        String templateKey = parentFrame.getController().getTemplateKey();
        
        record = new PwdRecord();
        
        // The record is only a carrier for the six current names; for example, field1's display
        // name fills the Title box of the shared form.
        record.setTitle
          ( ( ( Field ) fieldMap.get( templateKey + "field1" ) ).getDisplayName() );
        record.setUsername
          ( ( ( Field ) fieldMap.get( templateKey + "field2" ) ).getDisplayName() );            
        record.setUrl
          ( ( ( Field ) fieldMap.get( templateKey + "field3" ) ).getDisplayName() );            
        record.setNote
          ( ( ( Field ) fieldMap.get( templateKey + "field4" ) ).getDisplayName() );            
        record.setGroup
          ( ( ( Field ) fieldMap.get( templateKey + "field5" ) ).getDisplayName() );            
        record.setPassword
          ( ( ( Field ) fieldMap.get( templateKey + "field6" ) ).getDisplayName() );            
        PwdRecord rec = new PwdRecord
                                                                        (tfGroup.getText(), 
                                                                        tfNotes.getText(),
                                                                        tfPwd.getText(), 
                                                                        tfTitle.getText(),                                                              
                                                                        tfUrl.getText(),
                                                                        tfUserName.getText(),
                                                                        deleted);        
        
        // Both strings are handed to showFrame for the window caption and the action button label.
        String windowTitle = "Rename Database Fields";
        String buttonTitle = "Rename";
        
        // show Frame
        showFrame(windowTitle, buttonTitle, record, true); 
                        
    }        
    
    /**
     * Reads the fields with the new names and sets the field
     * names in the <code>MainFrame</code> and then runs the 
     * <code>MainFrame</code>'s doDisplay() method.  We
     * update the field names in the <code>MainFrame</code>.
     * 
     */
    
    public void btMutate (ActionEvent e) {
        
        // The key must be read the same way as in the constructor so the edited names land on the
        // Field objects they were read from.
        String templateKey = parentFrame.getController().getTemplateKey();
        
        // Each call changes the display name on the Field object held in fieldMap itself, so every
        // holder of that map sees the new name at once.
        setField( ( Field ) fieldMap.get( templateKey + "field1" ), tfTitle.getText() );
        setField( ( Field ) fieldMap.get( templateKey + "field2" ), tfUserName.getText() );
        setField( ( Field ) fieldMap.get( templateKey + "field3" ), tfUrl.getText() );
        setField( ( Field ) fieldMap.get( templateKey + "field4" ), tfNotes.getText() );
        setField( ( Field ) fieldMap.get( templateKey + "field5" ), tfGroup.getText() );
        setField( ( Field ) fieldMap.get( templateKey + "field6" ), tfPwd.getText() );
        
        // These refreshes come after all six setField calls so the parent's labels are rebuilt
        // from the new names.
        parentFrame.setSearchFieldLabels();
        parentFrame.setDisplayFieldLabels();
        
        // Persists the renamed fields through the controller before the frame goes away.
        parentFrame.getController().saveFields();
        
        // The frame is hidden and disposed before the search; only the fields vContacts and
        // fieldMap are used after this point.
        setVisible(false);
        dispose();
        
        try{
            
            // Reruns the search over all contacts using the parent's eight search fields, passed
            // as label-and-text pairs in the order 3, 1, 5, 7, 2, 4, 6, 8; the result replaces the
            // controller's matching records.
            parentFrame.getController().setMatchingRecords(
                parentFrame.getRecord().doSearch
                (vContacts, 
                parentFrame.getSearchField(fieldMap, "searchField3"), parentFrame.getSearchField3().getText(),            
                parentFrame.getSearchField(fieldMap, "searchField1"), parentFrame.getSearchField1().getText(),
                parentFrame.getSearchField(fieldMap, "searchField5"), parentFrame.getSearchField5().getText(),
                parentFrame.getSearchField(fieldMap, "searchField7"), parentFrame.getSearchField7().getText(),                        
                parentFrame.getSearchField(fieldMap, "searchField2"), parentFrame.getSearchField2().getText(),
                parentFrame.getSearchField(fieldMap, "searchField4"), parentFrame.getSearchField4().getText(),
                parentFrame.getSearchField(fieldMap, "searchField6"), parentFrame.getSearchField6().getText(),
                parentFrame.getSearchField(fieldMap, "searchField8"), parentFrame.getSearchField8().getText()
                ));
                    
        }catch ( FieldException e1 ){
            
            // A FieldException is only logged, so the doDisplay call below still runs and shows
            // whatever matching records the controller already held.
            logger.error("Error dispaying Records, bad com.solnolio.fyi.database.Field: " + e1.getMessage());
            
        }
                        
        // update list
        parentFrame.doDisplay(parentFrame.getController().getMatchingRecords());  
        
    }
    
    /**
     * We pop up a YesNoDialog asking the users 
     * if they actually wanted to do this - if they
     * say Yes, we switch the field names.
     * 
     */

    public void actionPerformed (WindowEvent e) {
        
        // ask user whether to really rename
        YesNoDialog yesNoDialog = new YesNoDialog ( ( Window ) parentFrame, "Save Changes", "Save Changes to Field Names?" );            
        // Only a return value of 1 triggers the rename; any other value closes without saving.
        // btMutate is then called with a null event, which it never reads.
        int yesNo = yesNoDialog.setDialog();
                           
        if (yesNo == 1 )
            btMutate (null);            
    
    } // end ActionPerformed
    
    /**
     * Sets the field's display name to the given text; a null field throws NullPointerException.
     */
    private void setField( Field field, String value )
        {
        
        field.setDisplayName( value );
        
    }

}
