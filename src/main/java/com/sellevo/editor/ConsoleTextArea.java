package com.sellevo.editor;

import java.awt.Component;
import java.awt.Font;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.ClipboardOwner;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.StringSelection;
import java.awt.datatransfer.Transferable;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTextArea;
import javax.swing.text.JTextComponent;

/**
 * A JTextArea with a popup context menu. The popup menu provides copy,
 * paste (only while the text area is editable) and clear actions.
 */
@SuppressWarnings("serial")
public class ConsoleTextArea extends JTextArea implements ActionListener, ClipboardOwner 
{
    /**
     * The paste item is kept as a field even while it is out of the menu, so setEditable can put
     * it back.
     */
    private JPopupMenu copyMenu;
    private JMenuItem  copyItem;
    private JMenuItem  pasteItem;
    private JMenuItem  clearItem;
    /**
     * Copy and paste go through the system clipboard, so text moves to and from other
     * applications.
     */
    private final Clipboard clip = getToolkit().getSystemClipboard();
    
    // Action names
    private final static String ACTION_COPY  = "copy";
    private final static String ACTION_PASTE = "paste";
    private final static String ACTION_CLEAR = "clear";

    // Popup menu text
    private final static String COPY_TEXT  = "Copy";
    private final static char   COPY_MNEMONIC  = 'C';
    private final static String PASTE_TEXT = "Paste";
    private final static char   PASTE_MNEMONIC = 'P';
    private final static String CLEAR_TEXT = "Clear";
    private final static char   CLEAR_MNEMONIC = 'l';

    
    // Logging
    private final static Logger logger = Logger.getLogger(ConsoleTextArea.class.getName());

    /**
     * Creates an empty, text area.
     */
    public ConsoleTextArea() 
    {
		// The menus are built after the superclass constructor, so setFont calls made during
		// construction see null items; setFont checks for that.
		super();

        // Create menus
        createMenus();
        
        // Install mouse listener to show menu
		createMouseListener();
    }
    
    /**
     * Create the popup menus.
     */
    private void createMenus()
    {
        copyMenu = new JPopupMenu();
        
        copyItem = new JMenuItem(COPY_TEXT);
        // Items take the area's font at creation; later changes reach them through setFont.
        copyItem.setFont(getFont());
        copyItem.setMnemonic(COPY_MNEMONIC);
        copyItem.setActionCommand(ACTION_COPY);
        copyItem.addActionListener(this);
        copyMenu.add(copyItem);
        
        pasteItem = new JMenuItem(PASTE_TEXT);
        pasteItem.setFont(getFont());
        pasteItem.setMnemonic(PASTE_MNEMONIC);
        pasteItem.setActionCommand(ACTION_PASTE);
        pasteItem.addActionListener(this);
        // The paste item exists either way, but is only put into the menu while editable;
        // setEditable adds or removes it later.
        if (isEditable()) copyMenu.add(pasteItem);

        clearItem = new JMenuItem(CLEAR_TEXT);
        clearItem.setFont(getFont());
        clearItem.setMnemonic(CLEAR_MNEMONIC);
        clearItem.setActionCommand(ACTION_CLEAR);
        clearItem.addActionListener(this);
        copyMenu.add(clearItem);

    }
    
    /**
     * Create a mouse listener that shows the context sensitive popup
     * menu. 
     */
    private void createMouseListener()
    {
    	addMouseListener(new MouseAdapter() 
        {
            @Override
            public void mousePressed(MouseEvent evt)
            {
                super.mousePressed(evt);
                // Any button other than the primary one opens the menu, so both right and middle
                // clicks show it.
                if (evt.getButton() != MouseEvent.BUTTON1) 
                {
                	Object src = evt.getSource();
                    if (src instanceof Component)
                    {
                    	// The invoker is set to the source so the popup belongs to this component.
                    	copyMenu.setInvoker((Component) src);
                    	copyMenu.show(evt.getComponent(), evt.getX(), evt.getY());
                    }
                }
            }
        });
    }

