/*
 * Lays out the shipped text at the main screen's sizes and checks centring, wrapping, the bottom
 * margin, page keys and the paint colour. It then feeds in a chat reply to check breaks at
 * newlines and wrapping without the indent.
 */
import static org.junit.Assert.*;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Image;

import org.junit.Test;

public class TextPaginatorTest
{
    /**
     * Pixel width of a string in the font, measured through its one-byte code.
     */
    static int width (BitmapFont font, String s)
    {
        int w = 0 ;
        for (byte b : ResourceTable.encodeString (s))
            w += font.charWidth (b) ;
        return w ;
    }

    // The shipped text laid out as the main screen is.
    @Test
    public void laysOutResourceTextPageByPage () throws Exception
    {
        Emulator.start () ;
        BitmapFont font = new BitmapFont ("/font.bin") ;
        ResourceTable table = new ResourceTable ("/text.res") ;
        // Uses the same arguments as the main screen: 176 by 200, margins 2 and 2, indent 8 and
        // spacing 4.
        TextPaginator p = table.layoutText (1, font, 176, 200, 2, 2, 8, 4) ;

        TextPaginator.Line title = (TextPaginator.Line) p.lines.elementAt (0) ;
        int left = title.x, right = 176 - title.x - width (font, Emulator.text (title)) ;
        // Centring halves the spare width, so the left and right margins differ by at most one
        // pixel.
        assertTrue (left > 8 && Math.abs (left - right) <= 1) ;

        String all = "" ;
        for (int i = 1; i < p.lines.size (); i++)
        {
            TextPaginator.Line l = (TextPaginator.Line) p.lines.elementAt (i) ;
            String s = Emulator.text (l) ;
            // No line runs past the right edge once its x offset is counted.
            assertTrue (s, l.x + width (font, s) <= 176) ;
            // a line ends at a space, after punctuation or at the end of its paragraph
            assertTrue (s, l.end == l.token.size () || l.token.isSpace (l.end)
                || !font.isWordChar (l.token.byteAt (l.end - 1) & 0xFF)) ;
            // Every line ends above the bottom margin of 2.
            assertTrue (l.y + font.getHeight () <= 200 - 2) ;
            all += s + " " ;
        }
        String paragraphs = "" ;
        java.util.Vector records = table.findAll (1) ;
        for (int i = 1; i < records.size (); i++)
            paragraphs += records.elementAt (i) + " " ;
        // Joining the lines with single spaces rebuilds the paragraphs joined the same way, so no
        // text is lost in the layout.
        assertEquals (paragraphs, all) ;

        assertTrue (p.pages.size () > 1) ;
        // UP on the first page leaves the page unchanged.
        p.keyPressed (p.getKeyCode (Canvas.UP)) ;
        assertEquals (0, p.page) ;
        p.keyPressed (p.getKeyCode (Canvas.DOWN)) ;
        assertEquals (1, p.page) ;
        // Pressing RIGHT as many times as there are pages still stops on the last page.
        for (int i = 0; i < p.pages.size (); i++)
            p.keyPressed (p.getKeyCode (Canvas.RIGHT)) ;
        assertEquals (p.pages.size () - 1, p.page) ;
        p.keyPressed (p.getKeyCode (Canvas.LEFT)) ;
        assertEquals (p.pages.size () - 2, p.page) ;

        // the first page draws the title in its record's colour
        p.page = 0 ;
        Image screen = Image.createImage (176, 200) ;
        p.paint (screen.getGraphics ()) ;
        int row [] = new int [176] ;
        // Reads a row through the middle of the title.
        screen.getRGB (row, 0, 176, 0, title.y + font.getHeight () / 2, 176, 1) ;
        boolean drawn = false ;
        for (int i = 0; i < 176; i++) drawn |= (row [i] & 0xFFFFFF) == 0x000080 ;
        assertTrue (drawn) ;
    }

    // A chat reply: a newline starts a new line, and long text wraps without the indent.
    @Test
    public void replyBreaksAtNewlineAndWraps () throws Exception
    {
        Emulator.start () ;
        BitmapFont font = new BitmapFont ("/font.bin") ;
        // A reply in the form the chat server sends it: each message ends with a newline and the
        // whole reply ends with byte 3.
        byte reply [] = "hi\nthe second message is a longer one\n\3".getBytes () ;
        TextPaginator p = new TextPaginator (font, 80, 200) ;
        p.setViewport (0, 0, 8, 4) ;
        p.addLine (new TextToken (reply, 0, reply.length, 0, 0, 0, 0)) ;
        TextPaginator.Line first = (TextPaginator.Line) p.lines.elementAt (0) ;
        TextPaginator.Line second = (TextPaginator.Line) p.lines.elementAt (1) ;
        assertEquals ("hi", Emulator.text (first)) ;
        // The first line keeps the indent of 8.
        assertEquals (8, first.x) ;
        assertTrue (Emulator.text (second).startsWith ("the ")) ;
        assertEquals (0, second.x) ;
        // The line after a newline sits one font height lower, with no paragraph spacing.
        assertEquals (first.y + font.getHeight (), second.y) ;
        // The longer message wraps at width 80.
        assertTrue (p.lines.size () > 3) ;
    }
}
