/*
 * Holds shared integer codes for packet types, fixed field and list sizes, reading-buffer flag and
 * status bits with their names, plus a helper that trims strings at a NUL character.
 */
package Series3700;

class AConstants {

	// **********************
	// * 37xx packet type defines	*
	// **********************
	public static final int PKT_TYPE_SYSTEM_INFO                   = 1;
	public static final int PKT_TYPE_SYSTEM_STATE                  = 2;
	public static final int PKT_TYPE_SLOT_INFO                     = 3;
	public static final int PKT_TYPE_SLOT_STATE                    = 4;
	public static final int PKT_TYPE_SLOT_SWITCH_INFO              = 5;
	public static final int PKT_TYPE_SLOT_PORT_INFO                = 6;

	public static final int PKT_TYPE_CHAN_SWITCH_STATE             = 7;
	public static final int PKT_TYPE_CHAN_PORT_STATE               = 8;
	public static final int PKT_TYPE_CHAN_SWITCH_INFO              = 9;
	public static final int PKT_TYPE_CHAN_PORT_INFO                = 10;
	public static final int PKT_TYPE_CHAN_INFO_CHANGE_ALERT        = 11;
	public static final int PKT_TYPE_CHAN_PATTERN_INFO             = 12;

	public static final int PKT_TYPE_CHAN_LABEL_LIST               = 13;
	public static final int PKT_TYPE_CHAN_PATTERN_LIST             = 14;

	public static final int PKT_TYPE_DMM_LIST                      = 15;
	public static final int PKT_TYPE_DMM_CONFIG_INFO               = 16;
	public static final int PKT_TYPE_DMM_CUR_CONFIG_INFO           = 17;
	public static final int PKT_TYPE_DMM_MEASURE                   = 18;

	public static final int PKT_TYPE_ANNUN                         = 19;
	public static final int PKT_TYPE_READING_BUFFER_LIST           = 20;
	public static final int PKT_TYPE_READING_BUFFER_INFO           = 21;
	public static final int PKT_TYPE_READING_BUFFER_UPDATE         = 22;
	public static final int PKT_TYPE_READING_BUFFER_ENTRY          = 23;
	public static final int PKT_TYPE_SCAN_INFO                     = 24;
	public static final int PKT_TYPE_SCAN_STATE                    = 25;
	public static final int PKT_TYPE_VALIDATE                      = 26;
	public static final int PKT_TYPE_TRIGGER                       = 27;
	public static final int PKT_TYPE_UTCTIME                       = 28;
	/**
	 * One more than the highest packet type code, 28.
	 */
	public static final int PKT_TYPE_MAX                           = 29;

	// **********************
	// * max array Sizes for packet structures
	// **********************

	public static final int MAX_PCKT_CHANNEL_PATTERN_CHARS = 27;
	public static final int MAX_PCKT_DMM_CONFIG_CHARS      = 35;
	public static final int MAX_PCKT_SCAN_STATE_CHARS      = 16;
	public static final int MAX_PCKT_RB_CHANNEL_CHARS      = 8;

	public static final int MAX_DIO                        = 14;
	public static final int MAX_TSP_DIO                    = 3;
	public static final int MAX_BLENDER                    = 2;
	public static final int MAX_SCHEDULER                  = 2;
	public static final int MAX_TIMER                      = 4;
	public static final int MAX_LAN_TRIGGER                = 8;
	public static final int MAX_CHANNEL_TRIGGER            = 8;
	public static final int MAX_CHANNEL_TRIGGER_CHANNELS   = 16;
	public static final int MAX_PCKT_RB_ENTRIES            = 20;
	public static final int MAX_VERSION_LEN                = 7;
	public static final int MAX_MODEL_LEN                  = 11;
	public static final int MAX_BACKPLANE_LEN              = 24;
	public static final int MAX_DESCRIPTION_LEN            = 46;
	public static final int MAX_SWITCH_STATE_CHANGES       = 100;
	public static final int MAX_PORT_STATE_CHANGES         = 20;
	public static final int MAX_PATTERN_SIZE               = 800;
	public static final int MAX_MEASURE_FORMAT_LEN         = 16;

