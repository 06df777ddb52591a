// Stand-in for the chat server that HttpRequestThread posts to: an HTTP server on loopback, port
// from its argument. Each POST with a non-empty body adds that body as a message; every POST is
// answered with all messages so far, each ended by '\n', then byte 3.

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

public class ChatServer
{
    private final ByteArrayOutputStream messages = new ByteArrayOutputStream () ;

    public static HttpServer start (int port) throws IOException
    {
        final ChatServer chat = new ChatServer () ;
        HttpServer server = HttpServer.create (new InetSocketAddress ("127.0.0.1", port), 0) ;
        server.createContext ("/", exchange -> chat.handle (exchange)) ;
        server.start () ;
        return server ;
    }

    private synchronized void handle (HttpExchange exchange) throws IOException
    {
        if (!"POST".equals (exchange.getRequestMethod ()))
        {
            exchange.sendResponseHeaders (405, -1) ;
            exchange.close () ;
            return ;
        }
        ByteArrayOutputStream body = new ByteArrayOutputStream () ;
        InputStream in = exchange.getRequestBody () ;
        for (int c; (c = in.read ()) != -1;)
            body.write (c) ;
        if (body.size () > 0)
        {
            body.writeTo (messages) ;
            messages.write ('\n') ;
        }
        byte reply [] = messages.toByteArray () ;
        exchange.sendResponseHeaders (200, reply.length + 1) ;
        OutputStream out = exchange.getResponseBody () ;
        out.write (reply) ;
        out.write (3) ;
        out.close () ;
    }

    public static void main (String args []) throws IOException
    {
        start (Integer.parseInt (args [0])) ;
        System.out.println ("chat server on 127.0.0.1:" + args [0]) ;
    }
}
