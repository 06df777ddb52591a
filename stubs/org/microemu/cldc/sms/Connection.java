// Stand-in for an SMS network behind sms:// (the served WMA connection of this name returns no
// messages). A sent text message is delivered by appending its address, a tab and its text as one
// line to the outbox file named by the system property sms.outbox (default sms-outbox.txt).
package org.microemu.cldc.sms;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.Date;

import javax.wireless.messaging.Message;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.MessageListener;
import javax.wireless.messaging.TextMessage;

import org.microemu.cldc.ClosedConnection;

/**
 * The name given to open becomes the default address of new messages, and send rejects addresses
 * with no number.
 */
public class Connection implements MessageConnection, ClosedConnection
{
    private String address ;

    public javax.microedition.io.Connection open (String name) throws IOException
    {
        address = name ;
        return this ;
    }

    public Message newMessage (String type)
    { return newMessage (type, address) ; }

    public Message newMessage (String type, String address)
    {
        // WMA connections also create binary messages, but this stub accepts text messages only.
        if (!TEXT_MESSAGE.equals (type))
            throw new IllegalArgumentException ("only text messages: " + type) ;
        Text message = new Text () ;
        message.setAddress (address) ;
        return message ;
    }

    /**
     * This is always 1 here, whatever the length of the text; WMA counts the segments the message
     * needs.
     */
    public int numberOfSegments (Message message)
    { return 1 ; }

    public Message receive () throws IOException
    { throw new IOException ("no incoming messages") ; }

    public void send (Message message) throws IOException
    {
        String to = message.getAddress () ;
        if (to == null || !to.startsWith ("sms://") || to.length () == 6 || to.charAt (6) == ':')
            throw new IOException ("no number: " + to) ;
        Writer out = new OutputStreamWriter (
            new FileOutputStream (System.getProperty ("sms.outbox", "sms-outbox.txt"), true), "UTF-8") ;
        try {
            out.write (to + "\t" + ((TextMessage) message).getPayloadText () + "\n") ;
        } finally {
            out.close () ;
        }
    }

    public void setMessageListener (MessageListener listener)
    {
    }

    public void close ()
    {
    }

    private static class Text implements TextMessage
    {
        private String address, text ;

        public String getAddress ()
        { return address ; }

        public void setAddress (String address)
        { this.address = address ; }

        public Date getTimestamp ()
        { return null ; }

        public String getPayloadText ()
        { return text ; }

        public void setPayloadText (String text)
        { this.text = text ; }
    }
}
