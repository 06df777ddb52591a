/*
 * Checks VideoPlayer in the emulator: a camera preview and a captured frame that is decoded as an
 * image, playback of listed video and audio types along with their status text, a tone, and a
 * refused unknown type.
 */
import static org.junit.Assert.*;

import java.util.Arrays;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.Test;

public class VideoPlayerTest
{
    /**
     * Starts the emulator first so that a Canvas can be created; its paint draws nothing.
     */
    static Canvas canvas () throws Exception
    {
        Emulator.start () ;
        return new Canvas () { protected void paint (Graphics g) {} } ;
    }

    // The camera previews on a Canvas and a captured frame lands at the end of the buffer.
    @Test
    public void capturesFrameFromCamera () throws Exception
    {
        VideoPlayer camera = new VideoPlayer () ;
        assertTrue (camera.create ()) ;
        // A 64-by-48 preview at the top left of the canvas.
        assertTrue (camera.startPreview (canvas (), 0, 0, 64, 48)) ;
        byte frame [] = new byte [20000] ;
        int n = camera.captureFrame (frame) ;
        assertTrue (n > 0) ;
        // The n captured bytes sit at the end of the buffer, so decoding starts at the length
        // minus n.
        Image snapshot = Image.createImage (frame, frame.length - n, n) ;
        assertEquals (64, snapshot.getWidth ()) ;
        // The decoded frame has the preview's size.
        assertEquals (48, snapshot.getHeight ()) ;
    }

    // Listed types play and stop; another type fails and names the step it reached.
    @Test
    public void playsListedTypesOnly () throws Exception
    {
        Canvas canvas = canvas () ;
        byte data [] = new byte [100] ;
        assertTrue (Arrays.asList (VideoPlayer.getSupportedContentTypes ()).containsAll (
            Arrays.asList ("video/3gpp", "audio/x-wav"))) ;
        VideoPlayer player = new VideoPlayer () ;
        // Plays 50 bytes starting at offset 10.
        assertTrue (player.playVideo (data, 10, 50, "video/3gpp", canvas, 0, 0, 64, 48)) ;
        player.stopVideo () ;
        assertTrue (player.playAudio (data, 0, 100, "audio/x-wav")) ;
        player.stopAudio () ;
        assertEquals ("(4) null", player.getStatusMessage ()) ;
        VideoPlayer.playTone (60, 100, 50) ;

        assertFalse (player.playVideo (data, 0, 100, "video/x-unknown", canvas, 0, 0, 64, 48)) ;
        // The status message is passed as the assertion text, so a failure shows it.
        assertTrue (player.getStatusMessage (), player.getStatusMessage ().startsWith ("(1) ")) ;
    }
}
