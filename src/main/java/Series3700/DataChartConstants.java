/*
 * Holds the integer codes shared by the data-chart classes: flag options for chart style, X-axis
 * data, Y-axis style, Y-axis data, log scale and chart mode, fixed table column indexes, and event
 * type numbers, plus two string constants. Most flag groups use powers of two so options can be
 * OR-ed into one int, as the defaults do. The same numbers repeat across groups (16 appears three
 * times), so a code has meaning only inside its own group and the field that holds that group.
 */
package Series3700;

/** DataChart Public constants. */
public class DataChartConstants {
	/**Chart Types.*/

	public static final int PLOT_LINE                             = 1;	public static final int PLOT_SCATTER                          = 2;	public static final int DEFAULT_CHART_STYLE                   = PLOT_LINE;

	/**Chart X-Axis Data.*/

	public static final int PLOT_BY_INDEX                         = 4;
	public static final int PLOT_BY_TIMESTAMP                     = 8;
	// The next ones signify which timestamp combination to use
	public static final int PLOT_TS_RELATIVE                      = 16;
	/**
	 * The timestamp-form flags start at 16, above the two X-source flags 4 and 8, so one source
	 * and one form can share a single int without overlapping bits.
	 */
	public static final int PLOT_TS_SECONDS                       = 32;
	public static final int PLOT_TS_TIME                          = 64;
	public static final int PLOT_TS_FULL                          = 128;
	/**
	 * Timestamp X data with the full timestamp form: 8 | 128 = 136.
	 */
	public static final int DEFAULT_XAXIS_DATA                    = DataChartConstants.PLOT_BY_TIMESTAMP|
			                                                                  DataChartConstants.PLOT_TS_FULL;

	/**Chart Y-Axis Style.*/

	public static final int PLOT_DEFAULT_ONE_YAXIS                = 16;
	/**
	 * These reuse 16, 32 and 64 from the timestamp flags above, so a Y-axis style value must be
	 * kept apart from the X-axis data value and never OR-ed into the same int.
	 */
	public static final int PLOT_TWIN_YAXIS                       = 32;
	public static final int PLOT_NORMALIZED_MULTI_YAXIS           = 64;
	public static final int DEFAULT_YAXIS_STYLE                   = PLOT_DEFAULT_ONE_YAXIS;

	/**Chart Y-Axis Data.*/

	public static final int PLOT_NOTBY_CHANNELS                   = 1;
	/**
	 * Channel flags take bits 1, 2 and 4 and function flags take 8, 16 and 32, so one channel
	 * choice and one function choice can be combined without collision.
	 */
	public static final int PLOT_ALL_CHANNELS                     = 2;
	public static final int PLOT_SELECTED_CHANNELS                = 4;
	public static final int PLOT_NOTBY_FUNCTIONS                  = 8;
	public static final int PLOT_ALL_FUNCTIONS                    = 16;
	public static final int PLOT_SELECTED_FUNCTIONS               = 32;
	/**
	 * Every channel and every function: 2 | 16 = 18.
	 */
	public static final int DEFAULT_YAXIS_DATA                    = DataChartConstants.PLOT_ALL_CHANNELS|
			                                                                  DataChartConstants.PLOT_ALL_FUNCTIONS;

	/**Chart Y-Axis Log/Linear.*/

	public static final int PLOT_DEFAULT_YAXIS                    = 1;
	public static final int PLOT_YAXIS_LOG                        = 2;
	public static final int DEFAULT_YAXIS_LOG                     = PLOT_DEFAULT_YAXIS;

	/**Chart Type. (from data source)*/

	public static final int PLOT_STATIC                           = 256;
	/**
	 * Mode flags start at 256, above the largest value (128) in every other flag group here, so
	 * they never share a bit with those groups.
	 */
	public static final int PLOT_DYNAMIC                          = 512;
	public static final int PLOT_DYNAMIC_DMM                      = 1024;
	public static final int PLOT_DYNAMIC_SCAN                     = 2048;
	public static final int DEFAULT_CHART_MODE                    = PLOT_STATIC;

