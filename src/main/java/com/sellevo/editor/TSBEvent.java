/*
 * An EventObject that carries an int event type code and, depending on the constructor used,
 * either a response string or a name with a StringBuffer content; the other payload fields stay
 * null. Receivers read getEventType and compare it with the constants below to decide which
 * payload getters apply.
 */
package com.sellevo.editor;

import java.util.EventObject;

public class TSBEvent extends EventObject{
	private int eventType;
	private String name;
	private StringBuffer content;
	private String response;
	
	/**
	 * Codes run from 0 to 22 with no repeats, so each kind of event is told apart by value alone.
	 */
	public static final int TSB_SAVE_USER_SCRIPT = 0;
	public static final int TSB_SCRIPT_LIST_CONTENT = 1;
	public static final int TSB_SCRIPT_LIST_CONTENT_FAILED = 2;	
	public static final int TSB_CLEAR_SCRIPT_CONTENT = 3;
	public static final int TSB_CLEAR_SCRIPT_TREE_SELECTION = 4;	
	public static final int TSB_DELETE_SCRIPT_TREE_NODE = 5;
	public static final int TSB_SCRIPT_RUNNING = 6;
	public static final int TSB_SCRIPT_RUN_COMPLETE = 7;
	public static final int TSB_SCRIPT_RUN_FAILED = 8;
	public static final int TSB_DELETE_SCRIPT = 9;
	public static final int TSB_DELETE_SCRIPT_FAILED = 10;
	public static final int TSB_ABORT_SCRIPT = 11;
	public static final int TSB_CONTROL_GET_SCRIPT_EDITOR_CONTENT = 12;
	public static final int TSB_EDITOR_SEND_SCRIPT_CONTENT = 13;
	public static final int TSB_CONFIRM_SCRIPT_NOT_EXIST = 14;
	public static final int TSB_TO_SAVE_SCRIPT_ALREADY_EXIST = 15;
	public static final int TSB_INSERT_SCRIPT_TREE_NODE = 16;
	public static final int TSB_SAVE_SCRIPT_FAILED = 17;
	public static final int TSB_TRANSFER_FOCUS_TO_EDITOR = 18;
	public static final int TSB_TO_SAVE_SCRIPT_GLOBAL_EXIST = 19;	
	public static final int TSB_SAVE_SCRIPT_TO_USB_DONE = 20;
	public static final int TSB_SAVE_RECALL_SETUP_DONE = 21;	
	public static final int TSB_RESET_COMPLETE = 22;
	
	/*
	 * Constructor.
	 */
	public TSBEvent(Object source, int eventType)
	{
		// EventObject rejects a null source with IllegalArgumentException, so every constructor
		// needs a non-null source.
		super(source);
		
		this.eventType = eventType;
	}
	
	/**
	 * For events that carry reply text only; name and content stay null.
	 */
	public TSBEvent(Object source, int eventType, String response)
	{
		super(source);
		
		this.eventType = eventType;
		this.response = response;
	}
	
	public TSBEvent(Object source, int eventType, String name,
					StringBuffer content)
	{
		super(source);
		
		this.eventType = eventType;
		this.name = name;
		// Holds the caller's StringBuffer reference, so changes the sender makes later are seen
		// through getContent.
		this.content = content;
	}

	public int getEventType()
	{
		return eventType;
	}
	
	/**
	 * Null unless the name/content constructor built this event.
	 */
	public StringBuffer getContent()
	{
		return content;
	}
	
	public String getName()
	{
		return name;
	}
	
	public String getResponse()
	{
		return response;
	}
}
