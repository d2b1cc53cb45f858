/*
 * Holds one trigger configuration record: scalar stimulus and link settings, plus fixed-size
 * arrays of member objects for dio, tsp_dio, blender, scheduler, timer, lan and channel. The
 * parsing constructor reads the record from a Connection in a fixed byte order. It hands each
 * array slot to that member type's own parsing constructor and tracks the remaining byte count, so
 * any trailing bytes can be skipped. compareTo and copyTriggerMember cover the same set of
 * settings, and find_all_links searches the settings for one stimulus value. printAll writes every
 * field to standard output.
 */
package Series3700;

import com.sellevo.framework.connection.Connection;

import java.io.IOException;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

public class TriggerPacket implements Comparable
{
	public int			    type;
	public int			    unused;
	public int			    login_filled;
	public int			    valid;
	public int			    scan_start_stimulus;
    /**
     * This initializer, like the INST-based ones for sequence_stimulus, channel_ready_link and
     * sequence_complete_link, only lasts on a default-built packet, because the parsing
     * constructor overwrites all four from the stream.
     */
    public int			    channel_action_stimulus = INST.defaultChanTrigger;
	public int          	sequence_stimulus = INST.defaultSeqTriggerEvent;
	public int			    measure_stimulus;
	public int			    scan_ready_link;
	public int			    scan_start_link;
	public int				channel_ready_link = INST.defaultChanReadyEvent;
	public int			    measure_complete_link;
	public int			    sequence_complete_link = INST.defaultChanEvent;
	public int			    scan_complete_link;
	public int			    idle_link;
	public int			    pad0;
	/**
	 * Array lengths are fixed here, and the parsing constructor and printAll loop over matching
	 * literal counts (14, 3, 2, 2, 4, 8, 8). Changing a length here means changing those literals
	 * too.
	 */
	public dioMember	    dio[] = new dioMember[14];
	public tsp_dioMember	tsp_dio[] = new tsp_dioMember[3];
	public int			    dmm_l1_lo_link;
	public int			    dmm_l1_hi_link;
	public int			    dmm_l2_lo_link;
	public int			    dmm_l2_hi_link;
	public blenderMember	blender[] = new blenderMember[2];
	public schedulerMember	scheduler[] = new schedulerMember[2];
	public timerMember	    timer[] = new timerMember[4];
	public lanMember	    lan[] = new lanMember[8];
	public channelMember	channel[] = new channelMember[8];
	public int			    fpkey_link;
	public int			    esp_link;
	public int			    fpkey_pad1;
	/**
	 * Each instance gets its logger by class name; it is used only when INST.GlobalLoggingEnable
	 * is set.
	 */
	private Logger logger = Logger.getLogger(TriggerPacket.class.getName() );

    /**
     * Default constructor
     * initialize internal objects
     */
    public TriggerPacket()
    {
        int i;
        // Every slot of every array gets a default member, so compareTo, printAll and
        // find_all_links, which dereference slots of this packet, never meet null on a
        // default-built packet.
        for ( i=0; i<dio.length; i++ )
        {
            dio[i] = new dioMember();
            // Only the tenth dio member (index 9) gets a width of 20e-6; the other thirteen keep
            // dioMember's own default.
            if((i+1)==10)
                dio[i].set_width(20e-6);
        }
        for ( i=0; i<tsp_dio.length; i++ )
            tsp_dio[i] = new tsp_dioMember();
        for ( i=0; i<blender.length; i++ )
            blender[i] = new blenderMember();
        for ( i=0; i<scheduler.length; i++ )
            scheduler[i] = new schedulerMember();
        for ( i=0; i<timer.length; i++ )
            timer[i] = new timerMember();
        for ( i=0; i<lan.length; i++ )
            lan[i] = new lanMember();
        for ( i=0; i<channel.length; i++ )
            channel[i] = new channelMember();
    }

