/*
 * Import setup dialog in which the user moves field names from an "available" list into an ordered
 * "to import" list, picks a separator, and then imports or quits. It keeps no import state of its
 * own. Every button and radio button forwards to FyiTokenChooserDialogCtrl, which reads the two
 * JLists through the getters and refills them through the setters. Components are created with the
 * fields but are only laid out and wired in jbInit, which the caller must run before showing the
 * dialog. Choosing vCard starts an import at once.
 */
package com.solnolio.fyi.dialog;

import com.solnolio.fyi.control.FyiTokenChooserDialogCtrl;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

public class FyiTokenChooserDialog extends JDialog
{
	public FyiTokenChooserDialog(FyiTokenChooserDialogCtrl controller, Frame frame, String title, boolean modal)
	{
		// The modal flag goes straight to JDialog; no components are added here.
		super(frame, title, modal);
		this.controller = controller;
	}
		
	/**
	 * Lays out a grid with the available list in column 1, the four transfer buttons in column 2
	 * and the import list in column 3. Row 6 holds the reorder buttons, row 7 the separator choice
	 * and row 8 Quit and Import.
	 */
	public void jbInit() throws Exception
	{
		lbTokenOrder.setBorder(BorderFactory.createLoweredBevelBorder());
		// Twenty-five visible rows set the preferred height of each list.
		lbTokenOrder.setVisibleRowCount(25);
		btMoveLeft.setMaximumSize(new Dimension(50, 30));
		btMoveLeft.setMinimumSize(new Dimension(50, 30));
		btMoveLeft.setPreferredSize(new Dimension(50, 30));
		// "<" moves the selected entries out of the import list again.
		btMoveLeft.setText("<");
		btMoveLeft.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				removeTokens(e);
			}
		});
		btMoveRight.setMaximumSize(new Dimension(50, 30));
		btMoveRight.setMinimumSize(new Dimension(50, 30));
		btMoveRight.setPreferredSize(new Dimension(50, 30));
		// ">" adds the selected available entries to the import list.
		btMoveRight.setText(">");
		btMoveRight.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				addTokens(e);
			}
		});
		btClearLeft.setMaximumSize(new Dimension(50, 30));
		btClearLeft.setMinimumSize(new Dimension(50, 30));
		btClearLeft.setPreferredSize(new Dimension(50, 30));
		// "<<" empties the import list.
		btClearLeft.setText("<<");
		btClearLeft.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				removeAllTokens(e);
			}
		});
		btClearRight.setMaximumSize(new Dimension(50, 30));
		btClearRight.setMinimumSize(new Dimension(50, 30));
		btClearRight.setPreferredSize(new Dimension(50, 30));
		// ">>" copies every available entry across; its handler calls addAllTokens despite that
		// handler's name.
		btClearRight.setText(">>");
		btClearRight.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				btClearRight_actionPerformed(e);
			}
		});
		lbAvailableTokens.setVisibleRowCount(25);
		btImport.setMaximumSize(new Dimension(75, 30));
		btImport.setMinimumSize(new Dimension(75, 30));
		btImport.setPreferredSize(new Dimension(75, 30));
		btImport.setText("Import");
		btImport.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				doImport(e);
			}
		});
		btQuit.setMaximumSize(new Dimension(75, 30));
		btQuit.setMinimumSize(new Dimension(75, 30));
		btQuit.setPreferredSize(new Dimension(75, 30));
		btQuit.setText("Quit");
		btQuit.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				doQuit(e);
			}
		});
		// rootPane here is this class's own JPanel field, which hides JDialog's inherited
		// JRootPane field of the same name, so this layout applies to that panel.
		rootPane.setLayout(rootPaneLayout);
		lbAvailableTokens.setBorder(BorderFactory.createLoweredBevelBorder());
		lblAvailableFields.setFont(new Font("Serif", 1, 16));
		lblAvailableFields.setText("Available Fields");
		jLabel2.setFont(new Font("Serif", 1, 16));
		jLabel2.setText("Fields to Import");
		btMoveDown.setFont(new Font("Serif", 0, 10));
		btMoveDown.setMaximumSize(new Dimension(90, 25));
		btMoveDown.setMinimumSize(new Dimension(90, 25));
		btMoveDown.setPreferredSize(new Dimension(90, 25));
		btMoveDown.setText("Move Down");
		btMoveDown.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				btMoveDown_actionPerformed(e);
			}
		});
		btMoveUp.setFont(new Font("Serif", 0, 10));
		btMoveUp.setMaximumSize(new Dimension(90, 25));
		btMoveUp.setMinimumSize(new Dimension(90, 25));
		btMoveUp.setPreferredSize(new Dimension(90, 25));
		btMoveUp.setMnemonic('0');
		btMoveUp.setText("Move Up");
		btMoveUp.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				btMoveUp_actionPerformed(e);
			}
		});
		// The panel is held at 500 by 600 through equal minimum, maximum and preferred sizes.
		rootPane.setBorder(BorderFactory.createRaisedBevelBorder());
		rootPane.setMaximumSize(new Dimension(500, 600));
		rootPane.setMinimumSize(new Dimension(500, 600));
		rootPane.setPreferredSize(new Dimension(500, 600));
		pnlMoveTokens.setLayout(gridBagLayout1);
		lbSpacer.setText("        ");
		rbutCommaSeparated.setText("Comma");
		rbutCommaSeparated.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				setSeparatorToComma(e);
			}
		});
		// setSelected fires no ActionEvent, so the controller is not told about Tab until a
		// separator button is actually clicked.
		rbutTabSeparated.setSelected(true);
		rbutTabSeparated.setText("Tab");
		rbutTabSeparated.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				setSeparatorToTab(e);
			}
		});
		rbutVcard.setText("vCard");
		rbutVcard.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				setSeparatorToVCard(e);
			}
		});
		lblSeparatorType.setFont(new Font("Serif", 1, 16));
		lblSeparatorType.setText("Separator Type");
		pnlImportType.setLayout(gbloSeparatorType);
		pnlImportType.setBorder(BorderFactory.createEtchedBorder());
		pnlImportType.setMinimumSize(new Dimension(474, 25));
		pnlImportType.setPreferredSize(new Dimension(474, 25));
		pnlAction.setBorder(BorderFactory.createEtchedBorder());
		// Only this panel goes into the content pane; every other component is nested inside it.
		getContentPane().add(rootPane, BorderLayout.NORTH);
		// The list starts at column 1, row 2 and spans four rows, matching the four stacked
		// buttons in rows 2 to 5 of column 2.
		rootPane.add(lbAvailableTokens, new GridBagConstraints(1, 2, 1, 4, 1.0,
				1.0, GridBagConstraints.WEST, GridBagConstraints.BOTH,
				new Insets(0, 25, 0, 25), 0, 0));
		// The 150-pixel top inset here and the 150-pixel bottom inset on ">>" push the four
		// buttons toward the middle of the lists' height.
		rootPane.add(btMoveRight, new GridBagConstraints(2, 2, 1, 1, 0.5, 0.5,
				GridBagConstraints.CENTER, GridBagConstraints.BOTH,
				new Insets(150, 0, 0, 0), 0, 0));
		rootPane.add(btMoveLeft, new GridBagConstraints(2, 3, 1, 1, 0.5, 0.5,
				GridBagConstraints.CENTER, GridBagConstraints.BOTH,
				new Insets(0, 0, 0, 0), 0, 0));
		rootPane.add(btClearLeft, new GridBagConstraints(2, 4, 1, 1, 0.5, 0.5,
				GridBagConstraints.CENTER, GridBagConstraints.BOTH,
				new Insets(0, 0, 0, 0), 0, 0));
		rootPane.add(btClearRight, new GridBagConstraints(2, 5, 1, 1, 0.5, 0.5,
				GridBagConstraints.CENTER, GridBagConstraints.BOTH,
				new Insets(0, 0, 150, 0), 0, 0));
		// The internal padding of 25 adds 25 pixels to the list's minimum width and height.
		rootPane.add(lbTokenOrder, new GridBagConstraints(3, 2, 1, 4, 1.0, 1.0,
				GridBagConstraints.EAST, GridBagConstraints.BOTH, new Insets(0,
						25, 0, 25), 25, 25));
		// This spans all four columns; column 0 is used only by these full-width rows.
		rootPane.add(pnlAction, new GridBagConstraints(0, 8, 4, 1, 1.0, 1.0,
				GridBagConstraints.CENTER, GridBagConstraints.BOTH,
				new Insets(15, 0, 0, 0), 0, 0));
		pnlAction.add(btQuit, null);
		pnlAction.add(btImport, null);
		rootPane.add(lblAvailableFields, new GridBagConstraints(1, 1, 1, 1,
				0.0, 0.0, GridBagConstraints.CENTER,
				GridBagConstraints.NONE, new Insets(5, 0, 5, 0), 0, 0));
		rootPane.add(jLabel2, new GridBagConstraints(3, 1, 1, 1, 0.0, 0.0,
				GridBagConstraints.CENTER, GridBagConstraints.NONE,
				new Insets(5, 0, 5, 0), 0, 0));
		rootPane.add(pnlMoveTokens, new GridBagConstraints(0, 6, 4, 1, 1.0, 1.0,
				GridBagConstraints.EAST, GridBagConstraints.BOTH, new Insets(0,
						0, 0, 0), 0, 0));
		pnlMoveTokens.add(btMoveUp, new GridBagConstraints(1, 0, 1, 1, 1.0,
				1.0, GridBagConstraints.EAST, GridBagConstraints.NONE,
				new Insets(0, 0, 0, 0), 0, 0));
		pnlMoveTokens.add(btMoveDown, new GridBagConstraints(2, 0, 1, 1, 1.0,
				1.0, GridBagConstraints.EAST, GridBagConstraints.NONE,
				new Insets(0, 0, 0, 25), 0, 0));
		// The spacer's weight of 2.0 and right inset of 220 push Move Up and Move Down toward the
		// right-hand side.
		pnlMoveTokens.add(lbSpacer, new GridBagConstraints(0, 0, 1, 1, 2.0, 2.0,
				GridBagConstraints.WEST, GridBagConstraints.BOTH,
				new Insets(0, 25, 0, 220), 0, 0));
		// The group keeps exactly one separator choice selected at a time.
		bgrpSeparator.add(rbutTabSeparated);
		bgrpSeparator.add(rbutCommaSeparated);
		bgrpSeparator.add(rbutVcard);
		pnlImportType.add(lblSeparatorType, new GridBagConstraints(0, 0, 1, 1,
				1.0, 1.0, GridBagConstraints.WEST, GridBagConstraints.VERTICAL,
				new Insets(0, 0, 0, 0), 0, 0));
		pnlImportType.add(rbutTabSeparated, new GridBagConstraints(1, 0, 1, 1,
				1.0, 1.0, GridBagConstraints.WEST, GridBagConstraints.VERTICAL,
				new Insets(0, 0, 0, 0), 0, 0));
		pnlImportType.add(rbutCommaSeparated, new GridBagConstraints(2, 0, 1, 1,
				1.0, 1.0, GridBagConstraints.WEST, GridBagConstraints.VERTICAL,
				new Insets(0, 0, 0, 0), 0, 0));
		pnlImportType.add(rbutVcard, new GridBagConstraints(3, 0, 1, 1, 1.0,
				1.0, GridBagConstraints.WEST, GridBagConstraints.VERTICAL,
				new Insets(0, 0, 0, 100), 0, 0));
		// Weight 0 and fill NONE keep the separator row at its preferred size, centred within the
		// full width.
		rootPane.add(pnlImportType, new GridBagConstraints(0, 7, 4, 1, 0.0, 0.0,
				GridBagConstraints.CENTER, GridBagConstraints.NONE,
				new Insets(10, 0, 0, 0), 0, 0));
	}
	
	private void doQuit(ActionEvent e)
	{
		controller.doQuit();
	}

	private void addTokens(ActionEvent e)
	{
		controller.addTokens();
	}

	private void removeTokens(ActionEvent e)
	{
		controller.removeTokens();
	}

	private void setSeparatorToTab(ActionEvent e)
	{
		controller.setSeparator('\t');
	}

	private void setSeparatorToComma(ActionEvent e)
	{
		controller.setSeparator(',');
	}

	/**
	 * 'v' is passed in place of a separator character to select vCard. The import then runs
	 * without waiting for the Import button.
	 */
	private void setSeparatorToVCard(ActionEvent e)
	{
		controller.setSeparator('v');
		controller.doImport();
	}

	public void doImport(ActionEvent e)
	{
		controller.doImport();
	}

	private void removeAllTokens(ActionEvent e)
	{
		controller.removeAllTokens();
	}

	private void btClearRight_actionPerformed(ActionEvent e)
	{
		controller.addAllTokens();
	}
	
	/**
	 * The controller gets the list itself and returns the moved items' new indices. Reselecting
	 * them lets repeated clicks keep moving the same entries.
	 */
	private void btMoveUp_actionPerformed(ActionEvent e)
	{
		lbTokenOrder.setSelectedIndices(controller.moveUp(lbTokenOrder));
	}
	
	private void btMoveDown_actionPerformed(ActionEvent e)
	{
		lbTokenOrder.setSelectedIndices(controller.moveDown(lbTokenOrder));
	}
	
	/**
	 * setListData replaces the list's model, which also clears its selection.
	 */
	public void setLbAvailableTokens(String[] labels)
	{
		lbAvailableTokens.setListData(labels);
	}

	public void setLbTokenOrder(String[] labels)
	{
		lbTokenOrder.setListData(labels);
	}
	
	/**
	 * A prototype value makes the list size every cell from that one string instead of measuring
	 * each entry.
	 */
	public void setLbAvailableTokensCellSize(String str) {
		lbAvailableTokens.setPrototypeCellValue(str);
	}
	
	public void setLbTokenOrderCellSize(String str) {
		lbTokenOrder.setPrototypeCellValue(str);
	}
	
	/**
	 * 
	 * @return the JList that holds all tokens available for import
	 */
	public JList getlbAvailableTokens()
	{
		return lbAvailableTokens;
	}
	
	/**
	 * 
	 * @return the JList that will hold all fields the user wants to import
	 */
	public JList getlbTokenOrder()
	{
		return lbTokenOrder;
	}
	
	/* Instance Variables */
	private static final long serialVersionUID = 1L;
	private ButtonGroup bgrpSeparator = new ButtonGroup();
	private GridBagLayout rootPaneLayout = new GridBagLayout();
	private GridBagLayout gridBagLayout1 = new GridBagLayout();
	private GridBagLayout gbloSeparatorType = new GridBagLayout();
	private JButton btMoveLeft = new JButton();
	private JButton btMoveRight = new JButton();
	private JButton btClearLeft = new JButton();
	private JButton btClearRight = new JButton();
	private JButton btMoveDown = new JButton();
	private JButton btMoveUp = new JButton();
	private JLabel lblAvailableFields = new JLabel();
	private JLabel jLabel2 = new JLabel();
	private JLabel lbSpacer = new JLabel();
	private JLabel lblSeparatorType = new JLabel();
	private JList lbAvailableTokens = new JList();
	private JList lbTokenOrder = new JList();
	private JPanel rootPane = new JPanel();
	private JPanel pnlMoveTokens = new JPanel();
	private JPanel pnlAction = new JPanel();
	private JPanel pnlImportType = new JPanel();
	private JButton btImport = new JButton();
	private JButton btQuit = new JButton();
	/**
	 * The controller is set once in the constructor, and every handler depends on it being
	 * non-null.
	 */
	private FyiTokenChooserDialogCtrl controller;
	private JRadioButton rbutCommaSeparated = new JRadioButton();
	private JRadioButton rbutTabSeparated = new JRadioButton();
	private JRadioButton rbutVcard = new JRadioButton();
	/* End Instance Variables */
}
