/*
 * Manages the socket link to the instrument shell. It opens or reuses a connection, registers a
 * subscriber for incoming shell output and a publisher for outgoing commands, and publishes
 * commands as bytes. Incoming fragments arrive through postMessage, are joined until a newline is
 * seen, and are queued; the single change listener is then told. receive pops the queued messages
 * in arrival order. initializeConnection must succeed before sending, because sendCommand,
 * registerTopics and testTSPRespond all use the manager it creates.
 */
package com.sellevo.editor;

import com.sellevo.framework.connection.ConnectionManager;
import com.sellevo.framework.connection.SocketConnection;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Implements the interface to the ShellServer instrument subscriber running on the instrument.
 */
public class TSB_IO implements TSBIOConnection
{

//Constant Declarations
//-----------------------------------------------------------------------------------------
//[Log support]
    
    private static Logger logger = Logger.getLogger(TSB_IO.class.getName());
    
    /**
     * Publisher id used for every outgoing command; registerTopics also waits until the manager
     * reports a subscriber for this id.
     */
    private static final Integer TSB_MESSAGE_ID = new Integer(9876);
    public static final String InstOnlyString = "Instrument Only Mode";
    public static final String EditorString = "TSB Embedded Editor Mode";
    public static final String ListScriptString = "TSB Embedded List Script Mode";
    public static final String DisplayScriptString = "TSB Embedded Display Script Mode";
    public final String InstOnlyEcho = "print(\"Instrument Only Mode\")";
    public final String editorEcho = "print(\"TSB Embedded Editor Mode\")";
    public final String listScriptEcho = "print(\"TSB Embedded List Script Mode\")";
    public final String displayScriptEcho = "print(\"TSB Embedded Display Script Mode\")";

//Instance Data Declarations
//----------------------------------------------------------------------------------------    
    private SocketConnection connection = null;
    private ConnectionManager manager = null;
    public TSBSubscriber tsbSubscriber;
    private ChangeEvent changeEvent;
    private ChangeListener changeListener;


    /**
     * Completed messages waiting for receive. It is also the lock that postMessage and receive
     * share, and it guards bigBuffer as well.
     */
    private AbstractList<String> clientBuffer = new ArrayList<String>(10);
    /**
     * Partial message built from fragments that had no newline; null when nothing is pending.
     */
    private StringBuffer bigBuffer = null;
    /**
     * Non-null while a shell echo check is pending; receive clears it when the echo line comes
     * back.
     */
    public TSPShellTimeoutThread shellCheck;


//-----------------------------------------------------------------------------------------
//Public Methods
//-----------------------------------------------------------------------------------------

    @Override
    public boolean initializeConnection(String host, String port)
    {
        boolean retval = true;

        //Parse string to integer value
        try
        {
            // A non-numeric port throws here, before any existing connection is touched, so the
            // method returns false and leaves that connection as it was.
            int iPort = Integer.parseInt(port);

            // An existing connection is kept only if it points to the same host and port and its
            // manager can still publish. Otherwise the connection and the manager are shut down
            // and cleared, and a new pair is built below.
            if (connection != null) {
                if (connection.isConnected(host, iPort)) {
                    if (manager == null) {
                        connection.close();
                        connection = null;
                    } else {
                        try {
                            logger.info("Testing Existing connection");
                            // Two probe publishes a millisecond apart; if either one throws, the
                            // connection is treated as unusable.
                            manager.publish(0, (short) 7);
                            try {
                                Thread.sleep(1);
                            } catch (InterruptedException ex) {
                                logger.log(Level.WARNING, "Thread.sleep() interrupted!", ex);
                            }
                            manager.publish(0, (short) 7);
                        } catch(Exception e) {
                            logger.log(Level.WARNING, "Existing connection unusable", e);
                            manager.setShutdown(true);
                            connection.close();
                            connection = null;
                            manager = null;
                        }
                    }
                } else {
                    if (manager != null) {
                        manager.setShutdown(true);
                    }
                    connection.close();
                    manager = null;
                    connection = null;
                }
            }

            // A reused connection still needs its manager restarted. If restart reports failure,
            // the pair is discarded and rebuilt in the next block.
            if (connection != null) {
                logger.info("Connection already exists.");
                if (!manager.restart()) {
                    manager.setShutdown(true);
                    connection.close();
                    manager = null;
                    connection = null;
                }
            }

            //Connection needs to be created
            if (connection == null) {

                logger.info("Creating new connection to " + host + ':' + port);
                connection = new SocketConnection();
                connection.connect(host, iPort);
                manager = new ConnectionManager(connection);
            }

        }
        catch (Exception ex)
        {
            logger.log(Level.SEVERE, "Problem initializing connection to " + host + ':' + port, ex);
            retval = false;
        }

        // The subscriber is created once only; topic registration is repeated on every call so a
        // rebuilt manager, or one whose earlier registration timed out, is registered here.
        if (retval)
        {
            if (tsbSubscriber == null)
            {
                tsbSubscriber = new TSBSubscriber(this);
            }
            retval = registerTopics();
            if (retval)
            {
                // The event handed to the change listener is created only once registration has
                // succeeded.
                changeEvent = new ChangeEvent(this);
            }
        }

        return retval;
    }


