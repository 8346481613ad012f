package com.solnolio.contact.frame;

import com.solnolio.contact.ContactRecord;
import com.solnolio.contact.MailLabelType;
import com.solnolio.contact.control.MailLabelCtrl;
import com.solnolio.contact.panel.MailLabel;
import com.solnolio.fyi.FyiLogger;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.util.List;
import java.util.Vector;

import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.KeyStroke;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;

import org.apache.log4j.Logger;

/**
 * This class displays a page of mail labels on the screen.
 *
 */
public class MailLabelFrame extends JFrame implements ActionListener{

	private JComboBox avoryLabelChoice = new JComboBox();
	private JLabel statusLabel = new JLabel("");	
	private JMenu menuPage = null;
	private JMenuBar menuBar = new JMenuBar();
	private JScrollPane scrollPane;
	private List contacts = null;
	private Logger logger = FyiLogger.getInstance("GUILogger");
	private MailLabelCtrl controller = null;
	private MailLabelPanel mailPanel = null;
	private Vector mailLabels = new Vector();

	private int frameWidth = 0;
	private int frameHeight = 0;
	private int numRows = 0;
	private int numColumns = 0;

	/**
	 * Constructor for this class stores the controller and contacts and sets up the GUI.
	 */
	public MailLabelFrame(MailLabelCtrl controller, List contacts){

		this.controller = controller;
		this.contacts = contacts;
		
		setupGui();
				
	}
	
	/**
	 * Get this object's controller.
	 * @return com.solnolio.contact.control.MailLabelCtrl
	 */
	public MailLabelCtrl getController(){
		return this.controller;
	}
	
	/**
	 * Creates a frame used for printing the given contacts.
	 * @param contacts java.util.List to be printed
	 * @return MailLabelFrame.PrintMailFrame object
	 */
	public PrintMailFrame getMailFrame(List contacts){
		return new PrintMailFrame(this, contacts);
	}
	
	/**
	 * This method determines the height of each MailLabel in the controlling
	 * frame and returns a double representation.
	 *
	 * @return double
	 */
	public double getLabelHeight(){
		double height = 0;
	
		// Divides by numRows, which is set from the controller's row count when the label
		// panel is built.
		height = this.getSize().getHeight()/this.numRows;	
		return height;
	}
	
	/**
	 * This method determines the width of each MailLabel in the controlling 
	 * frame and returns a double representation.
	 *
	 * @return double
	 */
	public double getLabelWidth(){
		double width = 0;
		
		// Same as the height: numColumns is set from the controller's column count when the panel is built.
		width = this.getSize().getWidth()/this.numColumns;
		return width;
	}

	/**
	 * Changes the page setting or the label size
	 */
	public void actionPerformed(ActionEvent e){
	
		JMenuItem menuItem = (JMenuItem)e.getSource();
		String labelText = menuItem.getText();
		
		// If the JMenuItem text starts with 'Page' then we're changing page
		if(labelText.startsWith("Page")){
			// Menu text is "Page N", so substring(5) skips "Page " and the 1-based number becomes
			// a 0-based index; "Page 3" gives 2.
			int pageNum = Integer.parseInt(labelText.substring(5)) - 1;
			controller.setCurrentPage(pageNum);
			resetPage();	
		
		// Otherwise, we're changing label size
		}else{
			// Any item not starting with "Page" is taken as a label type name, so a label type
			// whose name starts with "Page" would be read as a page number.
			controller.setCurrentMailLabelType(labelText);
			resetPage();
		}	
	}
	
