package com.solnolio.mailer;

import com.solnolio.contact.ContactRecord;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JTextField;

/**
 * Holds the email input components that belong to a contact.
 */
public class ContactEmailInfo {
    
    /**
     * Set only by the combo-box constructor; null otherwise.
     */
    JComboBox cbEmailChoice;
    
	/**
	 * Constructor for the ContactEmailInfo object
	 */
	public ContactEmailInfo(JTextField tf, JCheckBox cb, ContactRecord contact) {
		// This constructor leaves cbEmailChoice null.
		this.tf = tf;
		this.cb = cb;
		this.contact = contact;
	}


	/**
	 * Used for choosing one of several addresses; tf and cb stay null here.
	 */
	public ContactEmailInfo(JComboBox cb, ContactRecord contact) {
		this.cbEmailChoice = cb;
		this.contact = contact;
	}

    
	/**
	 * Constructor for the ContactEmailInfo object
	 */
	public ContactEmailInfo(JCheckBox cb, ContactRecord contact) {
		// Only cb and contact are set; tf and cbEmailChoice stay null.
		this.cb = cb;
		this.contact = contact;
	}


	/**
	 * Gets the textField attribute of the ContactEmailInfo object
	 *
	 * @return    The textField value
	 */
	public JTextField getTextField() {
		return tf;
	}


	/**
	 * Gets the checkBox attribute of the ContactEmailInfo object
	 *
	 * @return    The checkBox value
	 */
	public JCheckBox getCheckBox() {
		return cb;
	}


	/**
	 * Gets the contact attribute of the ContactEmailInfo object
	 *
	 * @return    The contact value
	 */
	public ContactRecord getContact() {
		return contact;
	}

	/**
	 * Gets the comboBox attribute of the ContactEmailInfo object
	 *
	 * @return    The ComboBox value
	 */
	public JComboBox getComboBox() {
		return cbEmailChoice;
	}


	/**
	 * Any of tf, cb and cbEmailChoice may be null depending on which constructor built the object.
	 */
	JTextField tf;
	JCheckBox cb;
	ContactRecord contact;
}
