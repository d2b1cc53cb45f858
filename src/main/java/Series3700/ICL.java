/*
 * Holds the text of TSP (Lua) commands and attribute names for a Series 3700 switch, plus integer
 * codes and numeric limits that go with building or checking those commands. There is no state or
 * behaviour: every member is a static field, and the class is final and package-private, so only
 * code in the same package can reach it. Many command strings carry marker characters where
 * arguments belong: #, &, @, % and $ for arguments, N and M for trigger indices, and X for a slot.
 * A marker inside escaped quotes becomes a quoted Lua string; a bare marker becomes a number or
 * expression. Strings that end in '=' need a value appended, and strings that start with '.' or
 * '=' need a name in front.
 */
package Series3700;

/**
 * <p>Constants used for sending commands to instruments from Series 3700 switch.</p>
 *
 */
final class ICL {
	
	/* Control Commands */
	public static final String              prompts 			= "localnode.prompts = 1";
	/**
	 * Writes 0 to localnode.showerrors, while showerrors on the next line writes 1 to the same
	 * attribute, so whichever of the two is sent last decides the setting.
	 */
	public static final String		   showerrorsoff		= "localnode.showerrors = 0";
	public static final String		    showerrors		= "localnode.showerrors = 1";			
    /**
     * A complete command with no markers, so it can be sent exactly as it stands.
     */
    public static final String			          abort			= "abort";
    
	/* Common Commands*/
	
	public static final String				   tspPrompt		= "TSP>";
	/**
	 * Differs from tspPrompt only in its last character, '?' instead of '>', so code watching for
	 * a prompt has to compare all four characters to tell the two apart.
	 */
	public static final String 			tspPromptwithError		= "TSP?";
	/**
	 * A one-line Lua chunk that pops the next error-queue entry into two variables and prints a
	 * formatted line only when the code is not zero (~= is Lua's not-equal). When the code is 0
	 * nothing is printed, so a reader of the reply must allow for no output at all. The entry is
	 * removed from the queue whether or not it is printed.
	 */
	public static final String		 		tspValidErrorQueueMessage		= "TSPWebErrorCode, TSPWebErrorMessage = errorqueue.next() if (TSPWebErrorCode ~= 0) then print(string.format(\"TSP Web Error:%d, %s\", TSPWebErrorCode, TSPWebErrorMessage)) end";
	/**
	 * Wrapped in print so the count comes back as reply text; tspErrorQueueNext does the same for
	 * one queue entry.
	 */
	public static final String				  tspErrorQueueCount	= "print(errorqueue.count)";
	public static final String				   tspErrorQueueNext	= "print(errorqueue.next())";
	/**
	 * Unlike the two lines above it has no print call, so it produces no reply text.
	 */
	public static final String				  tspErrorQueueClear	= "errorqueue.clear()";
	/**
	 * Lua's nil literal, held as text so it can go into a command where a value would stand.
	 */
	public static final String				  		    tspNil	= "nil";
	/**
	 * Same text as the slot argument written literally inside channelqueryclose and
	 * channelopenall, which do not use this field.
	 */
	public static final String			  		  	   tspAllSlots	= "allslots";
	public static final String				    		tspSlot	= "slot";
	/**
	 * The channel-list separator, held both as a String and, on the next line, as a char for
	 * String and char APIs alike; the two must stay the same character.
	 */
	public static final String		   		    chanListDelimit	= ",";
	public static final char 		        chanListDelimitChar	= ',';
	/**
	 * Block separator within a channel list, again a String and char pair that must hold the same
	 * character.
	 */
	public static final String		   chanListBlockDelimit	= ":";
	public static final char 		   chanListBlockDelimitChar	= ':';
	/**
	 * The parentheses around 1024 leave the value unchanged; no other field in this class refers
	 * to it.
	 */
	public static final int			   tspShellLineMax	= (1024);
	
