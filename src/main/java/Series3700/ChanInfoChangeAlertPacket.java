/*
 * Parses a channel-info-change alert from a Connection. After the caller has read the type, three
 * single bytes follow (unused, slot, pad), and any remaining length is skipped. The fields can
 * then be read or set through plain accessors and printed by printAll.
 */
package Series3700;

import com.sellevo.framework.connection.Connection;

import java.io.IOException;
import java.util.logging.Level;
import java.util.logging.Logger;

final class ChanInfoChangeAlertPacket {
	public int type;
	public int unused;
	public int slot;
	public int pad;

    private final Logger logger;

    public ChanInfoChangeAlertPacket(){
        logger = Logger.getLogger(ChanInfoChangeAlertPacket.class.getName());
    }

    /**
     * packetLength counts the bytes left after what the caller read, and each byte read lowers it
     * by one, so a length of 5 leaves 2 bytes to discard.
     */
    public ChanInfoChangeAlertPacket(int type, long packetLength, Connection packetStream) throws IOException {
        logger = Logger.getLogger(ChanInfoChangeAlertPacket.class.getName());
        this.type = type;
        try{
			this.unused = packetStream.getByte();
			packetLength -= 1;
			this.slot = packetStream.getByte();
			packetLength -= 1;
			this.pad = packetStream.getByte();
			packetLength -= 1;
        } catch (IOException e){
            if(INST.GlobalLoggingEnable){
                logger.log(Level.SEVERE, "Caught IOException: " + e.getMessage(), e);
            }
            throw e;
        }	
        // Any bytes left over are read and dropped so the stream stays aligned on the next packet.
        // A read error above is logged when logging is enabled and rethrown, so the run loop
        // closes the connection and reports it lost.
        if (packetLength > 0) {
            // A failure while discarding is only logged, not rethrown, so the constructor still
            // completes with the three fields set.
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

	public void set_type(int type) {
		this.type = type;
	}

	public int get_unused() {
		return unused;
	}

	public void set_unused(int unused) {
		this.unused = unused;
	}

	public int get_slot() {
		return slot;
	}

	public void set_slot(int slot) {
		this.slot = slot;
	}

	public int get_pad() {
		return pad;
	}

	public void set_pad(int pad) {
		this.pad = pad;
	}

	/**
	 * Writes each field to standard output in name=value form.
	 */
	public void printAll(){
		System.out.println("ChanInfoChangeAlertPacket");
		System.out.println("\tChanInfoChangeAlertPacket.type="+type+";");
		System.out.println("\tChanInfoChangeAlertPacket.unused="+unused+";");
		System.out.println("\tChanInfoChangeAlertPacket.slot="+slot+";");
		System.out.println("\tChanInfoChangeAlertPacket.pad="+pad+";");
		System.out.println("\n******************************************");
	}
}