    /**
     * Constructs a TriggerPacket instance and reads its values from the connection
     * @param t packet type
     * @param r remaining packet byte count
     * @param con connection to read from
     */
    public TriggerPacket( int t, long r, Connection con ) throws IOException
    {
        // this() runs first, so the field initializers apply and the arrays exist. The reads below
        // then overwrite every scalar and replace every array slot, so the default members,
        // including dio index 9's width, are discarded.
        this();
        type = t;
    	try
        {
            // Each scalar here is one byte, read in wire order, and r drops by one per byte so it
            // tracks the bytes still unread. The read order is the packet layout: moving one line
            // shifts every field after it.
            unused = con.getByte();
       		r -= 1;
            login_filled = con.getByte();
       		r -= 1;
            valid = con.getByte();
       		r -= 1;
            scan_start_stimulus = con.getByte();
       		r -= 1;
            channel_action_stimulus = con.getByte();
       		r -= 1;
            sequence_stimulus = con.getByte();
       		r -= 1;
            measure_stimulus = con.getByte();
       		r -= 1;
            scan_ready_link = con.getByte();
       		r -= 1;
            scan_start_link = con.getByte();
       		r -= 1;
            channel_ready_link = con.getByte();
       		r -= 1;
            measure_complete_link = con.getByte();
       		r -= 1;
            sequence_complete_link = con.getByte();
       		r -= 1;
            scan_complete_link = con.getByte();
       		r -= 1;
            idle_link = con.getByte();
       		r -= 1;
            pad0 = con.getByte();
       		r -= 1;
            // Each member parses itself from the current stream position and is given the current
            // r. It reports the bytes it consumed through getByteCount, which keeps r in step for
            // the next read.
            for (int i=0; i<14; i++)
            {
                dio[i] = new dioMember( r, con );
                r -= dio[i].getByteCount();
            }
            for (int i=0; i<3; i++)
            {
                tsp_dio[i] = new tsp_dioMember( r, con );
                r -= tsp_dio[i].getByteCount();
            }
            // Four one-byte dmm link values sit between the tsp_dio and blender groups in the
            // layout.
            dmm_l1_lo_link = con.getByte();
       		r -= 1;
            dmm_l1_hi_link = con.getByte();
       		r -= 1;
            dmm_l2_lo_link = con.getByte();
       		r -= 1;
            dmm_l2_hi_link = con.getByte();
       		r -= 1;
            for (int i=0; i<2; i++)
            {
                blender[i] = new blenderMember( r, con );
                r -= blender[i].getByteCount();
            }
            for (int i=0; i<2; i++)
            {
                scheduler[i] = new schedulerMember( r, con );
                r -= scheduler[i].getByteCount();
            }
            for (int i=0; i<4; i++)
            {
                timer[i] = new timerMember( r, con );
                r -= timer[i].getByteCount();
            }
            for (int i=0; i<8; i++)
            {
                lan[i] = new lanMember( r, con );
                r -= lan[i].getByteCount();
            }
            for (int i=0; i<8; i++)
            {
                channel[i] = new channelMember( r, con );
                r -= channel[i].getByteCount();
            }
            // fpkey_link and esp_link are one byte each and fpkey_pad1 is two. The scalars read by
            // this constructor therefore total 15 + 4 + 2 + 2 = 23 bytes, on top of the members'
            // own byte counts.
            fpkey_link = con.getByte();
       		r -= 1;
            esp_link = con.getByte();
       		r -= 1;
            fpkey_pad1 = con.getUInt16();
       		r -= 2;
        }
        catch (IOException ioex)
        {
            // An IOException stops parsing partway. It is logged when logging is enabled and
            // rethrown, so the run loop closes the connection and reports it lost.
            if (INST.GlobalLoggingEnable)
            {
                logger.log(Level.SEVERE, "Caught IOException: " + ioex.getMessage(), ioex );
            }
            throw ioex;
        }
        // Whatever is left of the packet is read and thrown away.
        // This keeps the stream at the start of the next packet. For example, if the packet
        // announces 10 more bytes than this layout reads, r is 10 here and 10 bytes are skipped. A
        // zero or negative r skips nothing. The (int) cast assumes the remainder fits in an int.
        if (r > 0)
    	{
            // A failure while skipping is only logged, not rethrown, so the constructor still
            // returns a packet holding every field already read.
            try { con.getString((int)r); }
            catch (IOException ioex)
            {
                if (INST.GlobalLoggingEnable)
                {
                    logger.log(Level.SEVERE, "Exception finish parsing packet" + ioex.getMessage(), ioex );
                }
            }
    	}
    	return;
    }

