package com.sellevo.editor;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Rectangle;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.ClipboardOwner;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.StringSelection;
import java.awt.datatransfer.Transferable;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JRootPane;
import javax.swing.JTextField;
import javax.swing.border.Border;
import javax.swing.text.JTextComponent;

/**
 * A panel holding a text field with a history drop down and a popup context
 * menu. The context menu provides copy, paste and clear actions. This
 * component is designed for entering and storing text sequentially.
 */
@SuppressWarnings("serial")
public class ConsoleTextField extends JPanel implements ActionListener, ClipboardOwner, FocusListener
{
    // History mode and depth
    private int historyMode  = HISTORY_SORTED;
    /**
     * With the maximum int as the default depth, the history is in practice never trimmed.
     */
    private int historyDepth = Integer.MAX_VALUE;
    
    // History list
    private final Set<String> history = new LinkedHashSet<String>(16);
    
    // The font to use in the text field and it's history
    private Font textFont;

    // The components
    private JTextField textField;
    private JPopupMenu historyMenu;
    private JPopupMenu copyMenu;
    private JMenuItem  menuEmpty;

    private JButton enterButton;
    
    // Clipboard for copy and paste
    private Clipboard clip;
    
    // Logging
    private final static Logger logger = Logger.getLogger(ConsoleTextField.class.getName());
    
    // History modes
    public final static int HISTORY_SORTED = 0;
    public final static int HISTORY_LRU = 1;
    
    // Action names
    private final static String ACTION_HISTORY = "history";
    private final static String ACTION_HISTORY_ITEM = "item";
    private final static String ACTION_COPY  = "copy";
    private final static String ACTION_PASTE = "paste";
    private final static String ACTION_CLEAR = "clear";

    // Save/load state stream version
    private final static int VERSION = 1; 
    
    // Popup menu text
    private final static String COPY_TEXT  = "Copy";
    private final static char   COPY_MNEMONIC  = 'C';
    private final static String PASTE_TEXT = "Paste";
    private final static char   PASTE_MNEMONIC = 'P';
    private final static String CLEAR_TEXT = "Clear";
    private final static char   CLEAR_MNEMONIC = 'l';
    private final static String EMPTY_TEXT = "<no history>";
    
    private final static String HISTORY_TIP = "History";

    public void setHistoryMode(int mode)
    {
        historyMode = mode;
    }
    
    public void setHistoryDepth(int depth)
    {
        historyDepth = depth;
    }
    
    public JTextField getTextField()
    {
        return textField;
    }
    
    /**
     * Non-blank text is recorded in history before the optional clear, so clearing never loses the
     * entry.
     */
    public String getText(boolean clear)
    {
        String text = textField.getText();

        // Add text to history if it is not empty
        if (text.trim().length() > 0) addHistory(text);
        
        // Clear text box
        if (clear) textField.setText("");
        
        return text;
    }
    
	public void setText(String t)
	{
		textField.setText(t);
	}
    
    /**
     * This button becomes the root pane default while the text field has focus, so Enter triggers
     * it.
     */
    public void setEnterButton(JButton enter)
    {
        enterButton = enter;
    }
    
