package com.sellevo.editor;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.Insets;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.net.URL;
import java.util.Comparator;
import java.util.StringTokenizer;
import java.util.TreeSet;
import java.util.logging.Logger;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.JTextArea;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.EventListenerList;

/**
 * The core of TSB, including TSBScriptDirectory, TSBScriptControls,
 * TSBConsole and TSBStyledEditor. This panel can be embedded into other Java
 * applications.
 */
public class TSBEmbedded extends JPanel implements ChangeListener
{

	private JPanel navigationPanel;
	private TSBScriptDirectory scriptTree;

	private JPanel editorPanel;
	private JPanel scriptControlPanel;
	private TSBScriptControls scriptControl;

	private JSplitPane splitPaneEditorConsole;
	private TSBStyledEditor editor;
	private JButton btnClearConsole;
	private JButton btnEnter;
	private TSBConsole console;
	
	/**
	 * Orders names ignoring case first, then breaks ties case-sensitively, so "Test" and "test"
	 * are kept as two distinct entries in a TreeSet instead of one replacing the other.
	 */
	public static final Comparator<String>   CASE_INSENSITIVE   = 
        new Comparator<String>() {
          public int compare(String o1, String o2) {
            int cmp = o1.compareToIgnoreCase(o2);
            if (0 == cmp)
              cmp = o1.compareTo(o2);
            return cmp;
          }
        };
        
	/**
	 * Static, so every panel and the applet in the same JVM share one channel; setConnection on
	 * any instance changes it for all.
	 */
	public static TSBIOConnection InstChannel;

	/**
	 * 0 pops up unexpected lines as errors, 1 echoes them to the console, 2 collects the script
	 * listing, 3 collects a script body, 4 and 5 collect save messages.
	 */
	public int responseMode = 0;
	
	private final EventListenerList tsbListeners = new EventListenerList();
	public TreeSet<String> userScripts = new TreeSet<String>(CASE_INSENSITIVE);
	
	private StringBuffer scriptContent;
	private StringBuffer saveScriptMessage;

	private static Logger logger = Logger.getLogger(TSBEmbedded.class.getName());
	private static TSBInstOutput errorMsg = null;
	private boolean skipTSPPrompt = false;
	
	public static final ImageIcon ArrowIcon = createImageIcon("images/arrow.gif");
	public static final Color BORDER_LIGHT_GRAY = new Color(0x99, 0x99, 0x99);