    /**
     * The get_/set_ pairs below read and write the public fields directly with no range checks.
     * Callers can also assign the fields without them.
     */
    public int get_type()
    {
        return type;
    }

    public void set_type( int t )
    {
        type = t;
    }

    public int get_unused()
    {
        return unused;
    }

    public void set_unused( int u )
    {
        unused = u;
    }

    public int get_login_filled()
    {
        return login_filled;
    }

    public void set_login_filled( int l )
    {
        login_filled = l;
    }

    public int get_valid()
    {
        return valid;
    }

    public void set_valid( int v )
    {
        valid = v;
    }

    public int get_scan_start_stimulus()
    {
        return scan_start_stimulus;
    }

    public void set_scan_start_stimulus( int s )
    {
        scan_start_stimulus = s;
    }

    public int get_channel_action_stimulus()
    {
        return channel_action_stimulus;
    }

    public void set_channel_action_stimulus( int c )
    {
        channel_action_stimulus = c;
    }

    public int get_sequence_stimulus()
    {
        return sequence_stimulus;
    }

    public void set_sequence_stimulus( int s )
    {
        sequence_stimulus = s;
    }

    public int get_measure_stimulus()
    {
        return measure_stimulus;
    }

    public void set_measure_stimulus( int m )
    {
        measure_stimulus = m;
    }

    public int get_scan_ready_link()
    {
        return scan_ready_link;
    }

    public void set_scan_ready_link( int s )
    {
        scan_ready_link = s;
    }

    public int get_scan_start_link()
    {
        return scan_start_link;
    }

    public void set_scan_start_link( int s )
    {
        scan_start_link = s;
    }

    public int get_channel_ready_link()
    {
        return channel_ready_link;
    }

    public void set_channel_ready_link( int c )
    {
        channel_ready_link = c;
    }

    public int get_measure_complete_link()
    {
        return measure_complete_link;
    }

    public void set_measure_complete_link( int m )
    {
        measure_complete_link = m;
    }

    public int get_sequence_complete_link()
    {
        return sequence_complete_link;
    }

    public void set_sequence_complete_link( int s )
    {
        sequence_complete_link = s;
    }

    public int get_scan_complete_link()
    {
        return scan_complete_link;
    }

    public void set_scan_complete_link( int s )
    {
        scan_complete_link = s;
    }

    public int get_idle_link()
    {
        return idle_link;
    }

    public void set_idle_link( int i )
    {
        idle_link = i;
    }

    public int get_pad0()
    {
        return pad0;
    }

    public void set_pad0( int p )
    {
        pad0 = p;
    }

    public int get_dmm_l1_lo_link()
    {
        return dmm_l1_lo_link;
    }

    public void set_dmm_l1_lo_link( int l )
    {
        dmm_l1_lo_link = l;
    }

    public int get_dmm_l1_hi_link()
    {
        return dmm_l1_hi_link;
    }

    public void set_dmm_l1_hi_link( int l )
    {
        dmm_l1_hi_link = l;
    }

    public int get_dmm_l2_lo_link()
    {
        return dmm_l2_lo_link;
    }

    public void set_dmm_l2_lo_link( int l )
    {
        dmm_l2_lo_link = l;
    }

    public int get_dmm_l2_hi_link()
    {
        return dmm_l2_hi_link;
    }

    public void set_dmm_l2_hi_link( int l )
    {
        dmm_l2_hi_link = l;
    }

    public int get_fpkey_link()
    {
        return fpkey_link;
    }

    public void set_fpkey_link( int l )
    {
        fpkey_link = l;
    }

    public int get_esp_link()
    {
        return esp_link;
    }

    public void set_esp_link( int l )
    {
        esp_link = l;
    }

    public int get_fpkey_pad1()
    {
        return fpkey_pad1;
    }

    public void set_fpkey_pad1( int f )
    {
        fpkey_pad1 = f;
    }

