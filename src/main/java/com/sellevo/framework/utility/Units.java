package com.sellevo.framework.utility;

import java.text.DecimalFormat;
import java.text.FieldPosition;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.ParsePosition;
import java.util.Objects;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * This is a generic class that contains information about a set of units (e.g. Voltage, Time, Frequency, etc.).
 * This also contains methods that will
 * format a double into a string and parse a string to get a double.
 * <P>
 * When formating numbers, this class picks an SI prefix (p, n, u, m, k, M, G) and appends
 * the suffix of the units.
 * ex: 123.870 mV
 * <P>
 * It can also accept a string and parse the value.
 * ex: the string "20nV" will generate a double 2E-8 for voltage units.
 * <P>
 * Entry format can be a number followed by the suffix, a prefixed suffix, or just "123.456768".
 * If allowMultiplier is false, SI prefixes are neither used for formatting nor accepted when parsing.
 */
@SuppressWarnings("nls")
public class Units {

	private String name; // "voltage/time"
	private String valueSuffix; // "V"
	private String deltaSuffix; //"dB" has different suffixes for '10 dB' and '100 dBm'.
	private boolean allowMultiplier; // "does this unit allow an SI prefix such as m,k,M,G,n,p"
	private NumberFormat format;
	private NumberFormat parseFormat;
	private final FieldPosition startOfBuffer = new FieldPosition(0); // needed for format.format(long, buffer, startofbufffer);
	private static final Logger logger = Logger.getLogger(Units.class.getName());

	// **************************************************************************************************
	// ***** predefined objects for easy access.
	// **************************************************************************************************

	public static final Units UNIT_VOLTS = new Units("Voltage", "V", true);
	public static final Units UNIT_AMPERES = new Units("Current", "A", true);
	public static final Units UNIT_HERTZ = new Units("Frequency", "Hz", true);
	public static final Units UNIT_SECONDS = new Units("Time", "s", true);
	public static final Units UNIT_OHMS = new Units("Resistance", "Ohm", true);
	public static final Units UNIT_DBM = new Units("Power (dBm)", "dBm", "dB", false, null);
	public static final Units UNIT_NONE = new Units("None", "", false);
	public static final Units UNIT_INTEGER = new Units("Integer", "", false, "#");

	// **************************************************************************************************
	// ***** Constructors
	// **************************************************************************************************

	/**
	 * Default constructor
	 */
	public Units() {
		// Parsing always uses this scientific pattern, so "1.5E-3" is read as an exponent; parse()
		// upper-cases the input first so a lowercase "e" is accepted too.
		this.parseFormat = NumberFormat.getInstance();

		if (this.parseFormat instanceof DecimalFormat) {
			((DecimalFormat) this.parseFormat).applyPattern("0.#######E0"); //$NON-NLS-1$
		}
	}

	/**
	 * Constructor
	 */
	public Units(String name, String valueSuffix, String deltaSuffix, boolean allowMultiplier, NumberFormat format) {
		this();
		this.name = name;
		this.valueSuffix = valueSuffix;
		this.deltaSuffix = deltaSuffix;
		this.allowMultiplier = allowMultiplier;

		// With no format given, values get at least one decimal and at most three, e.g. 123.87 is
		// shown as "123.87" and 1.5 as "1.5".
		if (format == null) {
			this.format = NumberFormat.getInstance();

			if (this.format instanceof DecimalFormat) {
				((DecimalFormat) this.format).applyPattern("0.0##"); //$NON-NLS-1$
			}

			// Caps the integer part at 12 digits; larger integer parts lose their leading digits
			// rather than switching notation.
			this.format.setMaximumIntegerDigits(12);
		}
		else
			this.format = format;
	}

	/**
	 * Constructor for a Units object.
	 * valueSuffix and deltaSuffix will be set to the same value.
	 * @param name            ex: "Time" or "Voltage"
	 * @param valueSuffix     ex: "s" or "V"
	 * @param allowMultiplier true if SI multipliers such as m,k,M,G,n,p are allowed.
	 * @param format		  NumberFormat to use to format numbers.
	 */
	public Units(String name, String valueSuffix, boolean allowMultiplier, NumberFormat format) {
		this(name, valueSuffix, valueSuffix, allowMultiplier, format);
	}

