/*
 * Holds the application's preferences (mail sending, database access, licence state, spreadsheet
 * column choices and salutation options) plus a large set of shared constants. Values arrive
 * either from a .properties file or from a ResourceBundle, and both constructors funnel into
 * getAllProps. getAllProps copies each key through a setter into typed fields, using the field's
 * current value as the fallback when a key is missing. Most boolean options are kept twice, as a
 * flag read by the is... getters and as a string that writePropertiesFile saves, and their setters
 * update both. Host and credential values are decrypted on load and encrypted on save through LM's
 * encrypter, and the licence is set before the advertisement option because that option depends on
 * the registered state.
 */
package com.solnolio.fyi;

import com.solnolio.fyi.control.LM;

import java.awt.GraphicsEnvironment;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Properties;
import java.util.ResourceBundle;

import javax.swing.JOptionPane;

import org.apache.log4j.Logger;

/**
 * Field initializers at the end of the class run before either constructor body, so every getter
 * has a default value even when a key is never supplied.
 */
public class FyiProperties {
    /**
     * Loads preferences from the named file; if the file does not exist, a new one is written from
     * the default field values instead of being read.
     */
    public FyiProperties(String propertiesFile) {
        FileInputStream propStream = null;

        // Stored before the file is opened so that writePropertiesFile, whether called from the
        // catch below or later, knows where to save.
        this.propertiesFile = propertiesFile;

        try {
            propStream = new FileInputStream(propertiesFile);

            Properties temp = new Properties();

            temp.load(propStream);
            // Runs only if load succeeds; when load throws an IOException, getAllProps is skipped
            // and every field keeps its default.
            getAllProps(temp);
            propStream.close();
        }
        catch (FileNotFoundException e) {
            // The properties field is still its empty default here, so the created file holds
            // exactly the keys writePropertiesFile puts, all carrying default values.
            writePropertiesFile();
        }
        catch (IOException ioe) {
            ioe.printStackTrace();
        }
    }

    /**
     * Builds the same state from a ResourceBundle by copying every key into a Properties object;
     * propertiesFile keeps its "" default, so this constructor gives writePropertiesFile no file
     * path.
     */
    public FyiProperties(ResourceBundle resourceBundle) {
        String key = null;
        Properties temp = new Properties();
        Enumeration keys = resourceBundle.getKeys();

        while (keys.hasMoreElements()) {
            key = (String) keys.nextElement();
            // getString is used for every key, so each bundle value must be a String or the copy
            // fails with a ClassCastException.
            temp.put(key, resourceBundle.getString(key));
        }

        getAllProps(temp);
    }
    
