package com.solnolio.fyi;

import java.util.Calendar;
import java.util.GregorianCalendar;

/**
 * Class Record is the "Value Object" for the specified type of data.
 * <p>
 * Class Record is the "Value Object" for the specified type of data. The Record class is an abstract base
 * class from which the subclasses used by individual types of JavaFyi may be subclassed.
 * </p>
 * 
 * @see com.solnolio.contact.ContactRecord
 */
public abstract class Record
{

    /* Public Constants */

    /**
     * The format used to save data files for vcf compliant records.
     */
    public static final int VCARD_FORMAT = 0;

    /**
     * The format used to save data files as tab and newline delimited records.
     */
    public static final int TAB_AND_NEWLINE_FORMAT = 1;

    /**
     * The format used to save data files with passwords encrypted.
     */
    public static final int PWD_ENCRYPTYED_FORMAT = 2;

    /**
     * The format used to save data files for vCalendar records.
     */
    public static final int VCALENDAR_FORMAT = 3;

    /**
     * Write the entire record to a byte array for storage in the user's data file.
     * 
     * @return The bytes representing a single record.
     */
    public abstract byte[] writeRecordToByteArray();

    /**
     * Get a database field.
     * 
     * This method should return a the individual field value from the Fyi's database such as one
     * representing a name, email address, etc. The actual meaning of the field is understood by the
     * implementation of the class, so the application does not need to know record format.
     * 
     * @return A string representing a database field.
     * 
     * @param field
     *            A field name. NOTE the field names are CASE SENSITIVE.
     */
    public abstract String getField(String field);

    /**
     * Return the type of this record.
     * 
     * @return An int identifying the type of this record.
     */
    public abstract int getRecordType();

    /**
     * Return a FyiCollection of all Records matching the specified field and operator.
     * 
     * @param records
     *            The FyiCollection of Records to search.
     * @param field
     *            The database field to search.
     * @param operator
     *            The search operator.
     * 
     * @return A FyiCollection of every matching Record.
     */
    public abstract FyiCollection doSearch(FyiCollection records, String field, String operator);

    /**
     * Return a FyiCollection of all Records matching a multi-field search.
     * 
     * @param records
     *            The FyiCollection of Records to search.
     * @param field1
     *            The first database field to search.
     * @param field2
     *            The second database field to search.
     * @param operator1
     *            The first search operator.
     * @param operator2
     *            The second search operator.
     * 
     * @return A FyiCollection of every matching Record.
     */
    public abstract FyiCollection doSearch(FyiCollection records, String field1, String field2, String operator1, String operator2,
            String operator3, String operator4, String operator5, String operator6, String operator7,
            String operator8, String operator9, String operator10, String operator11, String operator12,
            String operator13, String operator14);

    /**
     * Set the type field of the Value Object.
     * 
     * @param typeStr
     *            A string which will be interpreted to set the type field of the Value Object.
     * 
     * @return An int indicating the length of the string used for the field.
     */
    public abstract int setType(String typeStr);

    /**
     * Return the deleted status of this Record.
     * 
     * Note: records marked for deletion should *not* be deleted, but rather marked as deleted and saved.
     * 
     * @return Return the deleted status of this Record.
     */
    public abstract boolean isDeleted();

    /**
     * Set the deleted status of the record.
     * 
     * Note: records marked for deletion should *not* be deleted, but rather marked as deleted and saved.
     * 
     * @param delStr
     *            The deletion status of the record.
     */
    public abstract void setDeleted(boolean delStr);

    /**
     * Set the last name field of the Value Object.
     * 
     * @param lname
     *            A string which will be interpreted to set the last name field of the Value Object.
     * 
     * @return An int indicating the length of the string used for the field. -1 indicates a failure
     */
    public abstract int setLname(String lname);

    /**
     * Sets whether text field should be formatted for file storage or user display.
     * 
     * @param format
     *            The format to set to
     */
    public void setOutputFormat(int format)
    {
        // This must be set before writing the record, because it selects between file encoding and
        // display encoding.
        outputFormat = format;
    }