	/**
	 * Constructor for a Units object, using a simple format string.
	 * valueSuffix and deltaSuffix will be set to the same value.
	 * @param name            ex: "Time" or "Voltage"
	 * @param valueSuffix     ex: "s" or "V"
	 * @param allowMultiplier true if SI multipliers such as m,k,M,G,n,p are allowed.
	 */
	public Units(String name, String valueSuffix, boolean allowMultiplier, String formatString) {
		// Passes null so the default DecimalFormat is built first, then its pattern is replaced by
		// formatString; if the platform format is not a DecimalFormat, formatString is ignored.
		this(name, valueSuffix, valueSuffix, allowMultiplier, null);

		if (this.format instanceof DecimalFormat) {
			((DecimalFormat) this.format).applyPattern(formatString);
		}
	}

	/**
	 * Constructor for a Units object, using the default format.
	 * valueSuffix and deltaSuffix will be set to the same value.
	 * @param name            ex: "Time" or "Voltage"
	 * @param valueSuffix     ex: "s" or "V"
	 * @param allowMultiplier true if SI multipliers such as m,k,M,G,n,p are allowed.
	 */
	public Units(String name, String valueSuffix, boolean allowMultiplier) {
		this(name, valueSuffix, valueSuffix, allowMultiplier, null);
	}

	/**
	 * Get suffix used to format values. Ex: "V"
	 */
	public String getValueSuffix() {
		return this.valueSuffix;
	}

	/**
	 * Set suffix for Values.
	 * @param suffix used to format values. Ex: "V"
	 */
	public void setValueSuffix(String suffix) {
		this.valueSuffix = suffix;

		// Only fills the delta suffix when none was set, so a separate delta suffix such as "dB"
		// is kept.
		if (this.deltaSuffix == null) {
			this.deltaSuffix = suffix;
		}
	}

	/**
	 * Get suffix used to format delta values. Ex: "V"
	 */
	public String getDeltaSuffix() {
		return this.deltaSuffix;
	}

	/**
	 * Set suffix for Delta Values.
	 * @param suffix used to format values. Ex: "V"
	 */
	public void setDeltaSuffix(String suffix) {
		this.deltaSuffix = suffix;
	}

	/**
	 * Formats a double into a string, using a suffix (ex: "V" or "Volts")
	 * @param value double to format.
	 * @param suffix ex: "V" or "Volts".
	 * @param format the format for the number before the multipliers.
	 * @return formated string.
	 */
	private String format(double value, String suffix, NumberFormat format) {
		// StringBuffer is required by the NumberFormat.format(double, StringBuffer, FieldPosition)
		// overload.
		StringBuffer stringBuffer = new StringBuffer(32);
		String prefix = null;
		// The range is picked on the magnitude and the sign is put back with Math.signum, so
		// -0.0025 becomes "-2.5 mV" just like 0.0025 becomes "2.5 mV".
		double d = Math.abs(value);
		stringBuffer.setLength(0);

		// Prefixes are used only when allowed and there is a non-empty suffix; UNIT_NONE and
		// UNIT_INTEGER always take the plain branch.
		if (this.isAllowMultiplier() && (suffix != null) && (suffix.length() != 0)) {
			// ***** choose exponent such as n,u,m,k,M depending on value.
			if (d < 0.9999999999E-12) {
				// Magnitudes below about 1 pico print as zero with no prefix, so tiny noise values
				// show as "0.0 V".
				format.format(0, stringBuffer, this.startOfBuffer);

				// no prefix.
			}
			else if (d < 0.9999999999E-9) {
				// Each boundary sits just under the next power of 1000, so a value that would
				// round up to 1000 in the smaller unit moves to the larger one; e.g.
				// 0.9999999999E-9 shows as "1.0 n" not "1000.0 p".
				format.format(d * 1.0E12 * Math.signum(value), stringBuffer, this.startOfBuffer);
				prefix = "p"; //$NON-NLS-1$
			}
			else if (d < 0.9999999999E-6) {
				format.format(d * 1.0E9 * Math.signum(value), stringBuffer, this.startOfBuffer);
				prefix = "n"; //$NON-NLS-1$
			}
			else if (d < 0.9999999999E-3) {
				format.format(d * 1.0E6 * Math.signum(value), stringBuffer, this.startOfBuffer);
				prefix = "u"; //$NON-NLS-1$
			}
			else if (d < 0.9999999999) {
				format.format(d * 1.0E3 * Math.signum(value), stringBuffer, this.startOfBuffer);
				prefix = "m"; //$NON-NLS-1$
			}
			else if (d < 999.9999999) {
				format.format(d * Math.signum(value), stringBuffer, this.startOfBuffer);

				// no prefix
			}
			else if (d < 999999.9999) {
				format.format(d * 1.0E-3 * Math.signum(value), stringBuffer, this.startOfBuffer);
				prefix = "k"; //$NON-NLS-1$
			}
			else if (d < 9.999999999E+8) {
				format.format(d * 1.0E-6 * Math.signum(value), stringBuffer, this.startOfBuffer);
				prefix = "M"; //$NON-NLS-1$
			}
			else {
				// d >= 9.999999999E+8
				format.format(d * 1.0E-9 * Math.signum(value), stringBuffer, this.startOfBuffer);
				prefix = "G"; //$NON-NLS-1$
			}

			// ***** append suffix.
			stringBuffer.append(' ');

			if (null != prefix) {
				stringBuffer.append(prefix);
			}

			stringBuffer.append(suffix);
		}
		else {
			// ***** Either multipliers not allowed, or there is no suffix. Just use normal format.
			format.format(value, stringBuffer, this.startOfBuffer);
		}

		return (stringBuffer.toString());
	}

