/*
 * Prints mailing labels as a background task. run sets the paper from the controller's
 * orientation, shows the system print dialog and starts the job. The printing system then calls
 * print once per page index until NO_SUCH_PAGE. Each print call asks the controller for that
 * page's label frame, shows it and paints its print panel, offset by the label type's page origin.
 * The frame is disposed afterwards, and the page count comes from the controller.
 */
package com.solnolio.contact;

import com.solnolio.contact.control.MailLabelCtrl;
import com.solnolio.contact.frame.MailLabelFrame;
import com.solnolio.fyi.FyiLogger;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.print.PageFormat;
import java.awt.print.Paper;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;

import javax.swing.JPanel;

import org.apache.log4j.Logger;

public class MailLabelPrintJob implements Printable, Runnable {
	
	private MailLabelCtrl controller = null;
	private Logger logger            = FyiLogger.getInstance("GUILogger");
	
	public MailLabelPrintJob(MailLabelCtrl controller) {
		this.controller = controller;
	}
	
	public void run() {
		
	    controller.getOrientation();
		
		PrinterJob printJob   = PrinterJob.getPrinterJob();
		PageFormat pageFormat = (PageFormat)printJob.defaultPage().clone();
		Paper paper 		  = new Paper();
		
		//  The paper is 612x792, or 8.5 x 11 and in "points".  There are 72 points to the inch.
		
		switch(controller.getOrientation()) {
			case PageFormat.LANDSCAPE:
				logger.debug("Setting paper size settings to landscape.");
				
				double originX1 			= 0.0;
				double originY1 			= 0.0;
				double pageableX1 			= 792.0;
				double pageableY1 			= 612.0;
					
				pageFormat.setOrientation(PageFormat.LANDSCAPE);
				// The paper stays portrait-sized in both branches; landscape comes from the
				// orientation flag, so the imageable area is given in the paper's own axes, 612
				// wide by 792 high.
				paper.setSize(612, 792);
				paper.setImageableArea(originX1, originY1, pageableY1, pageableX1);
				logger.debug(new StringBuffer("Setting imagable page size to: ").append(originX1).append(", ").append(originY1).append(", ").append(pageableX1).append(", ").append(pageableY1).toString());
					
				pageFormat.setPaper(paper);
		
				break;
				
			case PageFormat.PORTRAIT:
				logger.debug("Setting paper size settings to portrait.");
				
				double originX2 			= 0.0;
				double originY2 			= 0.0;
				double pageableX2 			= 612.0;
				double pageableY2 			= 792.0;

				pageFormat.setOrientation(PageFormat.PORTRAIT);
				paper.setSize(612, 792);
				paper.setImageableArea(originX2, originY2, pageableX2, pageableY2);
				logger.debug(new StringBuffer("Setting imagable page size to: ").append(originX2).append(", ").append(originY2).append(", ").append(pageableX2).append(", ").append(pageableY2).toString());
				
				pageFormat.setPaper(paper);
								
				break;
				
			default:
				// The default page's own paper and orientation are kept unchanged.
				logger.error("Unknown printer PageFormat, using default values instead, labels may not print properly");
				break;
		}
		
		logger.debug(new StringBuffer("PageFormat imageable area: ").append(pageFormat.getPaper().getImageableX()).append(", ").append(pageFormat.getPaper().getImageableY()).append(", ").append(pageFormat.getPaper().getImageableWidth()).append(", ").append(pageFormat.getPaper().getImageableHeight()).toString());
		
		printJob.setPrintable(this, pageFormat);
		 
	    // If the user cancels the dialog, nothing is printed; print errors are logged, not
	    // rethrown.
	    if (printJob.printDialog()) {
		      try { 
		    	  printJob.print();
		      } catch (PrinterException pe) {
		    	  logger.error(new StringBuffer("Error printing: ").append(pe).toString());
		      }	    	
	    }	
	}
	
	/**
	 * A page index at or past the controller's page count ends the job. For example, with 3 pages,
	 * index 3 returns NO_SUCH_PAGE, and with 0 pages nothing is printed.
	 */
	public int print(Graphics g, PageFormat pageFormat, int pageIndex) {
		Graphics2D graphics2D   	    	   				= (Graphics2D)g;
		MailLabelFrame.PrintMailFrame mailFrame 			= null;
		JPanel mailPanel				   				= null;
					
			if(pageIndex >= controller.getNumPages()) {
				logger.debug("Completed printing.");
				return Printable.NO_SUCH_PAGE;
			}
		
			mailFrame = controller.getMailFrame(pageIndex);
			
			// The frame is shown before its panel's size is read and painted, then hidden and
			// disposed so each page's frame is released.
			mailFrame.show();
			mailPanel = mailFrame.getPrintPanel();
			
			int componentWidth  = mailPanel.getWidth();
			int componentHeight = mailPanel.getHeight();
			double scaleFactor  = 0.0;
			double imagableWidth   = (double)pageFormat.getImageableWidth();
			double imageableHeight = (double)pageFormat.getImageableHeight();
			double labelHeight	    = (double)controller.getLabelHeight();
	
			graphics2D.setColor(Color.black);
			
			if(imagableWidth < componentWidth) {
				scaleFactor = imagableWidth / componentWidth;
			}

			if(imageableHeight < componentHeight) {
			    scaleFactor = imageableHeight / componentHeight;
			}
			
			// The page origin's width and height act as the x and y offset, in points, where the
			// label grid begins on the sheet.
			graphics2D.translate(controller.getMailLabelType().getPageOrigin().getWidth(), controller.getMailLabelType().getPageOrigin().getHeight());
			// Without its opaque background, the panel paints only the label contents onto the
			// page.
			mailPanel.setOpaque(false);
			mailPanel.paint(graphics2D);
			
			logger.debug(new StringBuffer("Printing page #").append(pageIndex).toString());
			
			mailFrame.setVisible(false);
			mailFrame.dispose();
						
		return Printable.PAGE_EXISTS;
	}
	
}
