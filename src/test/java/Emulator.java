import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

import com.sun.net.httpserver.HttpServer;

// Starts the app once per test run in MicroEmulator's headless device, its JAD pointing at a chat
// server stand-in on a free loopback port.
class Emulator
{
    private static TMessengerMIDlet midlet ;
    // the first screen after the splash
    static TextPaginator main ;

    static synchronized TMessengerMIDlet start () throws Exception
    {
        // The emulator starts once, so later tests share this midlet, its screens and the chat
        // server's messages.
        if (midlet == null)
        {
            HttpServer chat = ChatServer.start (0) ;
            String jad = new String (Files.readAllBytes (Paths.get ("ChatReader.jad")), "UTF-8")
                .replaceAll ("Chat-URL: .*", "Chat-URL: http://127.0.0.1:" + chat.getAddress ().getPort () + "/chat") ;
            File file = File.createTempFile ("chat", ".jad") ;
            Files.write (file.toPath (), jad.getBytes ("UTF-8")) ;
            Headless.main (new String [] { "--usesystemclassloader", "--propertiesjad", file.getPath (), "TMessengerMIDlet" }) ;
            midlet = (TMessengerMIDlet) MIDletBridge.getCurrentMIDlet () ;
            // main is the first reader shown after the splash.
            main = (TextPaginator) await (TextPaginator.class, null) ;
        }
        return midlet ;
    }

    // Waits up to five seconds for a screen of the type other than the one given.
    static Displayable await (Class<?> type, Displayable other) throws InterruptedException
    {
        // 100 tries of 50 ms give five seconds.
        for (int i = 0; i < 100; i++)
        {
            Displayable d = Display.getDisplay (midlet).getCurrent () ;
            // other lets a caller wait for a new screen of a type that is already shown.
            if (type.isInstance (d) && d != other) return d ;
            Thread.sleep (50) ;
        }
        throw new AssertionError ("no " + type.getSimpleName () + " shown") ;
    }

    static String text (TextPaginator.Line l)
    {
        byte b [] = new byte [l.end - l.start] ;
        for (int i = 0; i < b.length; i++) b [i] = l.token.byteAt (l.start + i) ;
        // Line bytes are decoded with the table's one-byte text code.
        return ResourceTable.decodeString (b) ;
    }
}
