/*
 * Shared constants and static helpers for a Swing client of a measurement instrument with plug-in
 * cards, channels and a DMM: command prefix strings, card layout tables, DMM setting names and
 * ranges, and trigger event tables. initInstrument must run before the lookup maps or combo box
 * models are used. It puts the date formatters in UTC, computes each card's pixel size into
 * cardWidth and cardHeight, fills cardMap, and expands the generator and acceptor trigger tables
 * into the TriggerEvent*, TriggerSrc* and TriggerDisplayNameMap maps and the shared combo box
 * models. adjustInstrumentTo70xB rewrites several trigger id tables and reruns initInstrument
 * without rebuilding those models. The other methods turn values into display strings, format
 * timestamps, keep Swing list and combo models sorted, and build a channel list string from a
 * JList selection.
 */
package Series3700;

import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Hashtable;
import java.util.Locale;
import java.util.TimeZone;
import java.util.Vector;
import java.util.logging.Logger;

import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListModel;
import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.KeyStroke;

/**
 * Every member is static, so the class acts as one global store. Its mutable statics (trigger
 * maps, combo box models, systemTime, the header and range arrays) are shared by all callers and
 * change whenever initInstrument or adjustInstrumentTo70xB runs.
 */
final class INST {


	public static boolean GlobalLoggingEnable = false;
	public static final Logger logger = Logger.getLogger (INST.class.getName ());


	public static final String Overview[] = { "Firmware Revision", "Calibration", 
			"Configurations", "Closure Counts" };

	public static final int cardIndexBounds[] = {0, 5};

	public static final int DMMIndex = 8;
	public static final int ScanIndex = 7;
	public static final int EditorIndex = 6;
	public static final int SystemConfigIndex= 9;
	public static final int instMaxSetYear = 2;
	/**
	 * Requires a leading ASCII letter followed by letters, digits or underscores. It is used with
	 * String.matches, so the whole name must match: "buf_1" passes, while "1buf" and "my buf"
	 * fail.
	 */
	private static final String TSPRegEx = "[a-zA-Z]+[a-zA-Z0-9_]*";
	public static final Base64 Encoder = new Base64();
	public static Calendar cal = null;


	/**
	 * Same key as the last entry of DMMFactoryConfigs, which initInstrument pairs with the display
	 * name "None" in DMMFactoryConfig.
	 */
	public static final String chanObjDefaultDMMConfig = "nofunction";
	public static final Integer CARD_MESSAGE_ID = 9876;


	public static final String NO_BUFFER = "None";

	public static final String  instPassword = "MN:V_#";
	public static final String  instQuerySystemStateOn = "MN:U+";

	//DMM related Commands
	public static final String instQueryDMMList        = "MN:LD+";

	public static final String instQueryOneDMMConfig   = "MN:D_";
	public static final String instAcitveDMMConfigName = "Active";

	public static final String instQueryCurDMMConfig = "MN:D+";
	public static final String instQueryCurDMMConfigOff = "MN:D-";

	//Scan Related
	public static final String  instQueryScan          = "MN:X+";

	//Buffer Related
	public static final String instQueryBufferInfo     = "MN:R_";
	public static final String instQueryBuffer         = "MN:R+";
	public static final String instQueryBufferReadings = "MN:E_#+&+~";
	public static final int QueryBufDMMLoad = 0;
	public static final int QueryBufDMMLoadBase = 1;
	public static final int QueryBufScanBuf = 2;
	public static final int QueryBufDMMMeasBuf = 3;

	//Activate DMM
	public static final String instDMMMeasureOn          = "MN:M+";

	//Timestamp
	public static final String instUTCTimeOn             = "MN:I+";


	public static final String instTriggerOn             = "MN:T+";


	//Channel config queries
	public static final String instQueryOneChanConfigNoClosure = "MN:C_";
	public static final String instQueryOneChanConfigAll = "MN:CF_";

	//Pattern Related.
	public static final String instQueryChanPatternList = "MN:LP+";
	public static final String instQueryOneChanPatternConfig = "MN:P_";

	//Channel State + Alert
	public static final String instQueryChanStates = "MN:S#+";
	public static final String instChanConfigAlertOn = "MN:A#+";

	//LogOut.
	public static final String instLogOut             = "MN:Z";
	public static final String instPing             = "MN:Y";

	/**
	 * Shared clock snapshot that updateSystemUTCTime overwrites in place. getAlarmSec copies it
	 * into a Calendar and then replaces year through second, so only its sub-second part survives,
	 * and the divide by 1000 drops that too.
	 */
	public static final timestamp_Member systemTime = new timestamp_Member();

	public static final String errorMessagePrefix = "TSP Web Error:";

	/**For displaying Date and Time */
	public static final TimeZone utc = TimeZone.getTimeZone("UTC");
	/**
	 * initInstrument switches this formatter and XAxisFormatter to UTC; until then they format in
	 * the JVM default zone. The single space between date and time is what convertTimes,
	 * formatTimestamp and formatBaseTimestamp search for to split the two parts.
	 */
	public static final SimpleDateFormat timeFormat = new SimpleDateFormat
			("MM/dd/yyyy HH:mm:ss");
	private static final SimpleDateFormat XAxisFormatter = new SimpleDateFormat
			("MM/dd HH:mm:ss");
	/**
	 * Pads to nine digits so nanoseconds read as a fraction after a dot, e.g. 5000 ns gives
	 * "000005000". Values of one second or more print more than nine digits.
	 */
	private static final NumberFormat nsecTimeFormat = new DecimalFormat("000000000");
	/**
	 * The zeros after the point are required digits, so every result shows nine decimals, e.g. a
	 * difference of 1.5 s prints "1.500000000".
	 */
	private static final NumberFormat relativeTimeFormat = new DecimalFormat("#0.000000000");
	/**
	 * Timestamp format selectors used by formatTimestamp, formatTimestampSave and
	 * formatBaseTimestamp. TIMESTAMP_TIME has no case of its own and goes through the default
	 * branch.
	 */
	public static final int BUFFERLOAD_ALL = 0;
	public static final int BUFFERLOAD_RANGE = 1;
	public static final int TIMESTAMP_FORMAT = 1;
	public static final int TIMESTAMP_RELATIVE = 2;
	public static final int TIMESTAMP_TIME = 3;
	public static final int TIMESTAMP_INSECONDS = 4;
	public static final int TIMESTAMP_DEFAULT = TIMESTAMP_FORMAT;

	/**
	 * Single control characters (codes 16, 18 and 19) that convertToUTF8Char replaces with the
	 * Unicode micro, ohm and degree signs defined beside them.
	 */
	private static final char asciiMicroChar = 16;
	private static final char utf8MicroChar = 0x00B5;
	private static final char asciiOhmChar = 18;
	private static final char utf8OhmChar = 0x2126;
	private static final char asciiDegreeChar = 19;
	private static final char utf8DegreeChar = 0x00B0;
	/**
	 * ASCII spellings that convertToUnitStr puts in place of the Unicode signs, e.g. a micro sign
	 * followed by "A" becomes "uA".
	 */
	private static final String strMicro = "u";
	private static final String strOhm = "Ohm";
	private static final String strDegree = "degree";
	public static final String strNone = "N/A";

	//Channel Related.
	public static final int TOTAL_SLOTS = 6;
	public static final int OPEN = 0;
	public static final int CLOSE = 1;
	/**
	 * Channel type values are distinct powers of two, so they can be OR-ed into one mask, e.g.
	 * CHAN_DIGITAL | CHAN_DAC = 12.
	 */
	public static final int CHAN_SWITCH = 1;
	public static final int CHAN_BACKPLANE = 2;
	public static final int CHAN_DIGITAL = 4;
	public static final int CHAN_DAC = 8;
	public static final int CHAN_TOTALIZER = 16;


	//DIO Related
	public static final int DIGIO_OUTPUT_PROTECT_OFF = 0;
	public static final int DIGIO_OUTPUT_PROTECT_ON = 2;
	public static final int MODE_INPUT = 0;
	public static final int MODE_OUTPUT = 1;
	/**
	 * Equals MODE_OUTPUT | DIGIO_OUTPUT_PROTECT_ON, that is 1 | 2 = 3.
	 */
	public static final int MODE_PROTECT_OUTPUT = 3;

	public static final String[] DIO_MODE_EDGES = { "Rising Edge", "Falling Edge" };

	//Totalizer Related
	public static final long TOTALIZER_BOUND = (long)Math.pow(2.0,32.0);

	/**
	 * TTL, rising-edge and read-reset bits are distinct (2, 1 and 4), so all three together give
	 * 7.
	 */
	public static final int MODE_TTL_OFF = 0;
	public static final int MODE_TTL_ON = 2;

	public static final int MODE_RISING_EDGE = 1;
	public static final int MODE_READ_RESET_OFF = 0;
	public static final int MODE_READ_RESET_ON = 4;

	//DAC related
	public static final int DAC_OUTPUT_ENABLE_OFF = 0;

	public static final int MODE_DAC_PROTECT_OFF = 0;
	/**
	 * Bit 5, value 32, kept clear of the mode bits below.
	 */
	public static final int MODE_DAC_PROTECT_ON = 1 << 5;

	/**
	 * Value 17 (16 | 1). It shares bit 0 with MODE_CURRENT_1, so the two differ only in bit 4.
	 */
	public static final int MODE_VOLTAGE_1 = 1 << 4 | 1;
	public static final int MODE_CURRENT_1 = 1;
	public static final int MODE_CURRENT_2 = 1 << 1;

	/**
	 * DAC_MODES, DAC_MODE_RANGES and DAC_OUTPUT_RANGES are parallel by index, e.g. index 2 gives
	 * mode 2, limits 4 to 20 and the label "4 - 20 mA".
	 */
	public static final int[] DAC_MODES = {MODE_VOLTAGE_1, MODE_CURRENT_1, MODE_CURRENT_2};
	public static final double[][] DAC_MODE_RANGES = { {-12.12, 12.12 }, {0, 20}, { 4, 20 } };
	public static final String[] DAC_OUTPUT_RANGES = {"-12 - 12 Volts", "0 - 20 mA", "4 - 20 mA"};

	//Trigger Related
	public static final int MATCH_NONE    = 4;
	public static final int MATCH_EXACT   = 1;
	private static final int MATCH_ANY     = 2; 
	public static final int MATCH_NOT_EXACT  = 3;

	public static final String[] DIO_MATCH_TYPE_NAMES = { "Match Exact", "Match Any", "Match Not Exact", "Match None" };
	public static final String[] TOTAL_MATCH_TYPE_NAMES = { "Match Exact", "Match None" };

	/**
	 * DIO matches use all four codes, while totalizer matches use only exact (1) and none (4).
	 */
	public static final int[] DIO_MATCH_TYPE_VALUES = { MATCH_EXACT, MATCH_ANY, MATCH_NOT_EXACT, MATCH_NONE }; 
	public static final int[] TOTAL_MATCH_TYPE_VALUES = { MATCH_EXACT, MATCH_NONE}; 

	/**
	 * Indicator bits 2, 4 and 8, distinct so they can be tested with a mask.
	 */
	public static final int IND_OVERLOAD   = 2;
	public static final int IND_MATCH      = 4;
	public static final int IND_OVERFLOW   = 8;

	//GUI messages
	public static final String INTERLOCK  = "Interlock";
	public static final String OVERRIDE   = "Override:";

	//System Related
	private static final String[] allCardNames = { "3730","3720","3724","3722","3721",
			"150","3723","3740","3750", "3731" };

	/**
	 * Position of "3723" in allCardNames. It must change if that array is reordered.
	 */
	public static final int card3723index = 6;

	private static final int TOTAL_CARDS = allCardNames.length;

	/**
	 * Per-card cell size. initInstrument multiplies it by row, column and mux counts to get the
	 * card's total width and height.
	 */
	public static final int[] cardUnitWidth  = { 60, 130,130,130,130,  130,130,180, 140,  60};
	public static final int[] cardUnitHeight = { 60,  50, 50, 50, 80,   50, 50, 60, 150,  60};
	public static final int card3723defaultOffest  = 60;

