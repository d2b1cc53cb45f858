package com.sellevo.editor;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.border.Border;

/**
 * A class implements a console GUI. In the GUI, there are one single-line text
 * field for the command line and one multi-line text area for the command
 * outputs. The command line keeps a history record.
 */
public class Console extends JPanel implements ActionListener {
	private ConsoleTextArea txtConsoleOutput;

	// text field where one inputs script commands
	private ConsoleTextField txtCmdLine = new ConsoleTextField();

	// button that submits the command line
	private JButton btnEnter = null;

	// button to clear the text in both console area and command line.
	private JButton btnClear = null;

	private JScrollPane consoleScrollPane;

	private String consoleLabel = "Console:";
	private String outputLabel = "Instrument Output:";
	/**
	 * These hold either a String or an ImageIcon. setButtonContent picks icon or text by the
	 * runtime type. For Enter and Clear, null means the button is not created.
	 */
	private Object historyContent = ">";
	private Object enterContent = "Enter";
	private Object clearContent = "Clear";

	private Font textFont = null;
	private Font buttonFont = null;
	private Font labelFont = null;

	private Color borderColor = new Color(0xcc, 0xcc, 0xcc);

	private static final int VERSION = 1;

	// saved desired position
	private int desiredCaretPosition = -1;
	private int desiredScrollValue = -1;

	public static final String ACTION_CLEAR = "console.clear";
	public static final String ACTION_ENTER = "console.enter";

	private static final String ACTION_CLEAR_INPUT = "clear1";

	public Console() {
	}

	/**
	 * Builds the GUI.
	 */
	public void buildGUI() {
		initComponents();
	}

	/**
	 * Sets the label above the command line. Only in effect if called before
	 * the GUI is built.
	 * 
	 * @param lbl
	 *            The label. If set to null, no label.
	 */
	public void setConsoleLabel(String lbl) {
		consoleLabel = lbl;
	}

	/**
	 * Sets the label above the console area. Only in effect if called before
	 * the GUI is built.
	 * 
	 * @param lbl
	 *            The label. If set to null, no label.
	 */
	public void setOutputLabel(String lbl) {
		outputLabel = lbl;
	}

	/**
	 * Sets the history button label. Only in effect if called before the GUI is
	 * built.
	 * 
	 * @param lbl
	 *            The button label.
	 */
	public void setHistoryLabel(String lbl) {
		historyContent = lbl;
	}

	/**
	 * Sets the history button icon. Only in effect if called before the GUI is
	 * built
	 * 
	 * @param icon
	 *            The button icon.
	 */
	public void setHistoryIcon(ImageIcon icon) {
		historyContent = icon;
	}

	/**
	 * Sets the Enter button label. Only in effect if called before the GUI is
	 * built
	 * 
	 * @param lbl
	 *            The button label. If set to null, no button.
	 */
	public void setEnterLabel(String lbl) {
		enterContent = lbl;
	}

	/**
	 * Sets the Enter button icon. Only in effect if called before the GUI is
	 * built
	 * 
	 * @param icon
	 *            The button icon. If null, no button.
	 */
	public void setEnterIcon(ImageIcon icon) {
		enterContent = icon;
	}

	/**
	 * Sets the Clear button label. Only in effect if called before the GUI is
	 * built
	 * 
	 * @param lbl
	 *            The button label. If set to null, no button.
	 */
	public void setClearLabel(String lbl) {
		clearContent = lbl;
	}

	/**
	 * Sets the Clear button icon. Only in effect if called before the GUI is
	 * built.
	 * 
	 * @param icon
	 *            The button icon. If null, no button.
	 */
	public void setClearIcon(ImageIcon icon) {
		clearContent = icon;
	}

	/**
	 * Sets the font for the panel. Only in effect if called before the GUI is
	 * built.
	 * 
	 * @param fnt
	 *            The font. If null, it uses default font.
	 */
	public void setTextFont(Font fnt) {
		textFont = fnt;
	}

	/**
	 * Sets the font for the button labels. Only in effect if called before the
	 * GUI is built.
	 * 
	 * @param fnt
	 *            The font. If null, it uses default font.
	 */
	public void setButtonFont(Font fnt) {
		buttonFont = fnt;
	}

	/**
	 * Sets the font for the labels. Only in effect if called before the GUI is
	 * built.
	 * 
	 * @param fnt
	 *            The font. If null, it uses default font.
	 */
	public void setLabelFont(Font fnt) {
		labelFont = fnt;
	}

	/**
	 * Sets border line color. Only in effect if called before the GUI is
	 * built.
	 * 
	 * @param clr
	 *            The color of the line border.
	 */
	public void setBorderColor(Color clr) {
		borderColor = clr;
	}

