/*
 * Decodes one instrument configuration record from a Connection into public fields, reading each
 * field in a fixed wire order and subtracting its byte size from the caller's packet length. The
 * constructor is the only parser. It reads 196 fixed bytes, then a name of name_len bytes, and
 * then skips whatever the length says is left, so the stream ends up just past this packet. The
 * thermistor code is translated through two parallel lookup tables in INST, while every other
 * value is stored as read. Accessor pairs and printAll expose the parsed state and change nothing
 * else.
 */
package Series3700;

import com.sellevo.framework.connection.Connection;

import java.io.IOException;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Package-private and final. Each field is both public and wrapped by a get/set pair, so callers
 * may change state either way, and neither path checks or converts values.
 */
final class DmmConfigInfoPacket {
    /**
     * Comes from the caller's argument rather than from the stream. The constructor reads no bytes
     * for it and subtracts none from packetLength.
     */
    public int type;

    public int unused;
    public int connect;
    public int line_sync;
    public double aperture;

    public int auto_delay;
    public int auto_range;
    public int auto_zero;
    public int limit1_enable;

    public int limit2_enable;
    /**
     * Read with getUInt16, so it takes two bytes of the packet, unlike the single-byte int fields
     * around it.
     */
    public int bandwidth;
    public int digits;
    public double db_reference;

    public int dry_circuit;
    public int pad0;
    public int filter_enable;
    public int filter_type;

    /**
     * The only field filled by getUInt32, which counts as 4 bytes. It is declared long and the
     * constructor assigns getUInt32's result to it directly.
     */
    public long filter_count;
    public double filter_window;
    public int four_rtd;
    public int function;

    public int input_divider;
    public int pad2;
    public double limit1_low_value;
    public double limit1_high_value;

    public double limit2_low_value;
    public double limit2_high_value;
    public int limit1_auto_clear;
    public int limit2_auto_clear;

    public int math_enable;
    public int math_format;
    public double math_m_factor;

    public double math_b_factor;
    public double math_percent;
    public double nplc;

    public int offset_compensation;
    public int open_detector;
    public int math_mxb_units;
    public int pad3;

    public double range;
    public int ref_junct;
    public int rel_enable;
    public int pad4;

    public double rel_level;
    public double sim_ref_temp;
    /**
     * After construction this holds the translated type value from INST.DMMThermistorTypeVals, not
     * the raw byte that was read, whenever the lookup tables are non-empty.
     */
    public int thermistor;
    public int thermocouple;

    public int three_rtd;
    public int pad5;
    public double threshold;
    public int transducer;

    public int units;
    public int pad6;
    public double user_alpha;
    public double user_beta;

    public double user_delta;
    public double user_zero;
    /**
     * Byte count of the name as sent. It sets how many bytes are read for name and subtracted from
     * packetLength, even though name itself may be shorter after trimming.
     */
    public int name_len;
    public String name;
	/**
	 * One logger per instance, under this class's name. It is used only inside the constructor's
	 * error paths, and only when INST.GlobalLoggingEnable is set.
	 */
	private Logger logger = Logger.getLogger(DmmConfigInfoPacket.class.getName());
    

    /**************** Default Constructor ****************/

    public DmmConfigInfoPacket() {

    }


    /**************** Constructor 1 ****************/


    public DmmConfigInfoPacket(int type, long packetLength, Connection conn) throws IOException

