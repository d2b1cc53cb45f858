package Series3700;

import com.sellevo.framework.connection.Connection;

import java.io.IOException;
import java.util.logging.Level;
import java.util.logging.Logger;

// <editor-fold defaultstate="collapsed" desc=" Description ">
//    SlotStatePacket.java
//
//    <p><font size="5"><b>Purpose:</b></font>This class is responsible interpreting
//    the SlotStatePacket packet read from a connection.</p>
//
// </editor-fold>
public final class SlotStatePacket {

    private int type;
    private int unused;
    private int slot;
    private int unused1;
    public int interlock1;
    public int interlock2;
    public int interlock_system;
    public int thermal;
    /**
     * interlock_system has no accessor and is not printed by printAll.
     */
    public int interlock_override;
    // logger
    private Logger logger = Logger.getLogger(SlotStatePacket.class.getName());

    // <editor-fold defaultstate="collapsed" desc=" Description ">
    //    Constructor is used when pushing data from packet to this object
    //    (by reading bytes from given connection). Note that, the size of the packet
    //    need to be pass as parameter (it is used to calculate the unknown bytes).
    // </editor-fold>
    public SlotStatePacket(int type, int slot, long size, Connection conn) throws IOException {
        // update local members of type and slot
        this.type = type;
        this.slot = slot;

        // initialize local members
        try {
            // One leading byte is consumed and kept in unused1 only to reach the flag bytes that
            // follow.
            this.unused1 = (int) conn.getByte();
            size -= 1;

            this.interlock1 = (int) conn.getByte();
            size -= 1;

            this.interlock2 = (int) conn.getByte();
            size -= 1;

            // Wire order is interlock1, interlock2, thermal, override, then system, which differs
            // from the field declaration order.
            this.thermal = (int) conn.getByte();
            size -= 1;

            this.interlock_override = (int) conn.getByte();
            size -= 1;

            this.interlock_system = (int) conn.getByte();
            // Six bytes in total are consumed here, one per flag.
            size -= 1;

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

    public int get_unused1() {
        return unused1;
    }

    public void set_unused1(int unused1) {
        this.unused1 = unused1;
    }

    public int get_interlock1() {
        return interlock1;
    }

    public void set_interlock1(int interlock1) {
        this.interlock1 = interlock1;
    }

    public int get_interlock2() {
        return interlock2;
    }

    public void set_interlock2(int interlock2) {
        this.interlock2 = interlock2;
    }

    public int get_thermal() {
        return thermal;
    }

    public void set_thermal(int thermal) {
        this.thermal = thermal;
    }

    public int get_interlock_override() {
        return interlock_override;
    }

    public void set_interlock_override(int interlock_override) {
        this.interlock_override = interlock_override;
    }

    // <editor-fold defaultstate="collapsed" desc=" Description ">
    //    Called to print all content. This method is useful only when
    //    debugging. Use it conditionally.
    // </editor-fold>
    public void printAll() {
        System.out.println("SlotStatePacket");
        System.out.println("\tSlotStatePacket.type=" + this.type + ";");
        System.out.println("\tSlotStatePacket.unused=" + this.unused + ";");
        System.out.println("\tSlotStatePacket.slot=" + this.slot + ";");
        System.out.println("\tSlotStatePacket.unused1=" + this.unused1 + ";");
        System.out.println("\tSlotStatePacket.interlock1=" + this.interlock1 + ";");
        System.out.println("\tSlotStatePacket.interlock2=" + this.interlock2 + ";");
        System.out.println("\tSlotStatePacket.thermal=" + this.thermal + ";");
        System.out.println("\tSlotStatePacket.interlock_override=" + this.interlock_override + ";");

        System.out.println("\n" + "******************************************");
    }
}
