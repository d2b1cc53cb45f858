package Series3700;

import java.text.DecimalFormat;

/** A DMM Config member. */
public final class DMMConfigMember {
  /** Show in config list. */
  private boolean   connect          = false;
  /** Line sync on. */
  boolean                  line_sync       = false;
  /** Auto Ranging if true. */
  boolean                  auto_range      = true;
  /** Limit 1 on. */
  boolean                  limit1_enable   = false;
  /** Limit 2 on. */
  boolean                  limit2_enable   = false;
  /** Dry circuit on. */
  boolean                  dry_circuit     = false;
  /** Filter On. */
  boolean                  filter_enable   = false;
  /** 10 Meg. */
  boolean                  input_divider   = false;
  /** Math on.  */
  boolean                  math_enable     = false;
  /** Number of power line cycles. */
  double                   nplc            = 1.0;
  /** Aperture in seconds. */
  double                   aperture        = 0.0;
  /** dBs reference level. */
  double                   db_reference    = 1.0;
  /** 37xx Bandwidth. */
  double                   bandwidth       = 3.0;
  /** Auto zero. */
  double                   auto_zero       = 1.0;
  /** Auto delay. */
  double                   auto_delay      = 1.0;
  /** Filter type. */
  int                      filter_type     = 0;
  /** Filter count. */
  long                     filter_count;
  /** Display digits. */
  double                   digits          = 7.5;
  /** Filter Window. */
  double                   filter_window   = 1.0;

  /** Measurement/Function.
   * @see INST#DMMFuncs */
  int                      function        = 0;
  /** Measurement RTD 4W alpha type. */
  int                      four_rtd        = 0;
  /** Measurement RTD 3W alpha type. */
  int                      three_rtd       = 0;
  /** Limit 1 auto clear on. */
  boolean                  limit1_auto_clear = true;
  /** Limit 2 auto clear on. */
  boolean                  limit2_auto_clear = true;
  /** Limit 1 lower limit. */
  double                   limit1_low_value;
  /** Limit 1 upper limit. */
  double                   limit1_high_value;
  /** Limit 2 lower limit. */
  double                   limit2_low_value;
  /** Limit 2 upper limit. */
  double                   limit2_high_value;
  /** Math format. */
  int                      math_format;
  /** Math MXB units. */
  int                      math_mxb_units;
  /** Math M factor. */
  double                   math_m_factor;
  /** Math B factor. */
  double                   math_b_factor;
  /** Math percent. */
  double                   math_percent;

  /** Offset compensation on. */
  boolean offset_compensation = false;
  /** Open detector on. */
  boolean open_detector       = false;
  /** Relative on. */
  boolean rel_enable          = false;
  /** Thermistor type in temperature measurement dialog. */
  int                      thermistor;
  /** Thermocouple type in temperature measurement dialog. */
  int                      thermocouple;
  /** Range. */
  double                   range;
  /** Reference junction type in temperature measurement dialog. */
  int                      ref_junct;
  /** Relative value for Relative ON. */
  double                   rel_level;
  /** Simulated reference temperature in temperature measurement dialog. */
  double                   sim_ref_temp;
  /** Threshold. */
  double                   threshold;
  /** Transducer type in temperature measurement dialog. */
  int                      transducer;
  /** Temperature units in temperature measurement dialog. */
  int                      units;
  /** 37xx alpha User RTD measurement. */
  double                   user_alpha;
  /** 37xx beta User RTD measurement. */
  double                   user_beta;
  /** 37xx delta User RTD measurement. */
  double                   user_delta;
  /** 37xx zero User RTD measurement. */
  double                   user_zero;

  /** Configuration name. */
  String configName       = "";

  /** Formats the numeric values in toTextByLines. */
  private final DecimalFormat configFormatter = new DecimalFormat("0.000000E000");

  /** Constructor. */
  public DMMConfigMember() {
  }

  /**
   * Constructor with name.
   *
   * @param name The configuration name.
   */
  public DMMConfigMember(String name) {
    // No trimming is done here, unlike the packet constructor.
    configName = name;
  }

  /**
   * Constructor using a given <code>DmmConfigInfoPacket</code>.
   *
   * @param pkt The <code>DmmConfigInfoPacket</code> to use.
   */
  public DMMConfigMember(DmmConfigInfoPacket pkt) {
    // The packet's name is copied first and then replaced with its trimmed form, so this
    // constructor never keeps padding around the name.
    DMMConfigMember.copyDMMConfigMember(pkt,this,false);
    // Trimming here means a name read from a packet and one set by the String constructor compare
    // equal when they differ only by surrounding spaces.
    configName = pkt.name.trim();
  }