    {
        // Stored before any read, so type is set even if the first read throws and the object is
        // never returned.
        this.type = type;

        // Set once the name length is known, and used to subtract the name's byte count after the
        // string read.
        int length;
        try {
            // From here the reads must follow the wire layout exactly. Inserting, dropping or
            // reordering a read shifts every later field, and each decrement must match its read's
            // size (1 for getByte, 2 for getUInt16, 4 for getUInt32, 8 for getDouble).
            unused = conn.getByte();
            packetLength -= 1;

            connect = conn.getByte();
            packetLength -= 1;

            line_sync = conn.getByte();
            packetLength -= 1;

            // Eight bytes for a double. After this the running total of fixed bytes consumed is
            // 11.
            aperture = conn.getDouble();
            packetLength -= 8;

            auto_delay = conn.getByte();
            packetLength -= 1;

            auto_range = conn.getByte();
            packetLength -= 1;

            auto_zero = conn.getByte();
            packetLength -= 1;

            limit1_enable = conn.getByte();
            packetLength -= 1;

            limit2_enable = conn.getByte();
            packetLength -= 1;

            bandwidth = conn.getUInt16();
            packetLength -= 2;

            digits = conn.getByte();
            packetLength -= 1;

            db_reference = conn.getDouble();
            packetLength -= 8;

            dry_circuit = conn.getByte();
            packetLength -= 1;

            // Padding is still read and kept so the later fields line up, and it is counted toward
            // packetLength like any other byte.
            pad0 = conn.getByte();
            packetLength -= 1;

            filter_enable = conn.getByte();
            packetLength -= 1;

            filter_type = conn.getByte();
            packetLength -= 1;

            filter_count = conn.getUInt32();
            packetLength -= 4;

            filter_window = conn.getDouble();
            packetLength -= 8;

            four_rtd = conn.getByte();
            packetLength -= 1;

            function = conn.getByte();
            packetLength -= 1;

            input_divider = conn.getByte();
            packetLength -= 1;

            pad2 = conn.getByte();
            packetLength -= 1;

            limit1_low_value = conn.getDouble();
            packetLength -= 8;

            limit1_high_value = conn.getDouble();
            packetLength -= 8;

            limit2_low_value = conn.getDouble();
            packetLength -= 8;

            limit2_high_value = conn.getDouble();
            packetLength -= 8;

            limit1_auto_clear = conn.getByte();
            packetLength -= 1;

            limit2_auto_clear = conn.getByte();
            packetLength -= 1;

            math_enable = conn.getByte();
            packetLength -= 1;

            math_format = conn.getByte();
            packetLength -= 1;

            math_m_factor = conn.getDouble();
            packetLength -= 8;

            math_b_factor = conn.getDouble();
            packetLength -= 8;

            math_percent = conn.getDouble();
            packetLength -= 8;

            nplc = conn.getDouble();
            packetLength -= 8;

            offset_compensation = conn.getByte();
            packetLength -= 1;

            open_detector = conn.getByte();
            packetLength -= 1;

            math_mxb_units = conn.getByte();
            packetLength -= 1;

            pad3 = conn.getByte();
            packetLength -= 1;

            range = conn.getDouble();
            packetLength -= 8;

            ref_junct = conn.getByte();
            packetLength -= 1;

            rel_enable = conn.getByte();
            packetLength -= 1;

            // This padding takes two bytes through getUInt16. By the end of this step 131 fixed
            // bytes have been consumed.
            pad4 = conn.getUInt16();
            packetLength -= 2;

            rel_level = conn.getDouble();
            packetLength -= 8;

            sim_ref_temp = conn.getDouble();
            packetLength -= 8;

            // Map the packet's thermistor code to its type value; unknown codes fall back to the second type
            thermistor = conn.getByte();
            // Linear scan over the packet-code table, using the same index into the type table.
            // For example, a code equal to DMMThermistorPktVals[2] becomes
            // DMMThermistorTypeVals[2]. If no entry matches by the last index, the value becomes
            // DMMThermistorTypeVals[1]. With an empty code table the loop body never runs and the
            // raw byte is kept.
            for (int i = 0, end = INST.DMMThermistorPktVals.length; i < end; i++) {
                if (thermistor == INST.DMMThermistorPktVals[i]) {
					thermistor = INST.DMMThermistorTypeVals[i];
                    break;
                } else if (i == end - 1) {
					thermistor = INST.DMMThermistorTypeVals[1];
                }
            }
			// Counts the one thermistor byte. It sits after the lookup, which reads nothing more,
			// so its place does not affect the tally.
			packetLength -= 1;

            thermocouple = conn.getByte();
            packetLength -= 1;

            three_rtd = conn.getByte();
            packetLength -= 1;

            pad5 = conn.getByte();
            packetLength -= 1;

            threshold = conn.getDouble();
            packetLength -= 8;

            transducer = conn.getByte();
            packetLength -= 1;

            units = conn.getByte();
            packetLength -= 1;

            // Last two-byte read. After it, 163 fixed bytes are consumed; the four user doubles
            // bring this to 195, and name_len makes it 196.
            pad6 = conn.getUInt16();
            packetLength -= 2;

            user_alpha = conn.getDouble();
            packetLength -= 8;

            user_beta = conn.getDouble();
            packetLength -= 8;

            user_delta = conn.getDouble();
            packetLength -= 8;

            user_zero = conn.getDouble();
            packetLength -= 8;

            // The name length arrives as one byte ahead of the name, so the name read below must
            // follow this read directly.
            name_len = conn.getByte();
            packetLength -= 1;

            // One byte per character, so the byte count equals name_len. For example, name_len 10
            // subtracts 10, making 206 bytes consumed in total.
            length = name_len * 1;
            // The string read is passed through AConstants.parseNull before and after trim. Only
            // the stored text is trimmed; the bytes consumed remain name_len.
            name = AConstants.parseNull(
                AConstants.parseNull(
                    conn.getString(name_len)
                ).trim());
            // Worked example: a caller passing packetLength 210 with name_len 10 leaves 210 − 196
            // − 10 = 4 bytes, which the drain below reads and discards. If the caller passes less
            // than was consumed, packetLength goes negative and the drain is skipped.
            packetLength -= length;

        } catch (IOException ioe) {
		  // A read failure stops parsing at that field. The exception is logged only when
		  // GlobalLoggingEnable is set, and is rethrown so the run loop closes the connection and
		  // reports it lost.
		  if ( INST.GlobalLoggingEnable ) {
			  // Logged with the exception attached, so the stack trace of the failing read is kept
			  // in the record.
			  logger.log(Level.SEVERE, "Caught IOException: "+ioe.getMessage(),
				  ioe);
		  }
		  // Rethrowing means no partially filled object reaches the caller from a failed field
		  // read.
		  throw ioe;
        }

        // Drain any bytes of the packet that were not parsed
        if (packetLength > 0) {
            // This failure path differs from the one above. An error while skipping is logged
            // under the same flag and swallowed, so the constructor still returns with every field
            // already parsed.
            try {
                // The returned string is discarded; getString is used here only to advance the
                // stream. The cast narrows the long remainder to int.
                conn.getString((int) packetLength);
            } catch (IOException e) {
			  if ( INST.GlobalLoggingEnable ) {
				  logger.log(Level.SEVERE, "Exception finish parsing packet"+e.getMessage(),
					  e);
			  }
            }
        }
    }




