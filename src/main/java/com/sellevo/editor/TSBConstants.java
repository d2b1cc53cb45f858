/*
 * Holds the command strings sent to a TSP shell and the marker strings used to pick its replies
 * out of the shell output. The larger constants are shell-code templates in which "#" stands where
 * a script name, or a whole command line, goes. Most templates print a start marker, do their
 * work, and then print an end marker. On some end lines the marker is followed by a space, the
 * delimiter, the name, a space and a FAILED or GLOBAL tag, so that output can be split on those
 * parts. The save and run templates also print the pending error-queue entries before the end
 * marker. The run templates switch localnode.prompts off while they print that tail and turn it
 * back on afterwards.
 */
package com.sellevo.editor;

import java.util.regex.Pattern;

public class TSBConstants {

	/**
	 * Setting name and the two assignments that turn shell prompts on (1) or off (0).
	 */
	public static final String tspPrompts = "localnode.prompts";
	public static final String tspPromptsOn = "localnode.prompts=1";
	public static final String tspPromptsOff = "localnode.prompts=0";
	public static final String tspShowerrors = "localnode.showerrors";

	/**
	 * Prompt texts as the shell prints them: normal, after an error, and while waiting for more
	 * input to finish a statement.
	 */
	public static final String tspPrompt = "TSP>";
	public static final String tspPromptwithError = "TSP?";
	public static final String tspContinuationPrompt = ">>>>";
	/**
	 * The count and next queries wrap the value in print() so that it shows up as a line of shell
	 * output.
	 */
	public static final String tspErrorQueueCount = "print(errorqueue.count)";
	public static final String tspErrorQueueNext = "print(errorqueue.next())";
	public static final String tspErrorQueueClear = "errorqueue.clear()";

	/**
	 * Text a print() of an undefined value produces.
	 */
	public static final String tspNil = "nil";

	/**
	 * The three script keywords; load and loadRun start a script block, and end closes it.
	 */
	public static final String load = "loadscript";

	public static final String loadRun = "loadandrunscript";

	public static final String end = "endscript";

	/**
	 * Template in which each "#" is replaced by the script name. For foo this gives
	 * script.user.delete("foo") foo.name="" foo=nil collectgarbage(). The script is removed from
	 * the user catalog, its global is cleared, and memory is then collected.
	 */
	public static final String deleteScript = "script.user.delete(\"#\") #.name=\"\" #=nil collectgarbage()";
	
	/**
	 * These suffixes are appended to a script name, such as foo.save() or foo.list().
	 */
	public static final String save = ".save()";
	/**
	 * Same folder as the path inside save2usb.
	 */
	public static final String USBDrive = "/usb1/";
	/**
	 * The "#" appears once and is replaced by the name, so foo gives foo.save("/usb1/foo.tsp").
	 */
	public static final String save2usb = ".save(\"/usb1/#.tsp\")";
	public static final String list = ".list()";
	public static final String abort = "abort";
	public static final String reset = "reset()";
	/**
	 * The abort command under another name; the plain abort above has the same base word.
	 */
	public static final String abort4TSP = "abortscript";

	// Separates a response marker from the script name that follows it
	public static final String scriptNameDelimiter = "====";

	/**
	 * A shell line length in the units callers count in, kept here so all callers share one value.
	 */
	public static final int tspShellLineMax = 1024;

	/**
	 * Action identifiers are compared by their string values, and each one is distinct. The two
	 * error-queue ones spell their words in a different order from their constant names.
	 */
	public static final String ACTION_TSB_IMPORT_SCRIPT = "TSB_IMPORT_SCRIPT";
	public static final String ACTION_TSB_RUN_SCRIPT = "TSB_RUN_SCRIPT";
	public static final String ACTION_TSB_DELETE_SCRIPT = "TSB_DELETE_SCRIPT";
	public static final String ACTION_TSB_RESET_UNIT = "TSB_RESET_UNIT";
	public static final String ACTION_TSB_ABORT_SCRIPT = "TSB_ABORT_SCRIPT";
	public static final String ACTION_TSB_SAVE_SCRIPT_TO_USB = "TSB_SAVE_SCRIPT_TO_USB";
	public static final String ACTION_TSB_SCRIPT_LIST = "TSB_SCRIPT_LIST";
	public static final String ACTION_TSB_EXPORT_SCRIPT = "TSB_EXPORT_SCRIPT";
	public static final String ACTION_TSB_SAVE_SCRIPT = "TSB_SAVE_SCRIPT";
	public static final String ACTION_TSB_CLEAR_SCRIPT_CONTENT = "TSB_CLEAR_SCRIPT_CONTENT";
	public static final String ACTION_TSB_ERRORQUEUE_CLOSE = "TSB_CLOSE_ERRORQUEUE";
	public static final String ACTION_TSB_ERRORQUEUE_CLEAR = "TSB_CLEAR_ERRORQUEUE";
	

