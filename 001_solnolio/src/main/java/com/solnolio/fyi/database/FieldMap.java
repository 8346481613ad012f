/*
 * Loads field definitions from text into a HashMap of Field objects keyed by "template:fieldName".
 * Each line holds up to four tokens (quoted strings, words or numbers), which readProperties feeds
 * by position into the template, fieldName, displayName and searchField members. Each end of line
 * snapshots those members into a new Field. The members are not reset between lines, so a short
 * line inherits its later values from the line before. Read failures are logged rather than
 * thrown, so a caller gets whatever entries were parsed before the error.
 */
package com.solnolio.fyi.database;

import com.solnolio.fyi.FyiLogger;
import com.solnolio.fyi.io.FieldAttributes;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StreamTokenizer;
import java.util.HashMap;

import org.apache.log4j.Logger;

/**
 * Fieldmap class with data
 */
public class FieldMap extends FieldAttributes {
    public FieldMap() {
        FileReader r = null;
        try {
            // The path is relative, so FileReader resolves it against the working directory; a
            // missing file leaves the map empty.
            r = new FileReader(fieldDb);
            BufferedReader br = new BufferedReader(r);
            readProperties(br);
        } catch (FileNotFoundException e) {
            logger.error("Couldn't find the file [" + fieldDb + "]");
        } catch (IOException e) {
            logger.error("IO Exception caught, DB");
        }
    }


    /**
     * Same parsing from any stream, read with the platform default charset.
     */
    public FieldMap(InputStream inputStream) {
        try {
            BufferedReader r = new BufferedReader(new InputStreamReader(inputStream));
            readProperties(r);
        } catch (IOException e) {
            logger.error("IO Exception caught, DB");
        }
    }


    /**
     * Read the field definition and store it in a field map
     *
     * @param reader - source of the field definitions
     */
    private void readProperties(Reader reader) throws IOException {
        StreamTokenizer st = null;
        String s = null;
        Field field = null;

        int tokenNumber = 1;
        int lineNumber = 1;

        try {
            st = new StreamTokenizer(reader);
				
				// StreamTokenizer by default makes '/' start a comment, '\'' a quote and '-' part
				// of a number, and treats space as whitespace. Making them ordinary means values
				// must be quoted or tab-separated, and any stray ordinary character is logged and
				// skipped.
				st.ordinaryChar('@');
				st.ordinaryChar('-');
				st.ordinaryChar('(');
				st.ordinaryChar(')');
				st.ordinaryChar(' ');
				st.ordinaryChar('/');
				st.ordinaryChar('\'');
				st.ordinaryChar(',');
				st.ordinaryChar('#');
				st.ordinaryChar('_');
				st.ordinaryChar('>');
				st.ordinaryChar('>');
				st.ordinaryChar('?');
        		// Double-quoted text comes back as one token whose ttype is '"', with the quotes
        		// removed.
        		st.quoteChar('"');
            // End of line is what commits a record; a last line with no trailing newline is
            // committed after the loop.
            st.eolIsSignificant(true);

            while (st.nextToken() != StreamTokenizer.TT_EOF) {
                switch (st.ttype) {
                    case StreamTokenizer.TT_NUMBER:
                        // Numbers arrive as doubles and are truncated, so 3.7 is stored as the
                        // string "3".
                        Double d = new Double(st.nval);
                        int i = d.intValue();
                        s = Integer.toString(i);
                        setToken(s,tokenNumber);
                        s = "";
                        ++tokenNumber;
                        break;
                    // fields.put replaces any earlier entry with the same key, so a later line
                    // with the same template and field name wins. A blank line re-stores the
                    // previous line's values.
                    case StreamTokenizer.TT_EOL:
                        tokenNumber = 1;
                        ++lineNumber;
                        field = new Field(template,fieldName,displayName,searchField);
                        fields.put(getHashKey(), field);
                        break;
                    case StreamTokenizer.TT_WORD:
                        setToken(st.sval,tokenNumber);
                        tokenNumber++;
                        break;
                    default:
                        // Tokens past the fourth position are still counted but ignored by
                        // setToken.
                        if ((char) st.ttype == '"' ) {
                            setToken(st.sval,tokenNumber);
                            tokenNumber++;
                        } else logger.error("Unparsed character read [" + (char) st.ttype + "], line number " + lineNumber + ", token " + tokenNumber);
                        break;
                }
            } // while
            if (tokenNumber > 1) {
                field = new Field(template,fieldName,displayName,searchField);
                fields.put(getHashKey(), field);
            }
        } catch (StringIndexOutOfBoundsException e) {
            // Parsing stops at these exceptions, and the entries stored so far remain in the map.
            logger.error("Oops, StringIndexOutOfBoundsException caught, DB: line number [" + lineNumber + "]" + e);
        } catch (ArrayIndexOutOfBoundsException e) {
            logger.error("Encountered an ArrayOutOfBoundsException caught, DB: line number [" + lineNumber + "]" + e);
        }
    }


    /**
     * Positions 1 to 4 map to template, field name, display name and search field; any other
     * position is dropped.
     */
    private void setToken(String s, int pos) {
        switch (pos) {
            case 1:
                setTemplate(s);
                break;

            case 2:
                setField(s);
                break;

            case 3:
                setDisplayName(s);
                break;

            case 4:
                setSearchField(s);
                break;
        }
    }


    // Setters
    private void setTemplate(String field) {
        template = field;
    }


    public void setField(String fieldName) {
        this.fieldName = fieldName;
    }


    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }


    public void setSearchField(String searchField) {
        this.searchField = searchField;
    }


    /**
     * String.valueOf and StringBuffer.append both write null as "null", so a key built before any
     * token reads "null:null".
     */
    public String getHashKey() {
        return new StringBuffer(String.valueOf(template)).append(":").append(fieldName).toString();
    }


    /**
     * Returns the map the parser filled itself, not a copy.
     */
    public HashMap getFields() {
        if (fields == null)
        {
            fields = new HashMap();
        }

        return fields;
    }


    private Logger logger = FyiLogger.getInstance("DataLogger");
    private String fieldDb = "database/fields.txt";
    private String template = null;
    private String fieldName = null;
    private String displayName = null;
    private String searchField = null;
    /**
     * Initialized at declaration, so the map exists before readProperties runs from a constructor.
     */
    HashMap fields = new HashMap();


}