	/**
	 * Turn on (true) or off (false) the script control panel and other
	 * sections, like script tree section, script editor section and command
	 * line section.
	 * 
	 * @param ctrl
	 *            - true or false.
	 */
	public void toggleControl(boolean ctrl)
	{
		if (null != scriptTree)
		{
			scriptTree.toggleControl(ctrl);
		}

		if (null != scriptControl)
		{
			scriptControl.toggleControl(ctrl);
		}

		if (null != editor)
		{
			editor.toggleControl(ctrl);
		}

		if (null != console)
		{
			console.toggleControl(ctrl);
		}

	}
	
	
	/**
	 * Initialize all embedded TSB controls, including script directory, script control, script editor
	 * and console interaction. It also adds event listeners to the components. 
	 */
	public void initComponents()
	{
		splitPaneEditorConsole = new JSplitPane();
		navigationPanel = new JPanel();
		editorPanel = new JPanel();
		scriptControlPanel = new JPanel();

		this.setLayout(new BorderLayout(5, 0));
		this.setBackground(Color.WHITE);
		navigationPanel.setLayout(new BorderLayout());
		navigationPanel.setBackground(Color.WHITE);
		navigationPanel.setPreferredSize(new Dimension(150, 0));
		
		scriptTree = new TSBScriptDirectory(InstChannel);
		addTSBEventListener(scriptTree);
		navigationPanel.add(scriptTree, BorderLayout.CENTER);
		this.add(navigationPanel, BorderLayout.WEST);

		scriptControl = new TSBScriptControls(InstChannel, this);
		addTSBEventListener(scriptControl);

		splitPaneEditorConsole.setBackground(Color.WHITE);
		splitPaneEditorConsole.setBorder(BorderFactory.createEtchedBorder());
		// getHeight() is still 0 before layout, so this first value is usually negative; the
		// resize listener below sets the real position later.
		int dividerLocation = (int)((getHeight() - scriptControl.getPreferredSize().getHeight()) * 0.5);
		splitPaneEditorConsole.setDividerLocation(dividerLocation);
		splitPaneEditorConsole.setDividerSize(5);
		splitPaneEditorConsole.setOrientation(JSplitPane.VERTICAL_SPLIT);

		editorPanel.setLayout(new BorderLayout());
		editorPanel.setBackground(Color.WHITE);
		
		// let the script tree listen to script control events
		scriptControl.addTSBEventListener(scriptTree);
		
		scriptControlPanel.setBackground(Color.WHITE);
		scriptControlPanel.setLayout(new BorderLayout(0, 5));
		scriptControlPanel.add(scriptControl, BorderLayout.CENTER);
		editorPanel.add(scriptControlPanel, BorderLayout.NORTH);
		
		editor = new TSBStyledEditor(new TspParser());
		addTSBEventListener(editor);
		scriptControl.addTSBEventListener(editor);
		editor.addTSBEventListener(scriptControl);
		editor.setBackground(Color.WHITE);
		editor.getLineSubPanel().setBackground(Color.WHITE);
		editor.getsScriptScrollPane().setBackground(Color.WHITE);
		editor.getsScriptScrollPane().setBorder(null);
		editor.setBorder(BorderFactory.createMatteBorder(1, 0, 0, 0, BORDER_LIGHT_GRAY));
		splitPaneEditorConsole.setLeftComponent(editor);

		console = new TSBConsole();
		addTSBEventListener(console);
		console.setHistoryIcon(ArrowIcon);
		console.setConsoleLabel("Console:");
		console.setOutputLabel("Instrument Output:");
		console.setHistoryMode(1);
		console.setHistoryDepth(15);
		console.setBackground(Color.WHITE);
		console.buildGUI();
		console.setInstChannel(InstChannel);
		console.setBackground(Color.WHITE);
		console.setCmdLineEnter();
		btnEnter = console.getEnterButton();
		Insets margin = new Insets(2, 5, 2, 5);
		btnEnter.setMargin(margin);
		Dimension size = new Dimension(55, 22);
		btnEnter.setMinimumSize(size);
		btnEnter.setMaximumSize(size);
		btnEnter.setPreferredSize(size);
		btnClearConsole = console.getClearButton();
		btnClearConsole.setMargin(margin);
		btnClearConsole.setMinimumSize(size);
		btnClearConsole.setMaximumSize(size);
		btnClearConsole.setPreferredSize(size);

		splitPaneEditorConsole.setRightComponent(console);

		editorPanel.add(splitPaneEditorConsole, BorderLayout.CENTER);

		this.add(editorPanel, BorderLayout.CENTER);
		
		this.addComponentListener(new ComponentAdapter() {  
            public void componentResized(ComponentEvent e) {  
                // Halves the height left after the script controls, e.g. 500 high minus 40 for
                // controls gives a divider at 230.
                int dividerLocation = (int)((getHeight() - scriptControl.getPreferredSize().getHeight()) * 0.5);
        		splitPaneEditorConsole.setDividerLocation(dividerLocation);
            }  
        });  
	}

	/**
	 * Event handler to process all the instrument responses. The responses 
	 * are handled based on their header info.
	 */
	public void stateChanged(ChangeEvent e)
	{
		// Only events from the instrument channel are handled; any other source is ignored.
		if (e.getSource() == InstChannel)
		{
			String response = InstChannel.receive();

			// receive() gives "" for the swallowed shell-check echo; that is no instrument output.
			if (null != response && response.length() > 0)
			{
				final TSBEvent eventResponse = parseResponse(response);
				if (eventResponse != null)
				{
					fireStateChanged(eventResponse);
				}
			}
		}
	}

