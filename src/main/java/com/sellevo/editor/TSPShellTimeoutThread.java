/*
 * A thread that starts itself on construction and, when run, sleeps for half a second and then
 * ends. An interrupted sleep is only logged.
 */
package com.sellevo.editor;

import java.util.logging.Level;
import java.util.logging.Logger;

public class TSPShellTimeoutThread extends Thread
{
    private TSBIOConnection InstChannel;
    private static final Logger logger = Logger.getLogger(TSPShellTimeoutThread.class.getName());

    public TSPShellTimeoutThread(TSBIOConnection instIO)     
    {
        InstChannel = instIO;
        // Starting from the constructor means creating the object is enough to launch the thread.
        start();
    }

    @Override
    public void run()
    {
        try
        {
            sleep(500);
        }
        catch (Exception ex)
        {
           logger.log(Level.SEVERE, "TSP Shell Responding ", ex);
        }
        
    }

}