	/**
	 * Only index 6 (the card3723index position) has a non-zero offset.
	 */
	public static final int[] cardOnePoleOffset = { 0, 0, 0, 0, 0, 0, card3723defaultOffest,0 ,0, 0};

	/**
	 * Row, column and mux counts per card index. A mux count of zero makes the multiplied size
	 * zero in the formulas that use it.
	 */
	public static final int[] cardRows  = {6, 5, 5, 6, 4, 3, 5, 9,  3, 6};
	public static final int[] cardCols  = {16, 6, 6, 8, 5, 5, 6, 4, 5, 16};
	public static final int[] cardMuxs  = {1, 2, 2, 2, 2, 0, 2, 1, 0, 1};

	//Number of Rows for Mux
	public static final int[] cardMuxRows  = {0,6, 6, 6, 7, 0, 6, 4, 0, 0};

	/**
	 * Filled by initInstrument; all zeros until it runs.
	 */
	private static final int[] cardWidth  = new int[TOTAL_CARDS];
	private static final int[] cardHeight = new int[TOTAL_CARDS];

	/**
	 * Maps each card name to its Integer index; filled by initInstrument.
	 */
	public static final Hashtable cardMap = new Hashtable();


	//Views
	public static final String  BPToolTip = "Left click to OPEN/CLOSE switch to Backplane.";
	public static final String  ChanToolTip = "Left click to OPEN/CLOSE, Right click to CONFIG.";


	//Trigger Models & Mappings
	public static final String ChanReadyEventName  = "Channel Ready Event";
	public static final String SeqCompleteEventName  = "Sequence Complete Event";
	public static final String MeasCompleteEventName  = "Measure Complete Event";
	public static final String ScanCompleteEventName  = "Scan Complete Event";

	public static final String TriggerMultiple = "Multiple*";

	public static final String[] ScanStatesString =
		{"EMPTY",
		"BUILDING",
		"RUNNING",
		"ABORTED",
		"FAILED",
		"INIT",
		"SUCCESS"
	};
	/**
	 * Generator trigger table, parallel with ScanTriggerGenShowNames, ScanTriggerGenCounts and
	 * ScanTriggerIDGenHeaders (21 entries each). Entry g expands into ScanTriggerGenCounts[g]
	 * events with ids starting at its header, and "#" is replaced by 1 to count. For example,
	 * "trigger.timer[#]" with count 4 and header 20 yields timer[1] to timer[4] with ids 20 to 23,
	 * matching TriggerTimer.
	 */
	public final static String ScanTriggerGenFullNames[] =
		new String[]{"None",
		"scan.trigger.EVENT_SCAN_READY",
		"scan.trigger.EVENT_SCAN_START",
		"scan.trigger.EVENT_CHANNEL_READY",
		"scan.trigger.EVENT_IDLE",
		"scan.trigger.EVENT_MEASURE_COMP",
		"scan.trigger.EVENT_SEQUENCE_COMP",
		"scan.trigger.EVENT_SCAN_COMP",
		"digio.trigger[#]",
		"trigger.timer[#]",
		"tsplink.trigger[#]",
		"lan.trigger[#]",
		"schedule.alarm[#]",
		"trigger.blender[#]",
		"display.trigger",
		"trigger",
		"channel.trigger[#]",
		"dmm.trigger.EVENT_LIMIT1_LOW",
		"dmm.trigger.EVENT_LIMIT1_HIGH",
		"dmm.trigger.EVENT_LIMIT2_LOW",
		"dmm.trigger.EVENT_LIMIT2_HIGH"
	};
	public final static String ScanTriggerGenShowNames[] =
		new String[]{"None",
		"Scan Ready Event",
		"Scan Start Event",
		"Channel Ready Event",
		"Idle Event",
		"Measure Complete Event",
		"Sequence Complete Event",
		"Scan Complete Event",
		"Digital IO[#]",
		"Timer[#]",
		"TSP-Link[#]",
		"LAN[#]",
		"Alarm[#]",
		"Blender[#]",
		"Front Panel Trig Key",
		"TSP Trigger",
		"Channel Trigger[#]",
		"DMM Limit 1 Low Over",
		"DMM Limit 1 High Over",
		"DMM Limit 2 Low Over",
		"DMM Limit 2 High Over"
	};

	/**
	 * These counts sum to 55, which is how many generator events initInstrument creates on a first
	 * pass.
	 */
	private final static int ScanTriggerGenCounts[] =
		new int[]{1,1,1,1,1,1,1,1,14,4,3,8,2,2,1,1,8,1,1,1,1};

	/**
	 * Not final in content: adjustInstrumentTo70xB rewrites entries 6 and 13 before rebuilding the
	 * maps.
	 */
	private final static int ScanTriggerIDGenHeaders[] =
		new int[]{0,24,25,28,27,56,50,26,1,20,17,29,37,58,39,40,41,52,53,54,55};


	/**
	 * Acceptor trigger table, parallel with the show names, counts and id headers below (10
	 * entries each). The blender entry has two markers: "#" becomes the blender number and "&" the
	 * input number.
	 */
	private final static String ScanTriggerAcptFullNames[] = 
		new String[]{"None",
		"scan.trigger.arm.stimulus",
		"scan.trigger.channel.stimulus",
		"scan.trigger.sequence.stimulus",
		"scan.trigger.measure.stimulus",
		"digio.trigger[#]",
		"trigger.timer[#]",
		"tsplink.trigger[#]",
		"lan.trigger[#]",
		"trigger.blender[#].stimulus[&]"
	};

	private final static String ScanTriggerAcptShowNames[] = 
		new String[]{"None",
		"Scan Start Trigger",
		"Channel Action Trigger",
		"Sequence Trigger",
		"Measure Trigger",
		"Digital IO[#]",
		"Timer[#]",
		"TSP-Link[#]",
		"LAN[#]",
		"Blender[#] Input[&]"
	};

	/**
	 * These counts sum to 42 acceptor events. The last entry's 8 events cover two blenders with
	 * four inputs each.
	 */
	private final static int ScanTriggerAcptCounts[] =
		new int[]{1,1,1,1,1,14,4,3,8,8};

	/**
	 * Entry 9 is rewritten by adjustInstrumentTo70xB.
	 */
	private final static int ScanTriggerIDAcptHeaders[] =
		new int[]{0,24,15,16,57,1,20,17,29,58};


	//Digio related,
	public static final int DigioLines = 14; 

	/**
	 * 0x3FFF keeps the low 14 bits, one per line (value 16383). The masks below are 255 and 2^32 -
	 * 1 = 4294967295.
	 */
	public static final long DigioBitsMask = (short) 0x3FFF;
	public static final long DigioByteMask = (short)0x00FF;
	public static final long DigioCounterMask = (long)Math.pow(2.0, 32.0) - 1;

	public static final String DIO_VALUE_MASK = "***";
	public static final String DIO_MATCH_MASK = "**";

	public static int DEFAULT_DIO_VALUE = 0;
	public static int DEFAULT_COUNTER_VALUE = 0;

	public static double DEFAULT_DAC_VALUE = 0.0;
	public static double DEFAULT_DAC_HI_CURRENT_VALUE = 4.0;

	public static final String COUNTER_VALUE_MASK = "**********";
	public static final String COUNTER_MATCH_MASK = "********";

	/**
	 * Because of the quotes inside the literal, the string also holds an apostrophe, a space and a
	 * backspace, so any membership test against it accepts those characters as well as hex digits.
	 */
	public static final String ValidHexChar = "0123456789ABCDEFabcdef' '\b";
	public static final String ValidDecChar = "0123456789' '\b";

	//DAC User Interface.
	public static final String DAC_VOLT_UNIT = "V";
	public static final String DAC_CURRENT_UNIT = "mA";
	/**
	 * Shows up to three decimals with no trailing zeros, e.g. 12.1234 gives "12.123" and 5.0 gives
	 * "5".
	 */
	public static final DecimalFormat DAC_OUTPUT_FORMATTER = new DecimalFormat("#0.###");

	//Trigger id ranges
	public static final int[] TriggerDigio = {1,14};
	/**
	 * Inclusive first and last trigger ids per source. TriggerDigio {1,14} matches the digital IO
	 * header 1 with 14 lines.
	 */
	public static final int[] TriggerTsplink = {17,19};
	public static final int TriggerDigioModeShownCount = 3;
	/**
	 * getDigioAcceptorMode pairs name m here with DigioTriggerModeValues[m], so "Either" maps to 7
	 * and "Synchronous" to 8.
	 */
	public static final String[] TriggerDigioModeNameShownSimple= {"Other", "Falling", "Rising", "Either", "Synchronous" };
	public static final int[] TriggerLan = {29,36};
	public static final int[] TriggerAlarm = {37,38};

	public static final int[] TriggerTimer = {20,23};
	public static final int[] TriggerChannel = {41,48};
	/**
	 * Arrays rather than plain ints so adjustInstrumentTo70xB can change them in place even though
	 * the reference is final.
	 */
	public static final int[] TriggerBlender = {58,59};

	public static final int TriggerFP = 39;
	public static final int TriggerTSP = 40;

	//DMM Triggers
	public static final int TriggerDmmLimit1Low = 52;
	public static final int TriggerDmmLimit1High = 53;
	public static final int TriggerDmmLimit2Low = 54;
	public static final int TriggerDmmLimit2High = 55;


	//Trigger Empty Events.
	public static final int TriggerScanReady = 24;
	public static final int TriggerScanStart = 25;
	public static final int TriggerChannelReady = 28;
	public static final int TriggerMeasComp  = 56;
	public static final int TriggerScanComp = 26;
	public static final int TriggerIdle = 27;
	/**
	 * A single-element array so adjustInstrumentTo70xB can replace 50 with 49.
	 */
	public static final int[] TriggerSeqComp = {50};

	//Default event id index.
	public static final int defaultScanStartTrigger = ScanTriggerIDGenHeaders[0];
	public static final int defaultChanTrigger = ScanTriggerIDGenHeaders[6];
	public static final int defaultChanReadyEvent = ScanTriggerIDAcptHeaders[3];
	public static final int defaultMeasTrigger = ScanTriggerIDGenHeaders[0];
	public static final int defaultSeqTriggerEvent = ScanTriggerIDGenHeaders[3];
	public static final int defaultChanEvent = ScanTriggerIDAcptHeaders[2];

	/**
	 * 10e-6 and 20e-6 are 10 and 20 microseconds.
	 */
	public static final double defaultDioPulseWidth = 10e-6;
	public static final double defaultDioLongPulseWidth = 20e-6;
	public static final double defaultTSPPulseWidth = 10e-6;
	public static final int instLongDioThreshold = 10;

	public static final int defaultTimerCount = 1;
	public static final double defaultTimerMinDelay = 0.02;
	private static final double OpenALLModeExtraTimerDelay = 0.5;
	public static final int extraTimerCount = 25;
	public static final int maxTimerCount = 65535;

	public static final double defaultAlarmMinDelay = 0.250;
	public static final double defaultAlarmInterval = 0.0;
	public static final double defaultAlarmMinInterval = 0.001;
	public static final int defaultAlarmRepeat = 0;

	public static final int defaultPowerState = 1;

	public static final double[] DigioPulseWidths = { 
		defaultDioPulseWidth,
		defaultDioPulseWidth,
		defaultDioPulseWidth,
		defaultDioPulseWidth,
		defaultDioPulseWidth,
		defaultDioPulseWidth,
		defaultDioPulseWidth,
		defaultDioPulseWidth,
		defaultDioPulseWidth,
		defaultDioLongPulseWidth,
		defaultDioLongPulseWidth,
		defaultDioLongPulseWidth,
		defaultDioLongPulseWidth,
		defaultDioLongPulseWidth
	};