	/**
	 * Parse instrument responses and return a TSBEvent to notify the listener
	 * to take the responding action.
	 * 
	 * @param response - Instrument response line.
	 * @return the event to fire, or null.
	 */
	private TSBEvent parseResponse(String response)
	{
		TSBEvent eventResponse = null;
		String resp = response.trim();

		// A reset reply is turned into a request to print the setup-done marker, which later comes
		// back as event 21.
		if (resp.equals("KI reset complete"))
		{
			eventResponse = new TSBEvent("print('TSB~~ECHO~~OFF SAVE RECALL SETUP DONE')", 22);
			return eventResponse;
		}

		// parse user script list
		if (resp.equals("TSB ECHO USER SCRIPT LISTING"))
		{
			responseMode = 2;
			// A new set is made for each listing, so a set that was already fired with event 0 is
			// never changed afterwards.
			userScripts = new TreeSet<String>(CASE_INSENSITIVE);
		}
		else if (resp.equals("TSB~~ECHO~~OFF USER SCRIPT LISTING"))
		{
			eventResponse = new TSBEvent(userScripts, 0);
			responseMode = 0;
		}
		// get and display user script
		else if (resp.equals("TSB ECHO USER SCRIPT SCRIPT.LIST()"))
		{
			scriptContent = new StringBuffer();
			responseMode = 3;
		}
		else if (resp.startsWith("TSB~~ECHO~~OFF SCRIPT SCRIPT.LIST()"))
		{
			// scriptContent starts with "name:", added when the loadscript line arrives. If no
			// such line came, offset is -1 and substring throws.
			int offset = scriptContent.indexOf(":");
			if (resp.endsWith("~~TSB~~FAILED"))
			{
				String scriptName = parseDelimitedScriptName(resp);
				eventResponse = new TSBEvent(scriptName, 2, scriptName);
			}
			else
			{
				// Splits off the name, e.g. "demo:print(1)" gives "demo", and the buffer keeps
				// "print(1)".
				String scriptName = scriptContent.substring(0, offset);
				scriptContent.delete(0, offset + 1);
				eventResponse = new TSBEvent(scriptName, 1, scriptName, scriptContent);
			}
			responseMode = 0;
		}
		// delete instrument user script
		else if (resp.equals("TSB ECHO USER SCRIPT SCRIPT.USER.DELETE()"))
		{
			// do nothing;
		}
		else if (resp.startsWith("TSB~~ECHO~~OFF SCRIPT SCRIPT.USER.DELETE()"))
		{
			String scriptName = parseDelimitedScriptName(resp);
			if (!resp.endsWith("~~TSB~~FAILED"))
			{
				eventResponse = new TSBEvent(scriptName, 5, scriptName);
			}
			else
			{
				eventResponse = new TSBEvent(scriptName, 2, scriptName);
			}
			responseMode = 0;
		}

		// Save script and process the response, like error handling
		// Step 1: confirm script does not exist - if fails then prompt for name change
		else if (resp.equals("ECHO USER SCRIPT CONFIRM NON-EXIST"))
		{
			// do nothing;
		}

		else if (resp.startsWith("TSB~~ECHO~~OFF SCRIPT CONFIRM NON-EXIST"))
		{
			String scriptName = parseDelimitedScriptName(resp);

			// For autoexec a GLOBAL reply is treated like success (14), because only FAILED leads
			// to the overwrite question.
			if (0 != scriptName.compareToIgnoreCase("autoexec"))
			{
				if (!resp.endsWith("~~TSB~~FAILED") && !resp.endsWith("~~TSB~~GLOBAL"))
				{
					// create new file locally and send to instrument
					eventResponse = new TSBEvent(scriptName, 14, scriptName);
				}
				else if (resp.endsWith("~~TSB~~GLOBAL"))
				{
					// script ends with "~~TSB~~GLOBAL" means the GUI should display dialog to prompt for
					// rename the script because cannot overwrite the existing global script
					eventResponse = new TSBEvent(scriptName, 19, scriptName);
				}
				else
				{
					// script ends with "~~TSB~~FAILED" means the GUI should display dialog to
					// question whether to overwrite
					eventResponse = new TSBEvent(scriptName, 15, scriptName);
				}
			}
			else
			{
				if (resp.endsWith("~~TSB~~FAILED"))
				{
					eventResponse = new TSBEvent(scriptName, 15, scriptName);
				}
				else
				{
					// create new file locally and upload
					eventResponse = new TSBEvent(scriptName, 14, scriptName);
				}
			}

			responseMode = 0;
		}

		// Save script and process the response, like error handling
		// Step 2: Save script to instrument
		else if (resp.equals("TSB ECHO USER SCRIPT SCRIPT.SAVE()"))
		{
			saveScriptMessage = new StringBuffer();
			responseMode = 4;
		}
		else if (resp.startsWith("TSB~~ECHO~~OFF SCRIPT SCRIPT.SAVE()"))
		{
			String scriptName = parseDelimitedScriptName(resp);
			// Any text captured during the save counts as failure even without the FAILED marker,
			// because the instrument prints errors instead of ending quietly.
			if (resp.endsWith("~~TSB~~FAILED") || saveScriptMessage.length() != 0)
			{
				appendConsoleOutput(saveScriptMessage.toString());
				JOptionPane.showMessageDialog(this,
						"Save of script '" + scriptName + "' failed. Try again after correcting the error(s).",
						"Error Message", JOptionPane.ERROR_MESSAGE);
				eventResponse = new TSBEvent(scriptName, 17);				
			}
			else
			{
				eventResponse = new TSBEvent(scriptName, 16, scriptName);
			}
			responseMode = 0;
		}
		
		// Save script to usb 
		else if(resp.equals("TSB ECHO USER SCRIPT SCRIPT.SAVE(USB1)"))
		{
			saveScriptMessage = new StringBuffer();
			responseMode = 5;
		}
		else if (resp.startsWith("TSB~~ECHO~~OFF SCRIPT SCRIPT.SAVE(USB1)"))
		{
			String scriptName = parseDelimitedScriptName(resp);
			// USB saves always echo captured output and always fire event 20, whether the save
			// worked or not.
			appendConsoleOutput(saveScriptMessage.toString());
			if (resp.endsWith("~~TSB~~FAILED"))
			{
				JOptionPane.showMessageDialog(this,
						"Save script " + scriptName + " to USB failed. Try again after fix the errors.",
						"Error Message", JOptionPane.ERROR_MESSAGE);	
			}
			eventResponse = new TSBEvent(scriptName, 20);
			responseMode = 0;
		}
		// play selected user script
		else if (resp.startsWith("TSB ECHO USER SCRIPT SCRIPT.RUN()"))
		{
			String scriptName = parseDelimitedScriptName(resp);
			eventResponse = new TSBEvent(scriptName, 6, scriptName);
			responseMode = 1;
		}
		else if (resp.startsWith("TSB~~ECHO~~OFF SCRIPT SCRIPT.RUN()"))
		{
			String scriptName = parseDelimitedScriptName(resp);
			if (!resp.endsWith("~~TSB~~FAILED"))
			{
				// On success the event source is the script tree rather than the name.
				eventResponse = new TSBEvent(scriptTree, 7, scriptName);
			}
			else
			{
				eventResponse = new TSBEvent(scriptName, 8, scriptName);
			}
			responseMode = 0;
		}
		else if (resp.startsWith("TSB ECHO USER COMMAND LINE RUN()"))
		{
			try
			{
				// The last character is the prompt-echo flag, e.g. "...RUN() 1" makes the next
				// mode-1 line be dropped. A non-digit ends up in the catch and keeps the old
				// setting.
				int promptEchoSetting = Integer.parseInt(resp.trim().substring(resp.length() - 1));
				skipTSPPrompt = (promptEchoSetting > 0) ? true : false;
			}
			catch (Exception e)
			{
				// no prompt echo setting given; keep the current one
			}
			responseMode = 1;
		}
		else if (resp.equals("TSB~~ECHO~~OFF USER COMMAND LINE RUN()"))
		{
			responseMode = 0;
		}
		else if (resp.equals("TSB~~ECHO~~OFF SCRIPT ABORT"))
		{
			eventResponse = new TSBEvent("print(\"TSB~~ECHO~~OFF SCRIPT ABORT\")", 11);
			responseMode = 0;
		}
		else if (resp.equals("TSB~~ECHO~~OFF SAVE RECALL SETUP DONE"))
		{
			eventResponse = new TSBEvent("print('TSB~~ECHO~~OFF SAVE RECALL SETUP DONE')",
					21);
			responseMode = 0;
		}
		else
		{
			switch (responseMode)
			{
				case 1:
					// Drops exactly one line, the prompt echoed after the command, then goes back
					// to showing output.
					if (skipTSPPrompt)
					{
						skipTSPPrompt = false;
						break;
					}
					appendConsoleOutput(response);
					break;
				case 2:
					// Listing lines look like "3:name"; the last token after ':' is kept.
					String scriptName = parseScriptName(response.trim(), ":");
					if (null != scriptName)
					{
						userScripts.add(scriptName);
					}
					break;
				case 3:
					if (response.startsWith("loadscript") || response.startsWith("loadandrunscript"))
					{
						// The last space-separated token of a "loadscript name" line is taken as
						// the name and prefixed with ':' so the end marker can split it off.
						scriptName = parseScriptName(response.trim(), " ");
						if (null != scriptName)
						{
							scriptContent.append(scriptName + ":");
						}
					}
					else if (response.startsWith("endscript"))
					{
					}
					else
					{
						scriptContent.append(response);
					}
					break;
				case 4:
					// Prompts are left out here so that only real error text makes a save count as
					// failed.
					if (resp.equals(">>>>") || resp.equals("TSP>"))
					{
						// do nothing
					}
					else
					{
						saveScriptMessage.append(response);
					}
					break;
					
				case 5:
					saveScriptMessage.append(response);
				    break;
				    
				case 0:
					popupErrorMsg(resp);					
					break;
				default:
					break;
			}
		}

		return eventResponse;
	}

