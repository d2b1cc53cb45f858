/*
 * Reads each incoming packet as a string at the given offset and hands it to the TSB IO channel's
 * postMessage, where fragments are assembled into complete messages.
 */
package com.sellevo.editor;

import com.sellevo.framework.connection.Connection;
import com.sellevo.framework.subscribers.SimpleSubscriber;

import java.io.IOException;

/**
 * TSB Subscriber
 *
 *
 */

public final class TSBSubscriber extends SimpleSubscriber
{
    private final TSBIOConnection InstChannel;

    public TSBSubscriber(TSBIOConnection instIO)
    {
        InstChannel = instIO;
    }

    @Override
    public long processPacket(final int count, final long stage, final long offset, final Connection conn) throws IOException
    {
       String strMessage = conn.getString((int)offset);
       InstChannel.postMessage(strMessage);
        
        return 0;
    }
}
