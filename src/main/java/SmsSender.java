import java.io.IOException;

import javax.microedition.io.Connector;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.TextMessage;

public class SmsSender implements Runnable
{
  
  private String        scheme = "sms://" ;
  private String        port = ":6222" ;
  private MessageConnection smsConnection ;
  private String        text, destination ;
  
  public        SmsSender   () throws IOException
  {
    smsConnection = (MessageConnection) Connector.open (scheme + port) ; 
  }
  
  // Each send runs on its own copy, so a later send cannot change the text or number of one
  // still in progress.
  private       SmsSender   (MessageConnection smsConnection, String text, String destination)
  {
    this.smsConnection = smsConnection ;
    this.text = text ;
    this.destination = destination ;
  }
  
  public void   send        (String text, String destination)
  {
    System.err.println ("sms start " + destination + ", " + text) ;
    new Thread (new SmsSender (smsConnection, text, destination)).start () ;
  }
  
  public void   run         ()
  {
    String s = scheme + destination + port ;
    try {
      // s records the last step begun so the error log shows where sending failed; this replaces
      // the address string built above before it is ever used.
      s = "  1" ;
      TextMessage message = (TextMessage) smsConnection.newMessage ("text") ;
      s = "  2" ;
      message.setAddress (scheme + destination + port) ;
      s = "  3" ;
      message.setPayloadText (text) ;
      s = "  4" ;
      smsConnection.send (message) ;    
      s = "OK: " + destination + ", " + text ;
      
    } catch (Exception ex) {
      s = "SMS error:" + s + ", " + ex.getMessage () ;
    }
    System.err.println (s) ;
  }     
}