    /**
     * Gets all the properties and license code and assigns them.
     * 
     * @param prop a Properties object from either a .properties file or a ResourceBundle object
     */
    public void getAllProps(Properties prop) {
        // Keeping the loaded object means writePropertiesFile later puts the managed keys back
        // into it, so any other keys from the same source are saved along with them.
        properties = prop;
        
        // The decrypt calls below pair with the encrypt(value, false) calls in writePropertiesFile
        // for DB_HOST, DB_EMAIL_ADDR, DB_EMAIL_PWD and EMAIL_USER_PASSWORD.
        LM.SimpleEncrypter encrypter = LM.getEncrypter();

        logger = FyiLogger.getInstance("IOLogger");
        
        // get the starting value for the database server to connect to
        try {
            // An empty DB_HOST value, a missing key (through the getProperty default) and a
            // decrypt that throws StringIndexOutOfBoundsException all end the same way: the
            // current databaseHost field is decrypted instead.
            if (prop.getProperty("DB_HOST", databaseHost).length() == 0) {
                setDatabaseHost(LM.getEncrypter().decrypt(databaseHost));
            }
            else {
                setDatabaseHost(LM.getEncrypter().decrypt(prop.getProperty( "DB_HOST", databaseHost)));
            }
        }
        catch ( StringIndexOutOfBoundsException e ) {
            setDatabaseHost(LM.getEncrypter().decrypt(databaseHost));
        }

        try {
            // A missing key decrypts the current emailPassword field; a
            // StringIndexOutOfBoundsException from decrypt leaves the password empty rather than
            // aborting the whole load.
            setEmailPassword(encrypter.decrypt(prop.getProperty( "EMAIL_USER_PASSWORD", emailPassword)));
        }
        catch ( StringIndexOutOfBoundsException e ) {
            setEmailPassword("");
        }

        try {
            // Same pattern as the password: the current field is the fallback, and a
            // StringIndexOutOfBoundsException yields an empty address.
            setDatabaseEmailAddress(LM.getEncrypter()
                    .decrypt(prop.getProperty("DB_EMAIL_ADDR", dbEmailAddress)));
        }
        catch ( StringIndexOutOfBoundsException e ) {
            setDatabaseEmailAddress( "" );
        }

        try {
            // Same pattern again; a failing decrypt leaves the stored database email password
            // empty.
            setDatabaseEmailPwd(LM.getEncrypter()
                    .decrypt(prop.getProperty("DB_EMAIL_PWD", dbEmailPwd)));
        }
        catch ( StringIndexOutOfBoundsException e ) {
            setDatabaseEmailPwd( "" );
        }

        try {
            // A non-empty LICENSE_NUMBER goes through setLicenseNumber(String), which checks it
            // with LM and then decrypts it; an empty value still calls setLicenseNumber, with "".
            if ( prop.getProperty( "LICENSE_NUMBER", licenseNumber).length() != 0 ) {
                setLicenseNumber( prop.getProperty( "LICENSE_NUMBER", licenseNumber));
            }
            else {
                setLicenseNumber( "" );
            }
        }
        catch ( StringIndexOutOfBoundsException e ) {
            // If a StringIndexOutOfBoundsException escapes here, a desktop session shows a dialog
            // and ends the JVM with status 0; in a headless environment loading simply continues
            // with the licence fields as they were.
            if ( !GraphicsEnvironment.isHeadless() ) {
                JOptionPane.showMessageDialog( null, "Bad license code, exiting." );

                System.exit( 0 );
            }
        }
        
        // The remaining keys need no decryption; each setter receives the stored string or, when
        // the key is absent, the field's current string, so a missing key leaves that option
        // unchanged.
        setSelectedSpreadsheetBusinessPhoneNum( prop.getProperty( "DISPLAY_SPREADSHEET_BUS_PHONE", businessPhoneNumStr));
        setSelectedSpreadsheetCellPhoneNum( prop.getProperty( "DISPLAY_SPREADSHEET_CELL_PHONE", cellPhoneNumStr));
        setSelectedSpreadsheetCity( prop.getProperty( "DISPLAY_SPREADSHEET_CITY", cityStr));
        setSelectedSpreadsheetCountry( prop.getProperty( "DISPLAY_SPREADSHEET_COUNTRY", countryStr));
        setSelectedSpreadsheetEmail( prop.getProperty( "DISPLAY_SPREADSHEET_EMAIL", emailStr));
        setSelectedSpreadsheetFaxNum( prop.getProperty( "DISPLAY_SPREADSHEET_FAX", faxNumStr));
        setSelectedSpreadsheetHomePhoneNum(prop.getProperty(
                "DISPLAY_SPREADSHEET_HOME_PHONE", homePhoneNumStr));
        setSelectedSpreadsheetName(prop.getProperty( "DISPLAY_SPREADSHEET_NAME", nameStr));
        setSelectedSpreadsheetNotes(prop.getProperty( "DISPLAY_SPREADSHEET_NOTES", notesStr));
        setSelectedSpreadsheetPagerNum(prop.getProperty( "DISPLAY_SPREADSHEET_PAGER", pagerNumStr));
        setSelectedSpreadsheetState(prop.getProperty( "DISPLAY_SPREADSHEET_STATE", stateStr));
        setSelectedSpreadsheetStreetAddr(prop.getProperty(
                "DISPLAY_SPREADSHEET_STREET_ADDR", streetAddrStr));
        setSelectedSpreadsheetTitle(prop.getProperty( "DISPLAY_SPREADSHEET_TITLE", titleStr));
        // The voicemail key is read into birthdayStr and birthdayFlag, the same pair that
        // writePropertiesFile saves under DISPLAY_SPREADSHEET_VOICEMAIL and that getColumnNames
        // turns into the "birthday" column.
        setSelectedSpreadsheetVoiceMailNum(prop.getProperty(
                "DISPLAY_SPREADSHEET_VOICEMAIL", birthdayStr));
        setSelectedSpreadsheetZipCode(prop.getProperty( "DISPLAY_SPREADSHEET_ZIP_CODE", zipCodeStr));
        setRecipientType( prop.getProperty( "EMAIL_RECIPIENT_FLAG", emailRecipientTypeStr ));
        // When EMAIL_RECIPIENT_FLAG2 is absent, the fallback is emailRecipientTypeStr as just
        // assigned on the previous line; for example EMAIL_RECIPIENT_FLAG=anonymous with no second
        // key gives "anonymous" for both.
        setRecipientType2(prop.getProperty( "EMAIL_RECIPIENT_FLAG2", emailRecipientTypeStr ));
        setEmailUserLogon(prop.getProperty( "EMAIL_USER_LOGON", emailUserLogon));
        setEmailsPerIteration(prop.getProperty( "EMAILS_PER_ITERATION", emailsPerIterationStr));
        setEmailsPerIteration2(prop.getProperty( "EMAILS_PER_ITERATION2", emailsPerIterationStr2));
        setSelectedEmailFormat( prop.getProperty( "FORMAT_EMAIL_IN_HTML", emailFormatFlagStr ));
        setLoggingType(prop.getProperty( "LOGGING_TYPE", loggingTypeStr));
        // setNumTabs and setSize parse with Integer.parseInt and no catch, so a non-numeric
        // NUM_TABS or SIZE throws NumberFormatException out of getAllProps and the constructor,
        // and the keys after it are never read.
        setNumTabs( prop.getProperty( "NUM_TABS", Integer.toString( numTabs )));
        setReplyToAddr(prop.getProperty( "REPLY_TO_EMAIL_ADDRESS", replyToAddr));
        setReturnAddr(prop.getProperty( "RETURN_ADDRESS", returnAddr));
        setReturnEmailAddr(prop.getProperty( "RETURN_EMAIL_ADDRESS", returnEmailAddr));
        setSalutationGreeting(prop.getProperty( "SALUTATION_GREETING", salutationGreeting));
        setSalutationTitle(prop.getProperty( "SALUTATION_TITLE", salutationTitle));
        setSecsBetweenEmailIterions(prop.getProperty(
                "SECONDS_BETWEEN_ITERATIONS", secsBetweenEmailIterationsStr));
        setSelectedEmailUseSmtpAuth(prop.getProperty( "SEND_EMAIL_VIA_SMTP", emailUseSmtpAuthStr));
        setSize(prop.getProperty( "SIZE", Integer.toString(size )));
        setSmtpHost(prop.getProperty( "SMTP_HOST", smtpHost));
        setLicenseServerUrl(prop.getProperty( "LICENSE_SERVER_URL", licenseServerUrl));
        // Must come after the licence step because setSelectedAdvertisement honours "false" only
        // once isRegisteredVersion is true; the fallback is the literal "true", not a field.
        setSelectedAdvertisement(prop.getProperty( "USE_ADVERTISEMENT", "true"));
        setSelectedSalutation(prop.getProperty( "USE_SALUTATION", useSalutationFlagStr));
        setSelectedSmtpAuth(prop.getProperty( "USE_SMTP_AUTH", useSmtpAuthStr));
        // The int port is turned into a string only to serve as the getProperty default;
        // setSmtpPort parses it back and keeps the old port if the stored value is not a number.
        setSmtpPort( prop.getProperty( "SMTP_PORT", new StringBuffer().append( smtpPort ).toString() ));
    }
    