	//Helper defines
	public static final int					      ON	= 1;
	public static final int					     OFF	= 0;
	public static final int					  ENABLE	= 1;
	public static final int					 DISABLE	= 0;
	
	
	/**
	 * Close-kind codes form one 0..3 sequence.
	 */
	public static final int CHAN_CLOSE 			=  0;
	public static final int CHAN_EX_CLOSE 			=  1;
	public static final int DMM_CLOSE 				=  2;       
	public static final int CHAN_EX_SLOT_CLOSE 	=  3;
	/**
	 * IMMEDIATE shares 0 with CHAN_CLOSE and BACKGROUND shares 1 with CHAN_EX_CLOSE, so a bare int
	 * does not show which group it came from.
	 */
	public static final int IMMEDIATE 				=  0;
	public static final int BACKGROUND 			=  1;
	
	
	//DMM Defines
	public static final int UNITS_VOLTS 				= 0; 
	/**
	 * Unit codes run from UNITS_VOLTS = 0 through UNITS_FAHRENHEIT = 4; the temperature units 2..4
	 * are in the order that rangeSimRefTemp rows follow.
	 */
	public static final int UNITS_DECIBELS 			= 1;
	public static final int UNITS_CELSIUS 	    		= 2;
	public static final int UNITS_KELVIN 				= 3;
	public static final int UNITS_FAHRENHEIT 			= 4;
	public static final int FILTER_MOVING_AVG 			= 0; 	// Filter Type: moving average 
	public static final int FILTER_REPEAT_AVG 			= 1; 	// Filter Type: repeat average 
	/**
	 * Math codes form their own 0..3 sequence. Filter, math and unit codes each restart at 0, so a
	 * value's meaning depends on the setting it is sent with.
	 */
	public static final int MATH_NONE 					= 0; 	// Math Types: none
	public static final int MATH_MXB					= 1;	// Math Types: mX+b
	public static final int MATH_PERCENT				= 2;	// Math Types: percent
	public static final int MATH_RECIPROCAL			= 3;	// Math Types: reciprocal
	/**
	 * Transducer codes start at 1 rather than 0, so 0 is not one of them.
	 */
	public static final int THERMOCOUPLE   			= 1;	// Transducer: TCouple
	public static final int THERMISTOR     			= 2;	// 	Transducer: Thermistor
	public static final int THREERTD       			= 3;	// Transducer: 3 Wire RTD
	public static final int FOURRTD        			= 4;	// 	Transducer: 4 Wire RTD
	/**
	 * The eight thermocouple codes run 0..7 in the listed order, which is not alphabetical, so a
	 * code cannot be worked out from the letter's place in the alphabet.
	 */
	public static final int J             				= 0;	// TCouple: = J
	public static final int K             				= 1;	// TCouple: = K
	public static final int T             				= 2;	// TCouple: = T
	public static final int E             				= 3;	// TCouple: = E
	public static final int R             				= 4;	// TCouple: = R
	public static final int S             				= 5;	// 	TCouple: S 
	public static final int B             				= 6;		// TCouple: B 
	public static final int N             				= 7;		// TCouple: = N
	/**
	 * Reference-junction codes 0..2, a sequence separate from the other groups that also use 0..2.
	 */
	public static final int SIMULATED     				= 0;	// Reference Junction: Simulated
	public static final int INTERNAL     				= 1;	// 	Reference Junction: Internal
	public static final int EXTERNAL     				= 2;	// Reference Junction: External
	/**
	 * RTD type codes continue with the same numbering through PT3916 = 4 and USER = 5 below.
	 */
	public static final int PT100        				= 0;	// RTD Type: PT100
	public static final int D100         				= 1;	// RTD Type: D100
	public static final int F100         				= 2;	// RTD Type: F100
	public static final int PT385        				= 3;	// 	RTD Type: PT385
	public static final int 	PT3916        			=4;	// RTD Type: PT3916
	public static final int 	USER          			=5;	// RTD Type: User Defined
	
	/**
	 * Each two-element range array holds the lower bound at index 0 and the upper bound at index
	 * 1; here that is 1e-7 to 1000.
	 */
	public static final double[] rangedB = {0.0000001, 1000.0};
	/**
	 * Delay bounds in the same {min, max} layout, from 0 up to 60.
	 */
	public static final double[]  rangeDelay = {0.000000, 60.0000};
	/**
	 * Single limits rather than {min, max} pairs: 20 and 30.
	 */
	public static final int rangeLabelLength       =	20;
	public static final int rangeDMMConfigLength   =   30;

	// Maximum ranges for each DMM measurement mode (rows) and maximum range 
	// for each measurement mode (columns:  min  max Range)
	public static final double[][] rel_ranges = {{-303.000, 303.000}, {-303.000, 303.000},
	  {-120000000.000, 120000000.000}, {-120000000.000, 120000000.000}, {-3.1000, 3.1000},
	  {-3.100, 3.10000}, {0.000, 15000000.000}, {-328.000, 3310.000}, {0.000, 1.000},
	  {0.000, 0.000}, {0.000, 0.000}, {0.000, 0.000}};

	/**
	 * NPLC bounds from 0.0005 to 15 in {min, max} layout.
	 */
	public static final double[] rangeNPLC		= { 0.0005,     15.000000};
	/**
	 * Aperture bounds with the lower limit written to many decimal places; the next field holds a
	 * separate, narrower pair named for frequency and period.
	 */
	public static final double[] rangeAperture		= { 0.000008299999999999, .250000};
	public static final double[] rangeApertureFreqPer	= { .0100000, .273000};
	/**
	 * Three {min, max} rows, indexed 0 to 2 as the comment below marks. Rows 0 and 1 are equal and
	 * only row 2 starts at 1, so the right row has to be chosen before a value is checked.
	 */
	public static final double[][] rangeThreshold =
	//0								    1						   2
	  {{0.000, 1010.000}, {0.000, 1010.000}, {1.000, 1000.000}};
	/**
	 * Filter window bounds from 0 to 10.
	 */
	public static final double[] rangeFilterWindow	= { 0.000000, 10.000000};
	/**
	 * Filter count bounds from 1 to 100, held as long unlike the double arrays around it; a count
	 * of 0 is out of range.
	 */
	public static final long[] rangeFilterCount		= { 1,          100};
	/**
	 * The limit, percent and mx+b factor ranges all span the same ±4,294,967,295, so a value that
	 * passes one of them passes all five.
	 */
	public static final double[] rangeLimitLow		= {-4.294967295E+9, 4.294967295E+9};
	public static final double[] rangeLimitHigh		= {-4.294967295E+9, 4.294967295E+9};
	public static final double[] rangePercent		= {-4.294967295E+9, 4.294967295E+9};
	public static final double[] rangemFactor		= {-4.294967295E+9, 4.294967295E+9};
	public static final double[] rangebFactor		= {-4.294967295E+9, 4.294967295E+9};
	/**
	 * Not a numeric range: seven characters, the first four readable as the a–z and A–Z spans in
	 * the pair style used above, then '[', ']' and a backslash. Because the length is odd, the
	 * array cannot be read as pairs alone.
	 */
	public static final char[] rangeunitFactor	= {'a', 'z', 'A', 'Z', '[', ']', '\\'};
	/**
	 * Three {min, max} rows giving one span in three scales: 0–65 Celsius, 273–338 Kelvin (0 +
	 * 273, 65 + 273) and 32–149 Fahrenheit (0 × 9/5 + 32, 65 × 9/5 + 32). The rows follow the unit
	 * codes 2..4, so row = unit code − 2; for example UNITS_KELVIN (3) gives row 1, which is
	 * 273..338.
	 */
	public static final double[][] rangeSimRefTemp = {
	  { 0.000000, 65.000000},  {273.000000, 338.000000}, {32.000000, 149.000000}};
	/**
	 * Bounds for the user RTD alpha, beta, delta and zero coefficients, in the same order as the
	 * dmmuseralpha to dmmuserzero setters; each starts at 0.
	 */
	public static final double[] rangeRTDalpha		= { 0.000000, 0.010000};
	public static final double[] rangeRTDbeta		= { 0.000000, 1.000000};
	public static final double[] rangeRTDdelta		= { 0.000000, 5.000000};
	public static final double[] rangeRTDzero		= { 0.000000, 10000.000000};
	/*Scan Defines */
	
