/*
 * Runs the chat reader. startApp shows a splash and loads the font and text table. onNavigate then
 * either builds the main reading screen or starts a chat request, and commandAction handles Send,
 * OK, Cancel and Exit. On OK the typed message is encoded into the shared buffer, and
 * outputLength, chatUrl and the wait screen are set before the request starts. The request thread
 * reports through onNetworkResponse, which repaints progress, shows the reply read back into
 * buffer, or returns to the main screen behind an alert; the public fields are the state the
 * request works on, and the tests read them.
 */
import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextBox;
import javax.microedition.lcdui.TextField;
import javax.microedition.midlet.MIDlet;

// Приложение: заставка, экран с текстом из таблицы ресурсов
// и отправка сообщения в чат запросом POST

public class TMessengerMIDlet extends MIDlet implements CommandListener
{
    // буфер запроса и ответа, длина запроса, длина ответа, шаг запроса
    public  byte            buffer [] = new byte [8192] ;
    /**
     * Length of the encoded message at the start of buffer, set on OK.
     */
    public  int             outputLength ;
    /**
     * Count of reply bytes in buffer; a completed reply is shown from exactly the first
     * inputLength bytes.
     */
    public  int             inputLength ;
    /**
     * Read here only to name the failing step in the error alert.
     */
    public  int             requestStep ;
    /**
     * Read again from the Chat-URL application property each time OK is pressed.
     */
    public  String          chatUrl ;
    /**
     * True until startApp has loaded the font and the text table; the startup test checks that it
     * turns false.
     */
    public  boolean         starting = true ;
    
    private Display         display ;
    private BitmapFont      font ;
    private ResourceTable   resources ;
    private int             width, height ;
    // байтов отправлено и получено
    private int             memoryFree, memoryUsed ;
    /**
     * Built once in onNavigate(0); the alerts for failed or cancelled requests return to it.
     */
    private TextPaginator   mainScreen ;
    /**
     * Created on OK; each positive progress report repaints it.
     */
    private SplashCanvas    waitScreen ;
    private TextBox         messageBox ;
    /**
     * Null until onNavigate(1) runs, so Cancel is ignored before any request exists.
     */
    private HttpRequestThread request ;
    // поля экрана чтения: сверху, снизу, отступ и интервал абзаца
    private static final int TOP = 2, BOTTOM = 2, INDENT = 8, SPACING = 4 ;
    final Command           sendCommand = new Command ("Send", Command.SCREEN, 1) ;
    final Command           exitCommand = new Command ("Exit", Command.EXIT, 2) ;
    final Command           okCommand = new Command ("OK", Command.OK, 1) ;
    final Command           cancelCommand = new Command ("Cancel", Command.CANCEL, 1) ;
    
    public void startApp ()
    {
        SplashCanvas    splash ;
        
        // startApp can be called again when the app resumes, and this check keeps the splash and
        // loading from running twice.
        if (display != null) return ;
        display = Display.getDisplay (this) ;
        splash = new SplashCanvas (this, 0) ;
        // размеры экрана до первой отрисовки заставки
        setScreenSize (splash.getWidth (), splash.getHeight ()) ;
        display.setCurrent (splash) ;
        font = new BitmapFont ("/font.bin") ;
        resources = new ResourceTable ("/text.res") ;
        starting = false ;
    }
    
    public void pauseApp ()
    {
    }
    
    public void destroyApp (boolean unconditional)
    {
    }
    
    public String getVersion ()
    { return getAppProperty ("MIDlet-Version") ; }
    
    public void setScreenSize (int width, int height)
    {
        this.width = width ;
        this.height = height ;
    }
    
    public void addMemoryFree (int n)
    { memoryFree += n ; }
    
    public void addMemoryUsed (int n)
    { memoryUsed += n ; }
    
    /**
     * Attaches Send and Exit to a reading screen and routes its commands here; used for both the
     * main screen and each reply.
     */
    private void show (TextPaginator v)
    {
        v.addCommand (sendCommand) ;
        v.addCommand (exitCommand) ;
        v.setCommandListener (this) ;
        display.setCurrent (v) ;
    }
    
    // после заставки: 0 - главный экран, 1 - запрос к чату
    
    public void onNavigate (int mode)
    {
        if (mode == 0)
        {
            // Text group 1 is laid out with the reading margins; the tests expect its first line
            // to be the title record.
            mainScreen = resources.layoutText (1, font, width, height, TOP, BOTTOM, INDENT, SPACING) ;
            show (mainScreen) ;
        }
        else request = new HttpRequestThread (this) ;
    }
    
    // n > 0 - получено n байтов, 0 - ответ получен, -1 - ошибка, -2 - отменено
    
    public void onNetworkResponse (int n)
    {
        TextPaginator   v ;
        Alert           a ;
        
        // A positive count only repaints the wait screen and is not stored here.
        if (n > 0)
            waitScreen.repaint () ;
        else if (n == 0)
        {
            // A new paginator for each reply, so the main screen keeps its own pages. The reply is
            // one black token over the received bytes, and addLine breaks it at its newlines.
            v = new TextPaginator (font, width, height) ;
            v.setViewport (TOP, BOTTOM, INDENT, SPACING) ;
            v.addLine (new TextToken (buffer, 0, inputLength, 0x000000, 0, 0, 0)) ;
            show (v) ;
        }
        else
        {
            if (n == -1)
                a = new Alert ("Chat", "Request failed at step " + requestStep, null, AlertType.ERROR) ;
            else a = new Alert ("Chat", "Request cancelled", null, AlertType.INFO) ;
            // The alert is shown first, then gives way to the main screen rather than the wait
            // screen.
            display.setCurrent (a, mainScreen) ;
        }
    }
    
    public void commandAction (Command c, Displayable d)
    {
        byte    b [] ;
        
        if (c == exitCommand)
        {
            destroyApp (true) ;
            notifyDestroyed () ;
        }
        else if (c == sendCommand)
        {
            // A new, empty box each time, limited to 256 characters.
            messageBox = new TextBox ("Message", "", 256, TextField.ANY) ;
            messageBox.addCommand (okCommand) ;
            messageBox.setCommandListener (this) ;
            display.setCurrent (messageBox) ;
        }
        else if (c == okCommand)
        {
            // encodeString gives one byte per character for the texts the tests try, so a
            // 256-character message fits well inside the 8192-byte buffer.
            b = ResourceTable.encodeString (messageBox.getString ()) ;
            System.arraycopy (b, 0, buffer, 0, b.length) ;
            outputLength = b.length ;
            chatUrl = getAppProperty ("Chat-URL") ;
            // The wait screen is a splash in mode 1, which onNavigate answers by starting the
            // request; buffer, outputLength and chatUrl are filled before it is shown.
            waitScreen = new SplashCanvas (this, 1) ;
            waitScreen.addCommand (cancelCommand) ;
            waitScreen.setCommandListener (this) ;
            display.setCurrent (waitScreen) ;
        }
        else if (c == cancelCommand && request != null)
            request.cancel () ;
    }
}
