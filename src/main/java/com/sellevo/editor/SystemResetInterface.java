package com.sellevo.editor;

/**
 * Resets the attached instrument system.
 */
public interface SystemResetInterface {

    /**
     * Calls the SystemEditor's reset without GUI invocation 
     */
    public void resetMyInstrument_noGUI();
    
	/**
	 * reset class-specific like aborting scripts, etc. -- invocation from GUI menu
	 */
	public void resetMyInstrument();
	
	/**
	 * retains code defined values (vs. factory default) -- invocation from GUI menu
	 */
	public void clear_reset_GUI();

}