    /**
     * Creates a default layout
     * @param buttonLabel Text used for the dropdown arrow button. Can be replaced by image.
     * @param border Border for the text field (if null, the default border is kept).
     * @param textFont Font used in the text field and in the drop down items list
     */
    public void createLayout(Object buttonLabel /*String or Icon*/, Border border, Font textFont)
    {
        this.textFont = textFont;

        // Lay out the history button and the text field
        setLayout(new BorderLayout());

        // Clipboard
        clip = getToolkit().getSystemClipboard();

        // Create the drop down arrow button
        JButton button = new JButton();
        if (buttonLabel instanceof ImageIcon)
        {
        	button.setIcon((ImageIcon) buttonLabel);
        	// Icon buttons get a fixed 20x16 size; text buttons keep their natural size.
        	button.setPreferredSize(new Dimension(20, 16));
        }
        else
        {
        	button.setText(buttonLabel == null ? "..." : buttonLabel.toString());
        	setOptionalFont(button, this.textFont);
        }
        button.setActionCommand(ACTION_HISTORY);
        button.setToolTipText(HISTORY_TIP);
        button.addActionListener(this);
        add(button, BorderLayout.WEST);

        // Create the text field
        textField = new JTextField("");
        setOptionalFont(textField, this.textFont);
        if (border != null) textField.setBorder(border);
        textField.addMouseListener(createMouseListener());
        textField.addFocusListener(this);
        add(textField, BorderLayout.CENTER);

        // Create the context menu with an empty entry
        historyMenu = new JPopupMenu();
        menuEmpty = new JMenuItem(EMPTY_TEXT);
        setOptionalFont(menuEmpty, this.textFont);
        // Starts the history menu holding only the placeholder entry.
        clearHistory();
        
        // Create popup context menu
        copyMenu = new JPopupMenu();

        JMenuItem copyItem = new JMenuItem(COPY_TEXT);
        copyItem.setMnemonic(COPY_MNEMONIC);
        copyItem.setActionCommand(ACTION_COPY);
        copyItem.addActionListener(this);
        setOptionalFont(copyItem, this.textFont);
        copyMenu.add(copyItem);
        
        JMenuItem pasteItem = new JMenuItem(PASTE_TEXT);
        pasteItem.setMnemonic(PASTE_MNEMONIC);
        pasteItem.setActionCommand(ACTION_PASTE);
        pasteItem.addActionListener(this);
        setOptionalFont(pasteItem, this.textFont);
        copyMenu.add(pasteItem);

        JMenuItem clearItem = new JMenuItem(CLEAR_TEXT);
        clearItem.setMnemonic(CLEAR_MNEMONIC);
        clearItem.setActionCommand(ACTION_CLEAR);
        clearItem.addActionListener(this);
        setOptionalFont(clearItem, this.textFont);
        copyMenu.add(clearItem);
    }
    
    private MouseListener createMouseListener()
    {
		return new MouseAdapter() 
        {
            @Override
            public void mousePressed(MouseEvent evt)
            {
                super.mousePressed(evt);
                // Only non-primary clicks on the text field itself open the copy menu.
                if (evt.getButton() != MouseEvent.BUTTON1 && evt.getSource() == textField) 
                {
                	copyMenu.setInvoker(textField);
                    copyMenu.show(evt.getComponent(), evt.getX(), evt.getY());
                }
            }
        };
	}

    private void setOptionalFont(Component c, Font f)
    {
        if (c != null && f != null) c.setFont(f);
    }
    
	/**
     * Clears all text in the history drop downs associated with this console bar. 
     */
    public void clearHistory()
    {
        history.clear();
        historyMenu.removeAll();
        historyMenu.add(menuEmpty);
    }

    /**
     * Add an item to the history.
     * @param text Text to add to history.
     */
    public void addHistory(String text)
    {
    	// Remove and re-add moves an existing entry to the end, marking it as most recent.
    	history.remove(text);
    	history.add(text);
    	
    	// Remove the oldest entry if we exceed the history depth
    	if (history.size() > historyDepth)
    	{
        	Iterator<String> it = history.iterator();
        	if (it.hasNext())
        	{
	        	String s = it.next();
	        	if (s != null)
	        	{
	        		history.remove(s);
	        		removeHistory(s);
	        	}
        	}
    	}
    	
    	// In LRU mode any old menu item for this text is removed, so it moves to the top and is
    	// not duplicated.
    	if (historyMode == HISTORY_LRU)
    	{
    		removeHistory(text);
    		insertLruHistory(text);
    	}
    	else
    	{
    		insertSortedHistory(text);
    	}
    }
    