    /**
     * This method returns an array of Strings containing the fully qualified column names based on a
     * passed in column count.
     * 
     * @param colCount the number of selected columns
     * @return String[] the column names
     */
    private String[] getColumnNames( int colCount ) {
        // need to check number of columns selected
        int count = 0;

        // colCount must equal the number of true flags checked below: a smaller count throws
        // ArrayIndexOutOfBoundsException, and a larger one leaves null entries at the end.
        String[] columnNames = new String[ colCount ];

        // The checks run in a fixed order that sets the column order of the result; with the
        // defaults (name, title, email and businessPhoneNum true) the result is fullName,
        // fullTitle, email, busPhoneNumAndExt.
        if ( name ) {
            columnNames[ count ] = "fullName";

            count++;
        }

        if ( title ) {
            columnNames[ count ] = "fullTitle";

            count++;
        }

        if ( email ) {
            columnNames[ count ] = "email";

            count++;
        }

        if ( businessPhoneNum ) {
            columnNames[ count ] = "busPhoneNumAndExt";

            count++;
        }

        if ( faxNum ) {
            columnNames[ count ] = "faxNum";

            count++;
        }

        if ( cellPhoneNum ) {
            columnNames[ count ] = "cellPhoneNum";
            count++;
        }

        if ( homePhoneNum ) {
            columnNames[ count ] = "homePhoneNum";
            count++;
        }

        if ( pagerNum ) {
            columnNames[ count ] = "pagerNum";
            count++;
        }

        // birthdayFlag is set by the ...VoiceMailNum setters; here it produces the "birthday"
        // column.
        if ( birthdayFlag ) {
            columnNames[ count ] = "birthday";
            count++;
        }

        if ( streetAddr ) {
            columnNames[ count ] = "streetAddress";
            count++;
        }

        if ( city ) {
            columnNames[ count ] = "city";
            count++;
        }

        if ( state ) {
            columnNames[ count ] = "state";
            count++;
        }

        if ( zipCode ) {
            columnNames[ count ] = "zipCode";
            count++;
        }

        if ( country ) {
            columnNames[ count ] = "country";
            count++;
        }

        if ( notes ) {
            columnNames[ count ] = "note";
            count++;
        }

        return columnNames;
    }
    
    public String getDatabaseEmailAddress() {
        return dbEmailAddress;
    }

    public String getDatabaseEmailPwd() {
        return dbEmailPwd;
    }

    public String getDatabaseHost() {
        return databaseHost;
    }

    public String getEmailPassword() {
        return emailPassword;
    }

    /**
     * The string is parsed on every call rather than at set time, so a bad stored value such as
     * "ten" is logged on each call and the default 9999 from EMAILS_PER_ITERATION is returned.
     */
    public int getEmailsPerIteration() {
        try {
            return new Integer( emailsPerIterationStr).intValue();
        }
        catch ( NumberFormatException e ) {
            logger.error( "Bad number in preferences for number of emails per iteration, " + "using default value instead" );

            return EMAILS_PER_ITERATION;
        }
    }

    /**
     * Same as getEmailsPerIteration, but reads the second setting and falls back to
     * EMAILS_PER_ITERATION2, which is 8.
     */
    public int getEmailsPerIteration2() {
        try {
            return new Integer( emailsPerIterationStr2).intValue();
        }
        catch ( NumberFormatException e ) {
            logger.error( "Bad number in preferences for number " + "of emails per iteration, using default value instead" );

            return EMAILS_PER_ITERATION2;
        }
    }

    public String getEmailUserLogon() {
        return emailUserLogon;
    }
    
    public String getLicenseNumber() {
        return licenseNumber;
    }

    public String getLicenseServerUrl() {
        return licenseServerUrl;
    }

    /**
     * Only exact, case-sensitive matches count: "nologging" gives NO_LOGGING (0), "println" gives
     * PRINT_LN (1), and any other text, including "NoLogging", gives APPEND_TO_LOGFILE (2).
     */
    public int getLoggingType() {
        if ( loggingTypeStr.compareTo( "nologging" ) == 0 ) {
            return NO_LOGGING;
        }
        else if ( loggingTypeStr.compareTo( "println" ) == 0 ) {
            return PRINT_LN;
        }
        else {
            return APPEND_TO_LOGFILE;
        }
    }

    public int getNumTabs() {
        return numTabs;
    }

    public long getRemainingTrialDays() {
        return remainingTrialDays;
    }

    /**
     * "anonymous" maps to ANONYMOUS (2) and "individual" to INDIVIDUAL (0); any other text,
     * including the "group" default, falls through to GROUP (1).
     */
    public int getRecipientType() {
        if ( emailRecipientTypeStr.compareTo( "anonymous" ) == 0 ) {
            return ANONYMOUS;
        }
        else if ( emailRecipientTypeStr.compareTo( "individual" ) == 0 ) {
            return INDIVIDUAL;
        }
        else {
            return GROUP;
        }
    }

    /**
     * Same mapping as getRecipientType, applied to the second recipient string.
     */
    public int getRecipientType2() {
        if ( this.emailRecipientTypeStr2.compareTo( "anonymous" ) == 0 ) {
            return ANONYMOUS;
        }
        else if ( this.emailRecipientTypeStr2.compareTo( "individual" ) == 0) {
            return INDIVIDUAL;
        }
        else {
            return GROUP;
        }
    }

    public String getReplyToAddr() {
        return replyToAddr;
    }

    public String getReturnEmailAddr() {
        return returnEmailAddr;
    }

    public String getReturnAddr() {
        return returnAddr;
    }

    public String getSalutationGreeting() {
        return this.salutationGreeting;
    }

    /**
     * Only the exact text "First name or email" selects FIRST_NAME_OR_EMAIL (0); any other text
     * means NO_SALUTATION_TITLE (1).
     */
    public int getSalutationTitle() {
        if ( salutationTitle.compareTo( "First name or email" ) == 0 ) {
            return FIRST_NAME_OR_EMAIL;
        }
        else {
            return NO_SALUTATION_TITLE;
        }
    }

