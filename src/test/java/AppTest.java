/*
 * Drives the app in the emulator from startup to a chat reply, and also runs the HTTP request on
 * its own against local servers. The last three tests use Recorder, which collects the request's
 * reports as numbers in a queue instead of switching screens. They then check the reports, the
 * stored length and the buffer after an unreachable server, a reply with no end byte, and a
 * cancelled request.
 */
import static org.junit.Assert.*;

import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.TextBox;

import org.junit.Test;

import com.sun.net.httpserver.HttpServer;

public class AppTest
{
    // The host starts the app, the splash ends and the main screen is the reader.
    @Test
    public void startsWithSplashThenMainScreen () throws Exception
    {
        TMessengerMIDlet m = Emulator.start () ;
        // startApp clears the flag only after the font and the text table are loaded.
        assertFalse (m.starting) ;
        // Emulator.main is the first reader screen, and its first line is the title record.
        assertEquals ("ChatReader", Emulator.text ((TextPaginator.Line) Emulator.main.lines.elementAt (0))) ;
    }

    // The splash may be painted before its thread has loaded the logo; a later paint shows it.
    @Test
    public void splashPaintedBeforeLogoLoadsShowsLogoLater () throws Exception
    {
        Emulator.start () ;
        Image screen = Image.createImage (Emulator.main.getWidth (), Emulator.main.getHeight ()) ;
        // An anonymous midlet whose onNavigate does nothing, so this splash cannot switch the
        // running app's screens.
        SplashCanvas splash = new SplashCanvas (new TMessengerMIDlet () { public void onNavigate (int mode) {} }, 0) ;
        splash.paint (screen.getGraphics ()) ;
        Thread.sleep (500) ;
        // Painted again after a pause, and the test then expects white at the centre.
        splash.paint (screen.getGraphics ()) ;
        int rgb [] = new int [1] ;
        screen.getRGB (rgb, 0, 1, splash.getWidth () / 2, splash.getHeight () / 2, 1, 1) ;
        assertEquals (0xFFFFFF, rgb [0] & 0xFFFFFF) ;
    }

    // A typed message is posted to the chat server and its reply is shown in the reader.
    @Test
    public void sentMessageComesBackInReader () throws Exception
    {
        TMessengerMIDlet m = Emulator.start () ;
        // The main screen is captured first so that the reply can be told apart from it.
        Displayable shown = Emulator.await (TextPaginator.class, null) ;
        m.commandAction (m.sendCommand, shown) ;
        TextBox box = (TextBox) Emulator.await (TextBox.class, null) ;
        // Cyrillic text tests the one-byte encoding across the round trip to the server.
        box.setString ("Привет, chat") ;
        m.commandAction (m.okCommand, box) ;
        // Waits for a reader other than the main screen, which is the reply.
        TextPaginator reply = (TextPaginator) Emulator.await (TextPaginator.class, shown) ;
        String text = "" ;
        for (int i = 0; i < reply.lines.size (); i++)
            text += Emulator.text ((TextPaginator.Line) reply.lines.elementAt (i)) ;
        // The server answers with every message posted so far, so the reply contains this one
        // among any others.
        assertTrue (text, text.contains ("Привет, chat")) ;
    }

    // A midlet that records what the request reports.
    static class Recorder extends TMessengerMIDlet
    {
        /**
         * Reports arrive on the request thread, so a blocking queue lets the test thread wait for
         * them.
         */
        final BlockingQueue<Integer> calls = new LinkedBlockingQueue<Integer> () ;

        Recorder (String url)
        {
            chatUrl = url ;
            // A one-byte message length for the request.
            outputLength = 1 ;
        }

        public void onNetworkResponse (int n)
        { calls.add (n) ; }

        /**
         * poll returns null after ten seconds with no report, and unboxing that null then throws,
         * which fails the test.
         */
        int next () throws InterruptedException
        { return calls.poll (10, TimeUnit.SECONDS) ; }
    }

    @Test
    public void unreachableServerFailsWithNoMessage () throws Exception
    {
        Emulator.start () ;
        // Binding to port 0 takes a free port, and closing the socket leaves a port that nothing
        // listens on.
        ServerSocket closed = new ServerSocket (0) ;
        closed.close () ;
        Recorder r = new Recorder ("http://127.0.0.1:" + closed.getLocalPort () + "/chat") ;
        new HttpRequestThread (r) ;
        // Expects the failure code, no reply bytes, and a failing step below 9.
        assertEquals (-1, r.next ()) ;
        assertEquals (0, r.inputLength) ;
        assertTrue (r.requestStep < 9) ;
    }

    @Test
    public void replyWithoutEndByteStopsAtEndOfStreamWithProgress () throws Exception
    {
        Emulator.start () ;
        HttpServer server = HttpServer.create (new InetSocketAddress ("127.0.0.1", 0), 0) ;
        server.createContext ("/", x -> {
            // Sends 1100 zero bytes with no byte 3 at the end, so only the end of the stream can
            // finish the read.
            x.sendResponseHeaders (200, 1100) ;
            x.getResponseBody ().write (new byte [1100]) ;
            x.close () ;
        }) ;
        server.start () ;
        try {
            Recorder r = new Recorder ("http://127.0.0.1:" + server.getAddress ().getPort () + "/") ;
            new HttpRequestThread (r) ;
            // Progress arrives as running totals of 512 and 1024, then 0 once the stream ends with
            // all 1100 bytes stored.
            assertEquals (512, r.next ()) ;
            assertEquals (1024, r.next ()) ;
            assertEquals (0, r.next ()) ;
            assertEquals (1100, r.inputLength) ;
            assertEquals (0, r.buffer [1099]) ;
            // The byte just past the reply stays zero.
            assertEquals (0, r.buffer [1100]) ;
        } finally {
            server.stop (0) ;
        }
    }

    @Test
    public void cancelReportsCancelled () throws Exception
    {
        Emulator.start () ;
        // arrived tells the test that the request has reached the server; release holds the reply
        // back until after the cancel.
        CountDownLatch arrived = new CountDownLatch (1), release = new CountDownLatch (1) ;
        HttpServer server = HttpServer.create (new InetSocketAddress ("127.0.0.1", 0), 0) ;
        server.createContext ("/", x -> {
            arrived.countDown () ;
            try { release.await () ; } catch (InterruptedException ex) {}
            x.sendResponseHeaders (200, 2) ;
            x.getResponseBody ().write (new byte [] { 'a', 3 }) ;
            x.close () ;
        }) ;
        server.start () ;
        try {
            Recorder r = new Recorder ("http://127.0.0.1:" + server.getAddress ().getPort () + "/") ;
            HttpRequestThread request = new HttpRequestThread (r) ;
            assertTrue (arrived.await (10, TimeUnit.SECONDS)) ;
            // Cancelled while the server is still holding back its reply.
            request.cancel () ;
            release.countDown () ;
            // The report is -2 rather than 0 even though the server then answers, and nothing is
            // stored.
            assertEquals (-2, r.next ()) ;
            assertEquals (0, r.inputLength) ;
        } finally {
            server.stop (0) ;
        }
    }
}
