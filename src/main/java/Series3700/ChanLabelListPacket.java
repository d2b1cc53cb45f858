/*
 * Parses a channel label list packet from a Connection: one unused byte, a 16-bit name_max, a
 * one-byte number, then a block of name_max bytes holding NUL-separated labels that is split into
 * strings. Read errors in that part are logged when logging is enabled and rethrown. Bytes after
 * it are read and dropped, and failures there are only logged.
 */
package Series3700;

import com.sellevo.framework.connection.Connection;

import java.io.IOException;
import java.util.Enumeration;
import java.util.StringTokenizer;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

final class ChanLabelListPacket {
	public int type;
	public int unused;
	public int name_max;
	public int number;
	/**
	 * Final and shared: get_strings hands out this same Vector, and set_strings refills it instead
	 * of replacing it.
	 */
	public final Vector strings = new Vector();
        private Logger logger;

        public ChanLabelListPacket(){
            logger = Logger.getLogger(ChanLabelListPacket.class.getName());
        }

        /**
         * Example: name_max 6 with the block A, NUL, B, C, NUL, NUL yields strings [A, BC].
         * StringTokenizer skips empty tokens, so runs of NULs add no empty labels, and the count
         * of strings is never compared with number. packetLength drops by 4 + name_max; if the
         * result is zero or less, nothing is skipped.
         */
        public ChanLabelListPacket(int type_, long packetLength, Connection packetStream) throws IOException {
            logger = Logger.getLogger(ChanLabelListPacket.class.getName());
            type = type_;
            try{
		unused = packetStream.getByte();
                packetLength -= 1;
		name_max = packetStream.getUInt16();
                packetLength -= 2;
		number = packetStream.getByte();
                packetLength -= 1;
                String stringbuf = packetStream.getString(name_max);
                packetLength -= name_max;
                StringTokenizer strtok = new StringTokenizer(stringbuf, "\0");
                while ( strtok.hasMoreTokens()  ){
                    strings.add( strtok.nextToken());
                }
            } catch (IOException e){
                if(INST.GlobalLoggingEnable){
                    logger.log(Level.SEVERE, "Caught IOException: " + e.getMessage(), e);
                }
                throw e;
            }
            if (packetLength > 0) {
                try{
                    packetStream.getString((int)packetLength);
                } catch (IOException e){
                    if(INST.GlobalLoggingEnable){
                        logger.log(Level.SEVERE, "Exception finish parsing packet" + e.getMessage(), e);
                    }
                }
            }
	}

	public int get_type() {
		return type;
	}

	public void set_type(int type_) {
		type = type_;
	}

	public int get_unused() {
		return unused;
	}

	public void set_unused(int unused_) {
		unused = unused_;
	}

	public int get_name_max() {
		return name_max;
	}

	public void set_name_max(int name_max_) {
		name_max = name_max_;
	}

	public int get_number() {
		return number;
	}

	public void set_number(int number_) {
		number = number_;
	}

	public Vector get_strings() {
		return strings;
	}

	/**
	 * Clears the list, then copies each element; a non-String element throws ClassCastException
	 * and leaves the list partly filled.
	 */
	public void set_strings(Vector strings_) {
		strings.removeAllElements();
		for (Enumeration e = strings_.elements(); e.hasMoreElements();)
		{
			String element = (String) e.nextElement();
			strings.add(element);
		}
	}
	/**
	 * Prints the header fields, then each label numbered from 1.
	 */
	public void printAll(){
		System.out.println("ChanLabelListPacket");
		System.out.println("\tChanLabelListPacket.type="+type+";");
		System.out.println("\tChanLabelListPacket.unused="+unused+";");
		System.out.println("\tChanLabelListPacket.name_max="+name_max+";");
		System.out.println("\tChanLabelListPacket.number="+number+";");
		int i=0;
		for (Enumeration e = strings.elements();e.hasMoreElements();)
		{
			String element = (String) e.nextElement();
			System.out.println(++i+"="+element);
		}
        System.out.println("\n******************************************");
	}
}
