package com.sellevo.editor;

import com.sellevo.utility.ScrollBarSynchronizer;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.ClipboardOwner;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.StringSelection;
import java.awt.datatransfer.Transferable;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JDialog;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTextPane;
import javax.swing.KeyStroke;
import javax.swing.ScrollPaneConstants;
import javax.swing.text.BadLocationException;
import javax.swing.text.Caret;
import javax.swing.text.DefaultStyledDocument;
import javax.swing.text.Document;
import javax.swing.text.EditorKit;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyledEditorKit;
import javax.swing.text.TabSet;
import javax.swing.text.TabStop;

public class StyledEditor extends JPanel implements DynamicStyleCallbacks,
ClipboardOwner, ActionListener, KeyListener {

	// hot keys
	protected static final KeyStroke HOT_KEY_F3 = KeyStroke.getKeyStroke(114,
			0, true),
			HOT_KEY_CTRL_F = KeyStroke.getKeyStroke(70,
					InputEvent.CTRL_DOWN_MASK, true);

	// components
	protected JSplitPane splitPane;
	protected JScrollPane scriptScrollPane, lineScrollPane;
	protected JPanel lineSubPanel; // container for scroll pane, etc.
	protected JTextPane txtLine, txtScript;
	protected JPopupMenu popEdit;

	// attributes
	protected Font textFont = new Font("Courier", Font.PLAIN, 12); //$NON-NLS-1$
	protected Color textColor = new Color(0, 51, 102);
	protected Color borderColor = new Color(204, 204, 204);
	private DynamicStyleListener listener; // listens to the configured document
	protected DefaultStyledDocument document;
	protected final Clipboard clip = getToolkit().getSystemClipboard();

	// end-user settings
	private final SimpleAttributeSet lineAttributes = new SimpleAttributeSet();
	private int defaultMaxLine = 9999; // default, adjusts dynamically as needed
	/**
	 * Digit count of the default maximum, 4 for 9999; sizes the line number gutter.
	 */
	private int defaultLineWidth = Integer.toString(defaultMaxLine).length();
	private String scriptName = ""; // referenced by Save/Recall dialog //$NON-NLS-1$
	private int desiredCaretPosition = -1, desiredScrollValue = -1;
	private String searchText = ""; // search dialog remembers last text //$NON-NLS-1$

	// version for serialized data
	private static final int EDITOR_VERSION = 1;

	// menu strings
	protected static final char MENU_COPY_MNEMONIC = 'C'; //$NON-NLS-1$
	protected static final String MENU_COPY_TEXT = "Copy", //$NON-NLS-1$
			MENU_COPY_ACTION = "copy"; //$NON-NLS-1$
	protected static final char MENU_PASTE_MNEMONIC = 'P'; //$NON-NLS-1$
	protected static final String MENU_PASTE_TEXT = "Paste", //$NON-NLS-1$
			MENU_PASTE_ACTION = "paste"; //$NON-NLS-1$
	protected static final char MENU_FIND_MNEMONIC = 'F'; //$NON-NLS-1$
	protected static final String MENU_FIND_TEXT = "Find", //$NON-NLS-1$
			MENU_FIND_ACTION = "find"; //$NON-NLS-1$
	protected static final char MENU_FIND_NEXT_MNEMONIC = 'N'; //$NON-NLS-1$
	protected static final String MENU_FIND_NEXT_TEXT = "Find Next", //$NON-NLS-1$
			MENU_FIND_NEXT_ACTION = "findnext"; //$NON-NLS-1$
	protected static final char MENU_SELECT_ALL_MNEMONIC = 'A'; //$NON-NLS-1$
	protected static final String MENU_SELECT_ALL_TEXT = "Select All", //$NON-NLS-1$
			MENU_SELECT_ALL_ACTION = "selectall"; //$NON-NLS-1$

	private static final Logger logger = Logger.getLogger(StyledEditor.class
			.getName());

	/**
	 * Empty constructor -- intended for re-usable subcomponents.
	 */
	protected StyledEditor() {
	}

	public StyledEditor(final Parser parser) {
		initComponents(parser);
	}

	public StyledEditor(final Parser parser, Font textFont, Color textColor,
			Color borderColor) {
		this.textFont = textFont;
		this.textColor = textColor;
		this.borderColor = borderColor;
		initComponents(parser);
	}

	public Font getTextFont() {
		return textFont;
	}

	public Color getTextColor() {
		return textColor;
	}

	public Color getBorderColor() {
		return borderColor;
	}

	public JTextPane getScriptControl() {
		return txtScript;
	}

	public String getScript() {
		return txtScript.getText();
	}

	public void setText(String t) {
		txtScript.setText(t);
	}

	public String getScriptName() {
		return scriptName;
	}

	public void setScriptName(String name) {
		scriptName = name;
	}

	public Document getDocument() {
		return txtScript.getDocument();
	}

	public void setDefaultLineNumber(int max) {
		defaultMaxLine = max;
		adjustLineWidth(txtScript.getDocument().getDefaultRootElement()
				.getElementCount());
	}

	public void stop() {
		listener.exit(); // this will kill the styling thread
	}

	public void restart() {
		listener.exit(); // kill the running thread
		listener.start(); // start a new one for the current document
	}

	protected Component initComponents(final Parser parser) {
		popEdit = buildMenus(); // create pull-up menu
		// The document must exist before buildEditArea, which builds the script pane on it.
		document = new DefaultStyledDocument(); // do this first

		buildEditArea();
		// The line display reads the script scroll pane's horizontal bar height for its bottom
		// filler, so the edit area must be built first.
		buildLineDisplay(); // requires edit area first

		splitPane = new JSplitPane();
		splitPane.setBorder(null);
		splitPane.setDividerSize(0);
		splitPane.setLeftComponent(lineSubPanel);
		splitPane.setRightComponent(scriptScrollPane);
		final JScrollBar
			vsbTxtPaneOutter = scriptScrollPane.getVerticalScrollBar(),
			vsbLine = lineScrollPane.getVerticalScrollBar();
		// Ties the hidden line-number scroll bar to the script's vertical bar so numbers scroll
		// with the text.
		new ScrollBarSynchronizer(vsbTxtPaneOutter, vsbLine, false);

		// The listener is attached before the initial setText below so that text is styled too.
		listener = new DynamicStyleListener(parser, this);
		listener.start(); // start listener thread to handle a/synch callbacks
		document.addDocumentListener(listener); // style document as-needed

		setLayout(new BorderLayout());
		add(splitPane, BorderLayout.CENTER);

		txtScript.setText(""); //$NON-NLS-1$
		// Seeds the gutter with line 1 and no trailing newline, as appendLineNumbers expects.
		txtLine.setText('1' + ""); //$NON-NLS-1$
		adjustLineWidth(1);

		return splitPane;
	}
	
	protected JPopupMenu buildMenus() {
		final JPopupMenu menu = new JPopupMenu();

		JMenuItem item = new JMenuItem();
        item.setMnemonic(MENU_COPY_MNEMONIC);
        item.setText(MENU_COPY_TEXT);
        item.setActionCommand(MENU_COPY_ACTION);
        item.addActionListener(this);
        menu.add(item);
        
        item = new JMenuItem();
        item.setMnemonic(MENU_PASTE_MNEMONIC);
        item.setText(MENU_PASTE_TEXT);
        item.setActionCommand(MENU_PASTE_ACTION);
        item.addActionListener(this);
        menu.add(item);
        
        item = new JMenuItem();
        item.setMnemonic(MENU_FIND_MNEMONIC);
        item.setText(MENU_FIND_TEXT);
        item.setActionCommand(MENU_FIND_ACTION);
        item.addActionListener(this);
        menu.add(item);
        
        item = new JMenuItem();
        item.setMnemonic(MENU_FIND_NEXT_MNEMONIC);
        item.setText(MENU_FIND_NEXT_TEXT);
        item.setActionCommand(MENU_FIND_NEXT_ACTION);
        item.addActionListener(this);
        menu.add(item);
        
        menu.addSeparator();
        
        item = new JMenuItem();
        item.setMnemonic(MENU_SELECT_ALL_MNEMONIC);
        item.setText(MENU_SELECT_ALL_TEXT);
        item.setActionCommand(MENU_SELECT_ALL_ACTION);
        item.addActionListener(this);
        menu.add(item);

		return menu;
	}

	private void buildEditArea() {
		txtScript = new JTextPane(document) {
			@Override
			public EditorKit createDefaultEditorKit() {
				return new StyledEditorKit();
			}
		};
		txtScript.setBorder(BorderFactory.createEmptyBorder(2, 2, 2, 2));
		txtScript.setFont(textFont);
		txtScript.setDisabledTextColor(Color.WHITE);
		txtScript.setDoubleBuffered(true);
		txtScript.setSelectedTextColor(textColor);
		txtScript.addMouseListener(new MouseAdapter(){
			@Override
			public void mousePressed(MouseEvent e) {
				super.mousePressed(e);
				txtScriptMousePressed(e);
			}
		});
		
		setTabs(txtScript, 4); // tab stops every 4 characters
		final JPanel panel = new JPanel();
		panel.setLayout(new BorderLayout());
		panel.add(txtScript, BorderLayout.CENTER);
		scriptScrollPane = new JScrollPane(panel);
		scriptScrollPane.setBorder(BorderFactory.createMatteBorder(1, 0, 1, 1,
				borderColor));
		scriptScrollPane
			.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_ALWAYS);
		scriptScrollPane
			.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
		scriptScrollPane.setAutoscrolls(true);
		scriptScrollPane.addMouseWheelListener(new MouseWheelListener(){
			public void mouseWheelMoved(MouseWheelEvent e) {
				scriptScrollPaneMouseWheelMoved(e);
			}
		});
	}

	/**
	 * Sets evenly spaced tab stops over the whole text pane.
	 * @param textPane
	 * @param charactersPerTab
	 */
	private void setTabs(final JTextPane textPane, final int charactersPerTab) {
		// Only 20 stops exist; tabs past the twentieth stop are not covered by this set.
		final int
			defaultTabStops = 20;
		final FontMetrics fm = textPane.getFontMetrics(textPane.getFont());
		final int charWidth = fm.charWidth('w');
		final int tabWidth = charWidth * charactersPerTab;
		// Create an array of tabstops.
		final TabStop[] tabs = new TabStop[defaultTabStops];
		// Create tab stops for TabSet.
		for (int j = 0; j < tabs.length; j++) {
			final int tab = j + 1;
			tabs[j] = new TabStop(tab * tabWidth);
		}
		final TabSet tabSet = new TabSet(tabs); // Create TabSet for tab stops.
		final SimpleAttributeSet attributeSet = new SimpleAttributeSet();
		// Add a new attribute, TabSet, to attribute set.
		StyleConstants.setTabSet(attributeSet, tabSet);
		final int length = textPane.getDocument().getLength();
		// Add attribute set to entire length of a text pane.
		textPane.getStyledDocument().setParagraphAttributes(0, length,
				attributeSet, false);
	}

	private void buildLineDisplay() {
		txtLine = new JTextPane();
		txtLine.setBorder(BorderFactory.createEmptyBorder(2, 2, 2, 2));
		txtLine.setFont(textFont);
		txtLine.setForeground(textColor); // font color, not background
		txtLine.setFocusable(false);
		lineScrollPane = new JScrollPane(txtLine);
		lineScrollPane.setAutoscrolls(true);
		lineScrollPane.setBorder(BorderFactory.createMatteBorder(1, 1, 1, 1,
				borderColor));
		lineScrollPane
			.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
		lineScrollPane
			.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_NEVER);
		lineScrollPane.setOpaque(false); // important - for border color
		
		lineSubPanel = new JPanel();
		lineSubPanel.setLayout(new BorderLayout());
		lineSubPanel.add(lineScrollPane, BorderLayout.CENTER);
		// Fills the height of the script pane's horizontal scroll bar so the numbers line up with
		// the text above it.
		final Component lineFiller = Box.createVerticalStrut((int) scriptScrollPane.getHorizontalScrollBar().getPreferredSize().getHeight());
		lineSubPanel.add(lineFiller, BorderLayout.SOUTH);
		// make text area's background color match that of the scrollbar
		txtLine.setBackground(lineScrollPane.getVerticalScrollBar()
				.getForeground());

		StyleConstants.setAlignment(lineAttributes, StyleConstants.ALIGN_RIGHT); // always

		DefaultStyledDocument document = (DefaultStyledDocument) txtLine
				.getDocument();
		// A zero-length range on an empty document sets the attributes every later inserted number
		// inherits, keeping them right-aligned.
		document.setParagraphAttributes(0, 0, lineAttributes, false); // set first
																// line to the
																// attributes we
																// want
		document.setCharacterAttributes(0, 0, lineAttributes, false);
	}

	private void scriptScrollPaneMouseWheelMoved(MouseWheelEvent e) {
		// matches document scroll message with line scroll message
		int clicks = e.getWheelRotation();
		final JScrollBar vSb = scriptScrollPane.getVerticalScrollBar();
		int cntLines = document.getDefaultRootElement().getElementCount();
		// The divisor is the paragraph count of the root element, which is at least 1 for any
		// document, so this never divides by zero. One unit click moves half the average per-line
		// height, e.g. a maximum of 4000 over 100 lines moves 20.
		int scrollByDelta = (vSb.getMaximum() / cntLines) / 2;
		int currValue = vSb.getValue();

		if (e.getScrollType() == MouseWheelEvent.WHEEL_UNIT_SCROLL) {
			if (clicks > 0)
				currValue = Math.min(currValue + scrollByDelta, vSb.getMaximum());
			else
				currValue = Math.max(currValue - scrollByDelta, 0);

			vSb.setValue(currValue);
		}
	}

	private void txtScriptMousePressed(MouseEvent evt) {
		// A left click, or any click while the menu is open, just closes the menu; other buttons
		// open it.
		if (evt.getButton() == MouseEvent.BUTTON1 || popEdit.isVisible()) {
			popEdit.setVisible(false);
		}

		else {
			// Editor popup menu of command activities. Right click where the
			// mouse was.
			// Note: clicking elsewhere or typing automatically "untriggers" the
			// menu.
			popEdit.setInvoker(txtScript);
			popEdit.show(evt.getComponent(), evt.getX(), evt.getY());

			// move caret to right-click location unless txtEditor already has a
			// selection
			if (txtScript.getSelectedText() == null) {
				final int index = txtScript.viewToModel(evt.getPoint());
				if (index >= 0)
					txtScript.setCaretPosition(index);
			}
		}
	}

	private void menuCopyActionPerformed(ActionEvent evt) {
		String str = txtScript.getSelectedText();
		// With no selection, Copy copies the whole script.
		if (str == null)
			str = txtScript.getText();

		logger.fine(evt.getActionCommand() + ": " + str); //$NON-NLS-1$
		clip.setContents(new StringSelection(str), this);
	}

	private void menuPasteActionPerformed(ActionEvent evt) {
		final Transferable data = clip.getContents(this);
		if (data != null
				&& data.isDataFlavorSupported(DataFlavor.stringFlavor)) {
			try {
				final String str = (String) data
						.getTransferData(DataFlavor.stringFlavor);
				final int pos = txtScript.getCaretPosition();
				txtScript.getDocument().insertString(pos, str, null);
			}

			catch (Exception ex) {
				logger.log(Level.SEVERE, "paste problem - " //$NON-NLS-1$
						+ evt.getActionCommand(), ex);
			}
		}
	}

	private void menuSelectAllActionPerformed(ActionEvent evt) {
		txtScript.grabFocus();
		txtScript.selectAll();
	}

	private void menuFindActionPerformed(String text, int position) {
		String find = text;
		if (find == null) {
			JOptionPane pane = new JOptionPane();
			pane.setOptionType(JOptionPane.OK_CANCEL_OPTION);
			pane.setMessageType(JOptionPane.QUESTION_MESSAGE);
			pane.setMessage("Text to find:"); //$NON-NLS-1$
			pane.setWantsInput(true);
			pane.setInitialSelectionValue(searchText);
			JDialog dlg = pane.createDialog("Find"); //$NON-NLS-1$
			dlg.setVisible(true);
			Object response = pane.getValue();
			if (response instanceof Integer)
				if (((Integer) response).intValue() == JOptionPane.OK_OPTION) {
					response = pane.getInputValue();
					if (response instanceof String)
						find = (String) response;
				}
		}

		// search now
		if (find != null) {
			try {
				Document document = txtScript.getDocument();
				String str = document.getText(0, document.getLength());
				// Both the text and the search string are upper-cased, so matching ignores case
				// and indexes still line up with the original text.
				final String u_str = str.toUpperCase();
				int index = -1;

				// search from cursor (position to doc. end)
				if (position < u_str.length())
					index = u_str.indexOf(find.toUpperCase(), position);

				// if not found, search from top (0 = start from top)
				if (index < 0 && position > 0) {
					if (JOptionPane
						.showConfirmDialog(
								this,
								'"' + find + "\" not found from cursor.  Re-search from start of file?", "Search from start?", JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION) //$NON-NLS-1$ //$NON-NLS-2$
						index = u_str.indexOf(find.toUpperCase());
					else
						index = -1; // not necessary but indicates user abort
				}

				// set the selection if we found a matching string
				if (index >= 0) { // ignore negative values
					final int end = index + find.length();
					final Caret cur = txtScript.getCaret();
					cur.setDot(index);
					cur.moveDot(end);
					txtScript.requestFocus();
				}
			}

			catch (Exception ex) {
				logger.log(Level.WARNING, "Error manipulating document", ex); //$NON-NLS-1$
			}

			// remember the text we last searched for (even if not found)
			searchText = find;
		}
	}

	public void lostOwnership(Clipboard clipboard, Transferable contents) {
		logger.fine("Lost clipboard ownership"); //$NON-NLS-1$
		// no need to do anything yet
	}

	public void adjustLineWidth(int cnt) {
		final int
			pixelWidth = textFont.getSize() - 2, // adjust for box around text
			standardWidth = pixelWidth * defaultLineWidth,
			currWidth = (int) lineSubPanel.getPreferredSize().getWidth();

		// Up to defaultMaxLine lines the gutter keeps the fixed width for defaultLineWidth digits;
		// only beyond that does it widen by digit count, e.g. 10000 lines at a 12 point font give
		// 10 * 5 = 50 pixels.
		if (cnt <= defaultMaxLine && currWidth != standardWidth) {
			// shrink back to the original: (<= because default is a maximum)
			lineSubPanel.setPreferredSize(new Dimension(standardWidth, 0));
			splitPane.setDividerLocation(standardWidth);
		} else if (cnt > defaultMaxLine) {
			// need more space than planned:
			int newWidth = pixelWidth * Integer.toString(cnt).length();

			if (newWidth != currWidth) {
				lineSubPanel.setPreferredSize(new Dimension(newWidth, 0));
				splitPane.setDividerLocation(newWidth);
			}
		}
		// else it should be ok ... assume that lineSubPanel width has not been
		// changed externally
	}

	/**
	 * Inserts incrementing numbers for lines to display
	 * 
	 * @param start first line number to add
	 * @param end last line number to add (inclusive)
	 */
	public void appendLineNumbers(int start, int end)
			throws BadLocationException {
		final StringBuffer
			nums = new StringBuffer(64);
		final Document d = txtLine.getDocument();
		
		for (int i = start; i <= end; i++) {
			// Each number is preceded by a newline, so the pane must already end with a number
			// without a trailing newline, as initComponents leaves it with "1".
			nums.append('\n');
			nums.append(i);
		}
		
		d.insertString(d.getLength(), nums.toString(), lineAttributes);
	}

	/**
	 * Removes all line number entries after the given parameter, to eliminate
	 * stray inputs
	 * 
	 * @param line
	 */
	public void removeLineNumbers(int line) throws BadLocationException {
		Document d = txtLine.getDocument();
		String text = txtLine.getText();
		int index = 0;

		// Finds the newline that ends line number (line - 1); removing from there keeps exactly
		// the first line - 1 numbers. For line 1 the index stays 0 and every number is removed. If
		// fewer lines exist, index becomes -1 and nothing is removed.
		for (int i = 1; i < line; i++) {
			index = text.indexOf('\n', index + 1);
			if (index < 0)
				break;
		}

		if (index >= 0) // only if something found
			d.remove(index, text.length() - index);
	}

	public JPanel getLineSubPanel() {
		return lineSubPanel;
	}

	public JScrollPane getsScriptScrollPane() {
		return scriptScrollPane;
	}
	
	public void saveState(ObjectOutputStream out) throws IOException {
		out.writeInt(EDITOR_VERSION);
		out.writeUTF(scriptName);
		out.writeInt(defaultMaxLine);
		out.writeInt(defaultLineWidth);
		out.writeUTF(txtScript.getText());
		
		// save desired caret position and scroll offset
		out.writeInt(scriptScrollPane.getVerticalScrollBar().getValue());
		out.writeInt(txtScript.getCaretPosition());
	}

	public void recallState(ObjectInputStream in) throws IOException {
		int version = in.readInt();
		if (version != EDITOR_VERSION)
			throw new IOException("Incorrect version (" + version + ") in stream data"); //$NON-NLS-1$ //$NON-NLS-2$
		scriptName = in.readUTF();
		defaultMaxLine = in.readInt();
		defaultLineWidth = in.readInt();
		txtScript.setText(in.readUTF());
		
		// set, but do not do, the following. One of the final steps is to fire
		// off the listener's request to style the document. We need to do these
		// only after styling has been done (place at tail end of render queue).
		desiredScrollValue = in.readInt();
		desiredCaretPosition = in.readInt();
		// Scroll and caret are only stored here; paint applies them after styling has queued its
		// repaint, because styling the whole text would otherwise move them again.
		listener.waitForStyling(); // force a new repaint, so the next does after we're done
	}

	@Override
	public void paint(Graphics g) {
		super.paint(g);

		// check if desired caret position and scroll offset have been set; set
		// as desired
		if (desiredCaretPosition >= 0 && desiredScrollValue > 0) {
			scriptScrollPane.getVerticalScrollBar().setValue(desiredScrollValue);
			txtScript.setCaretPosition(desiredCaretPosition);
			desiredCaretPosition = desiredScrollValue = -1;
		}
	}

	// ActionListener
	public void actionPerformed(ActionEvent e) {
		final String cmd = e.getActionCommand();

		if (MENU_COPY_ACTION.equals(cmd))
			menuCopyActionPerformed(e);

		if (MENU_PASTE_ACTION.equals(cmd))
			menuPasteActionPerformed(e);

		if (MENU_FIND_ACTION.equals(cmd))
			menuFindActionPerformed(null, txtScript.getCaretPosition());

		if (MENU_FIND_NEXT_ACTION.equals(cmd))
			menuFindActionPerformed(searchText, txtScript.getCaretPosition());

		if (MENU_SELECT_ALL_ACTION.equals(cmd))
			menuSelectAllActionPerformed(e);
	}

	public void keyTyped(KeyEvent e) {
	}

	public void keyPressed(KeyEvent e) {
	}

	public void keyReleased(KeyEvent e) {
		// hot keys:
		// F3 - find next
		// Ctrl+F - find dialog -> find next
		ActionEvent evt = null;
		final KeyStroke ks = KeyStroke.getKeyStrokeForEvent(e);

		// Ctrl+F:
		if (HOT_KEY_CTRL_F.equals(ks))
			evt = new ActionEvent(this, 0,
					MENU_FIND_ACTION);

		// Find Next (assumes hit after previous find next):
		else if (HOT_KEY_F3.equals(ks))
			evt = new ActionEvent(this, 0,
					MENU_FIND_NEXT_ACTION);

		if (evt != null)
			actionPerformed(evt);
	}
}
