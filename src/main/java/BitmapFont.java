/*
 * Loads a bitmap font resource into memory and draws its glyphs as vertical runs one pixel wide.
 * The constructor reads a height byte and a total word count, then 256 glyphs, each a width byte
 * followed by that many column words. offsets[ch] records where each glyph's width word sits in
 * data. charWidth, getMaxWidth and drawChar all read this layout, and all return 0 while height is
 * 0, which is what a missing resource or a failed header read leaves behind.
 */
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.microedition.lcdui.Graphics;

public class BitmapFont
{
  private   int             height ;
  private   short           offsets [] ;
  private   short           data [] ;
  private static final int  punctuation [] =
			  { 0x20, '!', ',', '-', '?' } ;
  
  public    BitmapFont      (String fileName)
  {
    DataInputStream   is ;
    InputStream       fis ;
    int               offset, i ; 
    short             c, size ;
    
    offset = 0 ; size = 0 ; height = 0 ; 
    try {
      fis = this.getClass ().getResourceAsStream (fileName) ;
      if (fis == null) { return ; }
      is = new DataInputStream (fis) ;
      // read font header
      height = is.readByte () ;
      size = is.readShort () ;
      // read font data
      offsets = new short [256] ;
      // data holds one width word plus the column words for each glyph, so size must cover 256
      // plus the sum of all glyph widths.
      data = new short [size] ;
      offset = 0 ;
      for (i = 0; i < 256; i++)
      {
        c = (short) is.readByte () ;
        // The width is stored first, so data[offsets[i]] is the glyph width and its columns follow
        // directly after it.
        offsets [i] = (short) offset ;
        data [offset++] = c ;
        if (c > 0)
          for (int d = 0; d < c; d++)
            data [offset++]	= is.readShort () ;	            
      }
      is.close () ;
    } catch (IOException ex) {
      System.out.println ("io error "+ex) ;
    }
  }
  
  public  int   getHeight       ()
  { return height ; }
  
  public  int   charWidth       (int c)
  { if (height > 0) return data [offsets [c & 0xFF]] ; else return 0 ; }
  
  public  boolean isLoaded      ()
  { return height > 0 ; }
  
  public  int   getMaxWidth     ()
  {
    int width, offset, c ;
    
    if (height > 0)
    {
      width = 0 ; offset = 0 ;
      // Walks the glyphs in order and skips width+1 words each time; a glyph of width 5 moves
      // offset forward by 6.
      for (int i = 0; i <= 255; i++)
      {
        c = data [offset] ;
        if (c > width)
          width = c ;
        offset += c + 1 ;
      }
      return width ;
    }
    else return 0 ;
  }
  
  public int    drawChar        (Graphics g, int x, int y, int a)
  {
    int     c, offset ;
    int     d, l, s ;
    
    a = a & 0xFF ;
    if (height <= 0) return 0 ;
    offset = offsets [a] ;
    c = data [offset++] ;
    if (c <= 0) return c ;
    
    for (int i = 0; i < c; i++)
    {
      // Each column word holds one bit per row, with the lowest bit at row 0. Set bits accumulate
      // in l and are drawn as one rectangle ending at row d-1. For example, with s=0b0110 and
      // height 4, the clear bit at d=3 draws rows 1 and 2 with a single fillRect.
      s = data [offset++] ; l = 0 ;
      for (d = 0; d < height; d++) 
      {
        if ((s & 1) != 0) 
          l++ ;
        else if (l != 0)
        {
          g.fillRect (x+i, y+d-l, 1, l) ;
          l = 0 ;
        }
        s >>= 1 ;
      }
      // A run that reaches the bottom row has no clear bit after it, so it is drawn here at
      // y+height-l.
      if (l != 0)
        g.fillRect (x+i, y+d-l, 1, l) ;
    }
    return c ;
  }
  
  /**
   * Returns false only for the five listed codes; every other code, including control bytes,
   * counts as part of a word.
   */
  public boolean isWordChar     (int c)
  {
    for (int i = 0; i < punctuation.length; i++)
      if (punctuation [i] == c) return false ;
    return true ;
  }  
}