    /**
     * Writes to standard output, not the logger, one line per scalar in the same order as the wire
     * layout with type first. Every member of each array is printed through its own printAll.
     */
    public void printAll()
    {
    	System.out.println( "TriggerPacket" );
    	System.out.println( "\tTriggerPacket.type=" + ( type ) + ";" );
    	System.out.println( "\tTriggerPacket.unused=" + ( unused ) + ";" );
    	System.out.println( "\tTriggerPacket.login_filled=" + ( login_filled ) + ";" );
    	System.out.println( "\tTriggerPacket.valid=" + ( valid ) + ";" );
    	System.out.println( "\tTriggerPacket.scan_start_stimulus=" + ( scan_start_stimulus ) + ";" );
    	System.out.println( "\tTriggerPacket.channel_action_stimulus=" + ( channel_action_stimulus ) + ";" );
    	System.out.println( "\tTriggerPacket.sequence_stimulus=" + ( sequence_stimulus ) + ";" );
    	System.out.println( "\tTriggerPacket.measure_stimulus=" + ( measure_stimulus ) + ";" );
    	System.out.println( "\tTriggerPacket.scan_ready_link=" + ( scan_ready_link ) + ";" );
    	System.out.println( "\tTriggerPacket.scan_start_link=" + ( scan_start_link ) + ";" );
    	System.out.println( "\tTriggerPacket.channel_ready_link=" + ( channel_ready_link ) + ";" );
    	System.out.println( "\tTriggerPacket.measure_complete_link=" + ( measure_complete_link ) + ";" );
    	System.out.println( "\tTriggerPacket.sequence_complete_link=" + ( sequence_complete_link ) + ";" );
    	System.out.println( "\tTriggerPacket.scan_complete_link=" + ( scan_complete_link ) + ";" );
    	System.out.println( "\tTriggerPacket.idle_link=" + ( idle_link ) + ";" );
    	System.out.println( "\tTriggerPacket.pad0=" + ( pad0 ) + ";" );
    	for (int i=0; i<14; i++)
    	{
	    // print, not println, so the 1-based index such as "3:" comes right before whatever the
	    // member's printAll writes first.
	    System.out.print( (i+1)+":" );
            dio[i].printAll();
        }
    	for (int i=0; i<3; i++)
    	{
	    System.out.print( (i+1)+":" );
            tsp_dio[i].printAll();
        }
    	System.out.println( "\tTriggerPacket.dmm_l1_lo_link=" + ( dmm_l1_lo_link ) + ";" );
    	System.out.println( "\tTriggerPacket.dmm_l1_hi_link=" + ( dmm_l1_hi_link ) + ";" );
    	System.out.println( "\tTriggerPacket.dmm_l2_lo_link=" + ( dmm_l2_lo_link ) + ";" );
    	System.out.println( "\tTriggerPacket.dmm_l2_hi_link=" + ( dmm_l2_hi_link ) + ";" );
    	for (int i=0; i<2; i++)
    	{
	    System.out.print( (i+1)+":" );
            blender[i].printAll();
        }
    	for (int i=0; i<2; i++)
    	{
	    System.out.print( (i+1)+":" );
            scheduler[i].printAll();
        }
    	for (int i=0; i<4; i++)
    	{
	    System.out.print( (i+1)+":" );
            timer[i].printAll();
        }
    	for (int i=0; i<8; i++)
    	{
	    System.out.print( (i+1)+":" );
            lan[i].printAll();
        }
    	for (int i=0; i<8; i++)
    	{
	    System.out.print( (i+1)+":" );
            channel[i].printAll();
        }
    	System.out.println( "\tTriggerPacket.fpkey_link=" + ( fpkey_link ) + ";" );
    	System.out.println( "\tTriggerPacket.esp_link=" + ( esp_link ) + ";" );
    	System.out.println( "\tTriggerPacket.fpkey_pad1=" + ( fpkey_pad1 ) + ";" );
    	// A blank line and a row of asterisks close the dump, separating it from the next packet's
    	// output.
    	System.out.println( "\n******************************************" );
    }