	/**
	 * Popup dialog for instrument error message
	 * @param errMsg - Instrument error message string.
	 */
	private void popupErrorMsg(String errMsg)
	{
		String resp = errMsg.trim();
		
		// A single output window is created lazily and shared by all instances, because the field
		// is static.
		if (null == errorMsg)
		{
			errorMsg = new TSBInstOutput(InstChannel);
		}

		// filter out output: TSP etc and only popup the window if the response is a real error message 
		if (!resp.equals("TSP>") && !resp.equals("TSP?"))
		{
			errorMsg.addOutput(resp);
			
			if (!errorMsg.isVisible())
			{
				errorMsg.setVisible(true);
			}	
		}	
	}
	
	/**
	 * Parse input string and return the script name with provided deliminator
	 * @param input - Input string
	 * @param delimiterString - Deliminator 
	 * @return script name.
	 */
	private String parseScriptName(String input, String delimiterString)
	{
		StringTokenizer tokens = new StringTokenizer(input, delimiterString);
		String scriptName = null;
		while (tokens.hasMoreTokens())
		{
			scriptName = tokens.nextToken();
		}

		return scriptName;
	}

	/**
	 * Parse the string and return the delimited script name, like "====ScriptName "
	 * @param delimited - The string contain the delimited script name.
	 * @return - the extracted script name.
	 */
	private String parseDelimitedScriptName(String delimited)
	{
		int startPos;

		String scriptName = "";
		// The marker must come after position 0; no "====" gives "". The name runs until the next
		// space, e.g. "... ====demo ~~TSB~~FAILED" gives "demo".
		if ((startPos = delimited.indexOf("====")) > 0)
		{
			delimited = delimited.substring(startPos + "====".length());
			if ((startPos = delimited.indexOf(" ")) > 0)
			{
				scriptName = delimited.substring(0, startPos);
			}
			else
			{
				scriptName = delimited;
			}
		}

		return scriptName;
	}

