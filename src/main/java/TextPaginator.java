/*
 * Lays text tokens out as lines of a bitmap font and shows them a page at a time on a Canvas.
 * addLine word-wraps a paragraph and addMeasureLine centres a single line. Both pass each line to
 * putLine, which stacks it at the running y and opens a new page when the line would cross the
 * bottom margin. pages holds the index of each page's first line in lines, so paint draws the
 * range up to the next page's start, and keyPressed only moves page. The margins, indent and
 * spacing from setViewport are read as lines are added, so setViewport has to come first.
 */
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

// Экран чтения: текст раскладывается по строкам шрифта BitmapFont
// и показывается постранично; клавиши листают страницы

public class TextPaginator extends Canvas
{
  private   BitmapFont      font ;
  private   int             viewportWidth, viewportHeight ;
  private   int             top, bottom, paragraphIndent, paragraphSpacing ;
  // строки текста и номер первой строки каждой страницы
  Vector                    lines = new Vector () ;
  Vector                    pages = new Vector () ;
  /**
   * Index into pages of the page on screen; the tests set it directly.
   */
  int                       page ;
  /**
   * Top of the next line on the current page; reset to top whenever a page opens.
   */
  private   int             y ;
  
  // строка: часть start..end лексемы token с позиции x, y
  static class Line
  {
    /**
     * start..end is a half-open byte range of the token; x and y give the pixel position of its
     * first character, with y as the top of the line.
     */
    TextToken   token ;
    int         start, end, x, y ;
  }
  
  public    TextPaginator   (BitmapFont font, int viewportWidth, int viewportHeight)
  {
    this.font = font ;
    this.viewportWidth = viewportWidth ;
    this.viewportHeight = viewportHeight ;
  }
  
  public void   setViewport     (int top, int bottom, int paragraphIndent, int paragraphSpacing)
  {
    this.top = top ;
    this.bottom = bottom ;
    this.paragraphIndent = paragraphIndent ;
    this.paragraphSpacing = paragraphSpacing ;
  }
  
  // добавить строку; если она не помещается на странице, начать новую
  
  private void  putLine         (TextToken t, int start, int end, int x, int space)
  {
    Line    l ;
    
    // A line that would not fit above the bottom margin opens a page and drops its spacing. With
    // viewportHeight 200, bottom 2 and a 12-pixel font: at y 180 with space 4 the line ends at 196
    // and fits; at y 184 it would end at 200, past 198, so it starts a new page at top.
    if (pages.isEmpty () || y + space + font.getHeight () > viewportHeight - bottom)
    {
      // The new page starts at the index this line is about to take.
      pages.addElement (new Integer (lines.size ())) ;
      y = top ;
    }
    else y += space ;
    l = new Line () ;
    l.token = t ; l.start = start ; l.end = end ; l.x = x ; l.y = y ;
    lines.addElement (l) ;
    y += font.getHeight () ;
  }
  
  // заголовок: одна строка по центру
  
  public void   addMeasureLine  (TextToken t)
  {
    int     w ;
    
    w = 0 ;
    for (int i = 0; i < t.size (); i++)
      w += font.charWidth (t.byteAt (i)) ;
    // Centred by halving the spare width, so viewportWidth 176 and a text width of 60 give x 58;
    // text wider than the viewport gets a negative x.
    putLine (t, 0, t.size (), (viewportWidth - w) >> 1, paragraphSpacing) ;
  }
  
  // абзац: перенос по словам в ширину viewportWidth
  
  public void   addLine         (TextToken t)
  {
    int     n, i, start, x, w, brk, space ;
    
    n = t.size () ; start = 0 ; i = 0 ;
    // Only a paragraph's first line gets the indent and the paragraph spacing, and w starts at the
    // indent so the indent counts against the width.
    x = paragraphIndent ; w = x ; brk = -1 ; space = paragraphSpacing ;
    while (i < n)
    {
      // A newline ends the line without including the newline byte, and the next line starts after
      // it.
      if (t.isNewline (i))
      {
        putLine (t, start, i, x, space) ;
        start = ++i ;
      }
      else
      {
        // строку можно закончить перед пробелом или после знака препинания
        if (t.isSpace (i)) brk = i ;
        w += font.charWidth (t.byteAt (i)) ;
        // A character is accepted while the line still fits, and always when it is the first of
        // its line, so every line holds at least one character however narrow the viewport is.
        if (w <= viewportWidth || i == start)
        {
          // A byte that is neither a space nor a word character becomes a break point just after
          // itself, so a line may end right after punctuation.
          if (!t.isSpace (i) && !font.isWordChar (t.byteAt (i) & 0xFF)) brk = i + 1 ;
          i++ ;
          continue ;
        }
        // слово длиннее строки режется
        if (brk <= start) brk = i ;
        // With no break point after start, the line is cut at the character that overflowed, in
        // the middle of a word.
        putLine (t, start, brk, x, space) ;
        start = brk ;
        while (start < n && t.isSpace (start) && !t.isNewline (start)) start++ ;
        // Spaces at the break are skipped so the next line does not begin with them; a newline is
        // left for the loop to handle.
        i = start ;
      }
      // Reached only after a line has been put, since accepted characters continue above. Later
      // lines start at x 0 with no spacing: with width 80 and indent 8, "hi" followed by a newline
      // gives a first line at x 8 and the next line at x 0 directly below it.
      x = 0 ; w = 0 ; brk = -1 ; space = 0 ;
    }
    // The tail after the last break; if no line was put yet, this is the whole paragraph and it
    // keeps the indent.
    if (start < n)
      putLine (t, start, n, x, space) ;
  }
  
  protected void  paint         (Graphics g)
  {
    Line    l ;
    int     x, last ;
    
    g.setColor (0xFFFFFF) ;
    g.fillRect (0, 0, getWidth (), getHeight ()) ;
    // With no lines added, the screen is left blank white.
    if (pages.isEmpty ()) return ;
    // A page ends where the next page starts, or at the last line for the final page.
    if (page + 1 < pages.size ())
      last = ((Integer) pages.elementAt (page + 1)).intValue () ;
    else last = lines.size () ;
    for (int i = ((Integer) pages.elementAt (page)).intValue (); i < last; i++)
    {
      l = (Line) lines.elementAt (i) ;
      g.setColor (l.token.color) ;
      x = l.x ;
      // drawChar returns the advance width, which moves x to the next character.
      for (int j = l.start; j < l.end; j++)
        x += font.drawChar (g, x, l.y, l.token.byteAt (j)) ;
    }
  }
  
  protected void  keyPressed    (int keyCode)
  {
    // Keys are read as game actions; DOWN, RIGHT and FIRE go forward, UP and LEFT go back, and
    // both stop at the first and last page.
    switch (getGameAction (keyCode))
    {
    case DOWN : case RIGHT : case FIRE :
      if (page + 1 < pages.size ()) page++ ;
      break ;
    case UP : case LEFT :
      if (page > 0) page-- ;
      break ;
    }
    // Repaints on every key, even one that did not change the page.
    repaint () ;
  }
}
