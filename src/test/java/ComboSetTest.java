/*
 * Checks that ComboSet matches the latest keys against its patterns in the order they were added,
 * adds up the values of the matched keys, draws the matched image, and clears everything when no
 * pattern matches.
 */
import static org.junit.Assert.*;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.Test;

public class ComboSetTest
{
    /**
     * A solid image of the given width and 4 pixels high, so each pattern's image can be
     * recognised by its colour.
     */
    static Image filled (int width, int color)
    {
        Image image = Image.createImage (width, 4) ;
        Graphics g = image.getGraphics () ;
        g.setColor (color) ;
        g.fillRect (0, 0, width, 4) ;
        return image ;
    }

    // The rolling key history picks the first matching pattern.
    @Test
    public void matchesKeyPatternsInSlotOrder () throws Exception
    {
        Emulator.start () ;
        ComboSet set = new ComboSet (3) ;
        set.add (new MaskedImage (new byte [] { 1, 2 }, filled (10, 0xFF0000))) ;
        set.add (new MaskedImage (new byte [] { 2 }, filled (20, 0x0000FF))) ;
        set.add (new MaskedImage (new byte [] { 2, 3, 4, 5 }, filled (30, 0x00FF00))) ;

        assertFalse (set.matchKeys (1, 10)) ;
        // After keys 1 and 2, both {1, 2} and {2} end the history, and the earlier slot wins.
        assertTrue (set.matchKeys (2, 20)) ;
        assertEquals (10, set.getCurrentType ()) ;
        assertEquals (2, set.getCurrentLength ()) ;
        // 30 is the sum of the two matched keys' values, 10 plus 20.
        assertEquals (30, set.getCurrentValue ()) ;
        Image screen = Image.createImage (12, 6) ;
        // The red 10-by-4 image drawn at (1, 1) covers x 1 to 10 and y 1 to 4, so pixel (5, 2) is
        // red.
        set.render (screen.getGraphics (), 1, 1) ;
        int pixel [] = new int [1] ;
        screen.getRGB (pixel, 0, 1, 5, 2, 1, 1) ;
        assertEquals (0xFF0000, pixel [0] & 0xFFFFFF) ;

        // keys 3, 4, 5 after 1, 2: the fifth key pushes the first out of the history
        set.matchKeys (3, 30) ;
        set.matchKeys (4, 40) ;
        assertTrue (set.matchKeys (5, 50)) ;
        assertEquals (30, set.getCurrentType ()) ;
        // 140 is 20 + 30 + 40 + 50, the values of the four keys matching {2, 3, 4, 5}.
        assertEquals (140, set.getCurrentValue ()) ;

        // A key that matches no pattern resets type, length and value to zero.
        assertFalse (set.matchKeys (9, 90)) ;
        assertEquals (0, set.getCurrentType ()) ;
        assertEquals (0, set.getCurrentLength ()) ;
        assertEquals (0, set.getCurrentValue ()) ;
    }
}
