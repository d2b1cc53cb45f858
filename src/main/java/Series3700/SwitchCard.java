package Series3700;

/**
 * Operations a panel or model for one switch card must provide so callers can drive any card type
 * the same way.
 */
public interface SwitchCard {
  
  /**
   * Open all channels on the switch.
   */
  public void openAll();
  
  /**
   * Send a LUA command to the switch card.
   * @param cmd The command to send to the Switch Card.
   * @param buffer The name of the buffer to use with the command.
   * @return True if the command was successfully sent; false otherwise.
   */
  public boolean sendLUACommand(String cmd, String buffer);
  
  /**
   * Change the pole mode of a switch card.
   * @param mode the new pole mode to change to.
   */
  public void changePoleMode(int mode);
  
  /**
   * Set the interlock status for a specified channel on the card
   * @param channel_num the channel number to set the interlock status for
   * @param value the value to set the interlock status to (true/false)
   */
  public void setInterlock(int channel_num, boolean value);
    
  /**
   * Set the interlock override status for the card.
   * @param status the override status to set for the card.
   */
  public void setInterlockOverride(boolean status);
  
  /**
   * Set the thermal status of the card.
   * @param status the thermal status to set to the card.
   */
  public void setThermalState(boolean status);
  
  /**
   * Get the interlock status.
   * @return the value of the interlock status.
   */
  public boolean getInterlock();
  
  /** Get the interlock override state.
   * 
   * @return the interlock override state of the card.
   */
  public boolean getInterlockOverride();
  
  /**
   * Gets the thermal state of the card.
   * @return the thermal state of the card.
   */
  public boolean getThermalState();
  
  /**
   * Marks the done state of the switch card.
   * @param value the done state to set the switch card to.
   */
  public void markDoneState(boolean value);
  
  /** Obtains the device object for this card. */
  public Unit getUnit();
    
  /**
   * Sets the device object for this card.
   */
  public void setUnit(Unit model);
  
  /**
   * Set the wire label for a specified channel.
   * @param channel_num the channel number to set the label for.
   * @param lbl the label to set to the channel name.
   */
  public void set_wire_label(int channel_num, String lbl);
  
  /**
   * Toggle control of the switch card.
   * @param value the control state to set.
   */
  public void toggleControl(boolean value);

}