    /**
     * Decode string fields in such a way it will look as intended to the user (not for writing to disk).
     * 
     * @param in
     *            The field to decode escapes in the string
     * 
     * @return decoded string
     */
    protected String decodeEscapes(String in)
    {
        String out;

        // This undoes escapevFormatFieldStr for display: "a\,b" becomes "a,b". The arguments are
        // regexes, so each backslash is doubled twice.
        out = in.replaceAll("\\\\,", ",");
        out = out.replaceAll("\\\\:", ":");
        out = out.replaceAll("\\\\;", ";");

        return out;
    }

    /**
     * Encode escaped delimiters as placeholder strings.
     * 
     * @param in
     *            The field to encode escapes in the string
     * 
     * @return encoded string
     */
    protected String encodeEscapes(String in)
    {
        String out;

        // pre-encode delimeters so we don't encode intentional delimeters
        out = in.replaceAll("\\\\,", "JavaFYI-Comma-Replacement-String");
        out = out.replaceAll("\\\\:", "JavaFYI-Colon-Replacement-String");
        out = out.replaceAll("\\\\;", "JavaFYI-SemiColon-Replacement-String");

        return out;
    }

    /**
     * Escape delimiter characters for vFormatted text and replace line breaks with spaces.
     * 
     * @param in
     *            The field to escape characters
     * 
     * @return escaped string
     */
    protected String escapevFormatFieldStr(String in)
    {
        String out = null;

        // Semicolons, commas and colons get a backslash in front. Line breaks turn into spaces, so
        // each value stays on a single line.
        out = in.replaceAll(";", "\\\\;");
        out = out.replaceAll(",", "\\\\,");
        out = out.replaceAll(":", "\\\\:");
        // CRLF is replaced before LF. Otherwise the lone LF pass would leave the CR behind.
        out = out.replaceAll("\r\n", " ");
        out = out.replaceAll("\n", " ");

        return out;
    }

    /**
     * Replace line breaks, tabs and double quotes with placeholders and wrap the result in double quotes.
     * 
     * @param in
     *            The field to escape characters
     * 
     * @return escaped string
     */
    public String getEscapedString(String in)
    {
        String out = null;

        // CRLF is replaced first so it becomes one <CRLF> and not a stray CR plus <CRLF>. Double
        // quotes become single quotes, so the quotes added around the result stay balanced.
        out = parseReplace(in, "\r\n", "<CRLF>");
        out = parseReplace(out, "\n", "<CRLF>");
        out = parseReplace(out, "\t", "<TAB>");
        out = parseReplace(out, "\"", "'");

        // place quotes around string
        out = "\"" + out + "\"";

        return out;
    }

    /**
     * Return a string formatted to represent the current date and time in a vCard compatible format.
     * 
     * @return String date and time formatted for vCard
     */
    protected String getCurrentvCardDate()
    {
        // The time is the default time zone's local time, written without the UTC "Z".
        return getvCardDate(GregorianCalendar.getInstance());
    }

    /**
     * Return a string buffer formatted to represent the date and time for the supplied calendar object in a
     * vCard compatible format.
     * 
     * @param cal
     *            The Calendar object from which to get the date and time
     * 
     * @return String buffer date and time formatted for vCard
     */
    protected String getvCardDate(Calendar cal)
    {
        StringBuffer buf = new StringBuffer();

        buf.append(cal.get(Calendar.YEAR));
        // Calendar.MONTH counts from 0, so January (0) is written as "01".
        buf.append(getPaddedDate(cal.get(Calendar.MONTH) + 1)); // 0 based
        buf.append(getPaddedDate(cal.get(Calendar.DAY_OF_MONTH)));
        buf.append("T");
        // HOUR_OF_DAY is the 24-hour field, so 14:05:09 is written as "140509".
        buf.append(getPaddedDate(cal.get(Calendar.HOUR_OF_DAY))); // 24-hour clock
        buf.append(getPaddedDate(cal.get(Calendar.MINUTE)));
        buf.append(getPaddedDate(cal.get(Calendar.SECOND)));

        return buf.toString();   // yyyymmddThhmmss, local time
    }

    /**
     * Return a date string formatted to be a minimum two digit field. Prepend a 0 if the supplied
     * value has a single digit.
     * 
     * @param date
     *            The date or time value to pad
     * 
     * @return Padded String date parameter.
     */
    protected String getPaddedDate(int date)
    {
        // Single digits get one leading zero, so 7 becomes "07". Values of 10 and above are left
        // as they are.
        if (date < 10)
            return ("0" + date);
        else
            return "" + date;
    }