	public static final int[] rangeScanMeasureCount 	= {1, 32000};
	/**
	 * Scan count bounds from 1 to 32000, the same as the measure count above, as an int pair.
	 */
	public static final int[] rangeScanScanCount 	= {1, 32000};
	/**
	 * Default trigger-source numbers for start, channel action, sequence and measure. Both 40 and
	 * 28 are raw codes with no named constant in this class.
	 */
	public static final int defaultStartTriggerSrc 	= 0;
	public static final int defaultChanActionTriggerSrc  = 40;
	public static final int defaultSeqTriggerSrc		= 28;	
	public static final int defaultMeasureTriggerSrc 	= 0;	//0 = immediate
	/**
	 * Upper limits held as single doubles rather than pairs. maxTimerCount is a whole number
	 * stored as a double, so an int compared against it is widened first.
	 */
	public static final double maxTimerDelay  		= 100000.0;
	public static final double maxTimerCount	  		= 65535.0;	
	public static final double maxDigioPulsewidth	= 99999.9;
	
	
	
	/* Scripts */
	
	// prints the name of each user script
	public static final String		       	TSPListScript = "for n in script.user.catalog() do  print(n)  end";		
	/* Channels */


		
	public static final String			    channelgetforbidden	= "channel.getforbidden(\"#\")";
	public static final String			    channelsetforbidden	= "channel.setforbidden(\"#\")";
	public static final String		  	channelclearforbidden	= "channel.clearforbidden(\"#\")";
	public static final String		   			channelclose	= "channel.close(\"#\")";
	/**
	 * Names without parentheses or a trailing '=' are bare function or attribute names; any call
	 * or assignment has to be added around them.
	 */
	public static final String		   		   channelgetcount	= "channel.getcount";
	public static final String		   		 channelconnectrule	= "channel.connectrule";
	/**
	 * ConnectRules and ConnectRuleNames are parallel arrays: the name at index i belongs to the
	 * rule value at index i, for example 1 goes with "Break Before Make". Both must keep the same
	 * length and order.
	 */
	public static final int[]		   				ConnectRules = {0, 1, 2};
	public static final String[]	   			ConnectRuleNames = {"Off", "Break Before Make", "Make Before Break"};
	public static final String	   		  channelconnectsequential	= "channel.connectsequential";
	/**
	 * Off and on codes 0 and 1, the same numbers as OFF and ON above.
	 */
	public static final int		   		  CHANNEL_SEQ_OFF = 0;
	public static final int		    		  CHANNEL_SEQ_ON = 1;
	public static final String				channelexclusiveclose	= "channel.exclusiveclose(\"#\")";
public static final String 	   				channelexclusiveslotclose	= "channel.exclusiveslotclose(\"#\")";
public static final String		  			 channelforbiddenclose	= "channel.forbidden.close(\"#\")";
public static final String 		  	 channelforbiddengetclose 	= "channel.forbidden.getclose";
public static final String				       channelgetimage	= "channel.getimage";
public static final String			   		channelgetbackplane	= "channel.getbackplane";
public static final String				   	   channelgetclose	= "channel.getclose";
/**
 * A complete query: print returns the closed-channel list for all slots as text, and no marker
 * needs replacing.
 */
public static final String			   	    channelqueryclose	= "print(channel.getclose(\"allslots\"))";
public static final String				   	  channelgetdelay	= "channel.getdelay";
public static final String				   	  channelgetlabel	= "channel.getlabel";
public static final String				 	 channelgetlabelrow	= "channel.getlabelrow";
public static final String				 	 channelgetlabelcol	= "channel.getlabelcolumn";
public static final String				   		channelgetpole	= "channel.getpole";
/**
 * channelopen takes its channel list through #, while channelopenall on the next line fixes the
 * argument to all slots.
 */
public static final String						   channelopen = "channel.open(\"#\")";
public static final String						channelopenall	= "channel.open(\"allslots\")";
public static final String  				  channelpatterncatalog	= "channel.pattern.catalog";
/**
 * Pattern commands take the pattern name through &; in channelpatternsetimage, # is the channel
 * list and & is the name, both quoted.
 */
public static final String					 channelpatterndelete	= "channel.pattern.delete(\"&\")";
public static final String  				channelpatterngetimage 	= "channel.pattern.getimage(\"&\")";
public static final String					channelpatternsetimage	= "channel.pattern.setimage(\"#\", \"&\")";
/**
 * Passes the image read from pattern # to setimage under the name &, so the result is a copy under
 * the new name; nothing in this string removes pattern #.
 */
public static final String					channelpatternRename 	= "channel.pattern.setimage(channel.pattern.getimage(\"#\"), \"&\")";
public static final String				 channelpatternsnapshot	= "channel.pattern.snapshot(\"#\")";
public static final String						  channelreset	= "channel.reset(\"#\")";
public static final String					   channelsetbackplane	= "channel.setbackplane(\"#\", \"&\")";
/**
 * Here & sits outside the quotes, so the delay goes in as a Lua number. In the setlabel commands
 * that follow, & is quoted and goes in as a string.
 */
public static final String					   channelsetdelay	= "channel.setdelay(\"#\", &)";
public static final String 				  channelsetlabel	= "channel.setlabel(\"#\", \"&\")";
public static final String					 channelsetlabelrow	= "channel.setlabelrow(\"#\", \"&\")";
public static final String 				channelsetlabelcol	= "channel.setlabelcolumn(\"#\", \"&\")";
/**
 * The pole count goes in unquoted through &, as the delay does.
 */
public static final String 					channelsetpole	= "channel.setpole(\"#\", &)";

/* Digital I/O */

public static String       				digiotriggerassert = "digio.trigger[N].assert()";
public static String       				 digiotriggerclear = "digio.trigger[N].clear()";
public static String       				  digiotriggermode = "digio.trigger[N].mode";
public static String       			digiotriggerpulsewidth = "digio.trigger[N].pulsewidth";
public static String       				digiotriggerrelease = "digio.trigger[N].release()";
public static String       			   digiotriggerstimulus = "digio.trigger[N].stimulus";
public static String       				   digiotriggerwait = "digio.trigger[N].wait()";
/**
 * readbit and writebit take a bare bit number through #, and writebit also takes a bare value
 * through &; readport needs no argument.
 */
public static String       				          digioreadbit = "digio.readbit(#)";
public static String       				         digiowritebit = "digio.writebit(#, &)";
public static String       				         digioreadport = "digio.readport()";
public static String       				        digiowriteport = "digio.writeport(#)";
/**
 * A bare attribute name with no '=', unlike the DMM setters below, so any assignment has to be
 * added.
 */
public static String       				      digiowriteprotect= "digio.writeprotect";

/* DMM */

public static final String		dmmaperture    		    = "dmm.aperture=";

/**
 * DMM setters end in '=', so the value is appended directly; for example dmmnplc followed by 1
 * gives "dmm.nplc=1".
 */
public static final String					dmmautorange	= "dmm.autorange=";
public static final String					  dmmautozero	= "dmm.autozero=";
public static final String					 dmmautodelay	= "dmm.autodelay=";
/**
 * Calibration entries are bare names with no call parentheses and no '='.
 */
public static final String			   dmmcalibrationac	= "dmm.calibration.ac";
public static final String		   dmmcalibrationcount	= "dmm.calibration.count";
public static final String		    dmmcalibrationdate	= "dmm.calibration.date";
public static final String	              dmmcalibrationdc	= "dmm.calibration.dc";
public static final String			dmmcalibrationlock	= "dmm.calibration.lock";
public static final String		  dmmcalibrationpassword	= "dmm.calibration.password";
public static final String			dmmcalibrationsave	= "dmm.calibration.save";
public static final String		    dmmcalibrationunlock	= "dmm.calibration.unlock";
/**
 * dmmclose, dmmopen and the configure delete, recall and set commands take their argument as a
 * quoted string through #.
 */
public static final String		            		dmmclose = "dmm.close(\"#\")";
public static final String		     	dmmconfigurecatalog = "dmm.configure.catalog";
public static final String		            dmmconfiguredelete = "dmm.configure.delete(\"#\")";
public static final String			      dmmconfigurequery = "dmm.configure.query";
private static final String			dmmconfigureactive = "activefunction";
/**
 * Concatenation with the private dmmconfigureactive gives
 * print(dmm.configure.query("activefunction", "\n")). The doubled backslash in the Java source
 * leaves a backslash followed by n in the text, which Lua reads as a newline escape.
 */
public static final String			    dmmconfigurequeryactive = "print(dmm.configure.query(\"" + dmmconfigureactive + "\", \"\\n\"))";
public static final String			       dmmconfigurerecall = "dmm.configure.recall(\"#\")";
public static final String			          dmmconfigureset = "dmm.configure.set(\"#\")";
/**
 * dmmgetconnect prints the connect attribute, while the next two lines assign 1 and 0 to it with
 * no marker.
 */
public static final String		              dmmgetconnect    = "print(dmm.connect)";
public static final String		              dmmconnect    = "dmm.connect=1";
public static final String		           dmmdisconnect    = "dmm.connect=0";
public static final String	       dmmdbreference		= "dmm.dbreference=";
public static final String			dmmdetectorbandwidth	= "dmm.detectorbandwidth=";
public static final String			      dmmdisplaydigits	= "dmm.displaydigits=";
public static final String			         dmmdrycircuit	= "dmm.drycircuit=";
public static final String						dmmfiltercount	= "dmm.filter.count=";
public static final String			        	dmmfilterenable	= "dmm.filter.enable=";
public static final String		   			 dmmfiltertype	= "dmm.filter.type=";
public static final String			  		 dmmfilterwindow	= "dmm.filter.window=";
public static final String			     		  	   dmmfourrtd	= "dmm.fourrtd=";
/**
 * The escaped quotes are part of the template, so # is replaced with the bare function name only.
 */
public static final String			  	          	     dmmfunc	= "dmm.func=\"#\"";
public static final String					      dmmgetconfig	= "dmm.getconfig()";
public static final String		    		dmminputdivider	= "dmm.inputdivider=";
/**
 * Limit entries put the limit index in [#], and the '='-ending ones then take a value. For
 * example, # set to 1 with the value 5 gives dmm.limit[1].high.value=5, while clear, high.fail and
 * low.fail have no '='.
 */
public static final String		    	   dmmlimitautoclear	= "dmm.limit[#].autoclear=";
public static final String		    	         dmmlimitclear	= "dmm.limit[#].clear";
public static final String		    			dmmlimitenable	= "dmm.limit[#].enable=";
public static final String		    			   dmmlimithighfail	= "dmm.limit[#].high.fail";
public static final String		    			  dmmlimithighvalue	= "dmm.limit[#].high.value=";
public static final String		    			   dmmlimitlowvalue	= "dmm.limit[#].low.value=";
public static final String		    			    dmmlimitlowfail	= "dmm.limit[#].low.fail";
public static final String	   			  dmmlinesync	= "dmm.linesync=";
/**
 * Starts with '=', so it is valid Lua only after a variable name is placed before it; buf with #
 * set to 100 gives buf=dmm.makebuffer(100).
 */
public static final String		            	dmmmakebuffer = "=dmm.makebuffer(#)";		
/**
 * Path prefix shared by both savebuffer commands and by the USB setup save and recall, so changing
 * it moves all four together.
 */
public static final String USBDrive = "/usb1/";
/**
 * Both argument positions use #: the first is the buffer and the second is the file name after the
 * drive prefix. Replacing every # with one value would make them equal, so they have to be
 * replaced one occurrence at a time.
 */
public static final String		     dmmsavebuffer2usbdefault = "dmm.savebuffer(\"#\", \"" + USBDrive + "#\")";			
/**
 * Same as the default form, plus a bare third argument through &.
 */
public static final String		        	 	dmmsavebuffer2usb = "dmm.savebuffer(\"#\", \"" + USBDrive + "#\", &)";			
/**
 * Each entry is the name of a TSP constant rather than a quoted string, so it fits an unquoted
 * slot such as the & in dmmsavebuffer2usb.
 */
public static final String		  			 RBTimestampFormats[] =	{"dmm.buffer.SAVE_RELATIVE_TIME", "dmm.buffer.SAVE_RAW_TIME", "dmm.buffer.SAVE_TIMESTAMP_TIME", "dmm.buffer.SAVE_FORMAT_TIME"};												
/**
 * Buffer fragments start with '.', so they follow a buffer name: buf + appendmode + 1 gives
 * buf.appendmode=1, and buf + bufferclear gives buf.clear().
 */
public static final String		        	 	appendmode = ".appendmode=";
public static final String		            collectchannels = ".collectchannels=";			
public static final String		           collecttimestamps = ".collecttimestamps=";
public static final String		        	 	bufferclear = ".clear()";
/**
 * Follows a buffer name as makebuffer does: buf + bufferdelete gives buf=nil collectgarbage(),
 * which drops the reference and then runs Lua garbage collection on the same line.
 */
public static final String		        	 	bufferdelete = "=nil collectgarbage()";
public static final String		   	         dmmmathenable	= "dmm.math.enable=";
public static final String				  dmmmathformat	= "dmm.math.format=";
public static final String					 dmmmathmxbbfactor	= "dmm.math.mxb.bfactor=";
public static final String				    dmmmathmxbmfactor	= "dmm.math.mxb.mfactor=";
public static final String				      dmmmathmxbunits	= "dmm.math.mxb.units=";
public static final String			   	         dmmmathpercent	= "dmm.math.percent=";
/**
 * dmmmeasure takes no argument, while dmmmeasurebuffer takes a buffer as a bare name through #,
 * not quoted.
 */
public static final String		      dmmmeasure	= "dmm.measure()";
public static final String                    dmmmeasurebuffer = "dmm.measure(#)";
public static final String	                  dmmmeasurecount	= "dmm.measurecount=";
public static final String    		     dmmnplc	= "dmm.nplc=";
public static final String				dmmoffsetcompensation	= "dmm.offsetcompensation=";
public static final String				    dmmopen	= "dmm.open(\"#\")";
public static final String		dmmopendetector	= "dmm.opendetector=";
public static final String		          dmmrange	= "dmm.range=";
public static final String		     dmmrefjunction	= "dmm.refjunction=";
/**
 * The print form on the next line returns the acquired value as reply text; this plain call has no
 * print.
 */
public static final String		           dmmrelacquire	= "dmm.rel.acquire()";
public static final String		        printdmmrelacquire	= "print(dmm.rel.acquire())";
public static final String		         dmmrelenable	= "dmm.rel.enable=";
public static final String					dmmrellevel	= "dmm.rel.level=";
/**
 * dmmreset takes a quoted argument through #, while dmmresetall is a bare name.
 */
public static final String					       dmmreset	= "dmm.reset(\"#\")";
public static final String					    dmmresetall	= "dmm.resetall";
/**
 * Two quoted arguments: # first and & second.
 */
public static final String		        dmmsetconfig	= "dmm.setconfig(\"#\",\"&\")";
public static final String		 dmmsimreftemperature	= "dmm.simreftemperature=";
public static final String					   dmmthermistor	= "dmm.thermistor=";
public static final String					 dmmthermocouple	= "dmm.thermocouple=";
public static final String			   		        dmmthreertd	= "dmm.threertd=";
public static final String			         dmmthreshold	= "dmm.threshold=";
public static final String			       dmmtransducer	= "dmm.transducer=";
public static final String				      dmmunits	= "dmm.units=";

/**
 * The user RTD coefficient setters, in the same order as the rangeRTDalpha to rangeRTDzero arrays
 * above.
 */
public static final String				  dmmuseralpha	= "dmm.rtdalpha=";
public static final String					  dmmuserbeta	= "dmm.rtdbeta=";
public static final String		        		 dmmuserdelta	= "dmm.rtddelta=";
public static final String	        		     dmmuserzero	= "dmm.rtdzero=";
/* LAN */
      	
public static final String                  lantriggerassert = "lan.trigger[N].assert()";
public static final String                   lantriggerclear = "lan.trigger[N].clear()";
public static final String                lantriggeripaddress = "lan.trigger[N].ipaddress";
public static final String                    lantriggermode = "lan.trigger[N].mode";
public static final String                 lantriggeroverrun = "lan.trigger[N].overrun";
public static final String                lantriggerprotocol = "lan.trigger[N].protocol";
public static final String                lantriggerstimulus = "lan.trigger[N].stimulus";
public static final String 				lantriggerconnect = "lan.trigger[N].connect()";
public static final String                     lantriggerwait = "lan.trigger[N].wait()";

/* Reset */

public static final String		     reset	= "reset()";

/* Scan */
public static final String		        scanabort	= "scan.abort()";
/**
 * Here & is unquoted, so the second argument goes in as a number or expression, unlike
 * scanaddwithDMM, whose & is quoted.
 */
public static final String				  scanaddwidth	= "scan.add(\"#\", &)";
public static final String				              scanadd	= "scan.add(\"#\")";
public static final String				        scanaddwithDMM	= "scan.add(\"#\", \"&\")";
/**
 * Same text as scanadd; the two fields produce an identical command.
 */
public static final String				        scanaddwnoDMM	= "scan.add(\"#\")";
public static final String					           scanbypass	= "scan.bypass=";
public static final String				           scancreate	= "scan.create()";
/**
 * scan.create with one or two quoted arguments; scancreate above takes none.
 */
public static final String			      	 scancreatenoDMM	= "scan.create(\"#\")";
public static final String			        scancreatewithDMM	= "scan.create(\"#\", \"&\")";
public static final String			          scanexecute	= "scan.execute()";
/**
 * The buffer goes in as a bare name through #; the background form calls scan.background instead
 * of scan.execute.
 */
public static final String                   scanexecutebuffer = "scan.execute(#)";
public static final String                 scanexecutebgbuffer = "scan.background(#)";
public static final String			              scanlist	= "scan.list";
public static final String			      scanmeasurecount	= "scan.measurecount=";
public static final String			          scanmode	= "scan.mode=";
public static final String				         scanreset	= "scan.reset()";
public static final String				    scanscancount	= "scan.scancount=";
public static final String				          scanstate	= "scan.state()";
/**
 * Each trigger stage (arm, channel, measure, sequence) has clear and set calls plus a bare
 * stimulus name to assign to.
 */
public static final String				    scantriggerarmclear	= "scan.trigger.arm.clear()";
public static final String				      scantriggerarmset	= "scan.trigger.arm.set()";
public static final String				scantriggerarmstimulus	= "scan.trigger.arm.stimulus";
public static final String				scantriggerchannelclear	= "scan.trigger.channel.clear()";
public static final String				  scantriggerchannelset	= "scan.trigger.channel.set()";
public static final String			scantriggerchannelstimulus	= "scan.trigger.channel.stimulus";
public static final String				          scantriggerclear	= "scan.trigger.clear()";
public static final String				scantriggermeasureclear	= "scan.trigger.measure.clear()";
public static final String				  scantriggermeasureset	= "scan.trigger.measure.set()";
public static final String			scantriggermeasurestimulus	= "scan.trigger.measure.stimulus";
public static final String			scantriggersequenceclear	= "scan.trigger.sequence.clear()";
public static final String			  scantriggersequenceset	= "scan.trigger.sequence.set()";
public static final String		scantriggersequencestimulus	= "scan.trigger.sequence.stimulus";

/* Slot */
public static final String		      slotcommonsideohms	= "slot[X].commonsideohms";
/**
 * Slot attributes use X for the slot number, for example slot[2].idn when X is 2; none of them
 * take any other marker.
 */
public static final String				  slotdigio	= "slot[X].digio";
public static final String			  slotendchannelamps	= "slot[X].endchannel.amps";
public static final String			slotendchannelanalogoutput	= "slot[X].endchannel.analogoutput";
public static final String		   slotendchanneldigitalinput	= "slot[X].endchannel.digitalinput";
public static final String		   slotendchanneldigitaloutput	= "slot[X].endchannel.digitaloutput";
public static final String			   slotendchannelisolated	= "slot[X].endchannel.isolated";
public static final String				slotendchanneltotalizer	= "slot[X].endchannel.totalizer";
public static final String					    slotendchannelvoltage	= "slot[X].endchannel.voltage";
public static final String					     slotidn	= "slot[X].idn";
public static final String			   slotinterlockbreakopenall	= "slot[X].interlockbreak.openall";
public static final String					   slotisolated	= "slot[X].isolated";
public static final String					      slotmatrix	= "slot[X].matrix";
public static final String				   slotmaxsettlingtime	= "slot[X].maxsettlingtime";
public static final String					  slotmaxvoltage	= "slot[X].maxvoltage";
public static final String				  slotmultiplexer	= "slot[X].multiplexer";
public static final String					     slotpolesfour	= "slot[X].poles.four";
public static final String					      slotpolesone	= "slot[X].poles.one";
public static final String					      slotpolessix	= "slot[X].poles.six";
public static final String					    slotpolesthree	= "slot[X].poles.three";
public static final String					      slotpolestwo	= "slot[X].poles.two";
public static final String					slotpseudocard	= "slot[X].pseudocard";
public static final String			  slotsinglenoopenbanks	= "slot[X].singlenoopenbanks";
public static final String			slotsinglewithopenbanks	= "slot[X].singlewithopenbanks";
public static final String			  slotstartchannelamps	= "slot[X].startchannel.amps";
public static final String		slotstartchannelanalogoutput	= "slot[X].startchannel.analogoutput";
public static final String		 slotstartchanneldigitalinput	= "slot[X].startchannel.digitalinput";
public static final String		 slotstartchanneldigitaloutput	= "slot[X].startchannel.digitaloutput";
public static final String			 slotstartchannelisolated	= "slot[X].startchannel.isolated";
public static final String				slotstartchanneltotalizer	= "slot[X].startchannel.totalizer";
public static final String					  slotstartchannelvoltage	= "slot[X].startchannel.voltage";
public static final String				   slottempsensor	= "slot[X].tempsensor";
public static final String				    slottotalizer	= "slot[X].totalizer";

/* Trigger */
public static       String               triggerblenderclear = "trigger.blender[N].clear()";
/**
 * Blender and timer names use N for the index. Blender stimulus also needs M for the stimulus
 * entry, so N = 1 and M = 2 give trigger.blender[1].stimulus[2].
 */
public static       String          triggerblenderorenable = "trigger.blender[N].orenable";
public static       String          triggerblenderoverrun = "trigger.blender[N].overrun";
public static       String          triggerblenderstimulus = "trigger.blender[N].stimulus[M]";
public static       String          triggerblenderwait = "trigger.blender[N].wait";
public static       String           triggertimerclear = "trigger.timer[N].clear()";
public static       String           triggertimercount = "trigger.timer[N].count";
public static       String           triggertimerdelay = "trigger.timer[N].delay";
public static       String         triggertimeroverrun = "trigger.timer[N].overrun";

/**
 * Timer passthrough, stimulus and wait are bare names; wait has no parentheses here, unlike the
 * TSP-Link wait below.
 */
public static       String     triggertimerpassthrough = "trigger.timer[N].passthrough";
public static       String         triggertimerstimulus= "trigger.timer[N].stimulus";
public static       String              triggertimerwait = "trigger.timer[N].wait";

/* Tsplink */
public static       String              	tsplinktriggerassert = "tsplink.trigger[N].assert()";
/**
 * TSP-Link trigger names follow the same N pattern as the digital I/O ones.
 */
public static       String              	 tsplinktriggerclear = "tsplink.trigger[N].clear()";
public static       String              	  tsplinktriggermode = "tsplink.trigger[N].mode";
public static       String              	tsplinktriggeroverrun = "tsplink.trigger[N].overrun";
public static       String              	tsplinktriggerrelease = "tsplink.trigger[N].release()";
public static       String              	 tsplinktriggerstimulus = "tsplink.trigger[N].stimulus";
public static       String              	          tsplinktriggerwait = "tsplink.trigger[N].wait()";

/* Schedule */
public static       String              	           schedulecount = "schedule.count";
/**
 * Like schedule.count, schedulesubset and scheduleremove are bare names with no call syntax. The
 * alarm names below use N for the alarm number.
 */
public static       String              	          schedulesubset = "schedule.subset";
public static       String              	           scheduleremove = "schedule.remove";
public static       String              	          scheduledisable = "schedule.disable()";
public static       String              	    schedulealarmEVENT_ID = "schedule.alarm[N].EVENT_ID";
public static       String              	        schedulealarmseconds = "schedule.alarm[N].seconds";
public static       String              	     schedulealarmptpseconds = "schedule.alarm[N].ptpseconds";
public static       String              	schedulealarmfractionalseconds = "schedule.alarm[N].fractionalseconds";
public static       String              	        schedulealarmrepetition = "schedule.alarm[N].repetition";
public static       String              	           schedulealarmperiod = "schedule.alarm[N].period";
public static       String              	           schedulealarmenable = "schedule.alarm[N].enable";
public static       String              	           schedulealarmremove = "schedule.alarm[N].remove()";



/* Channel Specific */
public static       String              	    channelgettype = "channel.gettype(\"#\")";
/**
 * Channel-specific commands take the channel list quoted through #, then further bare values
 * through &, @ and % in that argument order. setoutputenable uses $ for its second argument
 * instead.
 */
public static       String              	    channelgetstate = "channel.getstate(\"#\")";
public static       String              	    channelgetstateindicator = "channel.getstate(\"#\", &)";
public static       String              	    channelsetstatelatch = "channel.setstatelatch(\"#\", &)";
public static       String              	    channelgetstatelatch = "channel.getstatelatch(\"#\")";
public static       String              	    channelresetstatelatch = "channel.resetstatelatch(\"#\", &)";
public static       String              	    channelsetmatch = "channel.setmatch(\"#\", &)";
/**
 * setmatch comes in three lengths, adding @ and then % as extra bare arguments.
 */
public static       String              	    channelsetmatchmask = "channel.setmatch(\"#\", &, @)";
public static       String              	    channelsetmatchmaskwidth = "channel.setmatch(\"#\", &, @, %)";
public static       String              	    channelgetmatch = "channel.getmatch(\"#\")";
public static       String              	    channelsetmatchtype = "channel.setmatchtype(\"#\", &)";
public static       String              	    channelgetmatchtype = "channel.getmatchtype(\"#\")";
public static       String              	    channelread = "channel.read(\"#\")";
public static       String              	    channelreadwidth = "channel.read(\"#\", &)";
public static       String              	    channelwrite = "channel.write(\"#\", &)";
public static       String              	    channelwritewidth = "channel.write(\"#\", &, @)";
/**
 * Text identical to channelwritewidth; channelwritewidthRB differs from it only by the extra %.
 */
public static       String              	    channelwriteRB = "channel.write(\"#\", &, @)";
public static       String              	    channelwritewidthRB = "channel.write(\"#\", &, @, %)";
public static       String              	    channelsetmode = "channel.setmode(\"#\", &)";
public static       String              	    channelgetmode = "channel.getmode(\"#\")";
public static       String              	    channelsetoutputenable = "channel.setoutputenable(\"#\", $)";
public static       String              	    channelgetoutputenable = "channel.getoutputenable(\"#\")";
public static       String              	    channelreadperiod = "channel.readperiod(\"#\")";
public static       String              	    channelsetpowerstate = "channel.setpowerstate(\"#\", &)";
public static       String              	    channelgetpowerstate = "channel.getpowerstate(\"#\")";
/**
 * Uses N for the trigger index plus two bare arguments, # and &, unlike the other channel
 * commands, where # is quoted.
 */
public static       String              	    channeltriggerset = "channel.trigger[N].set(#, &)";
public static       String              	    channeltriggerwait = "channel.trigger[N].wait(#)";
public static       String              	    channeltriggerEVENT_ID = "channel.trigger[N].EVENT_ID";
public static       String              	    channeltriggerclear = "channel.trigger[N].clear()";

/* Scan Specific */
public static       String              	    scanaddwritewidth = "scan.addwrite(\"#\", &, @)";
/**
 * scan.addwrite with a quoted # and a bare &; the width form above adds @.
 */
public static       String              	            scanaddwrite = "scan.addwrite(\"#\", &)";


/* Setup */
public static       String              	    setupcards = "setup.cards()";
public static       String              	    setuppoweron = "setup.poweron";
/**
 * Recall with the argument fixed at 1, so no marker needs replacing; the USB form below takes a
 * file name through #.
 */
public static       String              	    setuprecall = "setup.recall(1)";
/**
 * Single quotes form the Lua string here; # set to cfg gives setup.recall('/usb1/cfg.set'), with
 * the .set suffix added by the template.
 */
public static       String              	    setuprecallusb = "setup.recall('" + USBDrive + "#.set')";
public static       String              	    setupsave = "setup.save()";
/**
 * Built with the same path and suffix rule as setuprecallusb, so a name used to save gives the
 * same file when used to recall.
 */
public static       String              	    setupsaveusb = "setup.save('" + USBDrive + "#.set')";

/**
 * Takes a quoted name through #.
 */
public static       String              	      createScript = "localnode.createconfigscript(\"#\")";



/**
 * ki.scan.step takes a bare #, and the buffer form also takes a bare &.
 */
public static final String                  kiscanstep = "ki.scan.step(#)";
public static final String   				 kiscanstepbuffer = "ki.scan.step(#, &)";
/**
 * Step codes: 1 for go and 0 for resync.
 */
public static final int                     KISCANSTEPGO = 1;
public static final int                   KISCANSTEPRESYNC = 0;

/**
 * Of the ki entries, only kitriggerreset is a complete call; the rest are bare names that still
 * need any call or assignment added.
 */
public static final String                kitriggerreset = "ki.trigger.reset()";
public static final String                kibittestdmmcounts = "ki.bittest.dmmcounts";
public static final String                kibittestdmmoffsetdac = "ki.bittest.dmmoffsetdac";
public static final String                kibittestdmmsend = "ki.bittest.dmmsend";
public static final String                kibittestdmmsquarewave = "ki.bittest.dmmsquarewave";
public static final String                kicalibrationdmmdata = "ki.calibration.dmmdata";
public static final String                kicalibrationdmmresetcount = "ki.calibration.dmmresetcount";
public static final String                kicalibrationdmmunlock = "ki.calibration.dmmunlock";
public static final String                kicalibrationdmmusefactorydefaults = "ki.calibration.dmmusefactorydefaults";
public static final String                kicardserialnumber = "ki.card.serialnumber";
public static final String                kicardtempsensor = "ki.card.tempsensor";
public static final String                kichannelresetclosecount = "ki.channel.resetclosecount";
public static final String                kichanneltemperature = "ki.channel.temperature";
public static final String                kiexit = "ki.exit";
public static final String                kifpgabaseaddress = "ki.fpga.baseaddress";
public static final String                kisysinfobackplane = "ki.sysinfo.backplane";
public static final String                kisysinfodelpair = "ki.sysinfo.delpair";
public static final String                kisysinfogetpairvalue = "ki.sysinfo.getpairvalue";
public static final String                kisysinfosetpair = "ki.sysinfo.setpair";
public static final String                kiupgrade = "ki.upgrade";

}
