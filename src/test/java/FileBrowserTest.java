/*
 * Builds a temporary folder tree and walks it with FileBrowser, checking listings, reads and
 * writes in the current folder, the error raised when a plain file is listed, and the way back up.
 */
import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashSet;

import javax.microedition.lcdui.List;

import org.junit.Test;

public class FileBrowserTest
{
    /**
     * Collects the names as a set, so most checks ignore their order.
     */
    static HashSet<String> entries (List l)
    {
        HashSet<String> names = new HashSet<String> () ;
        for (int i = 0; i < l.size (); i++) names.add (l.getString (i)) ;
        return names ;
    }

    // List the root, enter a folder, read and write there, go up; a failed listing stays put.
    @Test
    public void browsesReadsAndWritesFolders () throws Exception
    {
        Emulator.start () ;
        File root = Files.createTempDirectory ("browse").toFile () ;
        new File (root, "sub").mkdir () ;
        Files.write (new File (root, "a.txt").toPath (), "root file".getBytes ()) ;
        Files.write (new File (root, "sub/b.txt").toPath (), "inner file".getBytes ()) ;
        // Null icons, with the temporary folder as the root.
        FileBrowser browser = new FileBrowser (null, null, root.getPath ()) ;

        // Listing null shows the root itself, with no parent entry.
        assertEquals (new HashSet<String> (Arrays.asList ("a.txt", "sub")), entries (browser.listDirectory (null))) ;

        List sub = browser.listDirectory ("sub") ;
        // Inside a subfolder, ".." comes first.
        assertEquals ("..", sub.getString (0)) ;
        assertEquals (new HashSet<String> (Arrays.asList ("..", "b.txt")), entries (sub)) ;
        byte buffer [] = new byte [64] ;
        // Reads into the buffer starting at offset 2 and returns the byte count.
        assertEquals (10, browser.readFile (buffer, 2, "b.txt")) ;
        assertEquals ("inner file", new String (buffer, 2, 10)) ;

        // Writes into the folder entered last, sub, not into the root.
        browser.writeFile ("written".getBytes (), 0, 7, "c.txt") ;
        assertEquals ("written", new String (Files.readAllBytes (new File (root, "sub/c.txt").toPath ()))) ;
        assertEquals (7, browser.readFile (buffer, 0, "c.txt")) ;

        try {
            browser.listDirectory ("c.txt") ;
            fail ("a plain file is not a folder") ;
        } catch (Exception expected) {}
        // After the failed listing, sub is still current and shows "..", b.txt and c.txt.
        assertEquals (3, entries (browser.listFiles (null)).size ()) ;

        // ".." leads back to the root listing.
        assertEquals (new HashSet<String> (Arrays.asList ("a.txt", "sub")), entries (browser.listDirectory (".."))) ;
    }
}
