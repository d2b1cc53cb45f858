package com.sellevo.editor;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.EventQueue;
import java.util.logging.Logger;

import javax.swing.JApplet;
import javax.swing.JFrame;
import javax.swing.JOptionPane;

/**
 * The java applet implementation of the TSB GUI application
 */
public class TSBEmbeddedApplet extends JApplet
{
	private TSBEmbedded TSBPanel;

	public static TSBIOConnection InstChannel;

	private static Logger logger = Logger.getLogger(TSBEmbedded.class.getName());
	
	public void start()
	{

		// Falls back to the local host when the page gives no address; the port is always 5632.
		String address = getParameter("address", "127.0.0.1");
		String port = "5632";

		InstChannel = new TSB_IO();

		// The panel must exist before the connection can report responses to it as its change
		// listener.
		initComponents();

		if (InstChannel.initializeConnection(address, port))
		{
			InstChannel.setChangeListener(TSBPanel);

			// test instrument response
            InstChannel.testTSPRespond();
            
        	// abort script if it's running
            InstChannel.sendCommand("abortscript");

            // clear error queue
            InstChannel.sendCommand("local num=errorqueue.count " 
            						+ " while (num>0) do " 
            						+ " print(errorqueue.next()) "
            						+ " num=num-1 "
            						+ " end ");

			// populate user script list
			TSBPanel.getUserScriptList();

		}
		else
		{
			JOptionPane.showMessageDialog(this,
					"Couldn't establish connection to " + address, "Error Message", JOptionPane.ERROR_MESSAGE);

		}
	}

	public void stop()
	{
		super.stop();
		InstChannel.close();
		// start builds a new panel for its new connection
		remove(TSBPanel);
	}

	public void destroy()
	{
		super.destroy();
		InstChannel.close();

	}

	private String getParameter(String p, String d)
	{
		// Run from main there is no applet stub, so every parameter takes its default.
		String paramValue = isActive() ? getParameter(p) : null;
		// An empty parameter counts as missing and yields the default.
		return (null != paramValue && 0 != paramValue.length()) ? paramValue : d;
	}

	private void initComponents()
	{
		TSBPanel = new TSBEmbedded();
		
		TSBPanel.setConnection(InstChannel);
		TSBPanel.initComponents();
		this.setLayout(new BorderLayout(5, 0));
		this.setBackground(Color.WHITE);
		this.add(TSBPanel, BorderLayout.CENTER);
	}

	public static void main(String args[])
	{
		EventQueue.invokeLater(new Runnable()
		{
			public void run()
			{
				TSBEmbeddedApplet thisClass = new TSBEmbeddedApplet();

				thisClass.setSize(700, 500);
				thisClass.start();
				thisClass.setVisible(true);
				JFrame tsbFrame = new JFrame();
				tsbFrame.add(thisClass);
				tsbFrame.setVisible(true);
				tsbFrame.setSize(700, 500);
			}
		});
	}

}