    public int getSize() {
        return size;
    }
    
    /**
     * Unlike the emails-per-iteration getters, a bad value here is reported on standard output
     * rather than through the logger before the 0-second default is returned.
     */
    public int getSecsBetweenIterations() {
        // keep users from typing in garbage
        try {
            return new Integer( secsBetweenEmailIterationsStr ).intValue();
        }
        catch ( NumberFormatException e ) {
            System.out.println( "Bad number entered in preferences for seconds between " + "iterations, using the default value instead" );

            return SECS_BETWEEN_ITERATIONS;
        }
    }

    public String getSmtpHost() {
        return smtpHost;
    }

    public int getSmtpPort() {
        return smtpPort;
    }

    /**
     * Two passes run over the same fifteen flags: this one counts the true flags to size the
     * array, and getColumnNames fills it, so a flag added to one list must be added to the other
     * in the same way.
     */
    public String[] getSpreadsheetColumns() {
        // need to check number of columns selected
        int count = 0;

        if ( name ) {
            count++;
        }

        if ( title ) {
            count++;
        }

        if ( email ) {
            count++;
        }

        if ( businessPhoneNum ) {
            count++;
        }

        if ( faxNum ) {
            count++;
        }

        if ( cellPhoneNum ) {
            count++;
        }

        if ( homePhoneNum ) {
            count++;
        }

        if ( pagerNum ) {
            count++;
        }

        if ( birthdayFlag ) {
            count++;
        }

        if ( streetAddr ) {
            count++;
        }

        if ( city ) {
            count++;
        }

        if ( state ) {
            count++;
        }

        if ( zipCode ) {
            count++;
        }

        if ( country ) {
            count++;
        }

        if ( notes ) {
            count++;
        }

        // With all fifteen flags false the count is 0, and the result is an empty array rather
        // than null.
        return getColumnNames( count );
    }

    public boolean isRegisteredVersion() {
        return isRegisteredVersion;
    }

    public boolean isSelectedAdvertisement() {
        return useAdvertisementFlag;
    }

    public boolean isSelectedEmailFormat() {
        return emailFormatFlag;
    }

    public boolean isSelectedEmailUseSmtpAuth() {
        return emailUseSmtpAuthFlag;
    }

    public boolean isSelectedSalutation() {
        return useSalutationFlag;
    }

    public boolean isSelectedSpreadsheetBusinessPhoneNum() {
        return businessPhoneNum;
    }

    public boolean isSelectedSpreadsheetCellPhoneNum() {
        return cellPhoneNum;
    }

    public boolean isSelectedSpreadsheetCity() {
        return city;
    }

    public boolean isSelectedSpreadsheetCountry() {
        return country;
    }

    public boolean isSelectedSpreadsheetEmail() {
        return email;
    }
    
    public boolean isSelectedSpreadsheetFaxNum() {
        return faxNum;
    }

    public boolean isSelectedSpreadsheetHomePhoneNum() {
        return homePhoneNum;
    }

    public boolean isSelectedSpreadsheetName() {
        return name;
    }

    public boolean isSelectedSpreadsheetNotes() {
        return notes;
    }

    public boolean isSelectedSpreadsheetPagerNum() {
        return pagerNum;
    }

    public boolean isSelectedSpreadsheetState() {
        return state;
    }

    public boolean isSelectedSpreadsheetStreetAddr() {
        return streetAddr;
    }

    public boolean isSelectedSpreadsheetTitle() {
        return title;
    }

    /**
     * Backed by birthdayFlag, the same field behind the "birthday" spreadsheet column.
     */
    public boolean isSelectedSpreadsheetVoiceMailNum() {
        return birthdayFlag;
    }

    public boolean isSelectedSpreadsheetZipCode() {
        return zipCode;
    }

    public boolean isTrialVersion() {
        return isTrialVersion;
    }
    
    public void setDatabaseEmailAddress( String dbEmailUser ) {
        dbEmailAddress = dbEmailUser;
    }
    
    public void setDatabaseEmailPwd( String dbEmailPwd ) {
        this.dbEmailPwd = dbEmailPwd;
    }

    public void setDatabaseHost( String databaseHost ) {
        this.databaseHost = databaseHost;
    }

    public void setEmailsPerIteration( String emailsPerIteration ) {
        emailsPerIterationStr = emailsPerIteration;
    }

    public void setEmailsPerIteration2( String emailsPerIteration ) {
        emailsPerIterationStr2 = emailsPerIteration;
    }

    /**
     * Copies the characters into a new String, then overwrites the caller's array with '0'
     * characters, so the array passed in no longer holds the password after this call.
     */
    public void setEmailPassword( char[] s ) {
        emailPassword = new String( s );

        for ( int i = 0; i < s.length; i++ ) {
            s[ i ] = '0';
        }
    }

    public void setEmailPassword( String s ) {
        emailPassword = s;
    }
    
    public void setEmailUserLogon( String s ) {
        emailUserLogon = s;
    }
    
    public void setLicenseNumber( String s ) {
        setLicenseNumber( s, true );
    }
    
    /**
     * The flags change only when LM reports the code valid and not expired; otherwise
     * isRegisteredVersion, isTrialVersion and remainingTrialDays keep whatever values they already
     * had, and licenseNumber holds the code as passed.
     */
    public void setLicenseNumber( String s, boolean decrypt ) {
        licenseNumber = s;

        // check the trial
        try {
            // The checks run on the code as passed, before any decryption; with decrypt true, the
            // stored number is then replaced by the encrypter's decrypted form, which
            // getLicenseNumber returns and writePropertiesFile saves as it is.
            if ( LM.isValidLicenseCd( licenseNumber ) && !LM.isExpiredLicenseCd( licenseNumber )) {
                isRegisteredVersion = true;
                isTrialVersion = LM.isTrialLicenseCd( licenseNumber );
                remainingTrialDays = LM.getRemainingTrialDays( licenseNumber );

                if ( decrypt ) {
                    licenseNumber = LM.getEncrypter().decrypt( s );
                }
                else {
                    licenseNumber = s;
                }
            }
            
            if (isRegisteredVersion) {
                this.logger.debug("Starting up a registered version of the Java Contactor.");
            }
        }
        catch ( Exception e ) {
            // Any exception from the LM calls is only logged at debug level; fields assigned
            // before the exception keep their new values.
            this.logger.debug("Bad license code. " + e);
        }
    }