    /**************** Accessor Methods ****************/

    public int get_type() {
        // Returns the caller-supplied packet type, not a value decoded from the stream.
        return type;
    }

    public void set_type(int type) {
        this.type = type;
    }

    public int get_unused() {
        return unused;
    }

    public void set_unused(int unused) {
        this.unused = unused;
    }

    public int get_connect() {
        return connect;
    }

    public void set_connect(int connect) {
        this.connect = connect;
    }

    public int get_line_sync() {
        return line_sync;
    }

    public void set_line_sync(int line_sync) {
        this.line_sync = line_sync;
    }

    public double get_aperture() {
        return aperture;
    }

    public void set_aperture(double aperture) {
        this.aperture = aperture;
    }

    public int get_auto_delay() {
        return auto_delay;
    }

    public void set_auto_delay(int auto_delay) {
        this.auto_delay = auto_delay;
    }

    public int get_auto_range() {
        return auto_range;
    }

    public void set_auto_range(int auto_range) {
        this.auto_range = auto_range;
    }

    public int get_auto_zero() {
        return auto_zero;
    }

    public void set_auto_zero(int auto_zero) {
        this.auto_zero = auto_zero;
    }

    public int get_limit1_enable() {
        return limit1_enable;
    }

    public void set_limit1_enable(int limit1_enable) {
        this.limit1_enable = limit1_enable;
    }

    public int get_limit2_enable() {
        return limit2_enable;
    }

    public void set_limit2_enable(int limit2_enable) {
        this.limit2_enable = limit2_enable;
    }

    public int get_bandwidth() {
        return bandwidth;
    }

    public void set_bandwidth(int bandwidth) {
        this.bandwidth = bandwidth;
    }

    public int get_digits() {
        return digits;
    }

    public void set_digits(int digits) {
        this.digits = digits;
    }

    public double get_db_reference() {
        return db_reference;
    }

    public void set_db_reference(double db_reference) {
        this.db_reference = db_reference;
    }

    public int get_dry_circuit() {
        return dry_circuit;
    }

    public void set_dry_circuit(int dry_circuit) {
        this.dry_circuit = dry_circuit;
    }

    public int get_pad0() {
        return pad0;
    }

    public void set_pad0(int pad0) {
        this.pad0 = pad0;
    }

    public int get_filter_enable() {
        return filter_enable;
    }

    public void set_filter_enable(int filter_enable) {
        this.filter_enable = filter_enable;
    }

    public int get_filter_type() {
        return filter_type;
    }

    public void set_filter_type(int filter_type) {
        this.filter_type = filter_type;
    }