	/**
	 * Formats a double into a string, and includes the suffix of this Units.
	 * Uses the default format.
	 * @param value double to format.
	 * @return formated string.
	 */
	public String formatValue(double value) {
		return this.format(value, this.valueSuffix, this.format);
	}

	/**
	 * Formats a double into a string, and includes the suffix of this Units.
	 * Uses a given formatter for the number without the SI multipliers
	 * @param value double to format.
	 * @param format The format for the number before the multipliers.
	 * @return formated string.
	 */
	public String formatValue(double value, NumberFormat format) {
		return this.format(value, this.valueSuffix, format);
	}

	/**
	 * Formats a double into a string, and includes the delta suffix of this Units.
	 * Uses the default format.
	 * @param value double to format.
	 * @return formated string.
	 */
	public String formatDelta(double value) {
		return this.format(value, this.deltaSuffix, this.format);
	}

	/**
	 * Formats a double into a string, and includes the delta suffix of this Units.
	 * Uses a given formatter for the number without the SI multipliers
	 * @param value double to format.
	 * @param format The format for the number before the multipliers.
	 * @return formated string.
	 */
	public String formatDelta(double value, NumberFormat format) {
		return this.format(value, this.deltaSuffix, format);
	}

	// **************************************************************************************************
	// ***** Parsers
	// **************************************************************************************************

	/**
	 * Used by parseValue and parseDelta
	 * @param s		     string to parse
	 * @param defaultVal default value to return if no conversion can be made.
	 * @return double value of string
	 */
	private double parse(String s, double defaultVal, String suffix) {
		double returnValue = defaultVal;

		try {
			s = s.trim();

			ParsePosition parsePos = new ParsePosition(0);
			// Upper-casing only affects what the number parser sees; the suffix is still checked
			// against the trimmed original text, so 'm' and 'M' stay distinct.
			Number x = this.parseFormat.parse(s.toUpperCase(), parsePos);

			// the index stays 0 if no conversion could be made.
			if (parsePos.getIndex() > 0) {
				double multiplier = 1.0;

				// need to find out if SI multiplier is present, also if someone put a different
				// unit such as "Volts" or "Ohms" in the string and no units matched.
				if (parsePos.getIndex() < s.length()) {
					s = s.substring(parsePos.getIndex()).trim();

					// A bare matching suffix, in any case, means no multiplier; e.g. "5v" with
					// suffix "V" gives 5.0.
					if ((s.length() > 0) && (! (suffix.equalsIgnoreCase(s)))) {
						// does the string have a multiplier (pnum/KMG) on the front of the same units?
						if (this.isAllowMultiplier() && (s.length() > 1) && (s.substring(1).equalsIgnoreCase(suffix))) {
							char mult = s.charAt(0);

							if ((mult == 'p') || (mult == 'P')) {
								multiplier = 1.0E-12; // pico
							}
							else if ((mult == 'n') || (mult == 'N')) {
								multiplier = 1.0E-9; // nano
							}
							else if ((mult == 'u') || (mult == 'U')) {
								multiplier = 1.0E-6; // micro
							}
							else if (mult == 'm') { // NOT 'M'
								multiplier = 1.0E-3; // milli
							}
							else if ((mult == 'k') || (mult == 'K')) {
								multiplier = 1.0E3; // kilo
							}
							else if (mult == 'M') {
								multiplier = 1.0E6; // mega
							}
							else if ((mult == 'g') || (mult == 'G')) {
								multiplier = 1.0E9; // Giga
							}
							else {
								// unknown multiplyer suffix.
								throw new ParseException("illegal suffix", parsePos.getIndex()); //$NON-NLS-1$
							}
						}
						else {
							// invalid suffix. not the right units or SI multiple.
							throw new ParseException("illegal suffix", parsePos.getIndex()); //$NON-NLS-1$
						}
					}
				}

				// return the number with the appropriate multiplier.
				returnValue = multiplier * x.doubleValue();
			}
		}
		catch (Exception pe) {
			logger.log(Level.FINE, "bad number format, using default format", pe); //$NON-NLS-1$
		}

		return (returnValue);
	}

