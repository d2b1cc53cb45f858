/*
 * Holds a time base read from a Connection. After the type supplied by the caller, the constructor
 * reads one byte, a 16-bit value and two 32-bit values for seconds and nanoseconds, 11 bytes in
 * all. It then skips whatever remains of the announced length r. printAll dumps the fields plus a
 * formatted time built from the two base values.
 */
package Series3700;

import com.sellevo.framework.connection.Connection;

import java.io.IOException;
import java.util.logging.Level;
import java.util.logging.Logger;

public class UTCTimePacket
{
	public int	type;
	public int	unused;
	public int	pad;
	/**
	 * base_seconds and base_nanoseconds are filled by getUInt32 and held as long.
	 */
	public long base_seconds;
	public long base_nanoseconds;
	private Logger logger = Logger.getLogger(UTCTimePacket.class.getName() );

    /**
     * default constructor
     */
    public UTCTimePacket()
    {
    }

    /**
     * Creates an instance of UTCTimePacket and reads its values from the connection
     * @param t packet type
     * @param r remaining packet byte count
     * @param con connection to read from
     */
    public UTCTimePacket( int t, long r, Connection con ) throws IOException
    {
        type = t;
    	try
        {
            unused = con.getByte();
            r -= 1;
            pad = con.getUInt16();
            r -= 2;
            // Worked example: with r = 11 on entry, r is 0 after these four reads and nothing is
            // skipped. With r = 15, the 4 extra bytes are skipped below.
            base_seconds = con.getUInt32();
            r -= 4;
            base_nanoseconds = con.getUInt32();
            r -= 4;
        }
        catch (IOException ioex)
        {
            // An IOException is logged when logging is enabled and rethrown, so the run loop closes
            // the connection and reports it lost.
            if (INST.GlobalLoggingEnable)
            {
                logger.log(Level.SEVERE, "Caught IOException: " + ioex.getMessage(), ioex );
            }
            throw ioex;
        }
        // Finish parsing packet
        if (r > 0)
        {
            // A failure while skipping is only logged, so the constructor still returns with the
            // fields already read.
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

    public int get_pad()
    {
        return pad;
    }

    public void set_pad( int p )
    {
        pad = p;
    }

    public long get_base_seconds()
    {
        return base_seconds;
    }

    public void set_base_seconds( long b )
    {
        base_seconds = b;
    }

    public long get_base_nanoseconds()
    {
        return base_nanoseconds;
    }

    public void set_base_nanoseconds( long b )
    {
        base_nanoseconds = b;
    }
    
    public void printAll()
    {
    	System.out.println( "UTCTimePacket" );
    	System.out.println( "\tUTCTimePacket.type=" + ( type ) + ";" );
    	System.out.println( "\tUTCTimePacket.unused=" + ( unused ) + ";" );
    	System.out.println( "\tUTCTimePacket.pad=" + ( pad ) + ";" );
    	System.out.println( "\tUTCTimePacket.base_seconds=" + Long.toString( base_seconds ) + ";" );
    	System.out.println( "\tUTCTimePacket.base_nanoseconds=" + Long.toString( base_nanoseconds ) + ";" );
        // The two base fields are wrapped in a timestamp_Member so INST.formatSystemTime can
        // render them; the output format comes from INST.
        System.out.println( "\tUTCTimePacket time:" + INST.formatSystemTime(new timestamp_Member(this.base_seconds, this.base_nanoseconds)) );        
    	System.out.println( "\n******************************************" );
    }

} //UTCTimePacket
