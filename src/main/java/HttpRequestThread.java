import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;

// Асинхронный запрос методом POST в собственной нити

public class HttpRequestThread implements Runnable
{
    private HttpConnection connection ;
    private InputStream    is ;
    private OutputStream   os ;
    private Thread         thread ;
    private TMessengerMIDlet    midlet ;
    private volatile boolean cancelled ;
    
    HttpRequestThread (TMessengerMIDlet m) 
    {
        connection = null ;
        is = null ;
        os = null ;
        cancelled = false ;
        midlet = m ;
        thread = new Thread (this) ;
        thread.start () ;
    }
    
    public void run () 
    {
        boolean error = true ;
        int c, b, n ;
        
        connection = null ;
        is = null ;
        os = null ;
        midlet.requestStep = 101 ;
        n = 0 ;
        b = 0 ;
        midlet.inputLength = 0 ;
        c = midlet.buffer.length ;
        try {
            thread.yield () ;
            // The URL is taken from midlet.chatUrl; each requestStep value below marks how far
            // the request got before a failure.
            connection = (HttpConnection) Connector.open (midlet.chatUrl) ;
            midlet.requestStep = 1 ;
            connection.setRequestMethod (HttpConnection.POST) ;
            midlet.requestStep = 2 ;
            connection.setRequestProperty ("Content-Type", "text/html; charset=windows-1251") ;
            connection.setRequestProperty ("User-Agent", "Chat Reader "+midlet.getVersion ()) ;
            connection.setRequestProperty ("Cache-Control","no-cache");
            midlet.requestStep = 3 ;
            // start a new request and transfer data
            os = connection.openOutputStream () ;
            midlet.requestStep = 5 ;
            // write request data
            os.write (midlet.buffer, 0, midlet.outputLength) ;
            os.flush () ;
            midlet.addMemoryFree (midlet.outputLength + 100) ;
            midlet.requestStep = 6 ;
            thread.yield () ;
            if (cancelled)
                throw new Exception ("cancel") ;
            // open and read server response
            is = connection.openInputStream () ;
            midlet.requestStep = 7 ;
            // The loop stops when the buffer is full, at end of stream, or right after a byte of
            // value 3 is stored; that byte stays in the buffer and counts in n.
            while (n < c && b != 3)
            {
                b = is.read () ;
                if (b == -1)
                    break ;
                midlet.buffer [n++] = (byte) b ;
                // Every 512 bytes the midlet gets a progress call with the byte count so far, e.g.
                // 512, 1024, 1536.
                if ((n & 511) == 0)
                {
                    midlet.onNetworkResponse (n) ;
                    thread.yield () ;
                }    
                if (cancelled)
                    throw new Exception ("cancel") ;
            }
            error = false ;
            midlet.requestStep = 9 ;
        }
        catch (IOException ex)
        {
        } 
        catch (SecurityException ex)
        {
        }
        catch (Exception ex)
        {
        }
        finally 
        {
            midlet.addMemoryUsed (n + 100) ;
            if (is != null)
                try { is.close () ; } catch (Throwable ignore) {}
            if (os != null)
                try { os.close () ; } catch (Throwable ignore) {}
            if (connection != null)
                try { connection.close () ; } catch (Throwable ignore) {}    
            // Success reports 0 with inputLength set to the bytes read; failure resets
            // inputLength and reports -2 when cancelled, otherwise -1.
            if (error == false)
            {
                midlet.inputLength = n ;
                midlet.onNetworkResponse (0) ;
            }
            else            
            {
                midlet.inputLength = 0 ;
                if (cancelled)
                    midlet.onNetworkResponse (-2) ;
                else
                    midlet.onNetworkResponse (-1) ;
            }
        }
    }
    
    public void cancel ()
    {
        // Closing the streams from another thread makes a blocked read or write in run throw, so
        // the worker reaches its finally block.
        try {
            cancelled = true ;
            if (os != null)
                os.close () ;
            if (is != null)
                is.close () ;
            if (connection != null)
                connection.close () ;
        } catch (Throwable ignore) {}        
    }
}
