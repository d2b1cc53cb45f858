/*
 * Holds one annunciator-style record read from a Connection: the caller has already read the
 * packet type and passes it in together with the byte budget for the rest of the packet. The
 * reading constructor takes eleven single bytes in a fixed order, then drains any leftover bytes
 * so the stream stops at the end of this packet. The no-argument constructor and the setters let a
 * record be built by hand instead. printAll writes every field to standard output.
 */
package Series3700;

import com.sellevo.framework.connection.Connection;

import java.io.IOException;
import java.util.logging.Level;
import java.util.logging.Logger;

final class AnnunPacket
{
    private int type;
    private int unused;
    private int rear;
    private int rel;
    private int filt;
    private int math;
    private int a4w;
    private int auto0;
    private int arm;
    private int trig;
    private int star;
    private int smpl;

    /**
     * Each instance gets the logger shared under this class name; it is used only when
     * INST.GlobalLoggingEnable is set.
     */
    private Logger logger =
        Logger.getLogger(AnnunPacket.class.getName());

    /**
     * Leaves every field at zero, so all values must come from the setters.
     */
    public AnnunPacket()
    {
    }

    /**
     * maxLen counts the bytes left in this packet after the type; dataLen drops by one per byte
     * read to find how many trailing bytes remain.
     */
    public AnnunPacket(int type_val, long maxLen, Connection connection) throws IOException
    {
         this.type = type_val;
         long dataLen = maxLen;

         try {
            // Exactly eleven bytes are read whatever maxLen says, so a maxLen below 11 still
            // consumes eleven and leaves dataLen negative.
            unused = connection.getByte();
            dataLen -= 1;
            rear = connection.getByte();
            dataLen -= 1;
            rel = connection.getByte();
            dataLen -= 1;
            filt = connection.getByte();
            dataLen -= 1;
            math = connection.getByte();
            dataLen -= 1;
            a4w = connection.getByte();
            dataLen -= 1;
            auto0 = connection.getByte();
            dataLen -= 1;
            arm = connection.getByte();
            dataLen -= 1;
            trig = connection.getByte();
            dataLen -= 1;
            star = connection.getByte();
            dataLen -= 1;
            smpl = connection.getByte();
            dataLen -= 1;
         } catch (IOException e) {
            // A failed read is logged when enabled and then rethrown, so no half-filled packet is
            // returned to the caller.
            if (INST.GlobalLoggingEnable) {
                logger.log(Level.SEVERE, "Caught IOException: " +
                    e.getMessage(), e);
            }
            throw e;
         }

         // Example: maxLen 14 leaves dataLen 3, so three more bytes are read and thrown away; with
         // maxLen 11 or less nothing extra is read.
         if (dataLen > 0) {
             try {
                // The returned string is discarded; the call exists only to advance the stream
                // past the unparsed tail.
                connection.getString((int)dataLen);
             } catch (IOException e) {
                // Unlike the field reads, a failure here is not rethrown, so construction
                // completes with all eleven fields already set.
                if (INST.GlobalLoggingEnable) {
                    logger.log(Level.SEVERE,
                        "Exception finish parsing packet" + e.getMessage(), e);
                }
             }
         }
    }

    public int get_type() { return type; }
    public void set_type(int value) { this.type = value; }
    public int get_unused() { return unused; }
    public void set_unused(int value) { this.unused = value; }
    public int get_rear() { return rear; }
    public void set_rear(int value) { this.rear = value; }
    public int get_rel() { return rel; }
    public void set_rel(int value) { this.rel = value; }
    public int get_filt() { return filt; }
    public void set_filt(int value) { this.filt = value; }
    public int get_math() { return math; }
    public void set_math(int value) { this.math = value; }
    public int get_a4w() { return a4w; }
    public void set_a4w(int value) { this.a4w = value; }
    public int get_auto0() { return auto0; }
    public void set_auto0(int value) { this.auto0 = value; }
    public int get_arm() { return arm; }
    public void set_arm(int value) { this.arm = value; }
    public int get_trig() { return trig; }
    public void set_trig(int value) { this.trig = value; }
    public int get_star() { return star; }
    public void set_star(int value) { this.star = value; }
    public int get_smpl() { return smpl; }
    public void set_smpl(int value) { this.smpl = value; }

    /**
     * Prints to System.out rather than through the logger, in field declaration order, ending with
     * a separator line.
     */
    public void printAll()
    {
        System.out.println("AnnunPacket");
        System.out.println("\tAnnunPacket.type=" + type + ";");
        System.out.println("\tAnnunPacket.unused=" + unused + ";");
        System.out.println("\tAnnunPacket.rear=" + rear + ";");
        System.out.println("\tAnnunPacket.rel=" + rel + ";");
        System.out.println("\tAnnunPacket.filt=" + filt + ";");
        System.out.println("\tAnnunPacket.math=" + math + ";");
        System.out.println("\tAnnunPacket.a4w=" + a4w + ";");
        System.out.println("\tAnnunPacket.auto0=" + auto0 + ";");
        System.out.println("\tAnnunPacket.arm=" + arm + ";");
        System.out.println("\tAnnunPacket.trig=" + trig + ";");
        System.out.println("\tAnnunPacket.star=" + star + ";");
        System.out.println("\tAnnunPacket.smpl=" + smpl + ";");
        System.out.println("\n******************************************");
    }
}
