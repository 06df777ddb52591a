// Stand-in for JSR-135's Manager on a phone with a camera, in place of the host's audio-only one
// (compiled into target/classes, it comes before the host jar). Its players are DevicePlayer.
package javax.microedition.media;

import java.io.IOException;
import java.io.InputStream;

public final class Manager
{
    private static final String types [] =
        { "audio/x-wav", "audio/amr", "audio/midi", "video/3gpp", "video/mp4" } ;

    /**
     * The protocol is ignored here, whereas JSR-135 lists only the types served over that
     * protocol.
     */
    public static String [] getSupportedContentTypes (String protocol)
    { return (String []) types.clone () ; }

    public static Player createPlayer (String locator) throws IOException, MediaException
    {
        if (!"capture://video".equals (locator))
            throw new MediaException ("no device for " + locator) ;
        return new DevicePlayer (null, "video/capture") ;
    }

    public static Player createPlayer (InputStream stream, String type) throws IOException, MediaException
    {
        for (int i = 0; i < types.length; i++)
            if (types [i].equals (type))
                return new DevicePlayer (stream, type) ;
        throw new MediaException ("unsupported type " + type) ;
    }

    // The machine has no speaker, so a tone is not heard.
    public static void playTone (int note, int duration, int volume) throws MediaException
    {
    }
}
