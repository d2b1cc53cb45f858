package Series3700;

/**
 * Contract for a channel control: label, state, pole setting, forbidden flag, value, mode and
 * output enable. Overloads taking updateUI let the caller choose whether the display follows.
 */
public interface SW2PoleA {
	public void updateLabel(String labelName);
	public void updateLabel(boolean updateUI, String labelName);
	public void setChannelState(int state);
	public int getChannelState();
	public void setChannelState(boolean updateUI, int state);
	public void set4Pole(int pole, boolean updateUI);
	public void set1Pole(int pole, boolean updateUI);
	public void setForbidden(boolean forbidden);
	public boolean getForbidden();
	/** set the channel value, the I channel use long and V channel use double */
	public void setChannelValue(long iChannel, double vChannel, boolean setToUI);
	public void setMode(int newMode);
	public int getMode();
	public void setOutput_enable(int enable);
	public int getOutput_enable();
}
