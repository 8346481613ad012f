/*
 * Checked exception that carries only a message string.
 */
package com.solnolio.fyi.database;

/**
 * FieldException class
 */
public class FieldException extends Exception {
    public FieldException(String msg) {
        super(msg);
    }
}