  /**
   * Copy the members of the specified <code>DmmConfigInfoPacket</code>
   * into a <code>DMMConfigMember</code>.
   *
   * @param smp  The <code>DmmConfigInfoPacket</code> to use.
   * @param dstp The <code>DMMConfigMember</code> to modify.
   * @param flag Whether to keep the configuration name of dstp.
   */
  public static void copyDMMConfigMember(DmmConfigInfoPacket smp,
      DMMConfigMember dstp,
      boolean         flag) {
    // If flag is true the name is kept.
    if (!flag) {dstp.configName       = smp.name;}
    // Packet flags are integers; any nonzero value maps to true and only 0 maps to false.
    dstp.connect          = (smp.connect==0)        ? false : true;
    dstp.function         = smp.function;
    dstp.units            = smp.units;
    dstp.db_reference     = smp.db_reference;
    dstp.input_divider    = (smp.input_divider==0)  ? false : true;
    dstp.nplc             = smp.nplc;
    dstp.aperture         = smp.aperture;
    dstp.line_sync        = (smp.line_sync==0)      ? false : true;
    dstp.auto_range       = (smp.auto_range==0)     ? false : true;
    dstp.range            = smp.range;
    dstp.digits           = smp.digits;
    dstp.auto_zero        = smp.auto_zero;
    dstp.auto_delay       = smp.auto_delay;
    dstp.bandwidth        = smp.bandwidth;
    dstp.transducer       = smp.transducer;
    dstp.thermocouple     = smp.thermocouple;
    dstp.ref_junct        = smp.ref_junct;
    dstp.sim_ref_temp     = smp.sim_ref_temp;
    dstp.thermistor       = smp.thermistor;
    dstp.three_rtd        = smp.three_rtd;
    dstp.four_rtd         = smp.four_rtd;
    dstp.user_alpha       = smp.user_alpha;
    dstp.user_beta        = smp.user_beta;
    dstp.user_delta       = smp.user_delta;
    dstp.user_zero        = smp.user_zero;
    dstp.dry_circuit      = (smp.dry_circuit==0)    ? false : true;
    dstp.threshold        = smp.threshold;
    dstp.offset_compensation = (smp.offset_compensation==0) ? false : true;
    dstp.open_detector    = (smp.open_detector==0)         ? false : true;
    dstp.rel_enable        = (smp.rel_enable == 0)    ? false : true;
    dstp.rel_level        = smp.rel_level;
    dstp.filter_enable    = (smp.filter_enable == 0) ? false : true;
    dstp.filter_type      = smp.filter_type;
    dstp.filter_count     = smp.filter_count;
    dstp.filter_window    = smp.filter_window;
    dstp.limit1_enable    = (smp.limit1_enable == 0)    ? false : true;
    dstp.limit1_low_value = smp.limit1_low_value;
    dstp.limit1_high_value= smp.limit1_high_value;
    dstp.limit1_auto_clear= (smp.limit1_auto_clear == 0)? false : true;
    dstp.limit2_enable    = (smp.limit2_enable == 0)    ? false : true;
    dstp.limit2_low_value = smp.limit2_low_value;
    dstp.limit2_high_value= smp.limit2_high_value;
    dstp.limit2_auto_clear= (smp.limit2_auto_clear == 0)? false : true;
    dstp.math_enable      = (smp.math_enable == 0)      ? false : true;
    dstp.math_format      = smp.math_format;
    dstp.math_m_factor    = smp.math_m_factor;
    dstp.math_b_factor    = smp.math_b_factor;
    dstp.math_mxb_units   = smp.math_mxb_units;
    dstp.math_percent     = smp.math_percent;
  }