	/**
	 * This method resets the entire page when either the page is changed 
	 * via the page menu, or when the label size is changed via the size menu.
	 *
	 */
	private void resetPage(){
				
		JPanel mailBasePanel = new JPanel();
		JPanel statusPanel = new JPanel();
		// The page number for the status bar is read before resetContacts, so it shows the page
		// chosen before the rebuild.
		int currentPage = controller.getCurrentPage() + 1;
		
		hide();		
		// Contacts must be reloaded before the panel is built, since MailLabelPanel lays out only
		// the list it is given.
		contacts = controller.resetContacts();
		this.getContentPane().removeAll();
		// The page menu is emptied first because setPageMenu only appends items; without this,
		// entries would pile up on each reset.
		menuPage.removeAll();
			
		setPageMenu();

		scrollPane = new JScrollPane();	
		mailBasePanel.setLayout(new GridBagLayout());
		mailBasePanel.add(new MailLabelPanel(this, contacts));
		mailBasePanel.setPreferredSize(new Dimension((int)controller.getPageWidth(), (int)controller.getPageHeight()));
		mailBasePanel.setBackground(Color.white);
		scrollPane.setViewportView(mailBasePanel);
		this.getContentPane().setLayout(new BorderLayout());
		this.getContentPane().add(scrollPane, BorderLayout.CENTER);
		statusPanel.setLayout(new BorderLayout());						
		statusPanel.add(statusLabel, BorderLayout.WEST);
		statusLabel.setText("Page " + currentPage);		
		this.getContentPane().add(statusPanel, BorderLayout.SOUTH);	
		this.getContentPane().setBackground(Color.white);			
		
		frameWidth = (int)controller.getPageWidth();			
		frameHeight = (int)controller.getPageHeight();				

		// Because the GUI looks terrible if the window is larger than the screen,			
		// check the frame size against screen size before setting
		if(frameWidth > (Toolkit.getDefaultToolkit().getScreenSize().getWidth() - 30)){
			frameWidth = (int)Toolkit.getDefaultToolkit().getScreenSize().getWidth() - 30;
		}

		if(frameHeight > (Toolkit.getDefaultToolkit().getScreenSize().getHeight() - 50)){
			frameHeight = (int)Toolkit.getDefaultToolkit().getScreenSize().getHeight() - 50;
		}				
		this.setSize(frameWidth, frameHeight);		
		// The frame stays hidden while the content is rebuilt and is shown only once it is
		// complete and sized.
		show();
		
	}

	/**
	 * This method sets up the GUI components
	 */
	private void setupGui(){
		
		JMenu menuFile = new JMenu("File");
		JMenu menuEdit = new JMenu("Edit");
		JMenu menuSize = new JMenu("Size");
		menuPage = new JMenu("Page");
		
		JMenuItem currentJMenuItem = null;
		JMenuItem miCut = new JMenuItem("Cut");
		JMenuItem miCopy = new JMenuItem("Copy");
		JMenuItem miPaste = new JMenuItem("Paste");
		JMenuItem miClear = new JMenuItem("Clear");
		JMenuItem miClose = new JMenuItem("Close Window");
		JMenuItem miPrint = new JMenuItem("Print");

		menuFile.setMnemonic(KeyEvent.VK_F);
		menuEdit.setMnemonic(KeyEvent.VK_E);
		menuSize.setMnemonic(KeyEvent.VK_S);
		miClose.setMnemonic(KeyEvent.VK_W);
		miClose.setAccelerator(KeyStroke.getKeyStroke(
				KeyEvent.VK_W, (Toolkit.getDefaultToolkit().getMenuShortcutKeyMask())));
		miPrint.setMnemonic(KeyEvent.VK_P);
		miPrint.setAccelerator(KeyStroke.getKeyStroke(
				KeyEvent.VK_P, (Toolkit.getDefaultToolkit().getMenuShortcutKeyMask())));
		
		JPanel mailBasePanel = new JPanel();
		JPanel statusPanel = new JPanel();
		MailLabelType mailLabelType = null;
		int pageNum = 0;
		int currentPage = controller.getCurrentPage() + 1;
		
		// The edit menu items are disabled
		miCut.setEnabled(false);
		miCopy.setEnabled(false);
		miPaste.setEnabled(false);
		miClear.setEnabled(false);

		menuFile.add(miPrint);
		menuFile.addSeparator();
		menuFile.add(miClose);

		menuEdit.add(miCut);
		menuEdit.add(miCopy);
		menuEdit.add(miPaste);
		menuEdit.add(miClear);
		
		/* Controller contains a list of all MailLabelTypes
		not all which should display in the label size menu.
		If the controller indicates that print job is for a batch
		of labels with return addresses, do not put
		label types with return addresses areas in the label size menu. */
		for(int i = 0; i < controller.getMailLabelTypes().length; i++){
	
			mailLabelType = controller.getMailLabelTypes()[i];
		
			// For a return label job, types that already carry a return address area are left out
			// of the Size menu.
			if(controller.isReturnLabelPrintJob() && mailLabelType.includesReturnAddress()){
				continue;
			}
			
			// The menu text is the label type name, which actionPerformed passes back to the
			// controller to select the type.
			currentJMenuItem = new JMenuItem(mailLabelType.getLabel());
			menuSize.add(currentJMenuItem);
			currentJMenuItem.addActionListener(this);
			
		}
		
		setPageMenu();
		
		miClose.addActionListener(new ActionListener(){

			public void actionPerformed(ActionEvent e){
				controller.closeWindow();
			}

		});

		miPrint.addActionListener(new ActionListener(){
	
			public void actionPerformed(ActionEvent e){
				controller.printAll();
			}
		
		});

		menuBar.add(menuFile);
		menuBar.add(menuEdit);
		menuBar.add(menuSize);
		menuBar.add(menuPage);
		setJMenuBar(menuBar);
		
		frameWidth = (int)controller.getPageWidth();
		frameHeight = (int)controller.getPageHeight();

		scrollPane = new JScrollPane();	
		mailBasePanel.setLayout(new GridBagLayout());
		mailBasePanel.add(new MailLabelPanel(this, contacts));
		mailBasePanel.setPreferredSize(new Dimension((int)controller.getPageWidth(), (int)controller.getPageHeight()));
		mailBasePanel.setBackground(Color.white);
		scrollPane.setViewportView(mailBasePanel);
		this.getContentPane().setLayout(new BorderLayout());
		this.getContentPane().add(scrollPane, BorderLayout.CENTER);
		statusPanel.setLayout(new BorderLayout());						
		statusPanel.add(statusLabel, BorderLayout.WEST);
		statusLabel.setText("Page " + currentPage);		
		this.getContentPane().add(statusPanel, BorderLayout.SOUTH);	
		this.getContentPane().setBackground(Color.white);			
		
		// Because the GUI looks terrible if the window is larger than the screen,			
		// check the frame size against screen size before setting
		if(frameWidth > (Toolkit.getDefaultToolkit().getScreenSize().getWidth() - 30)){
			frameWidth = (int)Toolkit.getDefaultToolkit().getScreenSize().getWidth() - 30;
		}

		if(frameHeight > (Toolkit.getDefaultToolkit().getScreenSize().getHeight() - 50)){
			frameHeight = (int)Toolkit.getDefaultToolkit().getScreenSize().getHeight() - 50;
		}		

		this.setSize(frameWidth, frameHeight);	
		this.setTitle("Java Contactor: Mail Labels");	
		// Not resizable, so the window keeps the size set from the page dimensions.
		this.setResizable(false);	
		show();		
	
	}


