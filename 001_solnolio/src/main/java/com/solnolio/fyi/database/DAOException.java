/*
 * Checked exception that carries only a message string to its caller.
 */
package com.solnolio.fyi.database;

/**
 * DAOException class
 */

public class DAOException extends Exception {


    public DAOException(String msg) {
        super(msg);
    }


}