    public void setLicenseServerUrl( String licenseServerUrl ) {
        this.licenseServerUrl = licenseServerUrl;
    }

    public void setLoggingType( String s ) {
        loggingTypeStr = s;
    }

    /**
     * Integer.parseInt throws NumberFormatException on text such as "two"; the exception reaches
     * the caller and numTabs keeps its previous value.
     */
    public void setNumTabs( String numTabs ) {
        this.numTabs = Integer.parseInt( numTabs );
    }

    public void setRecipientType( String s ) {
        emailRecipientTypeStr = s;
    }

    public void setRecipientType2( String s ) {
        emailRecipientTypeStr2 = s;
    }

    public void setReturnEmailAddr( String s ) {
        returnEmailAddr = s;
    }

    public void setReturnAddr( String s ) {
        returnAddr = s;
    }

    public void setReplyToAddr( String s ) {
        replyToAddr = s;
    }

    public void setSalutationGreeting(String salutationGreeting ) {
        this.salutationGreeting = salutationGreeting;
    }

    public void setSalutationTitle( String s ) {
        salutationTitle = s;
    }

    public void setSecsBetweenEmailIterions( String secsBetweenEmailIterations ) {
        this.secsBetweenEmailIterationsStr = secsBetweenEmailIterations;
    }

    public void setSelectedAdvertisement( boolean val ) {
        // Routes through the String form so the registered-version rule applies to both overloads.
        setSelectedAdvertisement (new Boolean( val ).toString());
    }

    /**
     * Advertising can be turned off only for a registered version; for an unregistered one even
     * "false" keeps useAdvertisementFlag true. No string copy is kept, so writePropertiesFile
     * rebuilds USE_ADVERTISEMENT from the flag.
     */
    public void setSelectedAdvertisement( String s ) {
        if ( isRegisteredVersion && s.compareTo( "false" ) == 0 ) {
            useAdvertisementFlag = false;
        }
        else {
            useAdvertisementFlag = true;
        }
    }

    /**
     * The string is kept as given, while the flag is true only for an exact "true"; for example
     * "TRUE" turns the flag off but is written back to the file as "TRUE". The other String-taking
     * flag setters below follow the same pattern, except setSelectedSalutation.
     */
    public void setSelectedEmailFormat( String s ) {
        emailFormatFlagStr = s;
        if ( s.compareTo( "true" ) == 0 ) {
            emailFormatFlag = true;
        }
        else {
            emailFormatFlag = false;
        }
    }

    /**
     * Keeps the saved string in step with the flag, so a later writePropertiesFile stores "true"
     * or "false".
     */
    public void setSelectedEmailFormat( boolean val ) {
        emailFormatFlag = val;

        if ( emailFormatFlag ) {
            emailFormatFlagStr = "true";
        }
        else {
            emailFormatFlagStr = "false";
        }
    }

    public void setSelectedEmailUseSmtpAuth( String s ) {
        emailUseSmtpAuthStr = s;
        if ( s.compareTo( "true" ) == 0 ) {
            emailUseSmtpAuthFlag = true;
        }
        else {
            emailUseSmtpAuthFlag = false;
        }
    }

    public void setSelectedEmailUseSmtpAuth( boolean val ) {
        emailUseSmtpAuthFlag = val;

        emailUseSmtpAuthStr = (new Boolean( val )).toString();
    }

    /**
     * Unlike the other String setters, this one normalises the stored text to "true" or "false",
     * so "TRUE" is saved back as "false".
     */
    public void setSelectedSalutation( String s ) {
        if ( s.compareTo( "true" ) == 0 ) {
            useSalutationFlag = true;
            useSalutationFlagStr = "true";
        }
        else {
            useSalutationFlag = false;
            useSalutationFlagStr = "false";
        }
    }

    public void setSelectedSalutation( boolean val ) {
        useSalutationFlag = val;

        if ( useSalutationFlag ) {
            useSalutationFlagStr = "true";
        }
        else {
            useSalutationFlagStr = "false";
        }
    }

    public void setSelectedSmtpAuth( boolean val ) {
        useSmtpAuth = val;
        useSmtpAuthStr = ((new Boolean( val )).toString());
    }

    public void setSelectedSmtpAuth( String s) {
        // The flag comes from an exact, case-sensitive match; the string is stored unchanged for
        // writePropertiesFile.
        useSmtpAuth = (s.compareTo( "true" ) == 0) ? true: false;
        useSmtpAuthStr = s;
    }

    public void setSelectedSpreadsheetBusinessPhoneNum( boolean val ) {
        businessPhoneNum = val;
        businessPhoneNumStr = (new Boolean( val ).toString());
    }

    public void setSelectedSpreadsheetBusinessPhoneNum( String s) {
        businessPhoneNum = (s.compareTo( "true" ) == 0) ? true: false;
        businessPhoneNumStr = s;
    }

    public void setSelectedSpreadsheetCellPhoneNum( boolean val ) {
        cellPhoneNum = val;
        cellPhoneNumStr = (new Boolean( val ).toString());
    }

    public void setSelectedSpreadsheetCellPhoneNum( String s) {
        cellPhoneNum = (s.compareTo( "true" ) == 0) ? true: false;
        cellPhoneNumStr = s;
    }