	/**
	 * This method adds the page menu items in accordance 
	 * with the number of pages.  If there are less than 
	 * 25 pages of labels, then each page is named in the
	 * menu.  Otherwise the menu items Next, Previous, 
	 * First, and Last are added.
	 *
	 */
	private void setPageMenu(){
	
		JMenuItem miFirst = new JMenuItem("First");
		JMenuItem miLast = new JMenuItem("Last");
		JMenuItem miPrevious = new JMenuItem("Previous");
		JMenuItem miNext = new JMenuItem("Next");
		
		menuPage.setMnemonic(KeyEvent.VK_P);
		// Below 25 pages each page gets its own item; from 25 up only First, Next, Previous and
		// Last are shown.
		if(controller.getNumPages() < 25){

			for(int i = 0; i < controller.getNumPages(); i++){
		
				int pageNum = i + 1;
				JMenuItem currentJMenuItem = new JMenuItem("Page " + pageNum);
				menuPage.add(currentJMenuItem);
				currentJMenuItem.addActionListener(this);
		
			}

			// Returns early so the navigation items are never added alongside numbered pages.
			return;
					
		}


		menuPage.add(miFirst);
		menuPage.add(miNext);
		menuPage.add(miPrevious);
		menuPage.add(miLast);
		
		miNext.addActionListener(new ActionListener(){

			public void actionPerformed(ActionEvent e){
				// The setPage codes are 0 first, 1 last, 2 next, 3 previous; the meaning lies in
				// the controller, so keep each code with its menu item.
				controller.setPage(2);
				resetPage();
			}

		});
		
		miPrevious.addActionListener(new ActionListener(){

			public void actionPerformed(ActionEvent e){
				controller.setPage(3);
				resetPage();
			}

		});

		miFirst.addActionListener(new ActionListener(){

			public void actionPerformed(ActionEvent e){
				controller.setPage(0);
				resetPage();
			}

		});
		
		miLast.addActionListener(new ActionListener(){

			public void actionPerformed(ActionEvent e){
				controller.setPage(1);
				resetPage();
			}

		});
		
	}
	
