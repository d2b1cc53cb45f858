package Series3700;

import com.sellevo.framework.connection.Connection;

import java.io.IOException;
import java.util.logging.Level;
import java.util.logging.Logger;

// <editor-fold defaultstate="collapsed" desc=" Description ">
//    SlotPortInfoPacket.java
//
//    <p><font size="5"><b>Purpose:</b></font>This class is responsible interpreting
//    the SlotPortInfoPacket packet read from a connection.</p>
//
// </editor-fold>
public final class SlotPortInfoPacket {

    /**
     * Type and slot come from the caller; unused is never filled from the connection.
     */
    public int type;
    public int unused;
    public int slot;
    public int pad;
    public int digio_start;
    public int digio_end;
    public int unused1;
    public int unused2;
    public int totalizer_start;
    public int totalizer_end;
    public int dac_start;
    public int dac_end;
    // logger
    private Logger logger = Logger.getLogger(SlotPortInfoPacket.class.getName());

    /**
     * Leaves all fields at their defaults without reading anything.
     */
    public SlotPortInfoPacket() {
    }

    // <editor-fold defaultstate="collapsed" desc=" Description ">
    //    Constructor is used when pushing data from packet to this object
    //    (by reading bytes from given connection). Note that, the size of the packet
    //    need to be pass as parameter (it is used to calculate the unknown bytes).
    // </editor-fold>
    public SlotPortInfoPacket(int type, int slot, long size, Connection conn) throws IOException {
        // update local members of type and slot
        this.type = type;
        this.slot = slot;

        // initialize local members
        try {
            // The single pad byte precedes the 16-bit values, so the reads must stay in this order
            // to keep alignment.
            this.pad = (int) conn.getByte();
            // size counts unread bytes: one for the pad, then two per 16-bit value, 17 bytes in
            // all for the fields read here.
            size -= 1;

            this.digio_start = conn.getUInt16();
            size -= 2;

            this.digio_end = conn.getUInt16();
            size -= 2;

            // These two values are consumed to keep later fields aligned but have no getters and
            // are not printed.
            this.unused1 = conn.getUInt16();
            size -= 2;

            this.unused2 = conn.getUInt16();
            size -= 2;

            this.totalizer_start = conn.getUInt16();
            size -= 2;

            this.totalizer_end = conn.getUInt16();
            size -= 2;

            this.dac_start = conn.getUInt16();
            size -= 2;

            this.dac_end = conn.getUInt16();
            size -= 2;

        } catch (IOException ex) {
            // A read failure is logged when logging is enabled and rethrown, so the run loop closes
            // the connection and reports it lost.
            if (INST.GlobalLoggingEnable) {
                logger.log(Level.SEVERE, "Caught IOException: " + ex.getMessage(), ex);
            }
            throw ex;
        }

        // sanity check
        if (size > 0l) {
            try {
                // some extra bytes left over (read and dump)
                conn.getString((int) size);
            } catch (IOException ex) {
                if (INST.GlobalLoggingEnable) {
                    logger.log(Level.SEVERE, "Exception finish parsing packet" + ex.getMessage(), ex);
                }
            }
        }
    }

    // type - packet type
    public int get_type() {
        return type;
    }

    public void set_type(int type) {
        this.type = type;
    }

    // unused - padding
    public int get_unused() {
        return unused;
    }

    public void set_unused(int unused) {
        this.unused = unused;
    }

    // slot - slot number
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

    public int get_digio_start() {
        return digio_start;
    }

    public void set_digio_start(int digio_start) {
        this.digio_start = digio_start;
    }

    public int get_digio_end() {
        return digio_end;
    }

    public void set_digio_end(int digio_end) {
        this.digio_end = digio_end;
    }

    public int get_totalizer_start() {
        return totalizer_start;
    }

    public void set_totalizer_start(int totalizer_start) {
        this.totalizer_start = totalizer_start;
    }

    public int get_totalizer_end() {
        return totalizer_end;
    }

    public void set_totalizer_end(int totalizer_end) {
        this.totalizer_end = totalizer_end;
    }

    public int get_dac_start() {
        return dac_start;
    }

    public void set_dac_start(int dac_start) {
        this.dac_start = dac_start;
    }

    public int get_dac_end() {
        return dac_end;
    }

    public void set_dac_end(int dac_end) {
        this.dac_end = dac_end;
    }

    // <editor-fold defaultstate="collapsed" desc=" Description ">
    //    Called to print all content. This method is useful only when
    //    debugging. Use it conditionally.
    // </editor-fold>
    public void printAll() {
        System.out.println("SlotPortInfoPacket");
        System.out.println("\tSlotPortInfoPacket.type=" + this.type + ";");
        System.out.println("\tSlotPortInfoPacket.unused=" + this.unused + ";");
        System.out.println("\tSlotPortInfoPacket.slot=" + this.slot + ";");
        System.out.println("\tSlotPortInfoPacket.pad=" + this.pad + ";");
        System.out.println("\tSlotPortInfoPacket.digio_start=" + this.digio_start + ";");
        System.out.println("\tSlotPortInfoPacket.digio_end=" + this.digio_end + ";");
        System.out.println("\tSlotPortInfoPacket.totalizer_start=" + this.totalizer_start + ";");
        System.out.println("\tSlotPortInfoPacket.totalizer_end=" + this.totalizer_end + ";");
        System.out.println("\tSlotPortInfoPacket.dac_start=" + this.dac_start + ";");
        System.out.println("\tSlotPortInfoPacket.dac_end=" + this.dac_end + ";");

        System.out.println("\n" + "******************************************");
    }
}