    public void setSelectedSpreadsheetCity( boolean val ) {
        city = val;
        cityStr = (new Boolean( val ).toString());
    }

    public void setSelectedSpreadsheetCity( String s) {
        city = (s.compareTo( "true" ) == 0) ? true: false;
        cityStr = s;
    }

    public void setSelectedSpreadsheetCountry( boolean val ) {
        country = val;
        countryStr = (new Boolean( val ).toString());
    }

    public void setSelectedSpreadsheetCountry( String s) {
        country = (s.compareTo( "true" ) == 0) ? true: false;
        countryStr = s;
    }

    public void setSelectedSpreadsheetEmail( boolean val ) {
        email = val;
        emailStr = (new Boolean( val ).toString());
    }

    public void setSelectedSpreadsheetEmail( String s) {
        email = (s.compareTo( "true" ) == 0) ? true: false;
        emailStr = s;
    }

    public void setSelectedSpreadsheetFaxNum( boolean val ) {
        faxNum = val;
        faxNumStr = (new Boolean( val ).toString());
    }

    public void setSelectedSpreadsheetFaxNum( String s) {
        faxNum = (s.compareTo( "true" ) == 0) ? true: false;
        faxNumStr = s;
    }

    public void setSelectedSpreadsheetHomePhoneNum( boolean val ) {
        homePhoneNum = val;
        homePhoneNumStr = (new Boolean( val ).toString());
    }

    public void setSelectedSpreadsheetHomePhoneNum( String s) {
        homePhoneNum = (s.compareTo( "true" ) == 0) ? true: false;
        homePhoneNumStr = s;
    }

    public void setSelectedSpreadsheetName( boolean val ) {
        name = val;
        nameStr = (new Boolean( val ).toString());
    }

    public void setSelectedSpreadsheetName( String s ) {
        name = (s.compareTo( "true" ) == 0) ? true: false;
        nameStr = s;
    }

    public void setSelectedSpreadsheetNotes( boolean val ) {
        notes = val;
        notesStr = (new Boolean( val ).toString());
    }

    public void setSelectedSpreadsheetNotes( String s ) {
        notes = (s.compareTo( "true" ) == 0) ? true: false;
        notesStr = s;
    }

    public void setSelectedSpreadsheetPagerNum( boolean val ) {
        pagerNum = val;
        pagerNumStr = (new Boolean( val ).toString());
    }

    public void setSelectedSpreadsheetPagerNum( String s ) {
        pagerNum = (s.compareTo( "true" ) == 0) ? true: false;
        pagerNumStr = s;
    }

    public void setSelectedSpreadsheetState( boolean val ) {
        state = val;
        stateStr = (new Boolean( val ).toString());
    }

    public void setSelectedSpreadsheetState( String s ) {
        state = (s.compareTo( "true" ) == 0) ? true: false;
        stateStr = s;
    }

    public void setSelectedSpreadsheetStreetAddr( boolean val ) {
        streetAddr = val;
        streetAddrStr = (new Boolean( val ).toString());
    }

    public void setSelectedSpreadsheetStreetAddr( String s ) {
        streetAddr = (s.compareTo( "true" ) == 0) ? true: false;
        streetAddrStr = s;
    }

    public void setSelectedSpreadsheetTitle( boolean val ) {
        title = val;
        titleStr = (new Boolean( val ).toString());
    }

    public void setSelectedSpreadsheetTitle( String s ) {
        title = (s.compareTo( "true" ) == 0) ? true: false;
        titleStr = s;
    }

    public void setSelectedSpreadsheetVoiceMailNum( boolean val ) {
        this.birthdayFlag = val;
        birthdayStr = (new Boolean( val ).toString());
    }

    /**
     * The voicemail setters write birthdayFlag and birthdayStr, which drive the "birthday" column
     * and the DISPLAY_SPREADSHEET_VOICEMAIL key.
     */
    public void setSelectedSpreadsheetVoiceMailNum( String s ) {
        birthdayFlag = (s.compareTo( "true" ) == 0) ? true: false;
        birthdayStr = s;
    }

    public void setSelectedSpreadsheetZipCode( boolean val ) {
        zipCode = val;
        zipCodeStr = (new Boolean( val ).toString());
    }

    public void setSelectedSpreadsheetZipCode( String s ) {
        zipCode = (s.compareTo( "true" ) == 0) ? true: false;
        zipCodeStr = s;
    }

    public void setSize( int size ) {
        this.size = size;
    }

    /**
     * Throws NumberFormatException on non-numeric text, leaving size unchanged; getAllProps
     * reaches this overload with the SIZE value.
     */
    public void setSize( String size ) {
        this.size = Integer.parseInt( size );
    }

    public void setSmtpHost( String smtpHost ) {
        this.smtpHost = smtpHost;
    }

    /**
     * A non-numeric port is logged and smtpPort keeps its previous value, which is 25 unless it
     * was changed earlier.
     */
    public void setSmtpPort( String port ) {
        try {
            this.smtpPort = Integer.parseInt( port );
        }
        catch ( NumberFormatException e ) {
            this.logger.error(  "Bad SMTP port number: " + port );
        }
    }