	/**
	 * Paired by index with DigioTriggerModeNames, and the values are not in name order: RISINGA is
	 * 7, RISINGM 8, EITHER 3, SYNCHRONOUS 5, SYNCHRONOUSA 4, SYNCHRONOUSM 6.
	 */
	public static final int[] DigioTriggerModeValues = {0, 1, 2, 7, 8,3,5,4,6};
	public static final String[] DigioTriggerModeNames= { 
		"TRIG_BYPASS", 
		"TRIG_FALLING",
		"TRIG_RISING",
		"TRIG_RISINGA",
		"TRIG_RISINGM",
		"TRIG_EITHER",
		"TRIG_SYNCHRONOUS",
		"TRIG_SYNCHRONOUSA",
		"TRIG_SYNCHRONOUSM"
	};


	/**
	 * Paired by index with TspLinkModeNames, e.g. index 2 is TRIG_EITHER with value 3 and index 5
	 * is TRIG_SYNCHRONOUS with value 5.
	 */
	public static final int[] TspLinkModeValues = {0,1,3,4,6,5,7,8};
	public static final String[] TspLinkModeNames= { 
		"TRIG_BYPASS", 
		"TRIG_FALLING",
		"TRIG_EITHER",
		"TRIG_SYNCHRONOUSA",
		"TRIG_SYNCHRONOUSM",
		"TRIG_SYNCHRONOUS",
		"TRIG_RISINGA",
		"TRIG_RISINGM",
	};

	public static final int LanTCP = 0;
	public static final int LanUDP = 1;
	public static final int LanMULTICAST = 2;

	/**
	 * For LAN the value equals the index, from TRIG_EITHER 0 to TRIG_SYNCHRONOUSM 7.
	 */
	public static final int[] LanModeValues = {0,1,2,3,4,5,6,7};
	public static final String[] LanModeNames= { 
		"TRIG_EITHER", 
		"TRIG_FALLING",
		"TRIG_RISING",
		"TRIG_RISINGA",
		"TRIG_RISINGM",
		"TRIG_SYNCHRONOUS",
		"TRIG_SYNCHRONOUSA",
		"TRIG_SYNCHRONOUSM",
	};



	//Format Widths
	public static final NumberFormat WidthFormatter = new DecimalFormat("0.########E0");
	/**
	 * DelayFormatter shows at most six decimals, so values below delayFormatterCheck round away:
	 * 1e-7 prints "0" here but "1E-7" with DelayFormatterSci.
	 */
	public static final NumberFormat DelayFormatter = new DecimalFormat("0.######");
	public static final double delayFormatterCheck = 1.0e-6;
	public static final NumberFormat DelayFormatterSci = new DecimalFormat("0.###E0");



	/**
	 * Null until initInstrument builds them. The first two map generator ids (Integer) to show
	 * names and back. TriggerDisplayNameMap maps a show name to its full dotted name.
	 */
	public static Hashtable TriggerEventValueNameMap;
	public static Hashtable TriggerEventNameValueMap;
	public static Hashtable TriggerDisplayNameMap;

	/**
	 * The same two-way id/name maps for acceptor sources.
	 */
	public static Hashtable TriggerSrcValueNameMap;
	public static Hashtable TriggerSrcNameValueMap;


	public final static String[] ScanTriggerModeNames = {"Open All", "Open Selective", "Fixed ABR"};
	/**
	 * initInstrument replaces these with new instances on its first pass. A component that took a
	 * model before that keeps the old, empty instance.
	 */
	public static DefaultComboBoxModel ScanTriggersEventModel = new DefaultComboBoxModel();
	public static DefaultComboBoxModel ScanTriggersSrcModel = new DefaultComboBoxModel();
	public static DefaultComboBoxModel ScanTriggerConfigModel = new DefaultComboBoxModel();
	public static DefaultComboBoxModel ScanTriggerEventModel = new DefaultComboBoxModel();

	//DMM Units Names
	public static final String[] DMMMeasUnitNames = {"V", "dB", "\u2126", "A", "Hz", "C", "K", "F"};

	//DMM Reading Buffer Unit Names.
	public static final String[] DMMRbUnitNames = {"Volts AC", "Volts DC", 
		"Amps AC", "Amps DC", "dB VAC","dB VDC","Ohms 2wire",
		"Ohms 4wire", "Ohms ComSide","Fahrenheit", "Kelvin", "Celsius",
		"Hertz","Seconds","Continuity"};	

	//DMM Readings
	public static final DecimalFormat readingFormatter = (DecimalFormat)NumberFormat.getInstance(Locale.US);
	/**
	 * Applied to the US-locale formatter in initInstrument, giving a '.' decimal point and output
	 * such as 12345.678 -> "1.2345678E4".
	 */
	private static final String readingPattern = "0.#######E0";
	public final static String[] DMMTableDefaultTimeHeaders =  {"Date","Time", "FractionalSeconds"};
	public final static String[] DMMTableDefaultHeaders =  {
		"Index",
		"Reading",
		"Value",
		"Unit",
		"Status",
		"Timestamp",
		"Channel"
	};



	/**
	 * 7 - 2 = 5, the position of "Timestamp" in DMMTableDefaultHeaders.
	 */
	public static int TimestampStartColIndex = DMMTableDefaultHeaders.length-2;

	//TM Readings
	public final static String[] DMMTabletimeTimeHeaders =  {"Time","FractionalSeconds"};
	public final static String[] DMMTableRawTimeHeaders =  {"Seconds", "FractionalSeconds"};
	public final static String[] DMMTableRelativeTimeHeaders =  {"RelativeTime"};	

	public final static int maxReadingPlot = 120000;
	public final static int maxReadingDisplay = 32000;
	public final static int defaultBufferCapacity = 1000;
	public final static int maxReadingBufferCapacity = 650000;

	//Functions
	public static final Hashtable DMMFactoryConfig = new Hashtable();
	/**
	 * DMMFactoryConfig maps a function key to its display name ("dcvolts" -> "DC Volts"), and
	 * DMMNiceNames is the reverse. initInstrument fills both.
	 */
	public static final Hashtable DMMNiceNames = new Hashtable();
	public static final DecimalFormat aperFormatter = new DecimalFormat("#.#######");
	public static final DecimalFormat filWinFormatter = new DecimalFormat("##.#######");

	//Active DMM settings
	public static final String[] activeDMMSettings = {
		"Function",
		"Aperture", 
		"NPLC",
		"Range",
		"Auto Range",
		"Auto Zero",
		"Filter Enable",
		"Filter Type",
		"Filter Count",
		"Filter Window",
		"Rel Enable",
		"Rel Level",
		"Display Digits",
		"DB Reference",
		"Input Divider",
		"Units",
		"Line Sync",
		"Limit 1 Enable",
		"Limit 1 Autoclear",
		"Limit 1 Data Lower",
		"Limit 1 Data Upper",
		"Limit 2 Enable",
		"Limit 2 Autoclear",
		"Limit 2 Data Lower",
		"Limit 2 Data Upper",
		"Math Enable",
		"Math Format",
		"Math Percent"		
	};

	/**
	 * 37 names whose positions are the FUNCTION to MATH_UNIT constants below, e.g. MATH_UNIT 36 is
	 * "Math Unit" and FILTER_WINDOW 21 is "Filter Window".
	 */
	public static final String[] DMMAllSettings = {
		"Function",
		"Units",
		"DB Reference",
		"Input Divider",
		"Bandwidth",
		"NPLC",
		"Aperture",
		"Line Sync",
		"Auto Range",
		"Range",
		"Display Digits",
		"Auto Zero",
		"Auto Delay",
		"Threshold",
		"Dry Circuit",
		"Offset Comp",
		"Open Detector",
		"Rel Enable",
		"Rel Level",
		"Filter Enable",
		"Filter Type",
		"Filter Window",
		"Filter Count",
		"Limit 1 Enable",
		"L1 Autoclear",
		"Limit 1 Low",
		"Limit 1 High",
		"Limit 2 Enable",
		"L2 Autoclear",
		"Limit 2 Low",
		"Limit 2 High",
		"Math Enable",
		"Math Format",
		"Math Percent",
		"Math M Factor",
		"Math B Factor",
		"Math Unit"	
	};

	public final static String[] activeDMMSettingTMHeader= { "Settings", "Values", "Settings", "Values"};

	/**
	 * Each constant is the index of its setting in DMMAllSettings, so the two lists must be edited
	 * together.
	 */
	public static final int FUNCTION = 0;
	public static final int UNITS = 	FUNCTION+1;
	public static final int DB_REFERENCE = FUNCTION + 2;
	public static final int INPUT_DIVIDER = FUNCTION +3;
	public static final int BANDWIDTH = FUNCTION +4;
	public static final int NPLC = FUNCTION+5;
	public static final int APERTURE = FUNCTION + 6;
	public static final int LINE_SYNC   = FUNCTION + 7;
	public static final int AUTO_RANGE   = FUNCTION + 8;
	public static final int RANGE = FUNCTION + 9;
	public static final int DISPLAY_DIGITS   = FUNCTION + 10;
	public static final int AUTO_ZERO = FUNCTION + 11;
	public static final int AUTO_DELAY = FUNCTION + 12;
	public static final int THRESHOLD = FUNCTION + 13;
	public static final int DRY_CIRCUIT = FUNCTION + 14;
	public static final int OFFSET_COMPENSATION = FUNCTION + 15;
	public static final int OPEN_DETECTOR = FUNCTION + 16;
	public static final int REL_ENABLE = FUNCTION + 17;
	public static final int REL_LEVEL = FUNCTION + 18;
	public static final int FILTER_ENABLE = FUNCTION + 19;
	public static final int FILTER_TYPE = FUNCTION + 20;
	public static final int FILTER_WINDOW = FUNCTION + 21;
	public static final int FILTER_COUNT = FUNCTION + 22;
	public static final int LIMIT_1_ENABLE = FUNCTION + 23;
	public static final int LIMIT_1_AUTOCLEAR = FUNCTION + 24;
	public static final int LIMIT_1_LOW = FUNCTION + 25;
	public static final int LIMIT_1_HIGH = FUNCTION + 26;
	public static final int LIMIT_2_ENABLE = FUNCTION + 27;
	public static final int LIMIT_2_AUTOCLEAR = FUNCTION + 28;
	public static final int LIMIT_2_LOW = FUNCTION + 29;
	public static final int LIMIT_2_HIGH = FUNCTION + 30;
	public static final int MATH_ENABLE = FUNCTION + 31;
	public static final int MATH_FORMAT = FUNCTION + 32;
	public static final int MATH_PERCENT = FUNCTION + 33;
	public static final int MATH_M_FACTOR = FUNCTION + 34;
	public static final int MATH_B_FACTOR = FUNCTION + 35;
	public static final int MATH_UNIT = FUNCTION + 36;

	/**
	 * Resolved values: units 0, dB reference 1, input divider 2, bandwidth 11, NPLC 4, aperture 5,
	 * line sync 6, auto range 7, range 7, display digits 8, auto zero 9, auto delay 10, threshold
	 * 14, dry circuit 13, offset compensation 15, open detector 16.
	 */
	public static final int UNITS_PART = 0;
	private static final int DB_REFERENCE_PART = UNITS_PART + 1;
	private static final int INPUT_DIVIDER_PART = UNITS_PART + 2;
	/**
	 * Built from UNITS (1) rather than UNITS_PART, so it resolves to 11.
	 */
	private static final int BANDWIDTH_PART = UNITS + 10;

	private static final int NPLC_PART = FUNCTION+4;
	private static final int APERTURE_PART = NPLC_PART + 1;

	private static final int LINE_SYNC_PART = APERTURE_PART+1;
	private static final int AUTO_RANGE_PART = APERTURE_PART+2;
	private static final int RANGE_PART = AUTO_RANGE_PART;
	private static final int DISPLAY_DIGITS_PART = RANGE_PART+1;
	private static final int AUTO_ZERO_PART = DISPLAY_DIGITS_PART+1;
	private static final int AUTO_DELAY_PART = DISPLAY_DIGITS_PART + 2;
	private static final int THRESHOLD_PART = DISPLAY_DIGITS_PART + 6;
	private static final int DRY_CIRCUIT_PART = DISPLAY_DIGITS_PART + 5;
	private static final int OFFSET_COMPENSATION_PART = DISPLAY_DIGITS_PART + 7;
	private static final int OPEN_DETECTOR_PART = DISPLAY_DIGITS_PART + 8;