    /**
     * Parse a string and replace all instances of delimStr with replaceStr.
     * 
     * @param delimStr
     *            The string to match (and remove) for replacement
     * 
     * @param replaceStr
     *            The string to replace anywhere delimeter string is found
     * 
     * @return String with all delimStr matches replaced
     */
    protected String parseReplace(String dbField, String delimStr, String replaceStr)
    {
        StringBuffer output = new StringBuffer();

        int currentPos = 0;   // start position
        int endPos = 0;   // position of the following delimiter
        int startPos = 0;   // position of the current delimiter
        boolean notParsed = true;

        // The loop copies the text before each delimiter, then replaceStr, and moves on. The tail
        // after the last delimiter is added after the loop.
        while (notParsed)
        {
            startPos = dbField.indexOf(delimStr, currentPos);

            // does delimiter not exist?
            if (startPos == -1)
            {
                // When no delimiter is found, the loop ends and the text from currentPos onward is
                // appended below.
                notParsed = false;
                continue;
            }

            // look for a following delimiter
            endPos = dbField.indexOf(delimStr, startPos + delimStr.length());

            // is this the last delimiter?
            if (endPos == -1)
            {
                // check for extra string behind not terminated
                if (startPos > currentPos)
                {
                    output.append(dbField.substring(currentPos, startPos) + replaceStr);
                    // This moves past the last delimiter, so only the remaining tail is appended
                    // after the loop.
                    currentPos += dbField.substring(currentPos, startPos).length() + delimStr.length();
                }
                else if (startPos == currentPos)
                {
                    // all we found was a single replacement string
                    output.append(replaceStr + dbField.substring(currentPos + delimStr.length()));
                    // Setting currentPos to the length makes the final append add an empty string,
                    // because the tail was already copied here.
                    currentPos = dbField.length();
                }

                notParsed = false;
                continue;
            }
            else
            {
                // For example, parseReplace("a\tb\tc", "\t", "<TAB>") gives "a<TAB>b<TAB>c".
                output.append(dbField.substring(currentPos, startPos) + replaceStr);
                currentPos = startPos + delimStr.length();
            }
        }

        // end of string
        if (currentPos <= dbField.length())
            output.append(dbField.substring(currentPos));

        return output.toString();
    }

    /**
     * Fold the input field string at 75 characters.
     * 
     * @param input
     *            The input string to add <CRLF> to.
     * 
     * @return String consisting of newlines inserted every 75 characters.
     */
    protected String splitMimeTypeLines(String input)
    {
        if (input.length() > 75)
        {
            // The line is cut into 75-character pieces. For example, 160 characters gives
            // ceil(160/75) = 3 pieces of 75, 75 and 10.
            int numStrings = (int) Math.ceil((double) input.length() / 75);
            String[] splitOutput = new String[numStrings];
            int startPos = 0;
            int endPos = 0;

            for (int i = 0; i < numStrings; i++)
            {
                // The last piece stops at the end of the input and may be shorter than 75.
                endPos = (startPos + 75 < input.length() ? startPos + 75 : input.length());
                splitOutput[i] = input.substring(startPos, endPos);
                startPos = endPos;
                startPos = endPos;
            }

            StringBuffer buf = new StringBuffer();

            for (int i = 0; i < numStrings; i++)
            {
                // Each continuation line starts with CRLF followed by one space.
                if (i > 0)
                    buf.append("\r\n "); // indent continuation lines by one space

                buf.append(splitOutput[i]);
            }

            input = buf.toString();
        }

        return input;
    }

    /* Fields Separators and end of line characters when we write the record. */
    /** Tab-delimited record field separator */
    protected String FIELD_SEPARATOR = "\t";

    /** Newline-delimited end of line record separator */
    protected String EOL_RECORD = "\n";

    /**
     * Format for output used for saving records to a different format. An example is when saving a file as
     * vCard instead of regular tab and newline delimited format.
     */
    protected int outputFormat = TAB_AND_NEWLINE_FORMAT;
}
