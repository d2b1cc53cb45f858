package com.sellevo.editor;

/**
 * Interface to flag when the console sends a command to the DMM wanting a measurement
 */
public interface DMMInterface
{
	/**
	 * Records whether the command just sent expects a measurement from the DMM.
	 */
	void setDMMMeasure(boolean value);
	
	void clearDMMMeasureFlag();
	
	void set_reset_button_status(boolean enable);
}