	/**
	 * Ordered like DMMAllSettings entries 1 to 16 (Units through Open Detector), so the part index
	 * for setting s is partsIndex[s - 1]. Auto Range and Range both resolve to 7.
	 */
	public static final int[] partsIndex = {UNITS_PART,
		DB_REFERENCE_PART,
		INPUT_DIVIDER_PART,
		BANDWIDTH_PART,		
		NPLC_PART,
		APERTURE_PART,
		LINE_SYNC_PART,
		AUTO_RANGE_PART,
		RANGE_PART,
		DISPLAY_DIGITS_PART,
		AUTO_ZERO_PART,
		AUTO_DELAY_PART,
		THRESHOLD_PART,
		DRY_CIRCUIT_PART,
		OFFSET_COMPENSATION_PART,
		OPEN_DETECTOR_PART};




	/**
	 * Function keys in the same order as DMMFuncs. initInstrument pairs the two lists by index, so
	 * they must keep the same length and order.
	 */
	public final static String[] DMMFactoryConfigs = {"dcvolts","acvolts","twowireohms","fourwireohms",
		"dccurrent","accurrent","frequency","temperature",
		"period","continuity","commonsideohms","nofunction"
	};

	public final static String[] DMMFuncs =  {"DC Volts","AC Volts","Two Wire Ohms",
		"Four Wire Ohms","DC Current",
		"AC Current","Frequency", "Temperature",
		"Period","Continuity","Common Side Ohms","None"};


	public final static String[] DMMFuncNames =  {"dcvolts","acvolts","twowireohms",
		"fourwireohms","dccurrent",
		"accurrent","frequency", "temperature",
		"period","continuity","commonsideohms","nofunction"};

	/**
	 * 21 rows of 12 small integers (0 to 5). The 12 columns equal DMMFuncs in count, and rows 17
	 * to 20 are the ones named by DMMRelPanelIndex through DMMMathPanelIndex.
	 */
	public final static int[][] DMMFuncGUIComps = {
		{1,1,0,0,0,0,0,2,0,0,0,0},
		{1,1,0,0,0,0,0,0,0,0,0,0},
		{1,0,0,0,0,0,0,0,0,0,0,0},
		{1,1,1,1,1,1,0,1,0,0,1,0},
		{1,1,1,1,1,1,0,1,0,2,1,0},
		{0,0,0,0,0,0,1,0,1,0,0,0},
		{1,0,1,1,1,0,0,1,0,1,1,0},
		{1,1,2,3,4,5,0,0,0,0,3,0},
		{1,1,1,1,1,1,1,1,1,0,1,0},
		{1,1,1,1,1,1,1,1,1,0,1,0},
		{1,1,1,1,1,1,1,1,1,1,1,0},
		{0,1,0,0,0,1,0,0,0,0,0,0},
		{0,0,0,0,0,0,0,1,0,0,0,0},
		{0,0,0,1,0,0,0,0,0,0,1,0},
		{0,0,0,0,0,0,1,0,2,3,0,0},
		{0,0,0,1,0,0,0,1,0,0,1,0},
		{0,0,0,1,0,0,0,1,0,0,1,0},
		{1,1,1,1,1,1,1,1,1,0,1,0},
		{1,1,1,1,1,1,0,1,0,0,1,0},
		{1,1,1,1,1,1,1,1,1,0,1,0},
		{1,1,1,1,1,1,1,1,1,1,1,0},
	};

	//Panel indexes.
	public final static int DMMRelPanelIndex = 17;
	public final static int DMMAvgPanelIndex = 18;
	public final static int DMMLimitPanelIndex = 19;
	public final static int DMMMathPanelIndex = 20;


	public final static String[] DMMUnitRadioVolts  = {"Volts", "dB"};

	public final static String[] DMMUnitRadioTemps  = {"C", "K", "F"};

	public final static String[] DMMIntegrations = {"NPLC", "Aperture"};
	public final static String[] DMMIntegrationUnits = {"NPLC", "sec"};
	public final static String DMMAutoRangeStr      = "Auto Range";

	/**
	 * Each range array is parallel with its label array, e.g. DMMDCIRanges[0] = 1e-5 is "10 µA"
	 * and DMM4RRanges[3] = 1000 is "1 kΩ".
	 */
	public final static double[] DMMVRanges = {0.1, 1.0, 10.0, 100.0, 300.0};
	public final static String[] DMMVRangesStr = {"100 mV", "1 V", "10 V", "100 V", "300 V"};

	public final static double[] DMM2RRanges =
	{10.0, 100.0, 1000.0, 10000.0, 100000.0, 1000000.0, 10000000.0, 100000000.0};
	public final static String[] DMM2RRangesStr =
		{"10 \u2126", "100 \u2126", "1 k\u2126", "10 k\u2126",
		"100 k\u2126", "1 M\u2126", "10 M\u2126", "100 M\u2126"};
	public final static double[] DMM4RRanges =
		{1.0, 10.0, 100.0, 1000.0, 10000.0, 100000.0, 1000000.0, 10000000.0, 100000000.0};
	public final static String[] DMM4RRangesStr =
		{"1 \u2126", "10 \u2126", "100 \u2126", "1 k\u2126", "10 k\u2126", "100 k\u2126",
		"1 M\u2126", "10 M\u2126", "100 M\u2126"};

	public final static double[] DMMDCIRanges = {1.0e-5, 1.0e-4, 1.0e-3, 1.0e-2, 1.0e-1, 1.0, 3.0};
	public final static String[] DMMDCIRangesStr = {"10 \u00B5A", "100 \u00B5A", "1 mA", "10 mA",
		"100 mA", "1 A", "3 A"};
	public final static double[] DMMACIRanges = {1.0e-3, 1.0e-2, 1.0e-1, 1.0, 3.0};
	public final static String[] DMMACIRangesStr = {"1 mA", "10 mA", "100 mA", "1 A", "3 A"};

	public final static double[] DMMDigits = {7.5, 6.5, 5.5, 4.5, 3.5};
	public final static double[] DMMTMDigits = {0.01, 0.1};

	/**
	 * Value and label arrays pair by index, so value 1 is "On", 0 is "Off" and 2 is "Once";
	 * DMMAutoDelays uses the same pairing.
	 */
	public final static int[] DMMAutoZeros = {1, 0, 2};
	public final static String[] DMMAutoZerosStr = {"On", "Off", "Once"};

	public final static int[] DMMAutoDelays = {1, 0, 2};
	public final static String[] DMMAutoDelaysStr = {"On", "Off", "Once"};

	public final static double[] DMMBandwidthRanges = {3.0, 30.0, 300.0};
	public final static String[] DMMBandwidthRangesStr = {"3 Hz", "30 Hz", "300 Hz"};


	public final static String[] DMMThresholdUnits = {"V", "V", "\u2126"};

	//Reference Junction
	public final static int[]    DMMRefJuncVals = {0,1,2};
	public final static String[] DMMRefJuncs    = 
	{"Simulated","Internal","External"};

	public final static int[]    DMMTransVals    = {1,2,3,4};
	public final static String[] DMMTransTypes   = 
	{"Thermocouple", "Thermistor", "Three RTD", "Four RTD"}; 

	public final static char[]   DMMThermoTypes    = {'J','K','T','E','R','S','B','N'};
	public final static int[]    DMMThermoTypeVals = {0,1,2,3,4,5,6,7};
	public final static String[] DMMRTDTypes    = 
	{"PT100","D100","F100","PT385","PT3916","USER"};
	public final static int[]    DMMRTDTypeVals    = {0,1,2,3,4,5};
	public final static String[] DMMThermistorTypes = {"2252", "5000", "10000"};
	public final static int[]    DMMThermistorPktVals  = {0,1,2};
	public final static int[]    DMMThermistorTypeVals  = {2252, 5000, 10000};

	public final static String[] DMMMathFormats = {"None", "mxb", "Percent", "Reciprocal"};

	/**
	 * convertFilterTypes reads DMMFilterTypes through this array, so index 0 yields "Moving" and
	 * index 1 yields "Repeat".
	 */
	public final static int[] DMMFilterVals = {1,0};
	public final static String[] DMMFilterTypes = {"Repeat", "Moving"};

	public final static String[] DMMThreshold = {"0","1"};

	//specialfuncs
	public final static int FOURWOFunc = 3;

	public final static int[] ChanTypes = {0,1,2};


	public final static int[] DMMUnitVals = {
		0,
		1,
		2,
		3,
		4,
	};


	/**
	 * Indexed directly by the auto value: 0 "OFF", 1 "ON", 2 "ONCE".
	 */
	private static final String[] DMMAutosStr = {"OFF", "ON", "ONCE"};

	private static final String[] DMMEnablesStr = {"Enabled", "Disabled"};


	/**
	 * The final true argument makes these keystrokes fire on key release rather than on press.
	 */
	public static final KeyStroke HOT_KEY_F3 = 
		KeyStroke.getKeyStroke(KeyEvent.VK_F3,0, true);
	public static final KeyStroke HOT_KEY_CTRL_F = 
		KeyStroke.getKeyStroke(KeyEvent.VK_F, InputEvent.CTRL_DOWN_MASK, true);


	/** Scan Page */
	public static int  SCAN_PAGE = 1;

	/** DMM Page */
	public static int  DMM_PAGE = 2;

	/** Boot Page */
	public static int  BOOT_PAGE = 4;


	/**
	 * True only while adjustInstrumentTo70xB reruns initInstrument. It tells that run to keep the
	 * existing combo models and to skip the last four generator entries.
	 */
	private static boolean second_init = false;

	/**
	 * Six decimals and a signed three-digit exponent, e.g. 1.5 -> "1.500000E000" and 0.001 ->
	 * "1.000000E-003".
	 */
	public static final DecimalFormat configFormatter= new DecimalFormat("0.000000E000");

