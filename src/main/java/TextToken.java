/**
 * Holds a run of single-byte text with color, flags, extra and indent, either as a whole array or
 * as a window of size bytes from offset into an array it shares. size 0 marks whole-array mode,
 * where size(), byteAt, isSpace and isNewline index data directly; otherwise they add offset. Null
 * or empty input, or a length of 0 or less, falls back to the one-byte SPACE array. isSpace
 * accepts bytes 0 to 0x20, so high bytes, which are negative, never count. isNewline accepts 0x9
 * and 0xA.
 */
public class TextToken
{
    private byte        data [] ;
    private int         offset, size ;
    public  int         color ;             // color of token
    public  int         flags ;
    public  int         extra ;             // extra byte
    public  int         indent ;
    public  ComboSet    style = null ;
    public  static final byte    SPACE [] = { 0x20 } ;
    
    public TextToken (byte bb [], int color, int flags) 
    { 
        if (bb == null || bb.length == 0)
            data = SPACE ;
        else data = bb ;
        this.flags = flags ;
        this.color = color ;
        extra = 0 ;
        size = 0 ;
    }
    
    public TextToken (byte b [], TextToken proto) 
    { this (b, proto.color, proto.flags) ; }
    
    public TextToken (byte bb [], int color, int flags, int extra, int indent)
    { 
        if (bb == null || bb.length == 0) 
            data = SPACE;
        else data = bb ; 
        this.flags = flags ; 
        this.color = color ;
        this.extra = extra ;
        this.indent = indent ;
        size = 0 ;
    } 
    
    public TextToken (byte bb [], int offs, int length, int color, int flags, int extra, int indent) 
    { 
        if (bb == null || bb.length == 0 || length <= 0) 
        { 
            data = SPACE ; size = 0 ; offset = 0 ; 
        }
        else 
        {
            data = bb ; size = length ; offset = offs ; 
        }
        this.flags = flags ;
        this.color = color ;   
        this.extra = extra ;
        this.indent = indent ;
    }
    
    public int        size        () 
    {
        if (size == 0)
            return data.length ;
        else return size ; 
    }
    
    public byte       byteAt      (int index) 
    {
        if (size == 0)
            return data [index] ;
        else return data [offset + index] ; 
    }
    
    public boolean    isSpace     (int index) 
    {
        byte    b ;
        
        if (size == 0)
            b = data [index] ;
        else b = data [offset + index] ;
        return b <= 0x20 && b >= 0 ; 
    }
    
    public boolean    isNewline   (int index) 
    {
        byte    b ;
        
        if (size == 0)
            b = data [index] ;
        else b = data [offset + index] ;
        return (b == 0x9) || (b == 0xA) ; 
    }
    
    public String       toString  () 
    { 
        if (size == 0)
            return "'" + new String (data) + "', " + size + "," + data.length ; 
        else return "'" + new String (data, offset, size) + "', " + size + "," + data.length ; 
    }
}