    /**
     * Returns long to match the 4-byte getUInt32 field. Callers narrowing it to int should expect
     * values above Integer.MAX_VALUE to overflow.
     */
    public long get_filter_count() {
        return filter_count;
    }

    /**
     * No range check, so any long can be stored here, including values outside the 4-byte field
     * the constructor reads.
     */
    public void set_filter_count(long filter_count) {
        this.filter_count = filter_count;
    }

    public double get_filter_window() {
        return filter_window;
    }

    public void set_filter_window(double filter_window) {
        this.filter_window = filter_window;
    }

    public int get_four_rtd() {
        return four_rtd;
    }

    public void set_four_rtd(int four_rtd) {
        this.four_rtd = four_rtd;
    }

    public int get_function() {
        return function;
    }

    public void set_function(int function) {
        this.function = function;
    }

    public int get_input_divider() {
        return input_divider;
    }

    public void set_input_divider(int input_divider) {
        this.input_divider = input_divider;
    }

    public int get_pad2() {
        return pad2;
    }

    public void set_pad2(int pad2) {
        this.pad2 = pad2;
    }

    public double get_limit1_low_value() {
        return limit1_low_value;
    }

    public void set_limit1_low_value(double limit1_low_value) {
        this.limit1_low_value = limit1_low_value;
    }

    public double get_limit1_high_value() {
        return limit1_high_value;
    }

    public void set_limit1_high_value(double limit1_high_value) {
        this.limit1_high_value = limit1_high_value;
    }

    public double get_limit2_low_value() {
        return limit2_low_value;
    }

    public void set_limit2_low_value(double limit2_low_value) {
        this.limit2_low_value = limit2_low_value;
    }

    public double get_limit2_high_value() {
        return limit2_high_value;
    }

    public void set_limit2_high_value(double limit2_high_value) {
        this.limit2_high_value = limit2_high_value;
    }

    public int get_limit1_auto_clear() {
        return limit1_auto_clear;
    }

    public void set_limit1_auto_clear(int limit1_auto_clear) {
        this.limit1_auto_clear = limit1_auto_clear;
    }

    public int get_limit2_auto_clear() {
        return limit2_auto_clear;
    }

    public void set_limit2_auto_clear(int limit2_auto_clear) {
        this.limit2_auto_clear = limit2_auto_clear;
    }

    public int get_math_enable() {
        return math_enable;
    }

    public void set_math_enable(int math_enable) {
        this.math_enable = math_enable;
    }

    public int get_math_format() {
        return math_format;
    }

    public void set_math_format(int math_format) {
        this.math_format = math_format;
    }

    public double get_math_m_factor() {
        return math_m_factor;
    }

    public void set_math_m_factor(double math_m_factor) {
        this.math_m_factor = math_m_factor;
    }

    public double get_math_b_factor() {
        return math_b_factor;
    }

    public void set_math_b_factor(double math_b_factor) {
        this.math_b_factor = math_b_factor;
    }

    public double get_math_percent() {
        return math_percent;
    }

    public void set_math_percent(double math_percent) {
        this.math_percent = math_percent;
    }

    public double get_nplc() {
        return nplc;
    }

    public void set_nplc(double nplc) {
        this.nplc = nplc;
    }

    public int get_offset_compensation() {
        return offset_compensation;
    }

    public void set_offset_compensation(int offset_compensation) {
        this.offset_compensation = offset_compensation;
    }

    public int get_open_detector() {
        return open_detector;
    }

    public void set_open_detector(int open_detector) {
        this.open_detector = open_detector;
    }

    public int get_math_mxb_units() {
        return math_mxb_units;
    }

    public void set_math_mxb_units(int math_mxb_units) {
        this.math_mxb_units = math_mxb_units;
    }

    public int get_pad3() {
        return pad3;
    }

    public void set_pad3(int pad3) {
        this.pad3 = pad3;
    }

    public double get_range() {
        return range;
    }

    public void set_range(double range) {
        this.range = range;
    }

    public int get_ref_junct() {
        return ref_junct;
    }

    public void set_ref_junct(int ref_junct) {
        this.ref_junct = ref_junct;
    }

    public int get_rel_enable() {
        return rel_enable;
    }

    public void set_rel_enable(int rel_enable) {
        this.rel_enable = rel_enable;
    }

    public int get_pad4() {
        return pad4;
    }

    public void set_pad4(int pad4) {
        this.pad4 = pad4;
    }

    public double get_rel_level() {
        return rel_level;
    }

    public void set_rel_level(double rel_level) {
        this.rel_level = rel_level;
    }