	/**
	 * Null-tolerant. The component keeps its current font when either argument is null.
	 */
	private void setOptionalFont(Component c, Font fnt) {
		if (c != null && fnt != null)
			c.setFont(fnt);
	}

	/**
	 * Sets a default button.
	 * 
	 * @param btn
	 *            The default button.
	 */
	public void setEnterButton(JButton btn) {
		txtCmdLine.setEnterButton(btn);
	}

	/**
	 * Instead of setting the button content directly, the private method allows
	 * to set the label with optional font. If the content is an icon, then use
	 * icon; or else, use label.
	 */
	private void setButtonContent(JButton btn, Object content, Font fnt) {
		if (content instanceof ImageIcon) {
			btn.setIcon((ImageIcon) content);
		} else {
			btn.setText(content.toString());
			if (fnt != null)
				btn.setFont(fnt);
		}
	}

	/**
	 * Sets the mode for the history record.
	 * 
	 * @param mode
	 *            The mode, as defined in ConsoleTextField.
	 */
	public void setHistoryMode(int mode) {
		txtCmdLine.setHistoryMode(mode);
	}

	/**
	 * Sets the maximum log depth for the history record.
	 * 
	 * @param depth
	 *            Number of logs allowed.
	 */
	public void setHistoryDepth(int depth) {
		txtCmdLine.setHistoryDepth(depth);
	}

	/**
	 * Layout is a GridBag four columns wide. Row 0 holds the optional console label. The next row
	 * has the command line in columns 0-1, Enter in column 2 and Clear in the next free column.
	 * Below that come the optional output label and the output area. Setters called after this
	 * point have no effect.
	 */
	private void initComponents() {
		setOptionalFont(this, textFont);
		setLayout(new GridBagLayout());

		txtConsoleOutput = new ConsoleTextArea();
		txtConsoleOutput.setEditable(false);
		txtConsoleOutput.setBorder(BorderFactory.createEtchedBorder());
		// The output area and the command line always use a fixed 12-point Courier font, whatever
		// setTextFont specified.
		Font fnt = new Font("Courier", Font.PLAIN, 12);
		setOptionalFont(txtConsoleOutput, fnt);

		consoleScrollPane = new JScrollPane(txtConsoleOutput);
		consoleScrollPane.setBorder(BorderFactory.createLineBorder(borderColor));

		Border border = BorderFactory.createLineBorder(borderColor);
		txtCmdLine.createLayout(historyContent, border, fnt);

		// r tracks the next free row, so an absent label does not leave an empty row.
		int r = 0;
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.gridwidth = 1;
		gbc.gridheight = 1;
		gbc.weightx = 0.0;
		gbc.weighty = 0.0;
		gbc.fill = GridBagConstraints.NONE;
		gbc.insets = new Insets(2, 2, 2, 2);

		// label
		if (consoleLabel != null) {
			JLabel lbl = new JLabel(consoleLabel);
			setOptionalFont(lbl, labelFont);
			gbc.gridwidth = 4;
			gbc.anchor = GridBagConstraints.WEST;
			add(lbl, gbc);
			r++;
		}

		gbc.gridx = 0;
		gbc.gridy = r;
		gbc.gridwidth = 2;
		gbc.weightx = 1.0;
		gbc.fill = GridBagConstraints.BOTH;
		add(txtCmdLine, gbc);

		// c tracks the next free button column. If Enter is absent, Clear moves into column 2.
		int c = 2;
		gbc.weightx = 0.0;
		gbc.gridwidth = 1;
		gbc.fill = GridBagConstraints.NONE;

		// EnterButton
		if (enterContent != null) {
			btnEnter = new JButton();
			// Enter is registered as the command line's default button. It has no listener here;
			// outside code handles ACTION_ENTER.
			btnEnter.setDefaultCapable(true);
			btnEnter.setActionCommand(ACTION_ENTER);
			setButtonContent(btnEnter, enterContent, buttonFont);

			gbc.gridx = c;
			add(btnEnter, gbc);
			txtCmdLine.setEnterButton(btnEnter);
			c++;
		}

		// ClearButton
		if (clearContent != null) {
			btnClear = new JButton();
			btnClear.setActionCommand(ACTION_CLEAR);
			// Only Clear routes to this panel's actionPerformed.
			btnClear.addActionListener(this);
			setButtonContent(btnClear, clearContent, buttonFont);

			gbc.gridx = c;
			add(btnClear, gbc);
		}

		if (outputLabel != null) {
			JLabel lbl = new JLabel(outputLabel);
			setOptionalFont(lbl, labelFont);
			r++;
			gbc.gridx = 0;
			gbc.gridy = r;
			gbc.gridwidth = 4;
			gbc.anchor = GridBagConstraints.WEST;
			add(lbl, gbc);
		}

		// The output area is the only component with weighty, so it takes all extra vertical
		// space.
		r++;
		gbc.gridx = 0;
		gbc.gridy = r;
		gbc.gridwidth = 4;
		gbc.weightx = 1.0;
		gbc.weighty = 1.0;
		gbc.anchor = GridBagConstraints.CENTER;
		gbc.fill = GridBagConstraints.BOTH;
		add(consoleScrollPane, gbc);
	}

