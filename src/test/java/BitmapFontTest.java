/*
 * Loads the shipped font and checks its metrics and its word-character set over all 256 byte
 * values, then draws one Cyrillic glyph and checks where its pixels land.
 */
import static org.junit.Assert.*;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.Test;

public class BitmapFontTest
{
    // The shipped font loads, measures and draws its glyphs.
    @Test
    public void shippedFontMeasuresAndDraws () throws Exception
    {
        Emulator.start () ;
        BitmapFont font = new BitmapFont ("/font.bin") ;
        assertTrue (font.isLoaded ()) ;
        int h = font.getHeight () ;
        // Height must be positive and at most 16 pixels.
        assertTrue (h > 0 && h <= 16) ;
        assertTrue (font.charWidth ('W') > font.charWidth ('i')) ;
        for (int c = 0; c < 256; c++)
        {
            assertTrue (font.getMaxWidth () >= font.charWidth (c)) ;
            boolean punctuation = " !,-?".indexOf (c) >= 0 ;
            assertEquals (!punctuation, font.isWordChar (c)) ;
        }

        Image image = Image.createImage (40, 30) ;
        Graphics g = image.getGraphics () ;
        g.setColor (0x000000) ;
        // The glyph is drawn in black at (5, 3), using its one-byte code.
        int w = font.drawChar (g, 5, 3, ResourceTable.encodeString ("Ж") [0]) ;
        assertEquals (font.charWidth (ResourceTable.encodeString ("Ж") [0]), w) ;
        int pixels [] = new int [40 * 30], set = 0 ;
        image.getRGB (pixels, 0, 40, 0, 0, 40, 30) ;
        for (int y = 0; y < 30; y++)
            for (int x = 0; x < 40; x++)
                if ((pixels [y * 40 + x] & 0xFFFFFF) == 0)
                {
                    set++ ;
                    // Every black pixel must fall inside the box that starts at (5, 3) and spans
                    // the advance width by the font height.
                    assertTrue (x >= 5 && x < 5 + w && y >= 3 && y < 3 + h) ;
                }
        // At least one pixel is drawn, so the glyph is not blank.
        assertTrue (set > 0) ;
    }
}
