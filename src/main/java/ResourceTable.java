/*
 * Loads a table of records from a resource into one byte array and looks records up by type and
 * subtype. Each record has a 9-byte header holding the length, type, subtype, and a 3-byte
 * little-endian color and style, followed by length bytes of data. A length of 0 ends the table.
 * Every search starts at offset 0 and advances by length+9. decodeString and encodeString convert
 * between the single-byte form and Java strings through charTable.
 */
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

// Таблица ресурсов; данные таблицы лежат в массиве байтов data;
// текст хранится по байту на символ, байты 128-255 переводятся через charTable

// Формат записи таблицы ресурсов
// 0      - длина данных
// 1      - тип записи
// 2      - подтип записи
// 3..5   - цвет
// 6..8   - стиль
// 9      - данные

public class ResourceTable
{
  private     byte    data [] ;
  private     short   recordCount ;
  
  // таблица преобразования байтов 128-255 в коды UNICODE
  
  public static final short charTable [] = { 
    0xC0, 0xC1, 0xC2, 0xC3, 0xC4, 0xC5, 0xC6, 0xC7, 
    0xC8, 0xC9, 0xCA, 0xCB, 0xCC, 0xCD, 0xCE, 0xCF,
    0xD0, 0xD1, 0xD2, 0xD3, 0xD4, 0xD5, 0xD6, 0xD8, 
    0xD9, 0xDA, 0xDB, 0xDC, 0xDD, 0xDE, 0xDF, 0xE0,
    0xE1, 0xE2, 0xE3, 0xE4, 0xE5, 0xE6, 0xE7, 0xE8, 
    0x401,0xE9, 0xEA, 0xEB, 0xEC, 0xED, 0xEE, 0xEF,
    0xF0, 0xF1, 0xF2, 0xF3, 0xF4, 0xF5, 0xF6, 0xF8, 
    0x451,0xF9, 0xFA, 0xFB, 0xFC, 0xFD, 0xFE, 0xFF,
    0x410,0x411,0x412,0x413,0x414,0x415,0x416,0x417,
    0x418,0x419,0x41A,0x41B,0x41C,0x41D,0x41E,0x41F,
    0x420,0x421,0x422,0x423,0x424,0x425,0x426,0x427,
    0x428,0x429,0x42A,0x42B,0x42C,0x42D,0x42E,0x42F,
    0x430,0x431,0x432,0x433,0x434,0x435,0x436,0x437,
    0x438,0x439,0x43A,0x43B,0x43C,0x43D,0x43E,0x43F,
    0x440,0x441,0x442,0x443,0x444,0x445,0x446,0x447,
    0x448,0x449,0x44A,0x44B,0x44C,0x44D,0x44E,0x44F,
    } ;
  
  public    ResourceTable   (String resourceName)
  {
    DataInputStream   is ;
    InputStream       fis ;
    int               n ;
    
    try {
      fis = this.getClass ().getResourceAsStream (resourceName) ;
      // If the resource is missing, data stays null and recordCount stays 0.
      if (fis == null) { return ; }
      is = new DataInputStream (fis) ;
      // read datafile header
      n = is.readShort () ;
      // The file header is two big-endian shorts, unlike the little-endian fields inside records:
      // the byte length of the record area, then the record count.
      recordCount = is.readShort () ;
      // read the whole file to memory
      data = new byte [n] ;
      for (int i = 0; i < n; i++)
        data [i] = is.readByte () ;
      is.close () ;
    } catch (IOException ex) {
      System.out.println ("io error "+ex) ;
    }  
  }
  
  private int     readLittleEndian  (int offset, int size)
  {
    int               v ;
    
    v = 0 ;
    // Reads from the highest byte down so the byte at offset ends up lowest; the bytes 0x10, 0x20,
    // 0x30 give 0x302010.
    for (int i = offset + size - 1; i >= offset; i--)
    {
      v = (v << 8) | (data [i] & 0xFF) ; 
    }
    return v ;    
  }
  
  private TextToken readRecord  (int offset)
  {
    int               size ;
    int               color, style ;
    byte              extra, paragraph ;
    
    extra = data [offset+1] ;
    paragraph = data [offset+2] ;
    color = readLittleEndian (offset+3, 3) ;
    style = readLittleEndian (offset + 6, 3) ;
    // The length is masked because Java bytes are signed; this gives a range of 0 to 255.
    size = data [offset] & 0xFF ;
    // The token refers to this table's array at the data start rather than taking a copy. style
    // becomes the token's flags and the subtype byte becomes its indent.
    return new TextToken (data, offset + 9, size, color, style, extra, paragraph) ;
  }
  