    public double get_sim_ref_temp() {
        return sim_ref_temp;
    }

    public void set_sim_ref_temp(double sim_ref_temp) {
        this.sim_ref_temp = sim_ref_temp;
    }

    public int get_thermistor() {
        return thermistor;
    }

    /**
     * Stores the argument as given. It does not run the INST table lookup the constructor applies,
     * so callers must pass a type value, not a packet code.
     */
    public void set_thermistor(int thermistor) {
        this.thermistor = thermistor;
    }

    public int get_thermocouple() {
        return thermocouple;
    }

    public void set_thermocouple(int thermocouple) {
        this.thermocouple = thermocouple;
    }

    public int get_three_rtd() {
        return three_rtd;
    }

    public void set_three_rtd(int three_rtd) {
        this.three_rtd = three_rtd;
    }

    /**
     * Padding is kept and exposed like data, so a copy of every wire field, filler included, can
     * be read back.
     */
    public int get_pad5() {
        return pad5;
    }

    public void set_pad5(int pad5) {
        this.pad5 = pad5;
    }

    public double get_threshold() {
        return threshold;
    }

    public void set_threshold(double threshold) {
        this.threshold = threshold;
    }

    public int get_transducer() {
        return transducer;
    }

    public void set_transducer(int transducer) {
        this.transducer = transducer;
    }

    public int get_units() {
        return units;
    }

    public void set_units(int units) {
        this.units = units;
    }

    public int get_pad6() {
        return pad6;
    }

    public void set_pad6(int pad6) {
        this.pad6 = pad6;
    }

    public double get_user_alpha() {
        return user_alpha;
    }

    public void set_user_alpha(double user_alpha) {
        this.user_alpha = user_alpha;
    }

    public double get_user_beta() {
        return user_beta;
    }

    public void set_user_beta(double user_beta) {
        this.user_beta = user_beta;
    }

    public double get_user_delta() {
        return user_delta;
    }

    public void set_user_delta(double user_delta) {
        this.user_delta = user_delta;
    }

    public double get_user_zero() {
        return user_zero;
    }

    public void set_user_zero(double user_zero) {
        this.user_zero = user_zero;
    }

    public int get_name_len() {
        return name_len;
    }

    /**
     * Changes only the stored count. The name is left untouched, and the two can drift apart after
     * either setter is used.
     */
    public void set_name_len(int name_len) {
        this.name_len = name_len;
    }

    public String get_name() {
        return name;
    }

    /**
     * Does not update name_len, so get_name_len keeps reporting the length that was received or
     * set earlier.
     */
    public void set_name(String name) {
        this.name = name;
    }





    /**************** Utility Method ****************/

