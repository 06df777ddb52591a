import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;

public class SmsSenderTest
{
    // A text sent in the background reaches the SMS network's outbox.
    @Test
    public void sendsTextToNumber () throws Exception
    {
        Emulator.start () ;
        File outbox = File.createTempFile ("outbox", ".txt") ;
        // The emulated SMS network appends each sent text to this file.
        System.setProperty ("sms.outbox", outbox.getPath ()) ;
        SmsSender sender = new SmsSender () ;
        sender.send ("See you at 8", "5551234") ;
        // a second text sent at once does not take the place of the first
        sender.send ("Running late", "5559876") ;
        // Each line is 32 bytes, so 60 is passed only once the second line is written; the wait
        // gives up after five seconds.
        for (int i = 0; i < 100 && outbox.length () < 60; i++) Thread.sleep (50) ;
        String sent = new String (Files.readAllBytes (outbox.toPath ()), "UTF-8") ;
        assertTrue (sent, sent.contains ("sms://5551234:6222\tSee you at 8\n")) ;
        assertTrue (sent, sent.contains ("sms://5559876:6222\tRunning late\n")) ;
    }
}