	public JButton getEnterButton() {
		return btnEnter;
	}

	public JButton getClearButton() {
		return btnClear;
	}

	/**
	 * Gets the text field component.
	 * 
	 * @return The command line text field.
	 */
	public JTextField getConsoleInput() {
		return txtCmdLine.getTextField();
	}

	/**
	 * Gets the text area component.
	 * 
	 * @return the text area.
	 */
	public JTextArea getConsoleOutput() {
		return txtConsoleOutput;
	}

	/**
	 * Clears the text output and input.
	 */
	public void clear() {
		// This also wipes the command history, unlike ACTION_CLEAR_INPUT.
		txtCmdLine.setText("");
		txtCmdLine.clearHistory();
		txtConsoleOutput.setText("");
	}

	/**
	 * Gets the text from command line.
	 * 
	 * @param flag
	 *            If false, get text as it is; If true, get text and add current
	 *            text to history record.
	 * 
	 * @return The command text.
	 */
	public String getCommand(boolean flag) {
		return txtCmdLine.getText(flag);
	}

	/**
	 * Handles the clear and clear-input actions.
	 */
	public void actionPerformed(ActionEvent e) {
		// ACTION_ENTER is deliberately ignored here.
		String command = e.getActionCommand();
		if (ACTION_CLEAR.equals(command)) {
			// click ClearButton
			clear();
		} else if (ACTION_ENTER.equals(command)) {
		} else if (ACTION_CLEAR_INPUT.equals(command)) {
			// will not clear output (unlike ACTION_CLEAR)
			txtCmdLine.setText("");
		}
	}

	/**
	 * The write order (version, text, caret, scroll value, then the command line) must match
	 * recallState exactly.
	 */
	public void saveState(ObjectOutputStream out) throws IOException {
		// writeUTF limits the output text to 65535 encoded bytes, so only the tail that fits is
		// saved.
		String text = txtConsoleOutput.getText();
		String saved = fitUTF(text);
		out.writeInt(VERSION);
		out.writeUTF(saved);
		out.writeInt(Math.max(0, txtConsoleOutput.getCaretPosition()
				- (text.length() - saved.length())));
		out.writeInt(consoleScrollPane.getVerticalScrollBar().getValue());
		txtCmdLine.saveState(out);
	}

	// Returns the longest tail of s whose modified UTF-8 form fits in 65535 bytes.
	private static String fitUTF(String s) {
		int bytes = 0;
		int start = s.length();
		while (start > 0) {
			char ch = s.charAt(start - 1);
			int n = (ch >= 0x0001 && ch <= 0x007F) ? 1 : (ch <= 0x07FF ? 2 : 3);
			if (bytes + n > 65535)
				break;
			bytes += n;
			start--;
		}
		if (start > 0 && start < s.length() && Character.isLowSurrogate(s.charAt(start)))
			start++;
		return s.substring(start);
	}

	public void recallState(ObjectInputStream in) throws IOException,
			ClassNotFoundException {
		// Any other version is rejected before the rest of the stream is read.
		int version = in.readInt();
		if (version != VERSION)
			throw new IOException("Incorrect version (" + version
					+ ") in stream data");
		txtConsoleOutput.setText(in.readUTF());
		// Caret and scroll are not applied here. They are stored until paint, when the text has
		// been laid out and the scroll range is valid.
		desiredCaretPosition = in.readInt();
		desiredScrollValue = in.readInt();
		txtCmdLine.recallState(in);
	}

	// desired values set in "recallState" are set here
	public void paint(Graphics g) {
		super.paint(g);
		// Both values are applied only when the caret is at least 0 and the scroll value is above
		// 0. A saved scroll value of 0 leaves the pending values in place. The values are then
		// cleared so later repaints do not move the view again.
		if (desiredCaretPosition >= 0 && desiredScrollValue > 0) {
			consoleScrollPane.getVerticalScrollBar().setValue(desiredScrollValue);
			txtConsoleOutput.setCaretPosition(desiredCaretPosition);
			desiredCaretPosition = -1;
			desiredScrollValue = -1;
		}
	}
}