	/**
	 * Must follow a normal initInstrument call. The rerun below leaves the combo models as they
	 * are, so without the first pass they stay empty and they keep the names added then.
	 */
	public static void adjustInstrumentTo70xB(){
		// After these writes, blender ids start at 52, the id of the first DMM limit event, and
		// sequence complete uses 49.
		INST.TriggerBlender[0] = INST.TriggerDmmLimit1Low;
		INST.TriggerBlender[1] = INST.TriggerDmmLimit1High;
		INST.TriggerSeqComp[0] = 49;

		//Reset List.
		INST.ScanTriggerIDGenHeaders[6] = 49;
		// Generator entry 13 (blender outputs, count 2) now covers 52 and 53, and acceptor entry 9
		// (blender inputs, count 8) covers 52 to 59.
		INST.ScanTriggerIDGenHeaders[13] = INST.TriggerDmmLimit1Low;
		INST.ScanTriggerIDAcptHeaders[9] = INST.TriggerDmmLimit1Low;
		// With the flag set, initInstrument stops before the four DMM limit generator entries (ids
		// 52 to 55). Otherwise putting id 52 for "DMM Limit 1 Low Over" would replace "Blender[1]"
		// in TriggerEventValueNameMap. The flag is cleared afterwards so later calls run as a
		// first pass.
		INST.second_init = true;
		INST.initInstrument();
		INST.second_init = false;
	}
	/** Init the Things
	 */
	public static void initInstrument() 	  
	{

		// Puts both date formatters in UTC, so every formatted timestamp is UTC regardless of the
		// JVM default zone.
		timeFormat.setTimeZone(utc);
		XAxisFormatter.setTimeZone(utc);
		Calendar.getInstance().setTimeZone(utc);
		// The pattern must be applied here because the formatter is created from the locale, not
		// from readingPattern.
		readingFormatter.applyPattern(readingPattern); 

		// Computes each card's size from its unit cell and grid. Names that match no branch keep
		// width and height 0 but are still put in cardMap.
		for(int i = 0; i < TOTAL_CARDS;i++) {		  
			if(allCardNames[i].equals("3730") ||allCardNames[i].equals("3731"))
			{
				// For 3730: 60 * (16 + 2) = 1080 wide and 60 * (6 + 2) = 480 high; 3731 has the
				// same numbers.
				cardWidth[i] = cardUnitWidth[i] * (cardCols[i] + 2);
				cardHeight[i] = cardUnitHeight[i] * (cardRows[i] + 2);
			}
			else if(allCardNames[i].equals("3720") ||
					allCardNames[i].equals("3724") ||
					allCardNames[i].equals("3722") ||
					allCardNames[i].equals("3723")) 
			{
				// For 3720: 130 * (6 + 1) * 2 = 1820 wide and 50 * (5 + 1) * 2 = 600 high; 3722
				// gives 2340 by 700.
				cardWidth[i] = cardUnitWidth[i] * (cardCols[i] + 1) * cardMuxs[i];
				cardHeight[i] = cardUnitHeight[i] * (cardRows[i] + 1) * cardMuxs[i];
			}
			else if(allCardNames[i].equals("3721"))
			{
				// For 3721: 130 * 6 * 2 = 1560 wide and 80 * 5 * 2 = 800 high, and the DAC area
				// below brings the height to 1000.
				cardWidth[i] = cardUnitWidth[i] * (cardCols[i] + 1)  * cardMuxs[i];
				cardHeight[i] = cardUnitHeight[i] * (cardRows[i] + 1) * cardMuxs[i] ;
				//Add the DAC Height.
				cardHeight[i] += 200;
			}
			else if(allCardNames[i].equals("3740")) 
			{
				// For 3740: 180 * 4 * 1 = 720 wide and 60 * 9 * 1 + 40 = 580 high.
				cardWidth[i] =  cardUnitWidth[i] * cardCols[i] * cardMuxs[i] ;
				cardHeight[i] = cardUnitHeight[i] * cardRows[i] * cardMuxs[i] + 40;
			}
			else if(allCardNames[i].equals("3750"))
			{
				// For 3750: (140 + 20) * 5 = 800 wide and 150 * 3 + 60 = 510 high. No mux factor
				// is used, since cardMuxs is 0 here.
				cardWidth[i] = (cardUnitWidth[i] + 20) * cardCols[i];
				cardHeight[i] = cardUnitHeight[i] * cardRows[i] + 60;
			}
			else if(allCardNames[i].equals("150")) 
			{
				// For 150, cardMuxs is 0, so both products are 0 and the card ends at width 0 and
				// height 100 after the status line is added.
				cardWidth[i] = cardUnitWidth[i] * (cardCols[i] + 1) * cardMuxs[i];
				cardHeight[i] = cardUnitHeight[i] * (cardRows[i] + 1) * cardMuxs[i] ;

				//Additional height for Status Line.
				cardHeight[i] += 100;
			}

			// The int index is autoboxed to Integer as the value.
			cardMap.put(allCardNames[i], i);
		}//end for.


		//Init Trigger Values data store.
		int triggerTotal = 1;	
		// The generator counts sum to 55, and starting at 1 gives the arrays 56 slots.
		for (int g = 0; g < ScanTriggerGenCounts.length; g++) {
			triggerTotal += ScanTriggerGenCounts[g];	
		}	

		int eventID = 0;
		int[] TriggerEventIDs = new int [triggerTotal];
		String[] TriggerEventName = new String[triggerTotal];


		// New maps on every call, so a rerun replaces earlier entries instead of merging with
		// them.
		TriggerEventValueNameMap = new Hashtable();
		TriggerEventNameValueMap = new Hashtable();
		TriggerDisplayNameMap = new Hashtable();

		StringBuffer eventNameIndexed;
		StringBuffer realNameIndexed; 

		// Only a first pass swaps in fresh models. A rerun keeps the models and the names they
		// already hold.
		if(!second_init)
		{
			ScanTriggersEventModel = new DefaultComboBoxModel();
			ScanTriggerConfigModel = new DefaultComboBoxModel();
			ScanTriggerEventModel = new DefaultComboBoxModel();
		}


		// Dropping the last four entries removes the DMM limit generators, whose ids would collide
		// with the moved blender ids.
		int triggerSpotLen = ScanTriggerGenShowNames.length;
		if (second_init)
		{
			triggerSpotLen -= 4;
		}
		for (int g = 0; g < triggerSpotLen; g++) {

			for (int i = 0; i < ScanTriggerGenCounts[g]; i++) {

				eventNameIndexed = new StringBuffer(ScanTriggerGenShowNames[g]);
				// No name starts with "#", so > 0 is enough. Only the first "#" is replaced, e.g.
				// "Digital IO[#]" with i = 2 becomes "Digital IO[3]".
				if (eventNameIndexed.indexOf("#") > 0) {
					int index = eventNameIndexed.indexOf("#");
					eventNameIndexed.replace(index, index + 1, (i +1) + "");
				}

				realNameIndexed = new StringBuffer(ScanTriggerGenFullNames[g]);
				if (realNameIndexed.indexOf("#") > 0) {
					int index = realNameIndexed.indexOf("#");
					realNameIndexed.replace(index, index + 1, (i +1)+ "");
				}

				TriggerEventName[eventID] = eventNameIndexed.toString();
				// The id is the header plus the offset, e.g. digital IO header 1 with i = 2 gives
				// id 3, whose full name is "digio.trigger[3]".
				TriggerEventIDs[eventID] = ScanTriggerIDGenHeaders[g] + i;

				TriggerEventValueNameMap.put(TriggerEventIDs[eventID], TriggerEventName[eventID]);
				TriggerEventNameValueMap.put(TriggerEventName[eventID],TriggerEventIDs[eventID]);

				//Save the full name after the name has been indexed.
				TriggerDisplayNameMap.put(TriggerEventName[eventID], realNameIndexed.toString());

				// The same show name goes into all three generator models, in table order.
				if(!second_init)
				{
					ScanTriggersEventModel.addElement(eventNameIndexed.toString());
					ScanTriggerConfigModel.addElement(eventNameIndexed.toString());
					ScanTriggerEventModel.addElement(eventNameIndexed.toString());
				}
				eventID++;	
			}
		}


		// The acceptor counts sum to 42, with no extra slot.
		int triggerSrcTotal = 0;
		for(int t = 0; t < ScanTriggerAcptCounts.length;t++)
		{
			triggerSrcTotal += ScanTriggerAcptCounts[t];
		}

		eventID = 0;
		String[] triggerSrcEventName = new String[triggerSrcTotal];			  
		int[] triggerSrcEventIDs = new int[triggerSrcTotal];

		TriggerSrcValueNameMap = new Hashtable();
		TriggerSrcNameValueMap = new Hashtable();

		if(!second_init)
		{
			ScanTriggersSrcModel = new DefaultComboBoxModel();
		}

		for (int t = 0; t < ScanTriggerAcptShowNames.length; t++) 
		{	
			for (int i = 0; i < ScanTriggerAcptCounts[t]; i++) 
			{
				eventNameIndexed = new StringBuffer(ScanTriggerAcptShowNames[t]);
				if (eventNameIndexed.indexOf("#") > 0) 
				{	
					int index = eventNameIndexed.indexOf("#");
					// The "&" marks the blender entry. Its first four events belong to blender 1
					// and the next four to blender 2.
					if(eventNameIndexed.indexOf("&") > 0){ //Blender Ins.
						int blenderID = (i < 4)? 1:2;
						eventNameIndexed.replace(index, index +1, blenderID + "");					
					}else {
						eventNameIndexed.replace(index, index +1, (i +1) + "");
					}
				} 

				realNameIndexed = new StringBuffer(ScanTriggerAcptFullNames[t]);
				if (realNameIndexed.indexOf("#") > 0) 
				{	
					int index = realNameIndexed.indexOf("#");
					// The show name is tested because its "&" has not been replaced yet, so the
					// full name gets the same blender number as the show name.
					if(eventNameIndexed.indexOf("&") > 0) { //Blender Ins.	
						int blenderID = (i<4)? 1:2;
						realNameIndexed.replace(index, index +1, blenderID + "");					
					}else {
						realNameIndexed.replace(index, index +1, (i +1 ) + "");
					}
				} 

				triggerSrcEventName[eventID] = eventNameIndexed.toString();

				//Special case for Blender Instructions & Blender Ids...
				int increment = 1;	
				if (eventNameIndexed.indexOf("&") > 0) {
					increment = 4;
				}

				if (increment > 1) {
					//Blender Instruction.
					int slotIndex = eventNameIndexed.indexOf("&");
					int realSlotIndex = realNameIndexed.indexOf("&");
					eventNameIndexed.replace(slotIndex, slotIndex + 1, (i % increment ) + 1 + ""); 
					realNameIndexed.replace(realSlotIndex, realSlotIndex + 1, (i % increment) + 1 + ""); 
				}

				triggerSrcEventName[eventID] = eventNameIndexed.toString();
				// As with generators, the acceptor id is header plus offset, e.g. "Timer[3]" gets
				// 20 + 2 = 22.
				triggerSrcEventIDs[eventID] = ScanTriggerIDAcptHeaders[t] + i;

				TriggerSrcValueNameMap.put(triggerSrcEventIDs[eventID], triggerSrcEventName[eventID]);
				TriggerSrcNameValueMap.put(triggerSrcEventName[eventID],triggerSrcEventIDs[eventID]);

				// Keeps the entry already there when an acceptor shows the same name as a
				// generator, such as "Timer[1]". For those sources the full names match anyway.
				if(TriggerDisplayNameMap.get(triggerSrcEventName[eventID]) == null)
				{	
					TriggerDisplayNameMap.put(triggerSrcEventName[eventID],realNameIndexed.toString());
				}

				if(!second_init)
				{
					ScanTriggersSrcModel.addElement(eventNameIndexed.toString());
				}

				eventID++;
			}
		}


		int count = 0;

		String fKeyVal;
		// Walks DMMFactoryConfigs and DMMFuncs in step through count, which relies on both arrays
		// having the same length (12).
		for(String func: DMMFactoryConfigs)
		{  
			fKeyVal = DMMFuncs[count++];
			DMMFactoryConfig.put(func,fKeyVal);//KeyValue
			DMMNiceNames.put(fKeyVal,func);
		}
	}			








	/**
	 * Populates a DefaultListModel with the passed in String array. 
	 *
	 * @param model         	The DefaultListModel passed in to be populated.
	 * @param modelStrings   	An array of Strings that will be used to populate the model.
	 */

	public static void insertToListModel(DefaultListModel model , String[] modelStrings)
	{
		// An empty model gets every string appended in order. Otherwise the strings are merged
		// into the model in place. This assumes both the model and modelStrings are sorted
		// case-insensitively: spot walks the model, and total moves on only when a string has been
		// placed or found as a duplicate.
		int total = 0;

		if(model.getSize() == 0)
		{
			while(total < modelStrings.length) 
			{		 
				model.addElement(modelStrings[total]);
				total++;
			}

		}else {

			int spot = 0;

			while (total < modelStrings.length)
			{
				String currentItem = (String) model.getElementAt(spot);

				// Case-insensitive, e.g. model [b, d] with strings [a, c, e]: a goes in at 0, c
				// goes in before d, and e is appended after d, giving [a, b, c, d, e].
				int result = modelStrings[total].compareToIgnoreCase(currentItem); 

				if (result < 0) {

					model.add(spot, modelStrings[total]);

					//this is here so you don't waste time rechecking the model
					//against an item that has just been added.
					spot++;  

				}else if (result == 0) {

					//If on last string in model just let it continue...
					if (spot < model.getSize() - 1) 
					{
						// An equal string is not added again. At the last model item spot stays
						// put, so the next string is compared with that same item.
						spot++;
					}

				}else { //result > 0:

					//If you've run out of model items at the current level,
					//then just add the new item to the end of the model.
					if (spot < model.getSize() - 1) 
					{
						spot++;
						continue; //do not increment total...
					}
					model.addElement(modelStrings[total]);   
					spot++;
				}
				total++;
			}
		}

	}

