package com.solnolio.fyi.database;

/**
 * A row of the data_type table (0 contacts, 1 tasks, 3 passwords), handled by DataTypeDAO.
 */
public class DataType {
}
