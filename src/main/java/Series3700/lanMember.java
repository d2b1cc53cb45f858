/*
 * Holds one LAN trigger member's status as read from a Connection: six single-byte fields, a
 * 16-bit pad and a 32-bit address, 12 bytes in all. The reading constructor counts consumed bytes
 * in ByteCount for the caller. compareTo only tests equality, and copylanMember copies every field
 * except pad0 and ByteCount from one instance to another.
 */
package Series3700;

import com.sellevo.framework.connection.Connection;

import java.io.IOException;
import java.util.logging.Level;
import java.util.logging.Logger;

public class lanMember implements Comparable, TriggerMember{
    
    public int stimulus;
    public int overrun;
    public int connected;
    public int link;
    public int protocol;
    public int mode;
    public int pad0;
    public long ipaddress;

    
    private Logger logger = Logger.getLogger( lanMember.class.getName() );

    public lanMember() {
    }


    public lanMember(long tempLength, Connection conn) 
    {
        try
        {            
                stimulus = conn.getByte();
                tempLength --;
                ByteCount ++;
                overrun = conn.getByte();
                tempLength --;
                ByteCount ++;
                connected = conn.getByte();
                tempLength --;
                ByteCount ++;
                link = conn.getByte();
                tempLength --;
                ByteCount ++;
                protocol = conn.getByte();
                tempLength --;
                ByteCount ++;
                mode = conn.getByte();
                tempLength --;
                ByteCount ++;
                pad0 = conn.getUInt16();
                tempLength -= 2;
                ByteCount += 2;
                ipaddress = conn.getUInt32();
                tempLength -= 4;
                ByteCount += 4;
            
        }
        catch (IOException ex)
        {
				if (INST.GlobalLoggingEnable) {
            logger.log(Level.SEVERE, "Caught IOException: " + ex.getMessage(), ex);
            }
          }
    }
    


    /**
     * No initializer, so it starts at 0 and only the reading constructor raises it.
     */
    public int ByteCount;
    public int getByteCount() {
        return ByteCount;
    }
        public int get_stimulus () {
        return stimulus ;
    }
    public void set_stimulus (int stimulus ) {
        this.stimulus = stimulus ;
    }
        public int get_overrun () {
        return overrun ;
    }
    public void set_overrun (int overrun ) {
        this.overrun = overrun ;
    }
        public int get_connected () {
        return connected ;
    }
    public void set_connected (int connected ) {
        this.connected = connected ;
    }
        public int get_link () {
        return link ;
    }
    public void set_link (int link ) {
        this.link = link ;
    }
        public int get_protocol () {
        return protocol ;
    }
    public void set_protocol (int protocol ) {
        this.protocol = protocol ;
    }
        public int get_mode () {
        return mode ;
    }
    public void set_mode (int mode ) {
        this.mode = mode ;
    }
        public int get_pad0 () {
        return pad0 ;
    }
    public void set_pad0 (int pad0 ) {
        this.pad0 = pad0 ;
    }
        public long get_ipaddress () {
        return ipaddress ;
    }
    public void set_ipaddress (long ipaddress ) {
        this.ipaddress = ipaddress ;
    }
    
        public void printAll()
    {
        System.out.println ("lanMember");
        System.out.println ("\tlanMember.stimulus=" + stimulus + ";"); 
        System.out.println ("\tlanMember.overrun=" + overrun + ";"); 
        System.out.println ("\tlanMember.connected=" + connected + ";"); 
        System.out.println ("\tlanMember.link=" + link + ";"); 
        System.out.println ("\tlanMember.protocol=" + protocol + ";"); 
        System.out.println ("\tlanMember.mode=" + mode + ";"); 
        System.out.println ("\tlanMember.pad0=" + pad0 + ";"); 
        System.out.println ("\tlanMember.ipaddress=" + ipaddress + ";"); 
        System.out.println ("\n******************************************");
    }
    
        public int compareTo(Object obj) 
        {
	        // Returns 0 when all fields but pad0 match and -1 otherwise, never 1, so it fits
	        // equality checks and not sorting. A non-lanMember argument makes the cast throw
	        // ClassCastException.
	        int ret=0;	
            lanMember cmpobj = (lanMember) obj;
	 	 if((stimulus!=cmpobj.stimulus)||(overrun!=cmpobj.overrun)||(connected!=cmpobj.connected)||(link!=cmpobj.link)||(protocol!=cmpobj.protocol)||(mode!=cmpobj.mode)||(ipaddress!=cmpobj.ipaddress))
	 	 {
	 	 	 ret=-1; 
	 	 }		
             return ret;
        }

    /**copies source to target.*/
    public static void copylanMember(lanMember source, lanMember target)
    {
            // pad0 and ByteCount are not copied, matching the fields compareTo compares.
            target.stimulus = source.stimulus;
            target.overrun = source.overrun;
            target.connected = source.connected;
            target.link = source.link;
            target.protocol = source.protocol;
            target.mode = source.mode;
            target.ipaddress = source.ipaddress;
    }
    
    public double get_width() 
    {
        // Width is always reported as 0, and set_width stores nothing.
        return 0;
    }
    public void set_width(double x) 
    {            
    }

}
