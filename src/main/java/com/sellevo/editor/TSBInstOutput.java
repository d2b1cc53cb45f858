/*
 * A small fixed-size window near the bottom-right of the screen that shows instrument output. OK
 * hides the window. Clear empties the text and sends "errorqueue.clear()" over the connection it
 * holds. addOutput appends each message as a line and trims the text once it grows long. It does
 * not show ">>>>" and instead counts it. That count is guarded by the frame's monitor, so other
 * threads can read it with getContinuationState and reset it with clearContinuationState.
 */
package com.sellevo.editor;

import com.sellevo.editor.tsp.TSPFileView;

import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.net.URL;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextPane;
import javax.swing.ScrollPaneConstants;
import javax.swing.text.DefaultStyledDocument;
import javax.swing.text.EditorKit;
import javax.swing.text.StyledEditorKit;

public final class TSBInstOutput extends JFrame implements ActionListener
{
	private JScrollPane outScroll;
	private JTextPane txtOut;

	private static final String KIconPath = "images/KEIIcon.gif";
	
	/**
	 * Built once at class load and null when the resource is missing.
	 */
	public static final ImageIcon KIcon = createImageIcon(KIconPath);	
	public static final java.awt.Font Arial_11 = new java.awt.Font("Arial", java.awt.Font.PLAIN, 11);
    public static final java.awt.Color SCROLL_BG_GRAY = new java.awt.Color(238,238,238);
    
	private TSBIOConnection InstChannel;
	private final int displayHeight = 200;
	private final int displayWidth = 400;
	
	/**
	 * Number of ">>>>" markers received since the last clear; read and written only inside
	 * synchronized(this).
	 */
	private int msgs_received = 0;

	/** Loads an icon from the resources, or returns null if it is missing. */
	public static ImageIcon createImageIcon(String path)
	{
		// A path with no leading slash resolves relative to TSPFileView's package.
		URL imgURL = TSPFileView.class.getResource(path);
		if (imgURL != null)
		{
			return new ImageIcon(imgURL);
		}
		System.err.println("Couldn't find file: " + path);
		return null;
	}

	/** Creates new form ErrorQueue */
	public TSBInstOutput()
	{
		initComponents();
	}
		
    /**
     * The no-argument constructor leaves the connection null until setConnection is called.
     */
    public TSBInstOutput(TSBIOConnection conn)
	{
		this.InstChannel = conn;
        initComponents();
	}
	
	private void initComponents()
	{
		outScroll = new javax.swing.JScrollPane();
		
		JPanel btnPane = new javax.swing.JPanel();
		JButton btnOK = new javax.swing.JButton();
		JButton btnClear = new javax.swing.JButton();
    	
		setTitle("Error Queue");
		setResizable(false);
		setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
		setIconImage(KIcon.getImage());
		
		outScroll.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
		outScroll.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_ALWAYS);

		DefaultStyledDocument doc = new DefaultStyledDocument();

		txtOut = new JTextPane(doc)
		{
			// Returning false keeps the pane at its preferred width, so long lines are not wrapped
			// and the horizontal scrollbar is used instead.
			public boolean getScrollableTracksViewportWidth()
			{
				boolean do_word_wrap = false;
								
				return do_word_wrap;
			}
			
			public EditorKit createDefaultEditorKit()
			{
				return new StyledEditorKit();
			}
		};
    	txtOut.setBorder(javax.swing.BorderFactory.createEmptyBorder(10, 10, 10, 10));
		txtOut.setBackground(SCROLL_BG_GRAY);
		txtOut.setEditable(false);
		txtOut.setFont(Arial_11);

		outScroll.setViewportView(txtOut);
		getContentPane().add(outScroll, java.awt.BorderLayout.CENTER);

		//Panel for buttons
		btnPane.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.CENTER, 40, 5));
    
		//Close button
		btnOK.setText("OK");
		btnOK.setActionCommand("TSB_CLOSE_ERRORQUEUE");
		Insets ins = new java.awt.Insets(2, 5, 2, 5);
		btnOK.setMargin(ins);
		java.awt.Dimension btnDim = new java.awt.Dimension (80, 21);
		btnOK.setPreferredSize(btnDim);
		btnOK.addActionListener(this);
		btnPane.add(btnOK);

		//Clear button
		btnClear.setText("Clear");
		btnClear.setActionCommand("TSB_CLEAR_ERRORQUEUE");
		btnClear.setMargin(ins);
		btnClear.setPreferredSize(btnDim);				
		btnClear.addActionListener(this);
		btnPane.add(btnClear);

		getContentPane().add(btnPane, java.awt.BorderLayout.SOUTH);
		
		java.awt.Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();
		// On a 1920x1080 screen this places the 400x200 window at x=1500 (1920-400-20) and y=840
		// (1080-200-40).
		setBounds(dim.width - displayWidth - 20, dim.height - displayHeight - 40, 
								displayWidth, displayHeight);
	}
	
	public void setConnection(TSBIOConnection conn)
	{
		InstChannel = conn;
	}
	
	public TSBIOConnection getConnection()
	{
		return InstChannel;
	}
	
	public int getContinuationState()
	{
		int state;
		
		// The lock gives the caller the latest count written by addOutput on another thread.
		synchronized(this)
		{
			state = msgs_received;
		}
		
		return state;
	}
	
	public void clearContinuationState()
	{
		synchronized(this)
		{
			msgs_received = 0;
		}
	}
	
	public void addOutput(String msg)
	{		
		// msg must not be null, and only the exact string ">>>>" is counted.
		if (msg.equals(">>>>"))
		{
			//Count the ">>>>" marker instead of showing it.
			synchronized(this)
			{
				msgs_received++;
			}
			
			//return without sending output to the GUI
			return;
		}
	
		/*
		 * Set a max length for the instrument output.
		 * Once we get too many characters, we cut off the top
		 * half to prevent resource starvation.
		 */
		StringBuffer outText = null;
		// For example, with 2048 characters the first 1024 are dropped, leaving 1024 plus the new
		// line; below 2048 the whole text is kept. The cut is by character count and may fall in
		// the middle of a line.
		if (txtOut.getText().length() >= 2048)
		{	
			outText = new StringBuffer(txtOut.getText().substring(1024));
		}
		else
		{	
			outText = new StringBuffer(txtOut.getText());
		}
		
		outText.append(msg).append("\n");

		// setText replaces the whole document on every call, so the trimmed copy becomes the
		// complete contents.
		txtOut.setText(outText.toString());
	}
	
	public void actionPerformed(ActionEvent ev)
	{
		String action = ev.getActionCommand();

		// These strings match the action commands set on the OK and Clear buttons in
		// initComponents.
		if(action.equals("TSB_CLOSE_ERRORQUEUE"))
		{
			setVisible(false);
		}
		else if(action.equals("TSB_CLEAR_ERRORQUEUE"))
		{
			txtOut.setText("");
			// Needs a connection from the constructor or setConnection before Clear is pressed.
			InstChannel.sendCommand("errorqueue.clear()");
		}
	}	
}
