// Stand-in for a phone's camera and media player: it moves through the player states and reads its
// stream, but renders and plays nothing. Camera and video players have a VideoControl (this player
// itself), whose snapshot is a blank PNG frame of the display size.
package javax.microedition.media;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.imageio.ImageIO;
import javax.microedition.media.control.VideoControl;

import org.microemu.midp.media.BasicPlayer;

/**
 * Only non-audio players offer a video control, which is the player itself and is given for any
 * name ending in VideoControl.
 */
class DevicePlayer extends BasicPlayer implements VideoControl
{
    private InputStream     stream ;
    private final String    type ;
    private int             width = 160, height = 120 ;

    DevicePlayer (InputStream stream, String type)
    {
        this.stream = stream ;
        this.type = type ;
    }

    public void realize () throws MediaException
    {
        if (stream != null)
            try {
                while (stream.read () != -1) ;
                stream = null ;
            } catch (IOException ex) {
                throw new MediaException (ex.getMessage ()) ;
            }
        setState (REALIZED) ;
    }

    public void deallocate ()
    { setState (REALIZED) ; }

    public void close ()
    { setState (CLOSED) ; }

    public String getContentType ()
    { return type ; }

    public Control getControl (String name)
    {
        if (type.startsWith ("audio/") || !name.endsWith ("VideoControl"))
            return null ;
        return this ;
    }

    public Control [] getControls ()
    {
        Control c = getControl ("VideoControl") ;
        return c == null ? new Control [0] : new Control [] { c } ;
    }

    public Object initDisplayMode (int mode, Object arg)
    { return null ; }

    public void setDisplayLocation (int x, int y)
    {
    }

    /**
     * Sizes are stored without the JSR-135 check that throws IllegalArgumentException for
     * non-positive values, so a zero size fails only later, in getSnapshot.
     */
    public void setDisplaySize (int width, int height)
    {
        this.width = width ;
        this.height = height ;
    }

    public void setDisplayFullScreen (boolean fullScreen)
    {
    }

    public void setVisible (boolean visible)
    {
    }

    /**
     * imageType is ignored and a PNG is always returned, whereas JSR-135 players honour a
     * requested encoding.
     */
    public byte [] getSnapshot (String imageType) throws MediaException
    {
        ByteArrayOutputStream png = new ByteArrayOutputStream () ;
        try {
            ImageIO.write (new BufferedImage (width, height, BufferedImage.TYPE_INT_RGB), "png", png) ;
        } catch (IOException ex) {
            throw new MediaException (ex.getMessage ()) ;
        }
        return png.toByteArray () ;
    }
}