	/**
	 * Inserts a new selection in sorted order if not already present and selects it.
	 *
	 * @param cModel
	 * @param newSelection
	 */
	public static void insertNewSelection(DefaultComboBoxModel cModel, String newSelection) 
	{
		// An empty model gets the string at 0, and an existing string is only selected, not added.
		// Otherwise the first item not less than the string (case-sensitive compareTo) marks where
		// it is inserted.
		int total = 0;

		if(cModel.getSize() > 0)
		{
			if( (cModel.getIndexOf(newSelection)) == -1) 
			{
				String currentItem = (String) cModel.getElementAt(total);

				// Past the end getElementAt returns null, but the size test stops the loop before
				// that null is compared, so a string larger than all items goes at the end. For
				// example, "beta" in [alpha, gamma] lands at 1.
				while (total < cModel.getSize() && currentItem.compareTo(newSelection) < 0)
				{
					total++;
					currentItem = (String) cModel.getElementAt(total); 			              	  
				}
				//Set at new total.
				cModel.insertElementAt(newSelection,total);
			}
		}
		else {
			cModel.insertElementAt(newSelection,0); 
		}
		//Set it selected.
		cModel.setSelectedItem(newSelection);
	}

	/**
	 * Retrieve the Enabled or Disabled String.
	 *
	 * @param e index of the enable state. 
	 */

	public static String convertEnable(int e) {
		// Any positive value is "Enabled"; zero and negative values are "Disabled".
		String retString ="";

		if (e >0 ) {
			retString = DMMEnablesStr[0];
		}else {
			retString = DMMEnablesStr[1];
		}
		return retString;
	}

	/**
	 * Retrieve the Enabled or Disabled value.
	 *
	 * @param e the enable state. 
	 */

	public static String convertEnable(boolean e) 
	{
		String retString ="";

		if (e) {
			retString = DMMEnablesStr[0];
		}else {
			retString = DMMEnablesStr[1];
		}
		return retString;
	}

	/**
	 * Retrieve the ON or OFF String.
	 *
	 * @param e index of the enable state. 
	 */

	public static String convertOns(int e) {
		// Positive gives "ON"; zero and negative give "OFF". The value 2 ("ONCE" in convertAutos)
		// therefore reads "ON" here.
		String retString = "";

		if (e > 0) {
			retString = DMMAutosStr[1];
		}else {
			retString = DMMAutosStr[0];
		}
		return retString;

	}

	/**
	 * Retrieve the ON or OFF Value.
	 *
	 * @param e the enable state. 
	 */
	public static String convertOns(boolean e)
	{
		String retString = "";

		if (e) {
			retString = DMMAutosStr[1];
		} else {
			retString = DMMAutosStr[0];
		}
		return retString;
	}

	/**
	 * Retrieve the Auto String from index val.
	 * 
	 * @param val
	 * @return
	 */

	public static String convertAutos(int val)
	{
		// 0, 1 and 2 map to "OFF", "ON" and "ONCE"; any other value gives an empty string.
		String resultStr = "";

		if(val >= 0 && val <= 2) { 
			resultStr = DMMAutosStr[val];
		}
		return resultStr;		
	}

	/**
	 * Retrieve the Auto Value.
	 * 
	 * @param val
	 * @return
	 */

	public static String convertAutos(boolean val)
	{
		String resultStr = "";

		if(val== true) { 
			resultStr = DMMAutosStr[1];
		}else {
			resultStr = DMMAutosStr[0];
		}
		return resultStr;			
	}

	/**
	 * 
	 * @return The units for DMM.
	 */
	public static String convertUnits(int unit, int index)
	{

		// The case values line up with DMMFuncs positions (0 to 1 volts, 2 to 3 ohms, 4 to 5
		// current, 6 frequency, 7 temperature, 9 to 10 ohm-type). The index chooses between
		// alternatives. Values with no case, such as 8, return "".
		String retString = "";

		switch(unit)
		{
		case 0:
		case 1:
			if(index == 0){
				retString = "V";
			}else {
				retString = "dB";
			}
			break;
		case 2:
		case 3:
			retString = "\u2126";
			break;
		case 4:
		case 5:
			retString = "A";
			break;
		case 6:
			retString = "Hz";
			break;
		case 7:
			// For temperature, index 2 is Celsius and 3 is Kelvin; any other index, including 0,
			// gives "F".
			if(index == 2) {
				retString = "C";
			}else if(index == 3) {
				retString = "K";
			}else {
				retString = "F";
			}
			break;
		case 9:
		case 10:
			retString = "\u2126";
			break;

		}		
		return retString;
	}

	/** 
	 * Retrieves the string name the Active DMM config.
	 * 
	 * @param index
	 * @return
	 */
	public static String convertFuncs(int index) {

		String r = "";
		if(index >= 0 && index < DMMFuncs.length) {
			r = DMMFuncs[index];
		}
		return r;
	}

	/** 
	 * Retrieves the nice name the Active DMM config.
	 * 
	 * @param index
	 * @return
	 */
	public static String convertFuncs(String index) {
		// DMMNiceNames maps display name to key, so "DC Volts" returns "dcvolts". An unknown name,
		// or any name before initInstrument runs, returns null.
		return (String)(DMMNiceNames.get(index));
	}

	/** 
	 * Retrieves the Active DMM Key Value with nice name.
	 * 
	 * @param index
	 * @return
	 */

	public static String get_dmm_func_nice_name(String index) {
		// Looks up key to display name, e.g. "dcvolts" -> "DC Volts"; unknown keys give null.
		return (String)(DMMFactoryConfig.get(index));
	}

	/**
	 * Retrieve the Filter Types implementation.
	 * @param index
	 * @return
	 */

	public static String convertFilterTypes(int index){
		String r = "";


		if(index >= 0 && index < DMMFilterTypes.length) {
			// The bound check uses DMMFilterTypes, which has the same length (2) as DMMFilterVals,
			// so the indirect lookup stays in range.
			r = DMMFilterTypes[DMMFilterVals[index]];
		}
		return r;
	}

	/** 
	 * Retrieve the Math Format
	 * @param index
	 * @return
	 */

	public static String convertMathFormats(int index){

		String r = "";

		if(index >= 0 && index < DMMMathFormats.length){
			r = DMMMathFormats[index];
		}
		return r;
	}

	/** 
	 * Convert the time to readable format.
	 * 
	 * @param seconds
	 * @param nanoseconds
	 * @return
	 */

	public static String convertTimes(long seconds, long nanoseconds) {
		// seconds is a long, so seconds * 1000 does not overflow int. Sub-millisecond nanoseconds
		// are dropped here and shown in full by the suffix below.
		long millis = seconds * 1000 + nanoseconds/1000000;
		String retT = timeFormat.format(new Date(millis));

		int indexOfSpace = retT.indexOf(" ");
		if (indexOfSpace > 0) {
			retT = retT.substring(0, indexOfSpace) + "," + retT.substring(indexOfSpace + 1);
		}

		// Zero nanoseconds add no fraction. Otherwise nine padded digits follow, e.g. 5000 ns
		// appends ".000005000", and the date and time come out as "MM/dd/yyyy,HH:mm:ss".
		retT += (nanoseconds > 0)? "." + nsecTimeFormat.format(nanoseconds) : "";
		return retT;
	}


	/**
	 * timestamp to string format.
	 * @param timestamp
	 * @return
	 */

	public static String formatTimestamp(int indexToShow, 
			timestamp_Member timestamp,
			int timeformat,
			timestamp_Member defaultInitTime){

		// indexToShow takes no part in the result. All branches build text from the second and
		// nanosecond fields of timestamp, and the relative branch also uses defaultInitTime.
		StringBuffer timeText = new StringBuffer(); 

		switch(timeformat)
		{
		case TIMESTAMP_RELATIVE:
		{
			// Seconds since the base as a double, e.g. base 100.5 s and stamp 102.0 s print
			// "1.500000000".
			double baseTime = defaultInitTime.second + defaultInitTime.nanosecond * 1e-9;
			double rTime = timestamp.second + timestamp.nanosecond * 1e-9;
			timeText.append(relativeTimeFormat.format(rTime - baseTime));
		}
		break;
		case TIMESTAMP_INSECONDS:
			// Raw seconds with a nine-digit fraction, e.g. 12 s and 5 ns give "12.000000005".
			timeText.append(timestamp.second).append("");
			timeText.append(".").append(nsecTimeFormat.format(timestamp.nanosecond));
			break;

		case TIMESTAMP_FORMAT:
		default:

			// The date formatter only resolves milliseconds. The full nanosecond value is appended
			// after the dot so no precision is lost.
			long millis = timestamp.second * 1000L + timestamp.nanosecond/1000000;
			String retT = timeFormat.format(new Date(millis));
			int dayindex = retT.indexOf(" ");

			if(dayindex > 0 )
			{
				// TIMESTAMP_TIME keeps only "HH:mm:ss". TIMESTAMP_FORMAT and unknown values give
				// "MM/dd/yyyy, HH:mm:ss", and either way the nine-digit fraction follows.
				if(timeformat == TIMESTAMP_TIME) {
					timeText.append(retT.substring((dayindex + 1)));

				}else {
					timeText.append(retT.substring(0, dayindex));
					timeText.append(", ").append(retT.substring((dayindex + 1)));
				}
			}
			else {
				timeText.append(retT);
			}		

			timeText.append(".").append(nsecTimeFormat.format(timestamp.nanosecond));
			break;
		}
		return timeText.toString();
	}

	/** 
	 * Turn this timestamp to readable absolute time format.
	 * 
	 * @param timestamp
	 * @return
	 */
	public static String formatSystemTime(timestamp_Member  timestamp) {

		// Millisecond precision only, with no fraction appended, unlike formatTimestamp.
		long millis = timestamp.second * 1000L + timestamp.nanosecond/1000000;
		return timeFormat.format(new Date(millis));
	}


	/**
	 * Prepare a remote-formatted string for appropriate savings
	 * @param timeFormat
	 * @param formattedString
	 * @return
	 */

	public static String formatTimestampSave(int timeFormat,
			String formattedString) {
		// Takes text produced by formatTimestamp with the same format value. Relative and seconds
		// text passes through unchanged.
		StringBuffer timeString = new StringBuffer(formattedString);
		switch(timeFormat)
		{ 
		case INST.TIMESTAMP_RELATIVE:
		case INST.TIMESTAMP_INSECONDS:

			break; //No changes.

		case INST.TIMESTAMP_FORMAT:
		default:
			// The date uses '/' and the time ':', so the first dot is the one before the fraction.
			// It becomes ",0.", which splits the fraction into its own comma-separated field.
			int indexDot = timeString.indexOf(".");
			if(indexDot > 0){
				timeString.replace(indexDot, indexDot +1, ",0.");
			}
			// indexOf returns the comma's position, so deleteCharAt removes the comma and keeps
			// the space: "MM/dd/yyyy, HH:mm:ss.000005000" becomes "MM/dd/yyyy
			// HH:mm:ss,0.000005000".
			int indexOfSpace = timeString.indexOf(", ");
			if(indexOfSpace > 0) {
				timeString.deleteCharAt(indexOfSpace);//no space.
			}
			break;
		}
		return timeString.toString();
	}

	/**
	 * Create a Initial Timestamp string. for record header in saves.
	 * @param format
	 * @param initTime
	 * @return
	 */

	public static String formatBaseTimestamp(int format,
			timestamp_Member initTime) {
		// Builds newline-terminated "label,value" lines. Relative and seconds formats first get a
		// "Base Time" line with raw seconds.
		StringBuffer baseString = new StringBuffer();

		switch(format){
		
		case INST.TIMESTAMP_RELATIVE:
		case INST.TIMESTAMP_INSECONDS:
			//Append seconds.
			baseString.append("Base Time,");			
			baseString.append(initTime.second).append(".").
			append(nsecTimeFormat.format(initTime.nanosecond)).append("\n");
			break;
		default:
			break;
		}		
		
			// Every format gets the real-time line with date and time as separate comma fields,
			// then the nine-digit fraction prefixed by "0.".
			baseString.append("Real Time,");						
			long millis = initTime.second * 1000L + initTime.nanosecond/1000000;
			String retT = timeFormat.format(new Date(millis));
			int dayindex = retT.indexOf(" ");
			
			if(dayindex > 0){
				baseString.append(retT.substring(0, dayindex));
				baseString.append(",").append(retT.substring(dayindex +1));
			}else{
			
				baseString.append(retT);
			}			
			baseString.append("\nFractional Seconds,0.");
			baseString.append(nsecTimeFormat.format(initTime.nanosecond)).append("\n");
		
		return baseString.toString();
	}
	
	
		
