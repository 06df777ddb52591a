/*
 * Pairs an image with a byte pattern packed big-endian into an int, so matches can test the low
 * bytes of a value against it. mask has 0xFF in each pattern byte position. For the pattern {0x3A,
 * 0x29}, pattern is 0x3A29 and mask is 0xFFFF, so matches(0x123A29) is true. Only up to four
 * pattern bytes fit in the int.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class MaskedImage
{
  private Image   image ;
  private int     pattern ;
  private int     mask ;
  private int     byteCount ;
  
  public    MaskedImage     (byte [] pattern, Image image)
  {
    int i ;
    
    byteCount = pattern.length ;
    this.image = image ;
    this.pattern = 0 ;
    this.mask = 0 ;
    for (i = 0; i < byteCount; i++) 
    {
      this.pattern = (this.pattern << 8) | (pattern [i] & 0xFF) ;
      this.mask = (this.mask << 8) | 0xFF ;
    }  
  }
  
  public    MaskedImage     (String pattern, Image image)
  { this (ResourceTable.encodeString (pattern), image) ; }
  
  public int    getByteCount    () {return byteCount ; }
  
  public int    getWidth       () { return image.getWidth () ; }
  
  public void   draw            (Graphics g, int x, int y)
  {
    g.drawImage (image, x, y, Graphics.TOP | Graphics.LEFT) ;
  }
  
  public boolean  matches         (int a) {return (a & mask) == pattern ;}
}