	// Reading buffer valid bits
	public static final int RB_VALID_READING               = 0x01;
	public static final int RB_VALID_CHANNEL               = 0x02;
	public static final int RB_VALID_TIMESTAMP             = 0x04;
	public static final int RB_VALID_FORMAT                = 0x08;

	// Status bits
	public static final int RB_STAT_BIT_LIMIT1_LOW         = 0x01;
	public static final int RB_STAT_BIT_LIMIT1_HIGH        = 0x02;
	public static final int RB_STAT_BIT_LIMIT2_LOW         = 0x04;
	public static final int RB_STAT_BIT_LIMIT2_HIGH        = 0x08;
	public static final int RB_STAT_BIT_OVERFLOW           = 0x40;
	public static final int RB_STAT_BIT_CONNECT            = 0x80;

	/**
	 * Each status bit is a distinct power of two, so one status byte can carry several at once;
	 * this mask keeps that low byte, 0xFF, which covers them all.
	 */
	public static final int RB_STAT_MASK                   = 0xFF;

	// Command bits
	public static final int RB_ET_LAST_REQ_ENTRY           = 0x01;
	public static final int RB_ET_LAST_END_BUFFER          = 0x02;

	/**
	 * The RB_ET_ and RB_BU_ groups each reuse the values 0x01 and 0x02, so a bit's meaning depends
	 * on which group's field it is tested against.
	 */
	public static final int RB_BU_CLEAR_DATA               = 0x01;
	public static final int RB_BU_ADD_DATA                 = 0x02;

	/**
	 * TRIG_LINK_MULTIPLE is the top bit of a byte, 0x80.
	 */
	public static final int TRIG_LINK_MULTIPLE             = 0x80;

	public static final int RB_ENTRY_SIZE                  = 44;
	/**
	 * RB_CLEARED and RB_ADDED are plain values, 1 and 0, not bit flags like the RB_BU_ constants
	 * above.
	 */
	public static final int RB_CLEARED                     = 1;
	public static final int RB_ADDED                       = 0;

	/**
	 * BufferStatusBits and BufferStatus are parallel arrays: the same index gives a status bit and
	 * its name, so both must keep the same order and length, six entries each.
	 */
	public static final int[] BufferStatusBits =                   /* Status bit */
	{
		RB_STAT_BIT_LIMIT1_LOW, RB_STAT_BIT_LIMIT1_HIGH, RB_STAT_BIT_LIMIT2_LOW, RB_STAT_BIT_LIMIT2_HIGH, RB_STAT_BIT_OVERFLOW, RB_STAT_BIT_CONNECT
	};

	/**
	 * For example index 4 pairs RB_STAT_BIT_OVERFLOW, 0x40, with "OVERFLOW".
	 */
	public static final String[] BufferStatus = 
	{
		"LIMIT1_LOW", "LIMIT1_HIGH", "LIMIT2_LOW", "LIMIT2_HIGH", "OVERFLOW", "CONNECT_QUESTION"
	};                    /* Status bit */

	// Cuts the string at the first NUL character.
	public static String parseNull(String in)
	{
		String out = in;

		// A null input throws NullPointerException at the length call; an empty input is returned
		// unchanged.
		if(in.length()>0)
		{
			// indexOf(0) looks for the character with code zero, not the digit '0'.
			int nullPos = in.indexOf(0);
			// For example "AB\0CD" gives nullPos 2 and returns "AB"; a leading NUL returns an
			// empty string, and -1, meaning no NUL, leaves the input whole.
			if(nullPos>0)
				out = in.substring(0, nullPos);
			else if (nullPos == 0)
				out = "";
			}
		return out;
	}
}