    /**
     * Removes an entry from the menu
     * @param key Text of the entry to remove
     */
    private void removeHistory(String key)
    {
    	// The count is read once, but the loop stops right after removing, so the index never goes
    	// past the end.
    	int n = historyMenu.getComponentCount();
    	for (int i = 0; i < n; i++)
    	{
            JMenuItem item = (JMenuItem) historyMenu.getComponent(i);
            if (key.equals(item.getText()))
            {
            	historyMenu.remove(i);
            	break;
            }
    	}
    }
    
    /**
     * Least-Recently-Used history add implementation
     * @param text Text to insert at the top of the menu
     */
    private void insertLruHistory(String text)
    {
    	// The placeholder is dropped before the first real entry is put in.
    	if (historyMenu.getComponentCount() > 0 && historyMenu.getComponent(0) == menuEmpty)
    	{
    		historyMenu.remove(0);
    	}
        JMenuItem item = new JMenuItem(text);
        setOptionalFont(item, textFont);
        item.setActionCommand(ACTION_HISTORY_ITEM);
        item.addActionListener(this);
        historyMenu.insert(item, 0);
    }
    
    /**
     * Sorted history add implementation
     * @param text Text to insert
     */
    private void insertSortedHistory(String text)
    {
    	// Count existing entries
    	int n = historyMenu.getComponentCount();
    	
    	// Clear the empty history string
        if (n == 1 && historyMenu.getComponent(0) == menuEmpty)
        {
            historyMenu.remove(0);
            n = 0;
        }
        
        // Scan the list for an insertion point
        int insertAt = n;
        for (int i = 0; i < n; i++)
        {
            JMenuItem item = (JMenuItem) historyMenu.getComponent(i);
            String s = item.getText();
            
            // Don't insert a duplicate entry into the menu
            if (text.equals(s))
            {
            	// -1 marks a text already present, so nothing is inserted.
            	insertAt = -1;
            	break;
            }
            
            // Ordering uses compareTo, so it is case-sensitive by code unit; for example "Zeta"
            // sorts before "alpha".
            if (text.compareTo(s) < 0)
            {
                insertAt = i;
                break;
            }
        }

        if (insertAt >= 0)
        {
            // Sorted items get no font here, unlike LRU items, so they show the default menu font.
            JMenuItem item = new JMenuItem(text);
            item.setActionCommand(ACTION_HISTORY_ITEM);
            item.addActionListener(this);
            if (insertAt >= n)
            {
                historyMenu.add(item);
            }
            else
            {
                historyMenu.insert(item, insertAt);
            }
        }
    }

    /**
     * Copy selected text to the clip board, or the entire text if nothing is
     * selected.
     */
    private void performCopy(JTextComponent tc)
    {
        String text = tc.getSelectedText();
        if (text == null) 
        {
            text = tc.getText();
        }
        clip.setContents(new StringSelection(text), this);
    }

    /**
     * Inserts text from the clip board at the caret position.
     */
    private void performPaste(JTextComponent tc)
    {
    	Transferable content = clip.getContents(this);
    	if (content != null &&
    		content.isDataFlavorSupported(DataFlavor.stringFlavor))
    	{
    		try 
			{
    			String text = (String) content.getTransferData(DataFlavor.stringFlavor);
				int pos = tc.getCaretPosition();
				tc.getDocument().insertString(pos, text, null);
			}
			catch (Exception e) 
			{
				logger.log(Level.SEVERE, "paste error", e);
			}
    	}
    }

    /**
     * Copies the text from a history entry to the text field.
     */
    private void performHistory(Object source)
    {
        if (source instanceof JMenuItem)
        {
	        JMenuItem item = (JMenuItem) source;
	        // The placeholder is ignored so "<no history>" never lands in the field.
	        if (item != menuEmpty)
	        {
	            textField.setText(item.getText());
	            textField.requestFocus();
	        }
        }
    }