	private void appendConsoleOutput(String msg)
	{
		JTextArea consoleOutput = console.getConsoleOutput();
		if (msg.startsWith("TSP?"))
		{
			consoleOutput.append(outputReplaceTSPErrorPrompt(msg));
		}
		else
		{
			consoleOutput.append(msg);
		}
		// Moving the caret to the end makes the area scroll to the newest output.
		int len = consoleOutput.getText().length();
		if (len > 0)
		{
			consoleOutput.setCaretPosition(len);
		}
	}

	private String outputReplaceTSPErrorPrompt(String msg)
	{
		StringBuffer temp = new StringBuffer(msg);
		if (temp.length() == "TSP?".length())
		{
			temp = new StringBuffer("TSP>");
		}
		else
		{
			// Replaces "TSP?" plus the one character after it, e.g. "TSP? x" becomes "TSP>x".
			temp.replace(0, "TSP?".length() + 1, "TSP>");
		}

		return temp.toString();
	}

	public void addTSBEventListener(TSBEventListener l)
	{
		tsbListeners.add(TSBEventListener.class, l);
	}

	public void removeTSBEventListener(TSBEventListener l)
	{
		tsbListeners.remove(TSBEventListener.class, l);
	}

	private void fireStateChanged(TSBEvent e)
	{

		Object[] listeners = tsbListeners.getListenerList();

		// The list stores pairs of class and listener, so stepping by 2 from the end visits
		// listeners newest first.
		for (int i = listeners.length - 2; i >= 0; i -= 2)
		{
			if (listeners[i] == TSBEventListener.class)
			{
				((TSBEventListener) listeners[i + 1]).stateChanged(e);
			}
		}

	}
	