    public boolean registerTopics()
    {
        boolean retval = false;

        try
        {
            // Removing all subscribers first means a reused manager does not keep an earlier
            // registration alongside the new one.
            manager.unregisterAllSubscribers();

            if (tsbSubscriber == null)
            {
                logger.log(Level.WARNING, "Unit.tsbSubscriber is null, not subscribing to 'ShellServer'");
            }
            else
            {
                manager.registerSubscriber("ShellServer", tsbSubscriber);
            }
            manager.registerPublisher(TSB_MESSAGE_ID, "ShellMessage", null);
            
            logger.info("Registered with instrument.");

            // retries counts milliseconds. Each pass sleeps 10 ms and adds 10, so there are at
            // most 1500 polls, about 15 seconds, before the method returns false.
            int retries = 0;

            //Wait for 15 seconds before giving up.
            while (retries < 15000)
            {
                if (manager.isSubscriberFor(TSB_MESSAGE_ID))
                {
                    retval = true;
                    break;
                }
                Thread.sleep(10);
                retries += 10;
            }
        }
        catch (Exception ex)
        {
            // A null manager or an interrupted sleep also ends up here, and the method returns
            // false.
            logger.log(Level.SEVERE, "Error registering publishers and subscribers", ex);
        }

        logger.info("registerTopics() succeeded: " + retval);

        return retval;
    }

    /**
     * Publish a String object to the instrument.
     */  
    @Override
    public boolean sendCommand(String msg)
    {
        boolean retval = true;

        try
        {
            // getBytes uses the platform default charset. A null message or a null manager throws,
            // and the call reports false.
            manager.publish(TSB_MESSAGE_ID, msg.getBytes());
        }
        catch (Exception ex)
        {
            logger.log(Level.SEVERE, "Problem publishing command!", ex);
            retval = false;
        }

        return retval;
    }



    public boolean sendCommand(byte[] msg)
    {
        boolean retval = true;

        try
        {
            manager.publish(TSB_MESSAGE_ID, msg);
        }
        catch (Exception ex)
        {
            logger.log(Level.SEVERE, "Problem publishing command!", ex);
            retval = false;
        }

        return retval;
    }



   @Override
   public boolean sendCommand(String command, Object object)
    {
      // This overload sends nothing and always reports failure.
      return false;
    }

    /**     
     * Sets the change listener that is notified when new data arrives from the instrument.     
     */     
    @Override
    public void setChangeListener(ChangeListener changeListener)     {
       this.changeListener = changeListener;     
    }

    /**
     * Closes the connection to the instrument.
     */
    @Override
    public void close()
    {
        // Full teardown happens only when the manager is not idle. An idle manager has its
        // subscribers removed but keeps its connection and stays assigned.
        if (manager != null)
        {
            manager.unregisterAllSubscribers();

            if (!manager.idle())
            {
                manager.setShutdown(true);

                if (connection != null)
                {
                    connection.close();
                    connection = null;
                }

                manager = null;
            }
        }
    }

    @Override
    public boolean isConnected(String host, int port) {
        // Requires the connection field to be set; it is null before initialization and after
        // close tears it down.
        return connection.isConnected(host, port);
    }

    @Override
    public boolean isConnected() {
        return connection.isConnected();
    }

    @Override
    public boolean isOpen()
    {
        boolean retval = false;

        if (manager != null)
        {        
            // Open means a manager exists and reports itself running, whatever the state of the
            // socket.
            retval = manager.isRunning();
        }

        return retval;
    }


    /**     
     * Receives a prompt or the result of a command from the instrument.     
     * @return The string received from the instrument.     
     *     
     */     
    @Override
    public String receive()     {         
        String rtnStr = null;
        // Messages leave from the head of the list, in arrival order; a null return means nothing
        // is queued.
        synchronized (clientBuffer) {
            if (!clientBuffer.isEmpty()) {
               rtnStr = clientBuffer.remove(0);
               if (shellCheck != null)  {
                   // While a shell check is pending, the echo line produced by testTSPRespond is
                   // taken here. It ends the check and comes back as an empty string instead of
                   // the printed text.
                   if (rtnStr.trim().equals("TSB~~ECHO TSP SHELL RESPOND PRINT")) {
                      shellCheck = null;
                      rtnStr = "";
                   }
               }
            }           
         }
        return rtnStr;
     }


    @Override
    public void postMessage(String msg) {
        synchronized (clientBuffer) {
             // Only the newest fragment is checked for a newline. Example: "ab" starts bigBuffer,
             // then "c\n" is appended to make "abc\n", which is queued as one message; a lone
             // "x\n" with nothing pending is queued directly.
             int index = msg.indexOf('\n');
             if (bigBuffer != null) 
             {
                bigBuffer.append(msg); 
             }
             if (-1 != index) 
             {
                 if (bigBuffer != null) 
                 {
                     msg = bigBuffer.toString();
                 }
                 clientBuffer.add(msg);
                 if (changeListener != null) 
                 {
                      // The listener is notified while the lock is held, once for each queued
                      // message.
                      changeListener.stateChanged(changeEvent);
                 }
                 bigBuffer = null;
             }
             else if (bigBuffer == null) 
             {
                bigBuffer = new StringBuffer(msg);
             }
        }
    }

    @Override
    public boolean instReset() 
    {
        return sendCommand("reset()");
    }

    @Override
    public void testTSPRespond()
    {
         // check TSP Command Shell Is Responding
        try
        {
            // Creating the thread starts it. Setting this field is what makes receive swallow the
            // echo reply.
            shellCheck = new TSPShellTimeoutThread(this);
            // The half-second pause comes before the echo command is published.
            Thread.sleep(500);
            manager.publish(TSB_MESSAGE_ID, "print(\"TSB~~ECHO TSP SHELL RESPOND PRINT\")".getBytes());
        }
        catch (Exception ex)
        {
            logger.log(Level.SEVERE, "Problem publishing command!", ex);
        }
        
        
    }

    public ConnectionManager getConnectionManager()
    {
        return this.manager;
    }
    
    public TSBSubscriber getTSBSubscriber()
    {
        return this.tsbSubscriber;
    }

}