	/**
	 * This class is a nested class used to setup the mail panel 
	 * in the MailLabelFrame JFrame.  It can be used both by MailLabelFrame 
	 * and PrintMailFrame.
	 */
	public static class MailLabelPanel extends JPanel{
	
		private GridLayout gridLayout = null;
		private List contacts = null;	
		
		final MailLabelFrame mailLabelFrame;
		
		public MailLabelPanel(MailLabelFrame frame, List contacts){

			mailLabelFrame = frame;
			this.contacts = contacts;
			drawGui();
					
		}
		
		public void drawGui(){
	
			Border insets = null;
			ContactRecord currentContact = null;
			Dimension panelDimension = null;
			Font currentFont = null;
			JPanel doublePanelBackground = null;
			JPanel returnMailPanel = null;
			JPanel returnMailPanelSpacer = null;
			JPanel returnMailPanelBackground = null;
			JPanel recipientMailPanel = null;
			MailLabel currentLabel = null;
			MailLabelType mailLabelType = null;
			boolean isBlank = false;

			// The grid takes rows and columns from the controller, not from numRows and
			// numColumns.
			gridLayout = new GridLayout(mailLabelFrame.controller.getRows(), mailLabelFrame.controller.getColumns());	
			setLayout(gridLayout);
			mailLabelFrame.numRows = mailLabelFrame.controller.getRows();
			mailLabelFrame.numColumns = mailLabelFrame.controller.getColumns();
			// The shared label vector is cleared first so it holds only this panel's labels;
			// building a print panel replaces the ones the screen frame had.
			mailLabelFrame.mailLabels.removeAllElements();		
			mailLabelType = mailLabelFrame.controller.getMailLabelType();
	
			// Get the top, left, bottom, and right
			// insets of the MailLabel
												
			int top = (int)Math.ceil(((mailLabelType.getLabelHeight() - mailLabelType.getDrawableHeight())/2) * 72);
			int left = (int)Math.ceil(((mailLabelType.getLabelWidth() - mailLabelType.getDrawableWidth())/2) * 72);
			int bottom = (int)Math.ceil(((mailLabelType.getLabelHeight() - mailLabelType.getDrawableHeight())/2) * 72);
			int right = (int)Math.ceil(((mailLabelType.getLabelWidth() - mailLabelType.getDrawableWidth())/2) * 72);
			insets = new EmptyBorder(top, left, bottom, right);					
			
			if(mailLabelFrame.controller.includesReturnAddress()){				
	
				// With a return address each label is split in half by height, the return address
				// above and the recipient below.
				panelDimension = new Dimension(
					(int)(mailLabelFrame.controller.getLabelWidth() * 72), 
					(int)(mailLabelFrame.controller.getLabelHeight() * 72) / 2);

				for(int i = 0; i < contacts.size(); i++){
			
					currentContact = (ContactRecord)contacts.get(i);
					doublePanelBackground = new JPanel();
					returnMailPanel = new JPanel();
					returnMailPanelBackground = new JPanel();
					recipientMailPanel = new JPanel();
					returnMailPanelSpacer = new JPanel();
					
					doublePanelBackground.setLayout(new BorderLayout());
					returnMailPanel.setLayout(new BorderLayout());
					recipientMailPanel.setLayout(new BorderLayout());
					returnMailPanelBackground.setLayout(new BorderLayout());
				
					currentLabel = new MailLabel(
							currentContact, 
							mailLabelFrame.controller.getDrawableWidth(),
							(mailLabelFrame.controller.getDrawableHeight() / 2),
							insets);
					
					currentLabel.setMinimumSize(panelDimension);
					currentLabel.setPreferredSize(panelDimension);
					currentLabel.setMaximumSize(panelDimension);
					recipientMailPanel.add(currentLabel, BorderLayout.CENTER);				
			
					// A blank contact gets the controller's blank address in the return area
					// instead of the return address, keeping the grid slot empty but aligned.
					if(currentContact.isBlank()){
						isBlank = true;		
					}else{
						isBlank = false;
					}
					
					// Make the return address font two points smaller than the 
					// recipient label font, but only if the recipient label font 
					// is at least 8 points
					
					currentFont = currentLabel.getCurrentFont();
					int currentFontSize = currentFont.getSize();
	
					// Fonts under 8 points keep the recipient font's size for the return address,
					// so it never drops below 6 points.
					if(currentFontSize >= 8){
						// Only the size is kept from the recipient font; the return address always
						// uses plain Serif.
						currentFont = new Font("Serif", Font.PLAIN, (currentFontSize - 2));
					}
					
					if(isBlank){					
						currentLabel = new MailLabel(
								mailLabelFrame.controller.getBlankAddress(),
								mailLabelFrame.controller.getDrawableWidth(),
								(mailLabelFrame.controller.getDrawableHeight() / 2),
								currentFont,
								insets);
					}else{
						currentLabel = new MailLabel(
								mailLabelFrame.controller.getReturnAddress(),
								mailLabelFrame.controller.getDrawableWidth(),
								(mailLabelFrame.controller.getDrawableHeight() / 2),
								currentFont, 
								insets);						
					}
					
					returnMailPanelBackground.setMinimumSize(panelDimension);
					returnMailPanelBackground.setPreferredSize(panelDimension);
					returnMailPanelBackground.setMaximumSize(panelDimension);		
					returnMailPanelSpacer.setBackground(Color.white);
			
					returnMailPanel.add(currentLabel, BorderLayout.CENTER);
					returnMailPanelBackground.add(returnMailPanel, BorderLayout.WEST);
					returnMailPanelBackground.add(returnMailPanelSpacer, BorderLayout.CENTER);
					doublePanelBackground.add(returnMailPanelBackground, BorderLayout.NORTH);
					doublePanelBackground.add(recipientMailPanel, BorderLayout.SOUTH);
					add(doublePanelBackground);
					// The outer panel holding both halves is stored, so each vector entry is one
					// whole label cell.
					mailLabelFrame.mailLabels.add(doublePanelBackground);	
					
				}
					
		}else{

			panelDimension = new Dimension(
					(int)(mailLabelFrame.controller.getLabelWidth() * 72), 
					(int)(mailLabelFrame.controller.getLabelHeight() * 72));	

			for(int i = 0; i < contacts.size(); i++){
							
				currentLabel = new MailLabel(
					(ContactRecord)contacts.get(i),
					mailLabelFrame.controller.getDrawableWidth(),
					mailLabelFrame.controller.getDrawableHeight(),
					insets);

				currentLabel.setMinimumSize(panelDimension);
				currentLabel.setPreferredSize(panelDimension);
				currentLabel.setMaximumSize(panelDimension);
				add(currentLabel);
				mailLabelFrame.mailLabels.add(currentLabel);

			}
		
		}
			
	}
	
