/*
 * Reads the shipped text table by group and record, checks what each look-up returns for a record
 * that is absent, and round-trips Cyrillic and accented Latin text through the one-byte code.
 */
import static org.junit.Assert.*;

import org.junit.Test;

public class ResourceTableTest
{
    // Look-ups on the shipped table, the missing cases and the one-byte text code.
    @Test
    public void findsShippedRecordsAndCodesText ()
    {
        ResourceTable table = new ResourceTable ("/text.res") ;
        assertEquals ("ChatReader", table.findString (1, 1)) ;
        // Group 1 holds six records, and the fifth begins the Russian welcome text.
        assertEquals (6, table.findAll (1).size ()) ;
        assertTrue (((String) table.findAll (1).elementAt (4)).startsWith ("Добро пожаловать")) ;
        assertArrayEquals (ResourceTable.encodeString ("ChatReader"), table.findBytes (1, 1)) ;
        TextToken title = table.findRecord (1, 1) ;
        // Records carry a colour, and the title's colour is 0x000080.
        assertEquals (0x000080, title.color) ;
        assertEquals ('C', title.byteAt (0)) ;
        assertEquals (10, title.size ()) ;

        // Record 0 of group 9 is absent, giving an empty string, a single zero byte, and a white
        // one-space token.
        assertEquals ("", table.findString (9, 0)) ;
        assertArrayEquals (new byte [1], table.findBytes (9, 0)) ;
        TextToken missing = table.findRecord (9, 0) ;
        assertEquals (0xFFFFFF, missing.color) ;
        assertEquals (1, missing.size ()) ;
        assertTrue (missing.isSpace (0)) ;

        for (String s : new String [] { "Съешь же ещё этих булок, Ёлка", "Déjà vu à Zürich, señor" })
        {
            byte b [] = ResourceTable.encodeString (s) ;
            // Each character takes one byte, and decoding gives the same string back.
            assertEquals (s.length (), b.length) ;
            assertEquals (s, ResourceTable.decodeString (b)) ;
        }
    }
}
