package Series3700;

/**
 * Adds a power state to the SW2PoleA channel contract.
 */
public interface SW2PoleADigital extends SW2PoleA{
	/** set the power state */
	public void setPower_state(int state);
	public int getPower_state();

	
}