	public GridLayout getGridLayout(){
		return gridLayout;
	}

	
}
	/**
	 * This is a separate frame to be used when printing mail labels.
	 * The labels themselves are laid out by the class MailLabelPanel.
	 *
	 */
	public static class PrintMailFrame extends JFrame{
	
		JPanel basePanel;
		MailLabelPanel printPanel;
		int frameWidth = 0;
		int frameHeight = 0;	

		final MailLabelFrame mailLabelFrame;
	
		public PrintMailFrame(MailLabelFrame frame, List contacts){

			mailLabelFrame = frame;
			basePanel = new JPanel();
			printPanel = null;
			
			// The frame is sized to the full page, not limited to the screen, so it matches the
			// printable area.
			frameWidth = (int)frame.controller.getPageWidth();
			frameHeight = (int)frame.controller.getPageHeight();									
			printPanel = new MailLabelPanel(frame, contacts);
			
			basePanel.setLayout(new BorderLayout());
			basePanel.add(printPanel, BorderLayout.CENTER);				
			getContentPane().setLayout(new GridBagLayout());
			getContentPane().add(basePanel);	
			frame.logger.debug("Setting PrintMailFrame size to: " 
				+ frameWidth + " x " + frameHeight);				
			setSize(frameWidth, frameHeight);					
	
		}
	
		/**
		 * Get the panel containing the mail labels
		 * @return MailLabelFrame.MailLabelPanel
		 */
		public JPanel getPrintPanel(){
			return printPanel;
		}
		
		/**
		 * Get the Vector containing mail labels from the enclosing mail label frame
		 */
		public Vector getLabels(){
			// Returns the enclosing frame's shared vector, which holds the labels of whichever
			// panel was built most recently.
			return mailLabelFrame.mailLabels;
		}

	
	}

}
