/*
 * A contract for a link to an instrument: it is set up from two strings, sends commands or posted
 * messages, reads replies, resets the instrument, reports open and connected state, closes, and
 * takes one ChangeListener.
 */
package com.sellevo.editor;

import javax.swing.event.ChangeListener;

public interface TSBIOConnection
{
	public boolean initializeConnection(String s1, String s2);

	public boolean sendCommand(String command);
	
	public boolean sendCommand(String command, Object obj);
        
        public void postMessage(String message);
        
        public String receive();

	public boolean instReset();
	
	public void close();

	public boolean isOpen();

	public boolean isConnected();
	
	public boolean isConnected(String ipAddress, int port);
	
	public void setChangeListener(ChangeListener changeListener);
	
	public void testTSPRespond();
}