	/** Index of default table columns. **/
	public static final int COL_SEQ_INDEX		                      = 0;
	/**
	 * The column indexes skip 1 and 4, which have no constant here.
	 */
	public static final int COL_RDG_INDEX		                      = 2;
	public static final int COL_FUNC_INDEX	                      = 3;
	public static final int COL_TS_INDEX		                      = 5;
	public static final int COL_CHAN_INDEX		                    = 6;

	/** Event types. **/

	public static final int	DATACHART_SHUTDOWN                    = 1;
	public static final int	DATACHART_CHARTSTYLE            	    = 2;
	public static final int	DATACHART_XAXISDATA                   = 3;
	public static final int	DATACHART_YAXISSTYLE              	  = 4;
	public static final int	DATACHART_YAXISDATA               	  = 5;
	public static final int	DATACHART_YAXISLOG                    = 6;
	public static final int	DATACHART_CHARTMODE               	  = 7;
	public static final int	DATACHART_LIST_CHANGED              	= 8;
	public static final int	DATACHART_LIST_SEL_CHANGED            = 9;
	public static final int	DATACHART_LEGEND_COLOR_CHANGED      	= 10;
	public static final int	DATACHART_CLEAR                        = 11;
	public static final int	DATACHART_EXPORT_CHART_IMAGE       	   = 12;
	public static final int	DATACHART_DYNAMIC_START        	       = 13;
	public static final int	DATACHART_DYNAMIC_STOP             	   = 14;
	public static final int	DATACHART_DATA_SELECT_CHANGED      	   = 15;
	public static final int	DATACHART_DATA_DYNAMIC_DMM      	     = 16;
	public static final int	DATACHART_DATA_DYNAMIC_SCAN      	     = 17;
	public static final int	DATACHART_BUFFER_CLEARED      	       = 18;
	public static final int	DATACHART_PLOT_BUFFER_CHANGED      	   = 19;
	public static final int	DATACHART_RESET_COLOR      	             = 20;
	/**
	 * The only string in the event set, so it fits a message rather than the integer type code of
	 * an event.
	 */
	public static final String DATACHART_RESET_TOOLBAR   = "RESET_TOOLBAR";
	public static final int DATACHART_OPEN_DMM                     = 21;
	public static final int DATACHART_OPEN_SCAN                    = 22;

	/*
	 * The set of plot range number events.
	 */
	public static final int DATACHART_PLOT_BY_RANGE_CHANGED        = 23;
	/**
	 * Range events continue the numbering from 23 to 26 after the open events 21 and 22.
	 */
	public static final int DATACHART_PLOT_BY_RANGE_ALL            = 24;
	public static final int DATACHART_PLOT_BY_RANGE_RANGE          = 25;
	public static final int DATACHART_PLOT_RANGE_CHANGED           = 26;
	/*
	 * Channel and function list selection events
	 */
	public static final int DATACHART_CHAN_LIST_SEL_CHANGED        = 27;
	public static final int DATACHART_FUNC_LIST_SEL_CHANGED        = 28;
	public static final int DATACHART_CHART_CREATE_DONE            = 29;
	/**
	 * Set of overflow event(s)
	 */
	public static final int DATACHART_OVERFLOW_SHUTDOWN            = 30;
	/**
	 * Overflow events take 30 to 32, right after the chart-create-done code 29.
	 */
	public static final int	DATACHART_OVERFLOW_ADD                 = 31;
	public static final int DATACHART_OVERFLOW_CLEAR               = 32;
  /**
   * WIP Message
   */
  public static final String WIP  = "Acquiring and processing Data...";
	/**
	 * Maximum number of overflow rows.
	 */
	public static final int	DATACHART_MAX_OVERFLOW_ROWS    	   = 50;
}