    /**
     * Copies every managed field into the properties object, encrypting the database host,
     * database email address and password, and the email user password, then stores the whole
     * object to propertiesFile. Any exception, such as a missing directory or a failing
     * encryption, is logged and not rethrown.
     */
    public void writePropertiesFile() {
        LM.SimpleEncrypter encrypter = LM.getEncrypter();
        FileOutputStream propStream;

        try {
            propStream = new FileOutputStream(propertiesFile);

            // Written with encrypt(value, false); getAllProps reads these keys back through
            // decrypt.
            properties.put("DB_EMAIL_ADDR", LM.getEncrypter()
                    .encrypt(dbEmailAddress, false));
            properties.put("DB_EMAIL_PWD", LM.getEncrypter()
                    .encrypt(dbEmailPwd, false));
            properties.put("DB_HOST", LM.getEncrypter()
                    .encrypt(databaseHost, false));
            properties.put("DISPLAY_SPREADSHEET_BUS_PHONE", businessPhoneNumStr);
            properties.put("DISPLAY_SPREADSHEET_CELL_PHONE", cellPhoneNumStr);
            properties.put("DISPLAY_SPREADSHEET_CITY", cityStr);
            properties.put("DISPLAY_SPREADSHEET_COUNTRY", countryStr);
            properties.put("DISPLAY_SPREADSHEET_EMAIL", emailStr);
            properties.put("DISPLAY_SPREADSHEET_FAX", faxNumStr);
            properties.put("DISPLAY_SPREADSHEET_HOME_PHONE", homePhoneNumStr);
            properties.put("DISPLAY_SPREADSHEET_NAME", nameStr);
            properties.put("DISPLAY_SPREADSHEET_NOTES", notesStr);
            properties.put("DISPLAY_SPREADSHEET_PAGER", pagerNumStr);
            properties.put("DISPLAY_SPREADSHEET_STREET_ADDR", streetAddrStr);
            properties.put("DISPLAY_SPREADSHEET_TITLE", titleStr);
            properties.put("DISPLAY_SPREADSHEET_VOICEMAIL", birthdayStr);
            properties.put("DISPLAY_SPREADSHEET_STATE", stateStr);
            properties.put("DISPLAY_SPREADSHEET_ZIP_CODE", zipCodeStr);
            properties.put("EMAIL_RECIPIENT_FLAG", emailRecipientTypeStr);
            properties.put("EMAIL_RECIPIENT_FLAG2", emailRecipientTypeStr2);
            properties.put("EMAIL_USER_LOGON", emailUserLogon);
            properties.put( "EMAIL_USER_PASSWORD",
                    encrypter.encrypt( emailPassword, false ));
            properties.put("EMAILS_PER_ITERATION", emailsPerIterationStr);
            properties.put("EMAILS_PER_ITERATION2", emailsPerIterationStr2);
            properties.put("FORMAT_EMAIL_IN_HTML", emailFormatFlagStr);
            // The licence number is written as held in the field, without encrypt; on the next
            // load setLicenseNumber checks it with LM again.
            properties.put("LICENSE_NUMBER", licenseNumber);
            properties.put("LICENSE_SERVER_URL", licenseServerUrl);
            properties.put("LOGGING_TYPE", loggingTypeStr);
            properties.put("NUM_TABS", Integer.toString(numTabs));
            properties.put("REPLY_TO_EMAIL_ADDRESS", replyToAddr);
            properties.put("RETURN_ADDRESS", returnAddr);
            properties.put("RETURN_EMAIL_ADDRESS", returnEmailAddr);
            properties.put("SALUTATION_GREETING", salutationGreeting);
            properties.put("SALUTATION_TITLE", salutationTitle);
            properties.put( "SECONDS_BETWEEN_ITERATIONS",
                    secsBetweenEmailIterationsStr);
            properties.put("SEND_EMAIL_VIA_SMTP", emailUseSmtpAuthStr);
            properties.put("SIZE", Integer.toString(size));
            properties.put("SMTP_HOST", smtpHost);
            // Rebuilt from the flag because the advertisement option has no string field.
            properties.put("USE_ADVERTISEMENT", (new Boolean(
                    useAdvertisementFlag)).toString());
            properties.put("USE_SMTP_AUTH", useSmtpAuthStr);
            properties.put("USE_SALUTATION", useSalutationFlagStr);
            // Properties.store writes the header comment and a timestamp line before the entries.
            properties.store(propStream, "Contact properties");

            propStream.close();
        }
        catch (Exception e) {
            this.logger.error("Problem writing properties: " + e);
        }
    }

    public static int DEFAULT_RECUR_FREQUENCY = 7;

    public static String DEFAULT_RECUR_PERIOD = "days";
    /**
     * The int codes returned by getRecipientType and getRecipientType2; they are public static and
     * not final, so an assignment elsewhere would change what those getters return.
     */
    public static int INDIVIDUAL = 0;
    public static int GROUP = 1;
    public static int ANONYMOUS = 2;
    /**
     * Codes returned by getLoggingType.
     */
    public static int NO_LOGGING = 0;
    public static int PRINT_LN = 1;
    public static int APPEND_TO_LOGFILE = 2;
    /**
     * Codes returned by getSalutationTitle.
     */
    public static int FIRST_NAME_OR_EMAIL = 0;
    public static int NO_SALUTATION_TITLE = 1;
    /**
     * Fallbacks for getEmailsPerIteration, getEmailsPerIteration2 and getSecsBetweenIterations;
     * the first two also supply the "9999" and "8" default strings in the field initializers.
     */
    public static int EMAILS_PER_ITERATION = 9999;
    public static int EMAILS_PER_ITERATION2 = 8;
    public static int SECS_BETWEEN_ITERATIONS = 0;
    /**
     * Literal marker tokens held as plain strings.
     */
    public static final String NEW_LINE = "<CRLF>";
    public static final String TAB = "<TAB>";
    public static final String APOSTROPHE = "\'";

    /**
     * Plain int codes; the shown code does not read them.
     */
    public static final int CONTACTS = 0;
    public static final int TODO     = 1;
    public static final int NETWORK_TODO = 2;
    public static final int PASSWORD_DB = 3;

    public static final String
            TO_DO_TEMPLATE_KEY = "todo:",
            CONTACT_TEMPLATE_KEY = "default:",
            PWD_TEMPLATE_KEY = "pwd:",
            CONTACT_DATABASE = "database/phonelist.txt",
            TODO_DATABASE = "database/todolist.txt",
            PWD_DATABASE = "database/pwd.txt",
            CONTACT    = "contact",
            PASSWORD   = "password",
            TASK       = "task",
            MEETING    = "meeting",
            APPOINTMENT= "appointment/event",
            ALL_DAY_EVENT="all day event",
            ANNIVERSARY= "anniversary",
            ALARM      = "alarm",
            BIRTHDAY   = "birthday";