	// These tags are used to handle the responses from TSP shell

	public static final String TSB_TEST_TSP_SHELL_PRINT = "TSB~~ECHO TSP SHELL RESPOND PRINT";

	/**
	 * START/END pairs bracket one command's output. Every end marker in this class starts with
	 * "TSB~~ECHO~~OFF", so a reader can detect the end of any reply by that prefix alone.
	 */
	public static final String TSB_MARK_USER_SCRIPT_LIST_START = "TSB ECHO USER SCRIPT LISTING";
	public static final String TSB_MARK_USER_SCRIPT_LIST_END = "TSB~~ECHO~~OFF USER SCRIPT LISTING";
	/**
	 * The one start marker that does not begin with "TSB ".
	 */
	public static final String TSB_MARK_USER_SCRIPT_NONEXIST_START = "ECHO USER SCRIPT CONFIRM NON-EXIST";
	public static final String TSB_MARK_USER_SCRIPT_NONEXIST_END = "TSB~~ECHO~~OFF SCRIPT CONFIRM NON-EXIST";

	public static final String TSB_MARK_SAVE_SCRIPT_START = "TSB ECHO USER SCRIPT SCRIPT.SAVE()";
	public static final String TSB_MARK_SAVE_SCRIPT_END = "TSB~~ECHO~~OFF SCRIPT SCRIPT.SAVE()";
	public static final String TSB_MARK_SAVE_SCRIPT_TO_USB_START = "TSB ECHO USER SCRIPT SCRIPT.SAVE(USB1)";
	public static final String TSB_MARK_SAVE_SCRIPT_TO_USB_END = "TSB~~ECHO~~OFF SCRIPT SCRIPT.SAVE(USB1)";

	public static final String TSB_MARK_SCRIPT_LIST_START = "TSB ECHO USER SCRIPT SCRIPT.LIST()";
	public static final String TSB_MARK_SCRIPT_LIST_END = "TSB~~ECHO~~OFF SCRIPT SCRIPT.LIST()";

	public static final String TSB_MARK_SCRIPT_RUN_START = "TSB ECHO USER SCRIPT SCRIPT.RUN()";
	public static final String TSB_MARK_SCRIPT_RUN_END = "TSB~~ECHO~~OFF SCRIPT SCRIPT.RUN()";

	public static final String TSB_MARK_SCRIPT_CMDLINE_RUN_START = "TSB ECHO USER COMMAND LINE RUN()";
	public static final String TSB_MARK_SCRIPT_CMDLINE_RUN_END = "TSB~~ECHO~~OFF USER COMMAND LINE RUN()";

	public static final String TSB_MARK_DELETE_SCRIPT_START = "TSB ECHO USER SCRIPT SCRIPT.USER.DELETE()";
	public static final String TSB_MARK_DELETE_SCRIPT_END = "TSB~~ECHO~~OFF SCRIPT SCRIPT.USER.DELETE()";

	public static final String TSB_MARK_RESET_UNIT_START = "TSB ECHO USER RESET UNIT RESET()";
	public static final String TSB_MARK_RESET_UNIT_END = "TSB~~ECHO~~OFF RESET UNIT RESET()";

	/**
	 * Abort has only an end marker, because the abort command itself prints nothing that needs to
	 * be bracketed.
	 */
	public static final String TSB_MARK_ABORT_SCRIPT_END = "TSB~~ECHO~~OFF SCRIPT ABORT";

	/**
	 * Tag added after "==== name " on an end line when the step did not succeed: the name was not
	 * found, there were queued errors, or the script was undefined.
	 */
	public static final String TSB_MARK_FAILED = "~~TSB~~FAILED";
	
	/**
	 * Tag meaning the name is not in the user catalog but is still defined as a global.
	 */
	public static final String TSB_MARK_GLOBAL = "~~TSB~~GLOBAL";

	/**
	 * End marker with no matching start marker; it is printed by TSPSaveRecallSetupDone.
	 */
	public static final String TSB_MARK_SAVE_RECALL_SETUP_DONE = "TSB~~ECHO~~OFF SAVE RECALL SETUP DONE";

	/**
	 * Mode numbers 0 to 5, each distinct. They are compared as plain ints.
	 */
	public static final int InstOnlyMode = 0;

	public static final int ConsoleMode = 1;

	public static final int ListUserScriptMode = 2;

	public static final int ScriptListMode = 3;

	public static final int SaveScriptMode = 4;

	public static final int SaveScript2USBMode = 5;