  /**
   * Constructor using from a given DMMConfigMember (copy constructor).
   *
   * @param smp The DMMConfigMember to use.
   */
  public DMMConfigMember(DMMConfigMember smp) {
    // Every field except configFormatter is copied, so this constructor and
    // copyDMMConfigMember(DMMConfigMember, ...) must list the same fields; a field added to the
    // class and missed here keeps its default in the copy.
    configName       = smp.configName;
    connect          = smp.connect;
    function         = smp.function;
    units            = smp.units;
    db_reference     = smp.db_reference;
    input_divider    = smp.input_divider;
    nplc             = smp.nplc;
    aperture         = smp.aperture;
    line_sync        = smp.line_sync;
    auto_range       = smp.auto_range;
    range            = smp.range;
    digits           = smp.digits;
    auto_zero        = smp.auto_zero;
    auto_delay       = smp.auto_delay;
    bandwidth        = smp.bandwidth;
    transducer       = smp.transducer;
    thermocouple     = smp.thermocouple;
    ref_junct        = smp.ref_junct;
    sim_ref_temp     = smp.sim_ref_temp;
    thermistor       = smp.thermistor;
    three_rtd        = smp.three_rtd;
    four_rtd         = smp.four_rtd;
    user_alpha       = smp.user_alpha;
    user_beta        = smp.user_beta;
    user_delta       = smp.user_delta;
    user_zero        = smp.user_zero;
    dry_circuit      = smp.dry_circuit;
    threshold        = smp.threshold;
    offset_compensation  = smp.offset_compensation;
    open_detector    = smp.open_detector;
    rel_enable        = smp.rel_enable;
    rel_level        = smp.rel_level;
    filter_enable    = smp.filter_enable;
    filter_type      = smp.filter_type;
    filter_count     = smp.filter_count;
    filter_window    = smp.filter_window;
    limit1_enable    = smp.limit1_enable;
    limit1_low_value = smp.limit1_low_value;
    limit1_high_value= smp.limit1_high_value;
    limit1_auto_clear= smp.limit1_auto_clear;
    limit2_enable    = smp.limit2_enable;
    limit2_low_value = smp.limit2_low_value;
    limit2_high_value= smp.limit2_high_value;
    limit2_auto_clear= smp.limit2_auto_clear;
    math_enable      = smp.math_enable;
    math_format      = smp.math_format;
    math_m_factor    = smp.math_m_factor;
    math_b_factor    = smp.math_b_factor;
    math_mxb_units   = smp.math_mxb_units;
    math_percent     = smp.math_percent;
  }

  /**
   * Copy DMMConfigMember.
   *
   * @param smp  The DMMConfigMember to use.
   * @param dstp The DMMConfigMember to modify.
   * @param flag Whether to keep the configuration name of dstp.
   */
  public static void copyDMMConfigMember(DMMConfigMember smp,
      DMMConfigMember dstp,
      boolean         flag) {
    // If flag is true the name is kept.
    if (!flag) {dstp.configName       = smp.configName;}
    // This copies the same fields as the copy constructor, in the same order; keep both lists and
    // the packet copy in step when a field is added.
    dstp.connect         = smp.connect;
    dstp.function        = smp.function;
    dstp.units           = smp.units;
    dstp.db_reference    = smp.db_reference;
    dstp.input_divider   = smp.input_divider;
    dstp.nplc            = smp.nplc;
    dstp.aperture        = smp.aperture;
    dstp.line_sync       = smp.line_sync;
    dstp.auto_range      = smp.auto_range;
    dstp.range           = smp.range;
    dstp.digits          = smp.digits;
    dstp.auto_zero       = smp.auto_zero;
    dstp.auto_delay      = smp.auto_delay;
    dstp.bandwidth       = smp.bandwidth;

    // The temperature and RTD settings below are copied whatever the function is, so a copy keeps
    // them even when the function doesn't use them.
    dstp.transducer     = smp.transducer;
    dstp.thermocouple   = smp.thermocouple;
    dstp.ref_junct      = smp.ref_junct;
    dstp.sim_ref_temp   = smp.sim_ref_temp;
    dstp.thermistor     = smp.thermistor;
    dstp.three_rtd      = smp.three_rtd;
    dstp.four_rtd       = smp.four_rtd;
    dstp.user_alpha     = smp.user_alpha;
    dstp.user_beta      = smp.user_beta;
    dstp.user_delta     = smp.user_delta;
    dstp.user_zero      = smp.user_zero;

    dstp.dry_circuit    = smp.dry_circuit;
    dstp.threshold      = smp.threshold;
    dstp.offset_compensation = smp.offset_compensation;
    dstp.open_detector  = smp.open_detector;

    dstp.rel_enable        = smp.rel_enable;
    dstp.rel_level        = smp.rel_level;
    dstp.filter_enable    = smp.filter_enable;
    dstp.filter_type      = smp.filter_type;
    dstp.filter_count     = smp.filter_count;
    dstp.filter_window    = smp.filter_window;
    dstp.limit1_enable    = smp.limit1_enable;
    dstp.limit1_low_value = smp.limit1_low_value;
    dstp.limit1_high_value= smp.limit1_high_value;
    dstp.limit1_auto_clear= smp.limit1_auto_clear;
    dstp.limit2_enable    = smp.limit2_enable;
    dstp.limit2_low_value = smp.limit2_low_value;
    dstp.limit2_high_value= smp.limit2_high_value;
    dstp.limit2_auto_clear= smp.limit2_auto_clear;
    dstp.math_enable      = smp.math_enable;
    dstp.math_format      = smp.math_format;
    dstp.math_m_factor    = smp.math_m_factor;
    dstp.math_b_factor    = smp.math_b_factor;
    dstp.math_mxb_units   = smp.math_mxb_units;
    dstp.math_percent     = smp.math_percent;
  }