  private String  readString    (int offset)
  {
    int         len ;
    char        w [] ;
    byte        c ;
    
    len = data [offset] & 0xFF ;
    w = new char [len] ;
    for (int i = 0; i < len; i++)
    { 
      c = data [offset + 9 + i] ;
      // Bytes 128 to 255 are negative in Java; c & 0x7F turns them into charTable indexes 0 to
      // 127.
      if (c < 0)
        w [i] = (char) charTable [c & 0x7F] ;
      else 
        w [i] = (char) c ; 
      
    }
    return new String (w) ;
  }
  
  private byte [] readBytes    (int offset)
  {
    int         len ;
    byte        bb [] ;
    
    len = data [offset] & 0xFF ;
    bb = new byte [len] ;
    System.arraycopy (data, offset + 9, bb, 0, len) ;
    return bb ;
  }
  
  // раскладка текста из ресурса, поиск всех записей с заданным типом
  
  public TextPaginator  layoutText  (int type, BitmapFont font, 
                                     int viewportWidth, int viewportHeight,
                                     int top, int bottom, int paragraphIndent, int paragraphSpacing) 
  {
    TextPaginator     v ;
    int               offset, i ;
    
    v = new TextPaginator (font, viewportWidth, viewportHeight) ;
    v.setViewport (top, bottom, paragraphIndent, paragraphSpacing) ;
    i = data [0] & 0xFF ; offset = 0 ;
    while (i != 0)
    {
      // Matching records are added in table order; subtype 1 goes through addMeasureLine and any
      // other subtype through addLine.
      if (data [offset+1] == type)
        if (data [offset+2] == 1) v.addMeasureLine (readRecord (offset)) ;
        else v.addLine (readRecord (offset)) ;
      offset += i + 9 ; i = data [offset] & 0xFF ;
    }
    return v ;
  }
  
  public Vector   findAll       (int type)
  {
    Vector          v ;
    int             offset, i ;
    
    v = new Vector () ;
    i = data [0] & 0xFF ; offset = 0 ;
    while (i != 0)
    {
      if (data [offset+1] == type)
        v.addElement (readString (offset)) ;
      offset += i + 9 ; i = data [offset] & 0xFF ;
    }
    return v ;
  }
  
  public String   findString    (int type, int subtype)
  {
    int     offset, i ;
    
    i = data [0] & 0xFF ; offset = 0 ;
    while (i != 0)
    {
      if ((data [offset+1] == type) && (data [offset+2] == subtype)) return readString (offset) ;
      offset += i + 9 ; i = data [offset] & 0xFF ;
    }
    // When no record matches, an empty string is returned rather than null.
    return "" ;
  }
  
  public byte []  findBytes     (int type, int subtype)
  {
    int     offset, i ;
    
    i = data [0] & 0xFF ; offset = 0 ;
    while (i != 0)
    {
      if ((data [offset+1] == type) && (data [offset+2] == subtype)) return readBytes (offset) ;
      offset += i + 9 ; i = data [offset] & 0xFF ;
    }
    // When nothing matches, a one-byte zero array is returned rather than null.
    return new byte [1] ;
  }
  
  public TextToken findRecord (int type, int subtype)
  {
    int     offset, i ;
    
    i = data [0] & 0xFF ; offset = 0 ;
    while (i != 0)
    {
      if ((data [offset+1] == type) && (data [offset+2] == subtype)) return readRecord (offset) ;
      offset += i + 9 ; i = data [offset] & 0xFF ;
    }
    System.err.println ("not found " + type + "," + subtype) ;
    // When nothing matches, the miss is logged and a one-space token with color 0xFFFFFF and flags
    // 0 is returned.
    return new TextToken (" ".getBytes (), 0xFFFFFF, 0) ;
  }
  
  // расшифровать строку из однобайтовой кодировки
  
  public static String decodeString (byte b [])
  {
    char c [] ;
    int  i ;
    
    c = new char [b.length] ;
    for (i = 0; i < b.length; i++)
      if (b [i] < 0)
        c [i] = (char) charTable [b [i] & 0x7F] ;
      else c [i] = (char) b [i] ;
    return new String (c) ;
  }
  
  // зашифровать строку в однобайтовую кодировку
  
  public static byte []   encodeString  (String s)
  {
    byte    b [] ;
    int     c, i, index ;
    
    // кодировать 
    b = new byte [s.length ()] ; index = 0 ;
    for (i = 0; i < s.length (); i++)
    {
      c = s.charAt (i) ;
      if (c >= 0x80)
      {
        // Searches charTable from the highest index down, and a match becomes byte 0x80|index. A
        // character not in the table is written as the low eight bits of its code.
        for (int x = 0x7F; x >= 0; x--)
          if (charTable [x] == c)
          {
            c = x | 0x80 ;
            break ;
          }
      }
      b [index++] = (byte) c ;
    }
    return b ;
  }
}