    /**
     * Each ...ReminderDates array has the same length as its ...ReminderDateLookups counterpart
     * below (one or two entries), position for position.
     */
    public static final String[] alarmReminderDates = {ALARM};
    public static final String[] allDayReminderDates= {"date"};
    public static final String[] anniversaryReminderDates= {ANNIVERSARY};
    public static final String[] appointmentReminderDates = {"appointment start time", "appointment end time"};
    public static final String[] birthdayReminderDates= {BIRTHDAY};
    public static final String[] meetingReminderDates = {"meeting start Time", "meeting end time"};
    public static final String[] taskReminderDates= {"task start time", "task due date"};

    public static final String[] alarmReminderDateLookups = {"startTime"};
    public static final String[] allDayReminderDateLookups = {"date"};
    public static final String[] anniversaryReminderDateLookups = {"date"};
    public static final String[] appointmentReminderDateLookups = {"startTime", "endTime"};
    public static final String[] birthdayReminderDateLookups = {"date"};
    public static final String[] meetingReminderDateLookups = {"startTime", "endTime"};
    public static final String[] taskReminderDateLookups = {"startTime", "dueDate"};

    public static final String[] taskStatus = {"Not Started", "Started", "In Progress", "Delayed", "On Hold", "Complete"};

    /**
     * Consecutive codes from 0 to 8, one for each record type.
     */
    public static final int CONTACT_TYPE = 0;
    public static final int TASK_TYPE = 1;
    public static final int MEETING_TYPE = 2;
    public static final int APPOINTMENT_TYPE = 3;
    public static final int ALL_DAY_EVENT_TYPE = 4;    
    public static final int ANNIVERSARY_TYPE = 5;
    public static final int ALARM_TYPE = 6;
    public static final int BIRTHDAY_TYPE = 7;
    public static final int PASSWORD_TYPE = 8;

    public static final int RECORD_DATE = 0;

    // modes of the editor frame
    public static final int RENAME_FRAME = 0;
    public static final int ADD_FRAME = 1;
    public static final int DUPLICATE_FRAME = 2;
    public static final int MODIFY_FRAME = 3;
    public static final int READ_ONLY_FRAME = 4;

    /**
     * Label page size in pixels: 8.5 × 72 = 612 wide and 11.0 × 72 = 792 high.
     */
    public static final int PIXELS_PER_INCH = 72;
    public static final double MAIL_LABEL_PAGE_WIDTH = 8.5;
    public static final double MAIL_LABEL_PAGE_HEIGHT = 11.0;

    public static final String LICENSE_SUFFIX = "Java-Contactor-temp-license";

    public static final String DEFAULT_ENCODING = "UTF-8";

    /**
     * Defaults for SIZE, NUM_TABS and SMTP_PORT; getAllProps passes them as getProperty defaults,
     * so they stay in effect when a key is absent.
     */
    private int size = 10;
    private int numTabs = 1;
    private int smtpPort = 25;

    private long remainingTrialDays = 0;

    /**
     * Initialised here so that writePropertiesFile can log even when the file constructor calls it
     * before getAllProps has ever run.
     */
    private Logger logger = FyiLogger.getInstance("IOLogger");

    /**
     * Starts empty; getAllProps replaces it with the loaded object, and writePropertiesFile fills
     * and stores whichever object it holds.
     */
    private Properties properties = new Properties();

    /**
     * String forms of the options, used both as getProperty fallbacks in getAllProps and as the
     * values that writePropertiesFile saves; databaseHost and emailPassword are passed through
     * decrypt on load, so their defaults go through the encrypter too.
     */
    private String
            businessPhoneNumStr = "true", cellPhoneNumStr = "false",
            countryStr = "false", cityStr = "false", 

            databaseHost = "ubapto,enn", dbEmailAddress = "", dbEmailPwd = "",

            emailFormatFlagStr = "false", emailPassword= "password",
            emailRecipientTypeStr = "group",
            emailRecipientTypeStr2= "group", emailsPerIterationStr =
            new StringBuffer().append( EMAILS_PER_ITERATION ).toString(),

            emailsPerIterationStr2 =
                    new StringBuffer().append(EMAILS_PER_ITERATION2)
                            .toString(),
            emailStr = "true", emailUseSmtpAuthStr = "true",
            emailUserLogon = "nobody@loopback.com", faxNumStr = "false",
            homePhoneNumStr = "false", loggingTypeStr = "nologging",

            licenseNumber = "", 
            licenseServerUrl = "http://licenses.example:8080/app/licenseServer",

            nameStr = "true", notesStr = "false", propertiesFile = "",
            replyToAddr = "nobody@loopback.com", returnAddr = "",
            returnEmailAddr = "nobody@loopback.com",
            salutationGreeting = "Dear",
            salutationTitle = "First name or email",
            secsBetweenEmailIterationsStr = "0", smtpHost = "nowhere.loopback.com",
            stateStr = "false", streetAddrStr = "false", titleStr = "true", 
            useSalutationFlagStr = "false", useSmtpAuthStr = "false",

            pagerNumStr = "false", birthdayStr = "false", zipCodeStr = "false";

    /**
     * The spreadsheet flags start with the same values as their strings above (for example
     * businessPhoneNum true with "true"); isTrialVersion starts true and isRegisteredVersion false
     * until setLicenseNumber accepts a code.
     */
    private boolean birthdayFlag = false, businessPhoneNum = true,
            cellPhoneNum = false, city = false, country = false,
            email = true, emailFormatFlag = false,

            emailUseSmtpAuthFlag = false, isTrialVersion = true,

            isRegisteredVersion = false, homePhoneNum = false,
            faxNum = false, name = true, notes = false, pagerNum = false,
            state = false, streetAddr = false, title = true,

            useAdvertisementFlag = true, useSalutationFlag = false,

            useSmtpAuth = false, zipCode = false;
}
