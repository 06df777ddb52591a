import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;

public class SmsSenderTest
{
    // J10: a text sent in the background reaches the SMS network's outbox.
    @Test
    public void sendsTextToNumber () throws Exception
    {
        Emulator.start () ;
        File outbox = File.createTempFile ("outbox", ".txt") ;
        System.setProperty ("sms.outbox", outbox.getPath ()) ;
        new SmsSender ().send ("See you at 8", "5551234") ;
        for (int i = 0; i < 100 && outbox.length () == 0; i++) Thread.sleep (50) ;
        assertEquals ("sms://5551234:6222\tSee you at 8\n", new String (Files.readAllBytes (outbox.toPath ()), "UTF-8")) ;
    }
}