	/**
	 * Get the value standing alone without a prefix such as Hz. ie parse "1.234mV"
	 * as a voltage and return 0.001234
	 * A null entry will return defaultVal.
	 * @param s		     string to parse
	 * @param defaultVal default value to return if no conversion can be made.
	 */
	public double parseValue(String s, double defaultVal) {
		return this.parse(s, defaultVal, this.valueSuffix);
	}

	/**
	 * Get the delta value standing alone without a prefix such as Hz. ie parse "1.234mV"
	 * as a voltage and return 0.001234
	 * A null entry will return defaultVal.
	 * @param s		     string to parse
	 * @param defaultVal default value to return if no conversion can be made.
	 */
	public double parseDelta(String s, double defaultVal) {
		return this.parse(s, defaultVal, this.deltaSuffix);
	}

	// **************************************************************************************************
	// ***** Accessors
	// **************************************************************************************************

	/**
	 * Get the number format used to format numbers.
	 */
	public NumberFormat getFormat() {
		return this.format;
	}

	/**
	 * Set the number format used to format numbers.
	 */
	public void setFormat(NumberFormat format) {
		this.format = format;
	}

	/**
	 * Get this unit's name
	 * @return the object's name
	 */
	public String getName() {
		return this.name;
	}

	/**
	 * set the object's name.
	 * @param name the object's new name. Can be null or blank.
	 */
	public void setName(String name) {
		this.name = name;
	}

	/**
	 * Checks if SI multiplier prefixes are allowed.
	 * @return true if SI multipliers such as m,k,M,G,n,p are allowed.
	 */
	public boolean isAllowMultiplier() {
		return this.allowMultiplier;
	}

	/**
	 * Sets if SI multiplier prefixes are allowed.
	 * @param allow true if SI multipliers such as m,k,M,G,n,p are allowed.
	 */
	public void setAllowMultiplier(boolean allow) {
		this.allowMultiplier = allow;
	}

	/**
	 * Return a string representation of this object.
	 *@return a string representing the given Units object.
	 */
	@Override
	public String toString() {
		return this.getName();
	}

	/**
	 * Tests if two Units are equal.
	 *@return true if all attributes match.
	 */
	@Override
	public boolean equals(Object obj) {
		boolean returnValue = (this == obj);

		// Two Units are equal only when the name, both suffixes, the multiplier flag and the
		// number format all match.
		if ( ! (returnValue) && (obj instanceof Units)) {
			Units tempUnits = (Units) obj;

			returnValue = (tempUnits.allowMultiplier == this.allowMultiplier);

			if (this.name == null) {
				returnValue &= (tempUnits.name == null);
			}
			else {
				returnValue &= this.name.equals(tempUnits.name);
			}

			if (this.valueSuffix == null) {
				returnValue &= (tempUnits.valueSuffix == null);
			}
			else {
				returnValue &= this.valueSuffix.equals(tempUnits.valueSuffix);
			}

			if (this.deltaSuffix == null) {
				returnValue &= (tempUnits.deltaSuffix == null);
			}
			else {
				returnValue &= this.deltaSuffix.equals(tempUnits.deltaSuffix);
			}

			if (this.format == null) {
				returnValue &= (tempUnits.format == null);
			}
			else {
				returnValue &= this.format.equals(tempUnits.format);
			}
		}

		return returnValue;
	}

	/**
	 * Calculates a hashcode for this Units object
	 */
	@Override
	public int hashCode() {
		// A null name, suffix or format hashes as zero, in line with equals(), which accepts those
		// nulls.
		return Objects.hashCode(this.name)
			^ Objects.hashCode(this.valueSuffix)
			^ Objects.hashCode(this.deltaSuffix)
			^ Objects.hashCode(this.format)
			^ (this.allowMultiplier ? 1 : 2);
	}
}