	/**
	 * One letter followed by any mix of letters, digits and underscores. With matches(),
	 * my_script2 is accepted but 2script is not; find() would still locate "script" inside
	 * 2script.
	 */
	public static final String TSPRegEx = "[a-zA-Z]+[a-zA-Z0-9_]*";

	/**
	 * Compiled once at class load. A Pattern can be shared between threads; each use needs its own
	 * Matcher.
	 */
	public static final Pattern TSPPattern = Pattern.compile(TSPRegEx);

	/**
	 * Reads the count once, then prints that many entries. Each next() call removes one entry, so
	 * the queue is empty afterwards, unless new errors arrive during the loop.
	 */
	public final static String TSPFlushErrors = "local num=errorqueue.count " + " while (num>0) do " + " print(errorqueue.next()) " + " num=num-1 " + " end ";

	/**
	 * Prints a fixed line. Seeing it back in the output shows the shell is executing commands and
	 * printing.
	 */
	public final static String TSPTestShell = "print(\"" + TSB_TEST_TSP_SHELL_PRINT + "\")";
	
	// List the user script catalog as numbered names
	public final static String TSPListUserScriptNumNames = "local i=0 " 
		+ " print(\"" + TSB_MARK_USER_SCRIPT_LIST_START + "\") " 
		+ "for n in script.user.catalog() " 
		+ " do " 
		+ " i=i+1 " 
		+ " print(i .. \":\" .. n) " 
		+ " end " 
		+ " print(\"" + TSB_MARK_USER_SCRIPT_LIST_END + "\")";

	// This is printed BEFORE we do the actual save
	public static final String TSPSaveScriptStart = "print(\"" + TSB_MARK_SAVE_SCRIPT_START + "\")";

	// This is used AFTER we do the actual save, in order to confirm that
	// everything went as expected (errorqueue.count and the existence of the script)
	public static final String TSPSaveScriptEnd = "local se=localnode.showerrors " 
		+ "local num=0 " 
		+ "local fail=0 " 
		+ " if (se==0) then "
		+ "num=errorqueue.count"
		+ " end"
		+ " if (num>0) then fail=1 end "
		+ "while (num>0) do "
		+ "print(errorqueue.next()) " 
		+ "num=num-1 "
		+ "end " 
		+ " if (fail>0 or #==nil) then " 
		+ " print(\"" + TSB_MARK_SAVE_SCRIPT_END + " "
		+ scriptNameDelimiter + "#" + " "
		+ TSBConstants.TSB_MARK_FAILED + "\") "
		+ " else " 
		+ " #" + save + " "
		+ " print(\"" + TSB_MARK_SAVE_SCRIPT_END + " "
		+ scriptNameDelimiter + "#" + " "
		+ "\") "
		+ " end";

	// Same as TSPSaveScriptEnd, but saves the script to the USB drive
	public static final String TSPSaveScript2USB = "print(\"" + TSB_MARK_SAVE_SCRIPT_TO_USB_START + "\") " 
		+ "local se=localnode.showerrors " 
		+ "local num=0 " 
		+ "local fail=0 " 
		+ " if (se==0) then "
		+ "num=errorqueue.count"
		+ " end"
		+ " if (num>0) then fail=1 end "
		+ "while (num>0) do "
		+ "print(errorqueue.next()) " 
		+ "num=num-1 "
		+ "end " 
		+ " if (fail>0 or #==nil) then " 
		+ " print(\"" + TSB_MARK_SAVE_SCRIPT_TO_USB_END + " "
		+ scriptNameDelimiter + "#" + " "
		+ TSBConstants.TSB_MARK_FAILED + "\") "
		+ " else " 
		+ " #" + save2usb + " "
		+ " print(\"" + TSB_MARK_SAVE_SCRIPT_TO_USB_END + " "
		+ scriptNameDelimiter + "#" + " "
		+ "\") "
		+ " end";

	// List the source of a script if it is in the user script catalog
	public final static String TSPScriptList = "local name=\"#\" " 
			+ " local found=0 " 
			+ " print(\"" + TSB_MARK_SCRIPT_LIST_START + "\") " 
			+ " for n in script.user.catalog() "
			+ " do " 
			+ " m= n .. \"\" "
			+ " if (m==name) then " 
			+ " found=1 " 
			+ " #.list() " 
			+ " break " 
			+ " end " 
			+ " end " 
			+ " if (found==0) " 
			+ " then "
			+ " print(\"" + TSB_MARK_SCRIPT_LIST_END + " " + scriptNameDelimiter
			+ "#" + " "
			+ TSBConstants.TSB_MARK_FAILED
			+ "\") "
			+ " else " + 
			" print(\"" + TSB_MARK_SCRIPT_LIST_END + "\") " 
			+ " end";

