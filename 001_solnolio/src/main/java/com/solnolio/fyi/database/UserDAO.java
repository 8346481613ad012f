package com.solnolio.fyi.database;

/**
 * UserDAO.java
 * 
 * Interface that defines user related data access functions to
 * the FYI database.
 *
 */
public interface UserDAO {
    
    /**
     * Returns the user matching both name and password.
     */
    public User findUser(String userName, String password) throws Exception;
    
    public int insertUser(User user) throws Exception; 
    
    /**
     * Takes both the old and new forms of the user.
     */
    public int updateUser(final User oldUser, final User newUser) throws Exception;
    
    public int deleteUser(final User user) throws Exception;

}