  /**
   * Convert the DMMConfigMember to a string with \n at end of lines.
   *
   * @return A string.
   */
  public String toTextByLines() {
    // Each line is written as "name = value" and ends with "\n", including the last one. Booleans
    // are written as 1 or 0, and most doubles use configFormatter, so 1.0 appears as 1.000000E000.
    StringBuffer str = new StringBuffer();
    str.append("function = "             );
    // function indexes INST.DMMFuncs directly, so a value outside that array's bounds throws
    // ArrayIndexOutOfBoundsException.
    str.append(INST.DMMFuncs[function]   );
    str.append("\n"                      );
    str.append("aperture = "             );
    str.append(configFormatter.format(aperture));
    str.append("\n"                      );
    str.append("nplc = "                 );
    str.append(configFormatter.format(nplc));
    str.append("\n"                      );
    str.append("range = "                );
    str.append(configFormatter.format(range));
    str.append("\n"                      );
    str.append("auto range = "           );
    str.append(auto_range ?  1 : 0       );
    str.append("\n"                      );
    str.append("auto zero = "            );
    // auto_zero is a double but skips configFormatter, so it prints in Java's default form, for
    // example 1.0.
    str.append(auto_zero                 );
    str.append("\n"                      );
    str.append("filter enable = "        );
    str.append(filter_enable ?  1 : 0    );
    str.append("\n"                      );
    str.append("filter type = "          );
    str.append(filter_type               );
    str.append("\n"                      );
    str.append("filter count = "         );
    // filter_count is a long and is appended as a plain integer.
    str.append(filter_count              );
    str.append("\n"                      );
    str.append("filter window = "        );
    str.append(configFormatter.format(filter_window));
    str.append("\n"                      );
    str.append("rel enable = "           );
    str.append(rel_enable ? 1 : 0        );
    str.append("\n"                      );
    str.append("rel level = "            );
    str.append(configFormatter.format(rel_level));
    str.append("\n"                      );
    str.append("display digits = "       );
    str.append(configFormatter.format(digits));
    str.append("\n"                      );
    str.append("dB reference = "         );
    str.append(configFormatter.format(db_reference));
    str.append("\n"                      );
    str.append("input divider = "        );
    str.append(input_divider ? 1 : 0     );
    str.append("\n"                      );
    str.append("units = "                );
    // units is written as its raw integer code, not as a name.
    str.append(units);
    str.append("\n"                      );
    str.append("line sync = "            );
    str.append(line_sync ? 1 : 0         );
    str.append("\n"                      );
    str.append("limit 1 enable = "       );
    str.append(limit1_enable ?  1 : 0    );
    str.append("\n"                      );
    str.append("limit 1 autoclear = "    );
    str.append(limit1_auto_clear ?  1 : 0);
    str.append("\n"                      );
    str.append("limit 1 data lower = "   );
    str.append(configFormatter.format(limit1_low_value));
    str.append("\n"                      );
    str.append("limit 1 data upper = "   );
    str.append(configFormatter.format(limit1_high_value));
    str.append("\n"                      );
    str.append("limit 2 enable = "       );
    str.append(limit2_enable ?  1 : 0    );
    str.append("\n"                      );
    str.append("limit 2 autoclear = "    );
    str.append(limit2_auto_clear ?  1 : 0);
    str.append("\n"                      );
    str.append("limit 2 data lower = "   );
    str.append(configFormatter.format(limit2_low_value));
    str.append("\n"                      );
    str.append("limit 2 data upper = "   );
    str.append(configFormatter.format(limit2_high_value));
    str.append("\n"                      );
    str.append("math enable = "          );
    str.append(math_enable ?  1 : 0      );
    str.append("\n"                      );
    str.append("math format = "          );
    str.append(math_format               );
    str.append("\n"                      );
    str.append("math percent = "         );
    str.append(configFormatter.format(math_percent));
    str.append("\n"                      );
    return str.toString();
  }


}