	// Check whether the script with a specific name exists
	public final static String TSPCheckScriptNotExist = " local name=\"#\" " 
			+ " local found=0 " 
			+ " print(\"" + TSB_MARK_USER_SCRIPT_NONEXIST_START + "\") " 
			+ " for n in script.user.catalog() "
			+ " do " + " m= n .. \"\" " + " if (m==name) then " 
			+ " found=1 " + " break " + " end " + " end "
			+ " local notinGlobal=(#==nil) "
			+ " if (notinGlobal) "
			+ " then " // confirmed script doesn't exist
			+ " print(\"" + TSB_MARK_USER_SCRIPT_NONEXIST_END + " " + scriptNameDelimiter
			+ "#" + " "
			+ "\") "
			+ " else " // still defined as a global
			+ " if (found==0) then "
			+ " print(\"" + TSB_MARK_USER_SCRIPT_NONEXIST_END + " " + scriptNameDelimiter
			+ "#" + " " + TSBConstants.TSB_MARK_GLOBAL
			+ "\")"
			+ "else" 
			+ " print(\"" + TSB_MARK_USER_SCRIPT_NONEXIST_END + " " + scriptNameDelimiter
			+ "#" + " " + TSBConstants.TSB_MARK_FAILED
			+ "\") "
			+ " end "
			+ " end";
	
	// Run script with errorqueue print out and prompt value save/restore
	public final static String TSPScriptRun = "print(\"" + TSB_MARK_SCRIPT_RUN_START
			+ " "
			+ scriptNameDelimiter
			+ "#" 
			+ " \") " 
			+ " #.run()\n"
			+ "  local p=localnode.prompts "
			+ "if (p>0) then localnode.prompts=0 end "
			+ "local num=errorqueue.count "
			+ " while (num>0) do "
			+ " print(errorqueue.next()) "
			+ " num=num-1 "
			+ " end "
			+ " print(\"" + TSB_MARK_SCRIPT_RUN_END + "\") "
			+ " if (p>0) then localnode.prompts=1 end ";

	// Delete a script if it is in the user script catalog
	public final static String TSPDeleteScript = "local name=\"#\" " 
			+ " local found=0 " 
			+ " print(\"" + TSB_MARK_DELETE_SCRIPT_START + "\") " 
			+ " for n in script.user.catalog() " 
			+ " do " 
			+ " m= n .. \"\" " 
			+ " if (m==name) then " 
			+ " found=1 " 
			+ " " + deleteScript + " "
			+ " break "
			+ " end " 
			+ " end " 
			+ " if (found==0) " 
			+ " then " 
			+ " print(\"" + TSB_MARK_DELETE_SCRIPT_END
			+ " " + scriptNameDelimiter
			+ "#" + " "
			+ TSBConstants.TSB_MARK_FAILED
			+ "\") "
			+ " else " 
			+ " print(\"" + TSB_MARK_DELETE_SCRIPT_END + " " + scriptNameDelimiter
			+ "#" + " "
			+ "\") "
			+ " end";

	// The errorqueue is cleared before the command line runs. The remaining queue is printed out
	// before the end marker, with localnode.prompts turned off and restored around this portion of code
	public final static String TSPCmdLineRun = "local p=localnode.prompts "
			+ "errorqueue.clear() "
			+ " print(\"" + TSB_MARK_SCRIPT_CMDLINE_RUN_START + " \" .. p)\n"
			+ "  #"
			+ "\n local p=localnode.prompts "
			+ "if (p>0) then localnode.prompts=0 end "
			+ "local num=errorqueue.count "
			+ " while (num>0) do "
			+ " print(errorqueue.next()) "
			+ " num=num-1 "
			+ " end "
			+ " print(\"" + TSB_MARK_SCRIPT_CMDLINE_RUN_END + "\") "
			+ " if (p>0) then localnode.prompts=1 end ";

	// Prints the end marker for an abort
	public final static String TSPAbortScript = "print(\"" + TSB_MARK_ABORT_SCRIPT_END + "\")";

	/**
	 * The same text as reset, "reset()", under the name the other TSP* commands use.
	 */
	public final static String TSPResetUnit = reset;

	/**
	 * Wraps the marker in single quotes, which the shell also accepts as a string, unlike the
	 * double quotes used elsewhere.
	 */
	public static final String TSPSaveRecallSetupDone = "print('" + TSB_MARK_SAVE_RECALL_SETUP_DONE + "')";
	
	/**
	 * Plain text with no TSB marker prefix, so it cannot be found by the end-marker prefix check.
	 */
	public static final String TSPResetComplete = "KI reset complete";
}
