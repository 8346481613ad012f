package com.solnolio.fyi;

import com.solnolio.fyi.frame.SpreadsheetFrame;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;

import org.apache.log4j.Logger;

/**
 * Holds logic used in printing the <code>SpreadsheetFrame</code>
 * 
 */
public class SpreadsheetFramePrintJob
  implements Printable, Runnable {

	public SpreadsheetFramePrintJob( SpreadsheetFrame w) {
		window = w;		
	}
	
	/**
   * Prints the current <code>SpreadsheetFrame</code>.
   */
  public void run() {

    PrinterJob job = PrinterJob.getPrinterJob();

    // The result of this call is not used; the page dialog below starts from its own default page.
    job.defaultPage();

    PageFormat newFormat = job.pageDialog( job.defaultPage());

    job.setPrintable( this, newFormat);

    // Printing happens only if the user confirms the print dialog; a cancel returns quietly.
    if (job.printDialog()) {
      try {
        job.print();
      }
      catch (PrinterException pe) {
        logger.error( "Error printing: " + pe);
      }
    }
  }

  /**
   * Paints the requested page; returns 1 (no such page) when the
   * page index is past the table, 0 otherwise.
   */
  public int print( Graphics g, PageFormat pf, int pageIndex) {

    Graphics2D g2d = (Graphics2D) g;
    
    /* width of the component */
    int componentWidth = window.getWidth();
    
    /* keeps track of the number of rows in the table */
    int numRows = window.getTable().getRowCount();

    /* Number of rows of data to print per page */
    int rowsPerPage = 0;
    
    /* Holds the total number of pages required to print the table */
    int totalNumPages = 0;

    /* How wide is the area that we can print on? */
    double imagableWidth = pf.getImageableWidth();

    /* How tall is the area that we print can print on? */
    double imageableHeight = pf.getImageableHeight();

    /* how tall will the header take up on the page? */
    double headerHeightOnPage = 0;

    /* How tall is each row? */
    double rowHeight = window.getTable().getRowHeight();

    /* Scale to fit the rows and columns width to the page */
    double scale = 1.0;

    /* Our JTable must be this tall when the table is printed */
    double pageHeightForTable = 0.0;

    g2d.getFontMetrics().getHeight();
    int fontDesent = g2d.getFontMetrics().getDescent();

    g2d.setColor( Color.black);

    /* Is the table wider than the print area? */
    if (imagableWidth < componentWidth) {
      /* scale factor is width of paper / width of table */
      scale = imagableWidth / componentWidth;
    }

    // Row and header heights are scaled so page arithmetic is done in page units.
    rowHeight *= scale;
    headerHeightOnPage = window.getTable().getTableHeader().getHeight() * scale;
    
    // Two rows are kept back from the count that fits. For a 648 point tall area, a 20 point
    // header and 16 point rows, ceil(628 / 16) - 2 = 38 rows per page.
    rowsPerPage = (int)Math.ceil( (imageableHeight - headerHeightOnPage) / rowHeight) - 2;    
    totalNumPages = (int)Math.ceil( (window.getTable().getRowCount() / (double)rowsPerPage));
    

    /* have we gone through all of our pages? */
    if ( (pageIndex * (rowsPerPage)) >= numRows) {
      /* created a page past those we need to create */
      return 1;
    }

    pageHeightForTable = rowHeight * rowsPerPage;

    logger.debug( "Table page height: " + pageHeightForTable);

    /* Now print the data rows */
    g2d.translate( pf.getImageableX(), pf.getImageableY());

    g2d.drawString( "Page: " + (pageIndex + 1), (int) (pf.getImageableWidth() / 2 - 35),
                    (int) (pf.getImageableHeight() - fontDesent));
    
    /* leave room for the header(s) */
    g2d.translate( 0, headerHeightOnPage);
    // Shifts the table up so the rows for this page land just below the header.
    g2d.translate(0, -pageIndex * pageHeightForTable);

    /* Are we the last page? */
    if ((pageIndex + 1) == totalNumPages) {
      int lastRowPrinted = rowsPerPage*pageIndex;      
      int numRowsLeft = window.getTable().getRowCount() - lastRowPrinted;
      
      // On the last page the clip covers only the remaining rows so nothing beyond the table end
      // is drawn.
      g2d.setClip( 0, (int) (pageHeightForTable * pageIndex), (int)Math.ceil(componentWidth), (int)Math.ceil(rowHeight * numRowsLeft));
    }
    else {
      g2d.setClip( 0, (int) (pageHeightForTable * pageIndex), (int)Math.ceil(componentWidth), (int)Math.ceil(pageHeightForTable));
    }

    g2d.scale( scale, scale);
    window.getTable().paint( g2d);
    // Undo the scale and the translations in reverse order before drawing the header in the
    // original page space.
    g2d.scale( 1 / scale, 1 / scale);
    g2d.translate( 0, pageIndex * pageHeightForTable);
    
    g2d.translate( 0, -headerHeightOnPage);
    
    /* Set the y clip to the height of the header(s) */
    g2d.setClip( 0, 0, (int)Math.ceil(componentWidth), (int)Math.ceil(headerHeightOnPage));
    g2d.scale( scale, scale);
    window.getTable().getTableHeader().paint( g2d);

    logger.debug( "Printed rows: " + (pageIndex * rowsPerPage) + " to " + ((pageIndex*rowsPerPage)+rowsPerPage));
    
    return 0;
  }
  
	/* window using the print job */
	private SpreadsheetFrame window = null;

  /* logging */
  private Logger logger = FyiLogger.getInstance( "GUILogger");
}
