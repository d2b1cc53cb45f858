package com.sellevo.editor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JTextArea;
import javax.swing.JTextField;

/**
 *  Subclass of console used in the TSP Series system
 */
public class TSBConsole extends Console implements ActionListener, TSBEventListener {

	private TSBIOConnection InstChannel;
	private JButton btnEnter;
	private JButton btnClear;
	private JTextArea txtConsoleOutput;
	private JTextField txtCmdLine;

 /**
  * Enables or disables the console's buttons and text fields.
  * @param enable
  */
 public void toggleControl(boolean enable) 
	{
		btnEnter = getEnterButton();
		btnClear = getClearButton();
		txtConsoleOutput = getConsoleOutput();
		txtCmdLine = getConsoleInput();
		btnEnter.setEnabled(enable);
		btnClear.setEnabled(enable);
		txtConsoleOutput.setEnabled(enable);
		txtCmdLine.setEnabled(enable);		
	}

	/**
	 * Toggle Control for Script Running (subset of toggleControl)
	 */
	private void toggleControlScriptRunning(boolean running) {
		boolean enable = !running;

		btnEnter = getEnterButton();
		if (btnEnter.isEnabled() != enable) { // if they differ, toggle state
			btnEnter.setEnabled(enable);
		}
	}
	
	/**
	 * Registers this console as listener of the command line enter button.
	 */
	public void setCmdLineEnter() {
		btnEnter = getEnterButton();
		btnEnter.addActionListener(this);
	}

	/**
	 * Listens for script activity events to enable or disable the enter button.
	 */
	public void stateChanged(TSBEvent evt) {
		switch (evt.getEventType()) {
			// Event type 6 disables Enter; 7, 8 and 11 enable it again.
			case 6:
				toggleControlScriptRunning(true);
				break;
			case 7:
			case 11:
				toggleControlScriptRunning(false);
				break;
			case 8:
				toggleControlScriptRunning(false);
				break;
			default:
				break;
		}
	}

		/**
     * Handles the Enter and Clear buttons; other actions go to the original Console.
     */
	public void actionPerformed(ActionEvent evt) {
		String cmd = evt.getActionCommand();

		if ("console.clear".equals(cmd)) {
			clear();
		}
		
		else if ("console.enter".equals(cmd)) {
			runCmdLine();
		}
		else{
			super.actionPerformed(evt);
		}
	}
    
    /*
     * This manages replacing the cmdline abort
     */
    private void runCmdLine() {
		String cmd = getCommand(true);

		getConsoleOutput().append(cmd + '\n');
		
		String[] space = { "abort" };
		
		String tempStr = " ";
		String fullCmdStr = null;
		String replaceableStr = space[0] + " ";
		
		// A command that is exactly "abort" is sent bare, without the echo and error-queue
		// wrapper.
		if(cmd.trim().equals(space[0]) ){
			InstChannel.sendCommand(space[0]);
			tempStr = " ";			
		}else{			
			StringBuffer buf;
			String sendStr;
			int strIndex=-1;
			String abortStr = replaceableStr;
			// The trailing space lets an abort at the very end match "abort ".
			fullCmdStr = cmd + " ";
			
			// Each text segment before an "abort " is sent wrapped and followed by a bare abort,
			// with a 100 ms pause between them. The index is taken in the same string it is
			// applied to.
			strIndex = fullCmdStr.indexOf(abortStr);
			while(strIndex >= 0){
				tempStr = fullCmdStr.substring(0,strIndex);
					buf = new StringBuffer("local p=localnode.prompts errorqueue.clear()" +
							" " +
							" print(\"TSB ECHO USER COMMAND LINE RUN() \" .. p)\n" +
							"  #\n" +
							" local p=localnode.prompts if (p>0) then localnode.prompts=0 end local num=errorqueue.count  " +
							"while (num>0) do  print(errorqueue.next())  num=num-1  end  print(\"TSB~~ECHO~~OFF USER COMMAND LINE RUN()\")  if (p>0) then localnode.prompts=1 end ");
					sendStr = cmdReplaceCommand(buf, tempStr);
					InstChannel.sendCommand(sendStr);

					try{
						Thread.sleep(100);
					}catch(Exception e){
						
					}
					InstChannel.sendCommand(space[0]);
				fullCmdStr = fullCmdStr.substring(strIndex+abortStr.length());
				if(fullCmdStr.trim().equals(space[0]) ){						
					InstChannel.sendCommand(space[0]);
					fullCmdStr = " ";
					strIndex=-1;								
				}else{
				strIndex = fullCmdStr.indexOf(abortStr);
				}
			}  // end of while 
			// send whatever is left after the last abort
			tempStr = fullCmdStr;
		}  // end of else

			// The remaining text is always sent wrapped, even when it is only a space.
			StringBuffer buf = new StringBuffer("local p=localnode.prompts errorqueue.clear()" +
					" " +
						" print(\"TSB ECHO USER COMMAND LINE RUN() \" .. p)\n" +
						"  #\n" +
					" local p=localnode.prompts if (p>0) then localnode.prompts=0 end local num=errorqueue.count  " +
					"while (num>0) do  print(errorqueue.next())  num=num-1  end  print(\"TSB~~ECHO~~OFF USER COMMAND LINE RUN()\")  if (p>0) then localnode.prompts=1 end ");
			String sendStr = cmdReplaceCommand(buf, tempStr);
			InstChannel.sendCommand(sendStr);
	}
	
	/*
	 * Puts the command into the template at its '#' placeholder; any '#' in
	 * the command is masked during the substitution and restored afterwards.
	 */
	private String cmdReplaceCommand(StringBuffer buf, String repStr){
		// The '#' in the command is masked so the template's own '#' placeholder is the only one
		// replaced, wherever it appears in the command.
		int hashIndex=repStr.indexOf("#");
		StringBuffer result = buf;
		String temp = repStr;
		String value = "~kEi~";
		
		if(hashIndex >=0){
			temp=repStr.replace("#", value);
		}

		String searchStr = "#";

			int strInt = result.indexOf(searchStr);
			while(strInt >0){
				result = result.replace(strInt, strInt+1, temp);
				strInt = result.indexOf(searchStr);
			} // end of while
		if(hashIndex >=0){
			strInt = result.indexOf(value);
			while(strInt > 0 ){
				result = result.replace(strInt, strInt+5, "#");
				strInt = result.indexOf(value);
			}
		}
		
		return result.toString();
	}
	
	public TSBIOConnection getInstChannel() {
		return InstChannel;
	}

	public void setInstChannel(TSBIOConnection instChannel) {
		InstChannel = instChannel;
	}

	
	
}