	/* (non-Javadoc)
	 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
	 */
	public void actionPerformed(ActionEvent evt) 
	{
        String cmd = evt.getActionCommand();

        // Dispatch on the action command
        if (ACTION_HISTORY.equals(cmd))
        {
            Component src = (Component) evt.getSource();
            Rectangle r = src.getBounds();
            // Opens the menu at the button's right edge; the y value is the button's center x,
            // measured in the button's own coordinates.
            historyMenu.show(src, (int) r.getMaxX(), (int) r.getCenterX());
        }
        else if (ACTION_HISTORY_ITEM.equals(cmd))
        {
            performHistory(evt.getSource());
        }
        else if (ACTION_COPY.equals(cmd))
        {
            performCopy(textField);
        }
        else if (ACTION_PASTE.equals(cmd))
        {
            performPaste(textField);
        }
        else if (ACTION_CLEAR.equals(cmd))
        {
            textField.setText("");
        }
	}

	/* (non-Javadoc)
	 * @see java.awt.datatransfer.ClipboardOwner#lostOwnership(java.awt.datatransfer.Clipboard, java.awt.datatransfer.Transferable)
	 */
	public void lostOwnership(Clipboard clip, Transferable contents)
	{
		// No action required
	}

	/* (non-Javadoc)
	 * @see java.awt.event.FocusListener#focusGained(java.awt.event.FocusEvent)
	 */
	public void focusGained(FocusEvent e)
	{
		if (e.getSource() == textField)
		{
		    JRootPane root = getRootPane();
		    if (root != null && enterButton != null)
		    {
		    	root.setDefaultButton(enterButton);
		    }
		}
	}

	/* (non-Javadoc)
	 * @see java.awt.event.FocusListener#focusLost(java.awt.event.FocusEvent)
	 */
	public void focusLost(FocusEvent e) 
	{
		if (e.getSource() == textField)
		{
		    JRootPane root = getRootPane();
		    if (root != null && enterButton != null)
		    {
                // The default button is only cleared when it is still ours, so another component's
                // default is left alone.
                if (root.getDefaultButton() == enterButton)
                {
                	root.setDefaultButton(null);
                }
		    }
		}
	}
    
    /* 
     * Save the state of the object to an object output stream
     *
     * version          int      stream version
     * enabled          boolean  enter button enabled state
     * text             string   text field contents
     * mode             int      history mode
     * history          object   set of history items
     */
    public void saveState(ObjectOutputStream savefile) throws IOException
    {
        savefile.writeInt(VERSION);
        // Needs setEnterButton to have been called first; enterButton is dereferenced without a
        // check.
        savefile.writeBoolean(enterButton.isEnabled());
        savefile.writeUTF(textField.getText());
        savefile.writeInt(historyMode);
        savefile.writeObject(history);
    }

    /* 
     * Recall the state of the object from an object input stream
     *
     * version          int      stream version
     * enabled          boolean  enter button enabled state
     * text             string   text field contents
     * mode             int      history mode
     * history          object   set of history items
     */
    public void recallState(ObjectInputStream savefile) throws IOException, ClassNotFoundException
    {
        int version = savefile.readInt();
        // Any other version is rejected before reading further, so the stream is not misread.
        if (version != VERSION)
        {
            throw new IOException("Incorrect version ("+version+") in stream data");
        }
        enterButton.setEnabled(savefile.readBoolean());
        textField.setText(savefile.readUTF());
        historyMode = savefile.readInt();

        Object obj = savefile.readObject();
        if (obj instanceof Set)
        {
        	@SuppressWarnings("unchecked")
			Set<Object> entries = (Set<Object>) obj;
        	for (Object entry : entries)
        	{
        		// Entries are re-added one by one through addHistory, so the current mode and
        		// depth apply and the menu is rebuilt. Existing history is not cleared first.
        		addHistory(entry.toString());
        	}
        }
    }
}
