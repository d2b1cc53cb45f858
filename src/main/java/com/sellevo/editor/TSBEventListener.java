package com.sellevo.editor;

import java.util.EventListener;

/**
 * Listener for TSBEvent notifications.
 */
public interface TSBEventListener extends EventListener
{
	/**
	 * Whenever the data change needs to be propagated
	 * to interested listeners, the method will be
	 * invoked.
	 * 
	 * @param event the event containing the state change
	 */
	public void stateChanged(TSBEvent event);	
}