    /**
     * Compares the trigger settings of this packet with the specified packet.
     *
     * @param   o the Object to be compared.
     * @return  0 if the trigger settings are equal, -1 if they differ,
     * 2 if the specified object is null.
     *
     * @throws ClassCastException if the specified object's type
     * prevents it from being compared to this Object.
     */
    @Override
    public int compareTo(Object o)
    {
        // Checks run in a fixed order and stop at the first difference. type, unused,
        // login_filled, valid, pad0, esp_link and fpkey_pad1 are never compared, so packets
        // differing only there return 0. The only results are 0, -1 and 2, which tell equal from
        // different rather than giving an order.
        TriggerPacket r = null;
        int c = 0;

        if(o != null)
        {
            r = (TriggerPacket)o;
            // The do/while(false) block runs once; each break jumps straight to the return with c
            // already set to -1.
            do
            {
                if(scan_start_stimulus != r.scan_start_stimulus)
                {
                    c = -1;
                    break;
                }
                if(channel_action_stimulus != r.channel_action_stimulus)
                {
                    c = -1;
                    break;
                }
                if(sequence_stimulus != r.sequence_stimulus)
                {
                    c = -1;
                    break;
                }
                if(measure_stimulus != r.measure_stimulus)
                {
                    c = -1;
                    break;
                }
                if(scan_ready_link != r.scan_ready_link)
                {
                    c = -1;
                    break;
                }
                if(scan_start_link != r.scan_start_link)
                {
                    c = -1;
                    break;
                }
                if(channel_ready_link != r.channel_ready_link)
                {
                    c = -1;
                    break;
                }
                if(measure_complete_link != r.measure_complete_link)
                {
                    c = -1;
                    break;
                }
                if(sequence_complete_link != r.sequence_complete_link)
                {
                    c = -1;
                    break;
                }
                if(scan_complete_link != r.scan_complete_link)
                {
                    c = -1;
                    break;
                }
                if(idle_link != r.idle_link)
                {
                    c = -1;
                    break;
                }
                if(dmm_l1_lo_link != r.dmm_l1_lo_link)
                {
                    c = -1;
                    break;
                }
                if(dmm_l1_hi_link != r.dmm_l1_hi_link)
                {
                    c = -1;
                    break;
                }
                if(dmm_l2_lo_link != r.dmm_l2_lo_link)
                {
                    c = -1;
                    break;
                }
                if(dmm_l2_hi_link != r.dmm_l2_hi_link)
                {
                    c = -1;
                    break;
                }
                if(fpkey_link != r.fpkey_link)
                {
                    c = -1;
                    break;
                }
                // Each loop runs to r's array length and indexes this packet's array at the same
                // positions. Both packets take their lengths from the same field declarations.
                int len = 0;
                len = r.dio.length;
                for(int i = 0; i < len; i++)
                {
                    if(dio[i].compareTo(r.dio[i]) != 0)
                    {
                        c=-1;
                        break;
                    }
                }
                // The break inside the for loop only leaves that loop, so c is tested here to
                // leave the outer block as well. The same pattern repeats after each array.
                if(c==-1)
                    break;
                len=r.tsp_dio.length;
                for(int i = 0; i < len; i++)
                {
                    if(tsp_dio[i].compareTo(r.tsp_dio[i]) != 0)
                    {
                        c=-1;
                        break;
                    }
                }
                if(c==-1)
                    break;
                len = r.blender.length;
                for(int i = 0; i < len; i++)
                {
                    if(blender[i].compareTo(r.blender[i]) != 0)
                    {
                        c=-1;
                        break;
                    }
                }
                if(c==-1)
                    break;
                len = r.scheduler.length;
                for(int i = 0; i < len; i++)
                {
                    if(scheduler[i].compareTo(r.scheduler[i]) != 0)
                    {
                        c=-1;
                        break;
                    }
                }
                if(c==-1)
                    break;
                len = r.timer.length;
                for(int i = 0; i < len; i++)
                {
                    if(timer[i].compareTo(r.timer[i]) != 0)
                    {
                        c=-1;
                        break;
                    }
                }
                if(c==-1)
                    break;
                len = r.lan.length;
                for(int i = 0; i < len; i++)
                {
                    if(lan[i].compareTo(r.lan[i]) != 0)
                    {
                        c=-1;
                        break;
                    }
                }
                if(c==-1)
                    break;
                // No test follows this last loop, because the block ends right after it whatever c
                // holds.
                len = r.channel.length;
                for(int i = 0; i < len; i++)
                {
                    if(channel[i].compareTo(r.channel[i]) != 0)
                    {
                        c=-1;
                        break;
                    }
                }
            } while(false);
        }
        else
        {
            c = 2;
        }
        return c;
    }

