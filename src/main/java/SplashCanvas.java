/*
 * Shows a startup screen and, in mode 0, animates a progress bar from a background thread until
 * the midlet finishes starting, then calls midlet.onNavigate(mode). The thread started by the
 * constructor loads the logo, then while the canvas is shown raises progress and repaints every 20
 * ms. Each paint reports the screen size to the midlet. Until the logo loads, paint redraws the
 * background, title and logo; after that it draws only the bar, red while starting and green
 * afterwards. Mode 1 draws a green strip showing the milliseconds since construction.
 */
import java.util.Random;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

// Заставка с логотипом и полосой прогресса;
// пока приложение запускается, полоса рисуется красной

class SplashCanvas extends Canvas implements Runnable
{
    private int             pending ;
    private TMessengerMIDlet     midlet ;
    private boolean         stopped ;
    private int             state ;
    private int             width ; 
    private Image           logo ;
    private boolean         firstPaint ;
    private int             mode ;
    private int             fullProgress ;
    private final Random    random = new Random () ;
    private int             pendingMs ;
    private long            startTime ;
    private int             progress ;
    private int             waitTicks ;
    
    SplashCanvas (TMessengerMIDlet m, int n)
    {
        super () ;
        stopped = false ;
        midlet = m ;
        mode = n ;
        progress = 0 ;
        waitTicks = 0 ;
        firstPaint = true ;
        fullProgress = 255 ;
        startTime = System.currentTimeMillis () ;
        new Thread (this).start () ;
    }
    
    public void run () 
    { 
        waitTicks = 0 ;
        // wait(20) needs the canvas monitor, which this block holds, and it also lets the loop
        // sleep between ticks.
        synchronized (this) 
        {
            try 
            {
                switch (mode) 
                {
                case 0 :
                    try {
                        logo = Image.createImage ("/logo.png") ;
                    } catch (Exception ex) {}
                    while (waitTicks < 100) 
                    {
                        if (isShown ())
                        {
                            progress++ ;
                            repaint () ;
                        }                        
                        wait (20) ;
                        // waitTicks grows only once starting is false, because the increment sits
                        // after the && test. During startup the loop runs until stopped;
                        // afterwards it ends on the third tick, about 60 ms later.
                        if (midlet.starting == false && ++waitTicks > 2) break ;
                        if (stopped) break ;
                    }
                }
                // Reached in every mode; modes other than 0 come here straight away.
                midlet.onNavigate (mode) ; 
            }
            catch (InterruptedException ex) {}
        }
    }
     
    public void keyPressed (int n) 
    {
        // A key press ends the splash early only after starting is over.
        if (mode == 0 & midlet.starting == false) 
            stopped = true ; 
    }
    
    public void paint (Graphics g) 
    { 
        String          t ;
        Font            font ;
        int             s, x, y, h ;
        
        // зафиксировать текущие размеры
        width = getWidth () ;
        h = getHeight () ;
        midlet.setScreenSize (width, h) ;
        switch (mode)
        {
        case 0 :
            // нарисовать заставку
            if (firstPaint)
            {
                g.setColor (0xFFD080) ;
                g.fillRect (0, 0, width, h) ;
                // until the background thread has loaded the logo, every paint draws the whole screen
                firstPaint = logo == null ;
                t = "ChatReader " + midlet.getVersion () ;
                font = Font.getFont (Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM) ;
                g.setFont (font) ;
                g.setColor (0x000000) ;
                g.drawString (t, (width - font.stringWidth (t)) >> 1, 8, Graphics.TOP | Graphics.LEFT) ;
                if (logo != null)
                {
                    s = logo.getWidth () ;
                    // The logo is centred horizontally, and vertically within the height less 12
                    // and the title font height.
                    g.drawImage (logo, (width-s) >> 1, (h-12-font.getHeight ()) >> 1, Graphics.TOP | Graphics.LEFT) ;
                }
            }
            if (midlet.starting)
                g.setColor (0xFF0000) ;
            else g.setColor (0x00FF00) ;
            // progress wraps every 256 ticks; for example, progress 300 draws width*44/255 pixels.
            g.fillRect (0, h-5, width * (progress & 255) / 255, 4) ;
            break ;
        case 1 :
            g.setColor (0x00FF00) ;
            g.fillRect (0, 0, width, 20) ;
            g.setColor (0x000000) ;
            t = String.valueOf ((int) (System.currentTimeMillis () - startTime)) ;
            g.drawString (t, 3, 3, Graphics.TOP | Graphics.LEFT) ;            
            break ;            
        }
    }    
}