    public void printAll() {
        // Writes directly to System.out, one line per field in the same order as the wire layout,
        // whatever INST.GlobalLoggingEnable says. On a default-constructed object the numeric
        // fields print 0 and name prints null.
        System.out.println("DmmConfigInfoPacket");
        System.out.println("\tDmmConfigInfoPacket.type=" + type + ";");
        System.out.println("\tDmmConfigInfoPacket.unused=" + unused + ";");
        System.out.println("\tDmmConfigInfoPacket.connect=" + connect + ";");
        System.out.println("\tDmmConfigInfoPacket.line_sync=" + line_sync + ";");
        System.out.println("\tDmmConfigInfoPacket.aperture=" + aperture + ";");

        System.out.println("\tDmmConfigInfoPacket.auto_delay=" + auto_delay + ";");
        System.out.println("\tDmmConfigInfoPacket.auto_range=" + auto_range + ";");
        System.out.println("\tDmmConfigInfoPacket.auto_zero=" + auto_zero + ";");
        System.out.println("\tDmmConfigInfoPacket.limit1_enable=" + limit1_enable + ";");

        System.out.println("\tDmmConfigInfoPacket.limit2_enable=" + limit2_enable + ";");
        System.out.println("\tDmmConfigInfoPacket.bandwidth=" + bandwidth + ";");
        System.out.println("\tDmmConfigInfoPacket.digits=" + digits + ";");
        System.out.println("\tDmmConfigInfoPacket.db_reference=" + db_reference + ";");

        System.out.println("\tDmmConfigInfoPacket.dry_circuit=" + dry_circuit + ";");
        System.out.println("\tDmmConfigInfoPacket.pad0=" + pad0 + ";");
        System.out.println("\tDmmConfigInfoPacket.filter_enable=" + filter_enable + ";");
        System.out.println("\tDmmConfigInfoPacket.filter_type=" + filter_type + ";");

        System.out.println("\tDmmConfigInfoPacket.filter_count=" + filter_count + ";");
        System.out.println("\tDmmConfigInfoPacket.filter_window=" + filter_window + ";");
        System.out.println("\tDmmConfigInfoPacket.four_rtd=" + four_rtd + ";");
        System.out.println("\tDmmConfigInfoPacket.function=" + function + ";");

        System.out.println("\tDmmConfigInfoPacket.input_divider=" + input_divider + ";");
        System.out.println("\tDmmConfigInfoPacket.pad2=" + pad2 + ";");
        System.out.println("\tDmmConfigInfoPacket.limit1_low_value=" + limit1_low_value + ";");
        System.out.println("\tDmmConfigInfoPacket.limit1_high_value=" + limit1_high_value + ";");

        System.out.println("\tDmmConfigInfoPacket.limit2_low_value=" + limit2_low_value + ";");
        System.out.println("\tDmmConfigInfoPacket.limit2_high_value=" + limit2_high_value + ";");
        System.out.println("\tDmmConfigInfoPacket.limit1_auto_clear=" + limit1_auto_clear + ";");
        System.out.println("\tDmmConfigInfoPacket.limit2_auto_clear=" + limit2_auto_clear + ";");

        System.out.println("\tDmmConfigInfoPacket.math_enable=" + math_enable + ";");
        System.out.println("\tDmmConfigInfoPacket.math_format=" + math_format + ";");
        System.out.println("\tDmmConfigInfoPacket.math_m_factor=" + math_m_factor + ";");
        System.out.println("\tDmmConfigInfoPacket.math_b_factor=" + math_b_factor + ";");

        System.out.println("\tDmmConfigInfoPacket.math_percent=" + math_percent + ";");
        System.out.println("\tDmmConfigInfoPacket.nplc=" + nplc + ";");
        System.out.println("\tDmmConfigInfoPacket.offset_compensation=" + offset_compensation + ";");
        System.out.println("\tDmmConfigInfoPacket.open_detector=" + open_detector + ";");

        System.out.println("\tDmmConfigInfoPacket.math_mxb_units=" + math_mxb_units + ";");
        System.out.println("\tDmmConfigInfoPacket.pad3=" + pad3 + ";");
        System.out.println("\tDmmConfigInfoPacket.range=" + range + ";");
        System.out.println("\tDmmConfigInfoPacket.ref_junct=" + ref_junct + ";");

        System.out.println("\tDmmConfigInfoPacket.rel_enable=" + rel_enable + ";");
        System.out.println("\tDmmConfigInfoPacket.pad4=" + pad4 + ";");
        System.out.println("\tDmmConfigInfoPacket.rel_level=" + rel_level + ";");
        System.out.println("\tDmmConfigInfoPacket.sim_ref_temp=" + sim_ref_temp + ";");

        // Prints the translated thermistor type value, since the constructor replaced the raw code
        // after reading it.
        System.out.println("\tDmmConfigInfoPacket.thermistor=" + thermistor + ";");
        System.out.println("\tDmmConfigInfoPacket.thermocouple=" + thermocouple + ";");
        System.out.println("\tDmmConfigInfoPacket.three_rtd=" + three_rtd + ";");
        System.out.println("\tDmmConfigInfoPacket.pad5=" + pad5 + ";");

        System.out.println("\tDmmConfigInfoPacket.threshold=" + threshold + ";");
        System.out.println("\tDmmConfigInfoPacket.transducer=" + transducer + ";");
        System.out.println("\tDmmConfigInfoPacket.units=" + units + ";");
        System.out.println("\tDmmConfigInfoPacket.pad6=" + pad6 + ";");

        System.out.println("\tDmmConfigInfoPacket.user_alpha=" + user_alpha + ";");
        System.out.println("\tDmmConfigInfoPacket.user_beta=" + user_beta + ";");
        System.out.println("\tDmmConfigInfoPacket.user_delta=" + user_delta + ";");
        System.out.println("\tDmmConfigInfoPacket.user_zero=" + user_zero + ";");

        System.out.println("\tDmmConfigInfoPacket.name_len=" + name_len + ";");
        // Shows the trimmed name after both parseNull passes, so its length may be less than the
        // name_len printed on the line above.
        System.out.println("\tDmmConfigInfoPacket.name=" + name + ";");

        // The leading newline adds a blank line before the separator, which closes this dump.
        System.out.println("\n******************************************");
    }

}