    /**
     * Copies into dest the same settings that compareTo checks. dest's type, unused, login_filled,
     * valid, pad0, esp_link and fpkey_pad1 stay as they were. Member objects already in dest are
     * kept and updated in place through each member type's static copy method. src and dest are
     * both dereferenced, so neither may be null.
     */
    public static void copyTriggerMember(TriggerPacket src, TriggerPacket dest)
    {

        dest.scan_start_stimulus = src.scan_start_stimulus;
        dest.channel_action_stimulus = src.channel_action_stimulus;
        dest.sequence_stimulus = src.sequence_stimulus;
        dest.measure_stimulus = src.measure_stimulus;
        dest.scan_ready_link = src.scan_ready_link;
        dest.scan_start_link = src.scan_start_link;
        dest.channel_ready_link = src.channel_ready_link;
        dest.measure_complete_link = src.measure_complete_link;
        dest.sequence_complete_link = src.sequence_complete_link;
        dest.scan_complete_link = src.scan_complete_link;
        dest.idle_link = src.idle_link;
        int len = src.dio.length;
        for(int i = 0; i < len; i++)
        {
            // A null slot in dest gets a default member first, so
            // the compare and copy below can run.
            if(dest.dio[i] == null)
            {
                dest.dio[i] = new dioMember();
            }
            // The copy runs only when the member's compareTo reports a difference, so members that
            // already match are left untouched. The same test guards every array below.
            if(dest.dio[i].compareTo(src.dio[i]) != 0)
            {
                dioMember.copydioMember(src.dio[i], dest.dio[i]);
            }
        }
        len = src.tsp_dio.length;
        for(int i = 0; i < len; i++)
        {
            if(dest.tsp_dio[i] == null)
            {
                dest.tsp_dio[i] = new tsp_dioMember();
            }
            if(dest.tsp_dio[i].compareTo(src.tsp_dio[i]) != 0)
            {
                tsp_dioMember.copytsp_dioMember(src.tsp_dio[i], dest.tsp_dio[i]);
            }
        }
        // The dmm links are copied between the tsp_dio and blender arrays, following wire order;
        // the order of these assignments does not change the result.
        dest.dmm_l1_lo_link = src.dmm_l1_lo_link;
        dest.dmm_l1_hi_link = src.dmm_l1_hi_link;
        dest.dmm_l2_lo_link = src.dmm_l2_lo_link;
        dest.dmm_l2_hi_link = src.dmm_l2_hi_link;
        len = src.blender.length;
        for(int i = 0; i < len; i++)
        {
            if(dest.blender[i] == null)
            {
                dest.blender[i] = new blenderMember();
            }
            if(dest.blender[i].compareTo(src.blender[i]) != 0)
            {
                blenderMember.copyblenderMember(src.blender[i], dest.blender[i]);
            }
        }
        len = src.scheduler.length;
        for(int i = 0; i < len; i++)
        {
            if(dest.scheduler[i] == null)
            {
                dest.scheduler[i] = new schedulerMember();
            }
            if(dest.scheduler[i].compareTo(src.scheduler[i]) != 0)
            {
                schedulerMember.copyschedulerMember(src.scheduler[i], dest.scheduler[i]);
            }
        }
        len = src.timer.length;
        for(int i = 0; i < len; i++)
        {
            if(dest.timer[i] == null)
            {
                dest.timer[i] = new timerMember();
            }
            if(dest.timer[i].compareTo(src.timer[i]) != 0)
            {
                timerMember.copytimerMember(src.timer[i], dest.timer[i]);
            }
        }
        len = src.lan.length;
        for(int i = 0; i < len; i++)
        {
            if(dest.lan[i] == null)
            {
                dest.lan[i] = new lanMember();
            }
            if(dest.lan[i].compareTo(src.lan[i]) != 0)
            {
                lanMember.copylanMember(src.lan[i], dest.lan[i]);
            }
        }
        len = src.channel.length;
        for(int i = 0; i < len; i++)
        {
            if(dest.channel[i] == null)
            {
                dest.channel[i] = new channelMember();
            }
            if(dest.channel[i].compareTo(src.channel[i]) != 0)
            {
                channelMember.copychannelMember(src.channel[i], dest.channel[i]);
            }
        }
        // fpkey_link is the last setting copied; esp_link and fpkey_pad1 after it are not touched.
        dest.fpkey_link = src.fpkey_link;
    }