    /**
     * Set font of this component and all the items added to it's context menu. 
     * @param f Font for the text
     */
    public void setFont(Font f)
    {
        super.setFont(f);
        // Each item may still be null when the superclass constructor calls setFont before
        // createMenus has run.
        if (copyItem != null) copyItem.setFont(f);
        if (pasteItem != null) pasteItem.setFont(f);
        if (clearItem != null) clearItem.setFont(f);
    }

    /**
     * Finds an item in the contextual menu.
     * @param item Item to find
     * @return Index (or -1 if not found)
     */
    private int findItem(JMenuItem item)
    {
        int pos = -1;
        if (copyMenu != null) {
            // Scans from the end; a component appears in the menu at most once, so the direction
            // does not change the result.
            for (int i = copyMenu.getComponentCount()-1; i >= 0; --i) {
                if (copyMenu.getComponent(i) == item) {
                    pos = i;
                    break;
                }
            }
        }
        return pos;
    }

    /**
     * Determines whether or not this component can be edited. The paste
     * item is shown in the context menu only while the component is editable.
     * @param editable True for read-write, false for read-only
     */
    public void setEditable(boolean editable)
    {
        super.setEditable(editable);
        if (copyMenu != null) {
            int pos = findItem(pasteItem);
            // Adding only when absent means repeated setEditable(true) calls never create a second
            // paste entry.
            if (editable && pos < 0) {
                pos = findItem(copyItem);
                // Paste goes right after copy; copy is always present, so the order stays Copy,
                // Paste, Clear.
                copyMenu.insert(pasteItem, pos + 1);
            }
            if (!editable && pos >= 0) {
                copyMenu.remove(pos);
            }
        }
    }
    
    /* (non-Javadoc)
     * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
     */
    public void actionPerformed(ActionEvent evt)
    {
        String cmd = evt.getActionCommand();
        
        if (ACTION_COPY.equals(cmd)) 
        {
            performCopy(this);
        } 
        else if (ACTION_PASTE.equals(cmd)) 
        {
            // Checked again here because a menu opened before setEditable(false) could still fire
            // paste.
            if (isEditable()) performPaste(this);
        } 
        else if (ACTION_CLEAR.equals(cmd))
        {
            // Clear empties the whole text even when the area is not editable.
            setText("");
        }
    }
        
    /**
     * Copy selected text to the clip board, or the entire text if nothing is
     * selected.
     */
    private void performCopy(JTextComponent tc)
    {
        String text = tc.getSelectedText();
        // A null selection means nothing is selected, so the whole text is copied.
        if (text == null) {
            text = tc.getText();
        }
        // This object is passed as owner so lostOwnership is called when another copy replaces it.
        clip.setContents(new StringSelection(text), this);
    }

    /**
     * Inserts text from the clip board at the caret position.
     */
    private void performPaste(JTextComponent tc)
    {
        Transferable content = clip.getContents(this);
        if (content != null) {
            // Only plain text is pasted; other clipboard contents are silently ignored.
            if (content.isDataFlavorSupported(DataFlavor.stringFlavor)) {
                try {
                    String text = (String) 
                        content.getTransferData(DataFlavor.stringFlavor);
                    int pos = tc.getCaretPosition();
                    // Inserts without replacing any selected text; a failure is logged, not
                    // thrown.
                    tc.getDocument().insertString(pos, text, null);
                } catch (Exception ex) {
                    logger.log(Level.SEVERE, "paste error", ex);
                }
            }
        }
    }
    
    /* (non-Javadoc)
     * @see java.awt.datatransfer.ClipboardOwner#lostOwnership(java.awt.datatransfer.Clipboard, java.awt.datatransfer.Transferable)
     */
    public void lostOwnership(Clipboard clip, Transferable contents)
    {
        // No action
    }
}