	/**
	 * Request the user script list from the instrument.
	 */
	public void getUserScriptList()
	{
		StringBuffer command = new StringBuffer(
												"local i=0 ");
		command.append(" print(\"TSB ECHO USER SCRIPT LISTING\")");
		command.append(" for n in script.user.catalog() ");
		command.append(" do ");
		command.append(" i=i+1 ");
		command.append(" print(i .. \":\" .. n) ");
		command.append(" end ");
		command
				.append(" print(\"TSB~~ECHO~~OFF USER SCRIPT LISTING\")");

		InstChannel.sendCommand(command.toString());
	}

	/**
	 * Get the script content from instrument and then display it in GUI.
	 * 
	 * @param scriptName - Script name, which used to display in scrip control panel
	 */
	public static void displayScript(String scriptName)
	{
		StringBuffer command = new StringBuffer(
												"local name=\"#\" ");
		command.append(" local found=0 ");
		command.append(" print(\"TSB ECHO USER SCRIPT SCRIPT.LIST()\") ");
		command.append(" for n in script.user.catalog() ");
		command.append(" do ");
		command.append(" m= n .. \"\" ");
		command.append(" if (m==name) then ");
		command.append(" found=1 ");
		// Every '#' below becomes the script name, including the name= literal and the "====#"
		// failure marker that parseDelimitedScriptName reads back.
		command.append(" #.list() ");
		command.append(" break ");
		command.append(" end ");
		command.append(" end ");
		command.append(" if (found==0) ");
		command.append(" then ");
		command
				.append(" print(\"TSB~~ECHO~~OFF SCRIPT SCRIPT.LIST() ====# ~~TSB~~FAILED\") ");
		command.append(" else ");
		command.append(" print(\"TSB~~ECHO~~OFF SCRIPT SCRIPT.LIST()\") ");
		command.append(" end");

		// substitute every '#' placeholder with the script name
		int offset;
		// Loops until no '#' is left, so a name that contains '#' itself would never stop being
		// replaced.
		while ((offset = command.indexOf("#")) >= 0)
		{
			command.replace(offset, offset + 1, scriptName);
		}

		InstChannel.sendCommand(command.toString());
	}
	