	/**
	 * Read in DMM Unit Names.
	 * @param index
	 * @return
	 */
	public static String getReadingUnit(int index){
		// Returns a single space when index is at or beyond the end, e.g. 12 gives "Hertz".
		String r = " ";

		if(index < DMMRbUnitNames.length){
			r = DMMRbUnitNames[index];
		}
		return r;
	}

	/**
	 * Derive a short reading unit from long reading unit
	 * @param unit
	 * @return
	 */
	public static String getReadingUnit(String unit){
		// Uses only the last character: a final 'z' gives "Hz", a final 'B' gives "dB", and
		// anything else gives that one character, e.g. "mV" -> "V". An empty string returns a
		// single space.
		String r = " ";

		if(unit.length() > 0) {
			char last = unit.charAt(unit.length() -1);
			if(last == 'z'){//hz
				r = "H" + last;
			} else if(last == 'B') {//db
				r = "d" + last;
			} else {
				//1 char.
				r = last + "";
			}
		}		
		return r;
	}

	//Convert String to have UTF-8 Micro Symbol Char.

	/**
	 * Convert back the ASCII greek/# char into unicode UTF Codes.
	 * @param original
	 * @return
	 */

	public static String convertToUTF8Char(String original)
	{

		// Only the first occurrence of each code is replaced.
		StringBuffer sb = new StringBuffer(original);
		int loc = sb.indexOf(String.valueOf(asciiMicroChar));
		if (loc >= 0) {
			sb.replace(loc, loc + 1, String.valueOf(utf8MicroChar));
		}

		loc = sb.indexOf(String.valueOf(asciiOhmChar));

		if(loc >= 0) {
			sb.replace(loc, loc+1, String.valueOf(utf8OhmChar));
		}

		//Degree char.
		loc = sb.indexOf(String.valueOf(asciiDegreeChar));

		if(loc >= 0) {
			sb.replace(loc,loc+1, String.valueOf(utf8DegreeChar));
		}
		// trim also strips leading and trailing characters at or below U+0020, which includes any
		// of the three control codes still left at either end.
		return sb.toString().trim();
	}

	public static String convertToUnitStr(String original)
	{
		// Reverse direction to ASCII words, first occurrence only, e.g. a degree sign followed by
		// "C" becomes "degreeC".
		StringBuffer sb  = new StringBuffer(original);

		int loc = sb.indexOf(String.valueOf(utf8MicroChar));
		if (loc >= 0) {
			sb.replace(loc, loc +1, strMicro);
		}

		loc = sb.indexOf(String.valueOf(utf8OhmChar));
		if (loc >= 0) {
			sb.replace(loc, loc+1, strOhm);
		}

		loc = sb.indexOf(String.valueOf(utf8DegreeChar));
		if(loc >= 0 ){
			sb.replace(loc,loc+1, strDegree);
		}
		return sb.toString().trim();
	}






	/**
	 * c is a double, so c * 9 / 5 uses floating division, e.g. 100 gives 212. The Kelvin
	 * conversions below use an offset of 273, so tempCtoK(25) gives 298.
	 */
	public static double tempCtoF(double c) {
		double r = (c * 9/5) + 32;
		return r;
	}


	public static double tempCtoK(double c) {
		double r = c + 273;
		return r;
	}

	public static double tempFtoC(double f) {
		double r =  ((f - 32) * 5/9);
		return r;
	}

	public static double tempFtoK(double f){
		double r = ((f - 32) * 5/9) + 273;
		return r; 
	}

	public static double tempKtoC(double k) {
		double r = k - 273;
		return r;
	}

	public static double tempKtoF(double k) {
		return ((k - 273) * 9/5) + 32;

	}


	/** convert a long to 4 bytes (network order) */
	public static byte[] convertIPAddr(long ip) {
		// Most significant byte first, e.g. 0x01020304 gives {1, 2, 3, 4}. Bytes are signed, so
		// 0xFF is stored as -1.
		byte[] b = new byte[4];
		b[3] = (byte) (ip & 0x00FF);
		b[2] = (byte) ((ip >> 8) & 0x000000FF);
		b[1] = (byte) ((ip >> 16) & 0x000000FF);
		b[0] = (byte) ((ip >> 24) & 0x000000FF);

		return b;
	}

	/** convert a long to 1 byte */
	public static byte convertIPAddrSeg(int seg, long ip) {
		// Same split as convertIPAddr, then returns byte seg, where 0 is the most significant. seg
		// must be 0 to 3.
		byte[] b = new byte[4];
		b[3] = (byte) (ip & 0x00FF);
		b[2] = (byte) ((ip >> 8) & 0x000000FF);
		b[1] = (byte) ((ip >> 16) & 0x000000FF);
		b[0] = (byte) ((ip >> 24) & 0x000000FF);

		return b[seg];
	}

	/** convert an 4 byte int array (netowrk order) to a long */
	public static long convertIPAddrToLong(int[] ip) {
		long ipAddr;
		// The cast applies only to ip[0], so its shift is done in long and values of 128 or more
		// stay positive. The others are shifted as int and widened when OR-ed. {1, 2, 3, 4} gives
		// 16909060.
		ipAddr = (long) ip[0]<<24 | ip[1]<<16 | ip[2]<<8 | ip[3];

		return ipAddr;
	}




	/** Pass in the model to be updated.
	 *  Entries contained in category are removed.
	 *  Names in updateLines are inserted in sorted order.
	 *  First Line at 0 is reserved when it is "None".
	 * @param model
	 * @param category
	 * @param updateLines
	 */
	public static void updateCmbModel(DefaultComboBoxModel model,
			Vector category, 
			String[] updateLines) 
	{		
		// Position 0 is protected only when it holds "None". An empty model also keeps the offset
		// 1, but then the removal loop has nothing to do.
		int startOffset = 1;
		if(model.getSize() > 0) {
			if(!model.getElementAt(0).equals("None")) {
				startOffset =0;
			}
		}		

		if(category != null) {
			//Remove all existing lines that are in the category.
			for(int s = model.getSize(); s>startOffset; s--) {
				// Walks backwards so removing an element does not shift the items still to be
				// checked.
				if(category.contains(model.getElementAt(s-1))){
					model.removeElementAt(s-1);
				}
			}
		}

		if(updateLines != null) {		
			// Merges updateLines, assumed sorted, into the model from position 1, so the first
			// element is never passed and nothing is inserted before it.
			int ulStart = 0;
			int mStart = 1;

			while ((mStart < model.getSize())) {
				try{
					// An existing copy is removed first so the name is reinserted at its sorted
					// spot without a duplicate. Reading past the end of updateLines throws an
					// IndexOutOfBoundsException subtype, which ends the merge.
					if((-1) != model.getIndexOf(updateLines[ulStart])) {
						model.removeElement(updateLines[ulStart]);
					}					
				}catch(IndexOutOfBoundsException ioobe) {
					break;
				}

				String currentItem = (String) model.getElementAt(mStart); 

				if (ulStart >= updateLines.length) {
					break;
				}

				// Case-sensitive scan to the first item not less than the name. Past the end
				// getElementAt returns null, but the size test ends the loop first.
				while (mStart < model.getSize() && currentItem.compareTo(updateLines[ulStart]) < 0)
				{
					mStart++;
					currentItem = (String) model.getElementAt(mStart);
				}

				// For example, [None, a, c] with lines [b, d]: b is inserted at 2, then d runs off
				// the end, and the loop below appends it, giving [None, a, b, c, d].
				if(mStart >= model.getSize()) {
					break;
				}

				model.insertElementAt(updateLines[ulStart], mStart);
				ulStart++; //Next one.
				mStart++;
			}


			// Whatever was not placed during the merge goes at the end in its given order.
			while(ulStart < updateLines.length){
				model.addElement(updateLines[ulStart]);				
				ulStart++;
			}
		}
	}

	public static void insertClosedListModel(DefaultListModel model , 
			String[] updateLines, 
			int[] closedBank,
			int fullSize)	
	{


		// Only the first fullSize entries are used, and only those with closedBank[i] == 1. They
		// go as a block before the first model item whose first four characters are not less than
		// updateLines[0]; if that item would be the last one or none is found, they are appended
		// instead. Every model item needs at least four characters for the substring.
		boolean inserted = false;
		if(fullSize > 0) {
			int m = 0;

			while(m < model.getSize() && !inserted) {

				// Only the four-character prefix is compared.
				String currentItem = ((String) model.getElementAt(m)).substring(0,4);

				while (m < (model.getSize() -1) && currentItem.compareTo(updateLines[0]) < 0)
				{
					m++;
					currentItem = (((String) model.getElementAt(m)).substring(0,4));
				}

				if(m >= model.getSize() -1){
					break;
				}
				//  Insert in Descending Order will be easier.
				for(int i = fullSize-1; i >=0; i--) {
					// Inserting at the same index from the highest i down leaves the block in
					// ascending order, e.g. "1004" then "1003" at position 1 gives [1001, 1003,
					// 1004, 1005, ...].
					if(closedBank[i] == 1){
						model.insertElementAt(updateLines[i],m);
					}
				}//end for.

				inserted = true;
				m++;
			}//end while search.

			if(!inserted) {
				for(int i = 0;i<fullSize;i++) {
					if(closedBank[i] == 1) {
						model.addElement(updateLines[i]);
					}
				}
			}
		}
	}


	public static void insertListModel(DefaultListModel model , String[] updateLines, int fullSize)	
	{
		// Same block insertion as insertClosedListModel, but with every one of the first fullSize
		// lines and with whole model items compared.
		boolean inserted = false;
		if(fullSize > 0) {
			int m = 0;

			while(m < model.getSize() && !inserted) {

				String currentItem = (String) model.getElementAt(m); 

				while (m < (model.getSize() -1) && currentItem.compareTo(updateLines[0]) < 0)
				{
					m++;
					currentItem = (String) model.getElementAt(m);
				}

				if(m >= model.getSize() -1){
					break;
				}
				//  Insert in Descending Order will be easier.
				for(int i = fullSize-1; i >=0; i--) {
					model.insertElementAt(updateLines[i],m);
				}//end for.

				inserted = true;
				m++;
			}//end while search.

			if(!inserted) {
				for(int i = 0;i<fullSize;i++) {
					model.addElement(updateLines[i]);
				}
			}
		}

	}

