/*
 * Declares what a window controller offers: its full and matching record collections, field
 * properties and root controller; commands such as refresh, merge stop, record deletion and exit;
 * and checks for a pending write or Mac OS X.
 */
package com.solnolio.fyi.control;

import com.solnolio.fyi.FyiCollection;

import java.util.HashMap;

public interface FrontWindowCtrl  {
     public FyiCollection getMatchingRecords();
     public FyiCollection getRecords();
     public String getTemplateKey();
     public MainFrameCtrl getRootController();
     public void setMatchingRecords(FyiCollection matchingRecords);
     public HashMap getFieldProperties();
     public void stopMerge();
     public void saveFields();
     public void refresh();
     public void exitProgram();
     public void doAbout();
     public void doPreferences();
     public void addAll();
     public void deleteRecord() ;
     public boolean writeInProcess();
     public boolean isMacOSX();
 }