	/**
	 * Set connection with instrument. The connection is configured outside
	 * and accessed through its API.
	 * 
	 * @param newInstChannel - Instrument connection already configured outside of the TSB embedded.
	 */
	public void setConnection(TSBIOConnection newInstChannel)
	{
		InstChannel = newInstChannel;
	}

	/**
	 * Get the current instrument connection.
	 * @return the instrument connection.
	 */
	public TSBIOConnection getConnection()
	{
		return InstChannel;
	}

	/**
	 * For self tests. 
	 */
	public static void main(String args[])
	{
		EventQueue.invokeLater(new Runnable()
		{
			public void run()
			{
				TSBEmbedded thisClass = new TSBEmbedded();

				thisClass.setSize(700, 500);
				thisClass.setVisible(true);
				JFrame tsbFrame = new JFrame();
				tsbFrame.add(thisClass);
				tsbFrame.setVisible(true);
				tsbFrame.setSize(700, 500);
			}
		});
	}

	public static ImageIcon createImageIcon(String path) {
	    URL imgURL = TSBEmbedded.class.getResource(path);
	    if (imgURL != null) {
	        return new ImageIcon(imgURL);
	    } else {
	        System.err.println("Couldn't find file: " + path);
	        return null;
	    }
	}

	public TSBScriptControls getScriptControl()
	{
		return scriptControl;
	}
	
	public JPanel getScriptControlContainer()
	{
		return scriptControlPanel;
	}
	
	public void setControlScriptName(String scriptName)
	{
		if (null != scriptControl)
		{
			if (!scriptControl.getScriptName().equals(scriptName))
			{
				scriptControl.setScriptName(scriptName);
			}
		}		
	}

	public TSBScriptDirectory getScriptTree()
	{
		return scriptTree;
	}
	
	public TreeSet<String> getUserScriptsList()
	{
		return userScripts;
	}
	
	public void setScriptSelect(String scriptName)
	{
		if (null != scriptTree)
		{
			scriptTree.setScriptSelect(scriptName);
		}
	}

	public TSBStyledEditor getEditor()
	{
		return editor;	
	}
	
	public void setEditorScript(StringBuffer scriptString)
	{
		if (null != editor)
		{
			editor.setText(scriptString.toString());
		}
	}

	public TSBConsole getConsole()
	{
		return console;
	}

	public JPanel getNavigationPanel()
	{
		return navigationPanel;
	}

	public JPanel getEditorPanel()
	{
		return editorPanel;
	}
	
	public String getScritpName()
	{
		String scriptName = "";
		
		if (null != scriptControl)
		{
			scriptName = scriptControl.getScriptName();
		}
		
		return scriptName;
	}
	
	public String getScritpText()
	{
		String scriptText = "";
		
		if (null != editor)
		{
			scriptText = editor.getScript();
		}
		
		return scriptText;
		
	}
	
	/**
	 * Restart the script editor.
	 */
	public void restart()
	{
		if (null != editor)
		{
			editor.restart();
		}
	}

	public TSBInstOutput getErrorMsgWindow()
	{
		return errorMsg;
	}

	public void stop()
	{
		if (null != editor)
		{
			editor.stop();
		}
		
		if (null != errorMsg)
		{
			errorMsg.dispose();
			// Cleared so that the next error creates a fresh window.
			errorMsg = null;
		}
	}
}