	/** Builds a channel list string from the selected list entries.
	 * @param list
	 * @param maxPerLine
	 * @return
	 */
	public static String getSelChanList(JList list, int maxPerLine)
	{

		// The list model must be a DefaultListModel whose entries begin with a slot digit from 1
		// to 6. No selection gives "", a full selection of two or more gives "allslots", and one
		// entry gives its name cut at the label and binding marks. Otherwise runs of adjacent
		// entries in the same slot become "start:end", a run that spans a whole slot becomes
		// "slotN", and single entries appear alone, all joined by commas.
		Object[] selectedValues = list.getSelectedValues();
		int[] selectedIndicies = list.getSelectedIndices();
		int sHigh = list.getModel().getSize();
		int firstBank = 0;
		char sBind = '0';
		// Slots are numbered 1 to 6 by the first character, which maps to rows 0 to 5 here. Each
		// row holds the first and last model index of that slot, or -1.
		int FSS = 6; //Max Slots.
		int[][] slotIndicies = new int[FSS][2];

		for(int i = 0; i < FSS; i++)
		{ //Initialize to none selected.
			slotIndicies[i][0] = -1;
			slotIndicies[i][1] = -1;
		}

		StringBuffer chanList = new StringBuffer("");

		if(selectedIndicies.length > 0)
		{
			// Choosing every entry, with more than one in the list, collapses to the keyword
			// instead of listing channels.
			if(selectedIndicies.length >= sHigh && selectedIndicies.length > 1){
				return "allslots";
			}else if (selectedIndicies.length == 1){

				// For example, "2015(abc)" is cut to five characters, "2015(", and then at '(' to
				// "2015".
				return trunc_binding_from_name(trunc_label_from_name((String)selectedValues[0]));

			}else {

				//2 or more selected.
				DefaultListModel dmodel = (DefaultListModel) list.getModel();
				// First pass over the whole model records where each slot starts and ends. The end
				// of one slot is set to the index just before the next slot begins, and the last
				// entry closes its own slot.
				for(int c = 0; c < dmodel.getSize(); c++) {
					char cSBind = trunc_binding_from_name(trunc_label_from_name((String)dmodel.elementAt(c))).charAt(0);

					if(sBind != cSBind){
						int bank = cSBind -'0' -1;
						if(slotIndicies[bank][0] == -1) {
							slotIndicies[bank][0] = c;
							if(c == 0) firstBank = bank;
						}
						sBind = cSBind;
						if(bank > 0) {
							//found second one.
							if(slotIndicies[firstBank][1] == -1){
								slotIndicies[firstBank][1] = c -1;
								firstBank = bank;
							}
						}
					}

					if(c == dmodel.getSize()-1) {
						//Last One.
						slotIndicies[cSBind -'0' -1][1] = c;
					}					
				}


				String c = "";
				int startSpot = 0, chanCount = 0;

				// Second pass over the selection. startSpot marks where the current run began, and
				// a run closes when the next selected index is not adjacent or its slot digit
				// differs.
				for (int i = 0, size = selectedIndicies.length; i < size; i++) {

					//get the actual card at each position and parse it...
					int endTag = 4;
					// The text cut keeps 4 characters, or 5 when the name is longer and has no '*'
					// or has '*' at position 5. For example, "1001*x" keeps "1001".
					if (((String)selectedValues[i]).length() > 4) {//5char
						int multStart = ((String)selectedValues[i]).indexOf('*');
						if(-1 == multStart) {
							//No * Found.
							endTag = 5;
						}else if(multStart == 5) {
							endTag = 5;
						}
					}

					c = trunc_label_from_name((String)selectedValues[i]);
					sBind = c.charAt(0);


					// The last selected entry always ends the list as "start:last" or as itself.
					// The whole-slot shortcut is not checked here.
					if ((i == (size - 1))) {//last position in array...

						if(startSpot != i) {
							//multiple:							
							chanCount = checkLineBlackCount(chanList, chanCount, 2,maxPerLine);
							chanList.append(((String)selectedValues[startSpot]).substring(0, endTag));
							chanList.append(":").append(c).append(",");//closing.
						}else {

							chanCount = checkLineBlackCount(chanList, chanCount, 1, maxPerLine);					   									
							chanList.append(((String)selectedValues[startSpot]).substring(0, endTag)).append(",");
						}
						break;
					}

					//find if at endSpot
					char nBind = trunc_label_from_name((String)selectedValues[i + 1]).charAt(0);
					// For example, with slot 1 holding model entries 0 to 2 and slot 2 entries 3
					// to 4, selecting 0, 1, 2 and 3 gives "slot1,2001" (entry 3 being 2001): the
					// first run matches slot 1's bounds exactly.
					if ((selectedIndicies[i + 1] - selectedIndicies[i]) > 1 ||
							(nBind != sBind)) {//the next one isn't in direct series with one before it...

						//get the endpoints for series (if any)
						if (startSpot != i) {
							/*Optimize for Slot name. */
							int bindVal = sBind -'0' -1;
							// The run is replaced by "slotN" only if it starts and ends exactly at
							// the slot's recorded model bounds.
							if(slotIndicies[bindVal][0] == selectedIndicies[startSpot] && 
									selectedIndicies[i] == slotIndicies[bindVal][1])
							{
								chanCount = checkLineBlackCount(chanList, chanCount,1,maxPerLine);
								chanList.append("slot").append(sBind).append(",");
							}else {

								chanCount = checkLineBlackCount(chanList, chanCount,2,maxPerLine);
								chanList.append(((String)selectedValues[startSpot]).substring(0, endTag));//closing

								if (i > startSpot) {
									String h = ((String)selectedValues[i]).substring(0, endTag);	
									chanList.append(":").append(h).append(",");
								}else
								{
									chanList.append(",");
								}//end close series.
							}
						} else {
							//there was no series, so just close this list.
							chanCount = checkLineBlackCount(chanList, chanCount,1, maxPerLine);					   									
							chanList.append(((String)selectedValues[startSpot]).substring(0, endTag)).append(",");
						}

						//increment the startSpot, so that is will once again
						//match the ith spot if there is no series in the next call.
						startSpot = i + 1;

					}//endfind sStart/push.
				}//end for selectedIndicies.

				// Removes the comma left after the final item.
				if(chanList.charAt(chanList.length() -1) == ',') {
					chanList.deleteCharAt(chanList.length() -1);		        	
				}//end not last comma.				
			}//endfull loop.
		}//end len over.

		return chanList.toString();		 
	}//end function.


	/**
	 * Names of four characters or fewer are returned whole. Longer ones are cut at the first '*',
	 * or at five characters when there is none.
	 */
	public static String trunc_label_from_name(String cname){
		int endTag = 4;
		if (cname.length() > 4) {//5char
			int mIndex= cname.indexOf('*');
			if(-1 == mIndex) {
				endTag = 5;
			}else{
				endTag = mIndex; 	
			}
		}

		return cname.substring(0, endTag);
	}


	/**
	 * Same rule as trunc_label_from_name but cuts at the first '(' instead of '*'.
	 */
	public static String trunc_binding_from_name(String cname){
		int endTag = 4;
		if (cname.length() > 4) {//5char
			int bindStart = cname.indexOf('(');

			if(-1 == bindStart) {
				endTag = 5;
			}else{
				endTag = bindStart; 
			}
		}

		return cname.substring(0,endTag);
	}		


	/**
	 * Counts items on the current line, with a run counting 2 and a single entry 1. When
	 * maxPerLine is positive and would be exceeded, a newline is appended and the count restarts
	 * at size: count 2 plus size 2 with a limit of 3 gives a newline and 2. A limit of zero or
	 * less never wraps.
	 */
	private static int checkLineBlackCount(StringBuffer chanList, int chanCount,int size,int maxPerLine) {

		int result = chanCount + size;
		if(maxPerLine > 0  && result > maxPerLine) {//isenable
			//Makes new Line.
			chanList.append("\n");
			result = size;
		}
		return result;
	}//end function.




	public static boolean validateTSPVarName(String varname) {

		// A failing name shows a modal message dialog before returning false. checkTSPVarName runs
		// the same test silently.
		if(!varname.matches(TSPRegEx)) {

			String errorPrompt = "'" + varname + "' is not a valid name.\n" 
				+ "Names must start with a letter, and can contain only letters, numbers and '_' characters.\n"
				+ "Names can not contain any whitespace characters.";

			JOptionPane.showMessageDialog(new JPanel(), errorPrompt);
			return false;
		}
		return true;
	}


	public static boolean checkTSPVarName(String varname) {

		return varname.matches(TSPRegEx);
	}

	public static String convertMXBUnit(int unit) {

		String unitStr = "";
		// Accepted codes are 65 to 90 (A to Z), 91 ('['), 92 (backslash), 93 (']') and 97 to 122
		// (a to z). Each maps to its character, e.g. 75 -> "K". Anything else, including zero and
		// negatives, gives "".
		final int MaxLowerUnit = 122;
		final int MinLowerUnit = 97;

		final int MaxUpperUnit = 90;
		final int MinUpperUnit = 65;

		final int MinSBracket = 91;
		final int MaxSBracket = 93;

		final int Backslash = 92;

		// A backslash comes back as two backslash characters, the Java literal being escaped once
		// more.
		if(unit > 0) {
			if(unit >= MinLowerUnit && unit <= MaxLowerUnit) {

				unitStr = ((char)unit) + "";

			}else if(unit >= MinUpperUnit && unit <= MaxUpperUnit) {

				unitStr = ((char)unit) + "";

			}else if(unit == MinSBracket){
				unitStr = ((char)MinSBracket) + "";

			}else if(unit == MaxSBracket) {

				unitStr = ((char)MaxSBracket) + "";

			}else if(unit == Backslash) {
				//Escaped backslash.
				unitStr = "\\\\";
			}
		}//end zero chars.

		return unitStr;

	}


	public static int getDigioAcceptorId(JSpinner pinValue){

		// A null spinner value counts as pin 1, and any other value must be an Integer. Since
		// TriggerDigio[0] is 1, the id equals the pin, e.g. pin 5 gives id 5.
		int pin = 1;
		Object spinObj = pinValue.getValue();
		if(spinObj != null) {
			pin = ((Integer) spinObj).intValue();
		}
		return (INST.TriggerDigio[0] + pin) - 1;

	}

	public static int getDigioAcceptorMode(JComboBox pinMode)
	{
		// A null selection returns 1. A matched name returns the DigioTriggerModeValues entry at
		// the same position, e.g. "Falling" gives 1 and "Synchronous" gives 8.
		int mode = 1;
		Object modeObj = pinMode.getSelectedItem();

		if(modeObj != null) {
			String val = (String)modeObj;
			for(int m = 0; m < DigioTriggerModeValues.length; m++) {

				if(val.equals(TriggerDigioModeNameShownSimple[m])) {
					mode = DigioTriggerModeValues[m];
					// "Rising" would give 2 but is changed to 7, the same value "Either" gets from
					// the table.
					if(mode == 2) mode = 7; //Rising is sent as TRIG_RISINGA.
					return mode;
				}
			}
		}
		return mode;
	}


	/**
	 * Change Current System Time from the packet's base time.
	 *  
	 * @param packet
	 */
	public static void updateSystemUTCTime(UTCTimePacket packet)
	{
		// Overwrites the shared systemTime, which getAlarmSec uses as its starting point.
		systemTime.second = packet.get_base_seconds();
		systemTime.nanosecond = packet.get_base_nanoseconds();
	}


	/* Convert to Calendar Base.
	 * 
	 */
	public static Calendar convertToCal(timestamp_Member time){

		// A fresh UTC calendar set from seconds and nanoseconds. Precision below a millisecond is
		// dropped.
		Calendar r = Calendar.getInstance();
		r.setTimeZone(utc);

		r.setTimeInMillis(time.second * 1000L + time.nanosecond/1000000);
		r.getTimeInMillis();
		return r;
	}


	public static long getAlarmSec(JSpinner yearSpinner,
			JSpinner monthSpinner,
			JSpinner dateSpinner,
			JSpinner hourSpinner,
			JSpinner minSpinner,
			JSpinner secSpinner) 
	{
		// Every spinner value must be an Integer. The calendar starts at systemTime and is in UTC,
		// so the fields below are read as UTC.
		Calendar c = convertToCal(systemTime);
		int maxYear = ((Integer)yearSpinner.getValue()).intValue();
		int maxMonth = ((Integer)monthSpinner.getValue()).intValue();
		int maxDate = ((Integer)dateSpinner.getValue()).intValue();
		int maxHour = ((Integer)hourSpinner.getValue()).intValue();
		int maxMin = ((Integer)minSpinner.getValue()).intValue();
		int maxSec = ((Integer)secSpinner.getValue()).intValue();


		// Calendar months are zero-based while the spinner is one-based, hence the minus one. The
		// calendar is lenient by default, so out-of-range values roll over, e.g. day 31 in a
		// 30-day month moves into the next month.
		c.set(Calendar.YEAR, maxYear);
		//Month base 0.
		c.set(Calendar.MONTH, maxMonth - 1);
		c.set(Calendar.DAY_OF_MONTH, maxDate);
		c.set(Calendar.HOUR_OF_DAY, maxHour);
		c.set(Calendar.MINUTE, maxMin);
		c.set(Calendar.SECOND, maxSec);

		// Epoch seconds. The divide truncates the milliseconds kept from systemTime.
		return (c.getTimeInMillis()/1000);
	}


	public static long getAlarmFracSec(JSpinner fracSecSpinner)
	{
		// Returns the spinner's integer unchanged, widened to long, with no scaling applied.
		return ((Integer) fracSecSpinner.getValue()).intValue();
	}





}