    /**
     * find all matching trigger links for stimulus
     * @param stimulus stimulus value to match
     * @param u unit whose DMM state decides if DMM stimuli are checked
     * @return vector of matching trigger attribute names
     */
    public Vector find_all_links(int stimulus, Unit u)
    {
        // The do/while(false) block contains no break, so it simply runs every check once. The
        // names come back in check order, and the Vector is empty when nothing matches.
        Vector links = new Vector();
        StringBuffer strBuf;
        do
        {
            if(scan_start_stimulus == stimulus)
            {
                links.add( "scan.trigger.arm.stimulus" );
            }
            if(channel_action_stimulus == stimulus)
            {
                links.add( "scan.trigger.channel.stimulus" );
            }
            // Sequence and measure stimuli are only searched when u.DMM_ON is set. u is
            // dereferenced here on every call, so it must not be null.
            if(u.DMM_ON)
            {
                if(sequence_stimulus == stimulus)
                {
                    links.add( "scan.trigger.sequence.stimulus" );
                }
                if(measure_stimulus == stimulus)
                {
                    links.add( "scan.trigger.measure.stimulus" );
                }
            }
            for(int i=0; i<dio.length ; i++)
            {
                if( dio[i].get_stimulus() == stimulus)
                {
                    // The template's first "N" becomes the 1-based index, so with i = 4 the fifth
                    // dio's name has 5 in place of N. The test is n > 0, so an N at position 0, or
                    // none at all, leaves the template unchanged.
                    strBuf = new StringBuffer(ICL.digiotriggerstimulus);
                    int n = strBuf.indexOf("N");
                    if(n > 0)
                        strBuf.replace(n,n+1,""+(i+1));
                    links.add( strBuf.toString() );
                }
            }
            for(int i=0; i<tsp_dio.length ; i++)
            {
                if( tsp_dio[i].get_stimulus() == stimulus)
                {
                    strBuf = new StringBuffer(ICL.tsplinktriggerstimulus);
                    int n = strBuf.indexOf("N");
                    if(n > 0)
                        strBuf.replace(n,n+1,""+(i+1));
                    links.add( strBuf.toString() );
                }
            }
            // All blenders are scanned using blender[0]'s stimulus array length for j.
            for(int i=0; i<blender.length ; i++)
            {
                for(int j=0; j<blender[0].stimulus.length ; j++)
                {
                    if( blender[i].get_stimulus(j) == stimulus)
                    {
                        // N is replaced first by the blender number and then M by the stimulus
                        // number, both 1-based. For example, i = 1 and j = 2 give 2 and 3.
                        StringBuffer prefixName = new StringBuffer(ICL.triggerblenderstimulus);
                        int k = prefixName.indexOf("N");
                        if(k > 0)
                            prefixName.replace(k,k+1,""+(i+1));
                        k = prefixName.indexOf("M");
                        if(k > 0)
                            prefixName.replace(k,k+1,""+(j+1));
                        links.add( prefixName.toString() );
                    }
                }
            }
            // Schedulers and channels are never searched; timers and lan are the last groups
            // checked.
            for(int i=0; i<timer.length ; i++)
            {
                if( timer[i].get_stimulus() == stimulus)
                {
                    strBuf = new StringBuffer(ICL.triggertimerstimulus);
                    int n = strBuf.indexOf("N");
                    if(n > 0)
                        strBuf.replace(n,n+1,""+(i+1));
                    links.add( strBuf.toString() );
                }
            }
            for(int i=0; i<lan.length ; i++)
            {
                if( lan[i].get_stimulus() == stimulus)
                {
                    // Unlike the other groups, this template is a literal. With i = 2 it becomes
                    // "lan.trigger[3].stimulus".
                    strBuf = new StringBuffer("lan.trigger[N].stimulus");
                    int n = strBuf.indexOf("N");
                    if(n > 0)
                        strBuf.replace(n,n+1,""+(i+1));
                    links.add( strBuf.toString() );
                }
            }
        } while (false);

        return links;
    }
}
