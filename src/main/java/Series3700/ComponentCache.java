/*
 * Pools per-instrument session objects, each holding one TSB_IO channel, a lazily created Unit and
 * a synchronized key/value map. Callers take one with getComponentCache, which prefers a pooled
 * entry whose channel is open and drops entries whose channel has lost its connection manager.
 * They then call initializeConnection to validate or rebuild the channel, and hand the entry back
 * with releaseComponentCache. The pool keeps at most five entries; beyond that, a returned entry
 * has its channel closed instead of being kept. All pool access is synchronized on the shared
 * static list.
 */
package Series3700;

import com.sellevo.editor.TSBIOConnection;
import com.sellevo.editor.TSB_IO;
import com.sellevo.framework.connection.ConnectionManager;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.logging.Level;
import java.util.logging.Logger;

public class ComponentCache {
    private static final Logger logger = Logger.getLogger(ComponentCache.class.getName());    

    /**
     * Static pool shared by all callers; an entry is removed while it is lent out and added back
     * on release.
     */
    private static final Collection cache = new ArrayList<>(5);
    /**
     * Per-instance store; each accessor locks the map itself.
     */
    private final AbstractMap<String, Object> objects = new HashMap<>(10);
    
    private TSB_IO instChannel = null;
    private Unit box = null;
    
    /**
     * Private, so instances come only from getComponentCache.
     */
    private ComponentCache() {
        
    }
    
    /**
     * The host and port appear only in log messages; the search does not match entries against
     * them.
     */
    public static ComponentCache getComponentCache(String inst_hostname, int inst_port) {
        ComponentCache cc = null;
        synchronized (cache) {
            Iterator i = cache.iterator();
            
            // If no entry has an open channel, cc ends as the last entry examined and is still
            // taken out of the pool, even with a null or closed channel; initializeConnection then
            // decides whether that channel is kept.
            while ( i.hasNext() ) {
                cc = (ComponentCache)i.next();
                
                // A ComponentCache without a channel was never used to open a connection.
                if ( cc.instChannel == null ) {
                    continue;
                }

                if ( cc.instChannel.getConnectionManager() == null ) {
                    // Without a connection manager the connection is gone, so there is no use
                    // keeping this ComponentCache around.
                    cache.remove(cc);
                    // A fresh iterator restarts the scan from the beginning, because the old one
                    // cannot continue after a direct remove on the list.
                    i = cache.iterator();
                    cc = null;
                    continue;
                }
                                        
                if ( cc.instChannel.isOpen() ) {
                    break;
                }
            }
            if ( cc == null ) {
                cc = new ComponentCache();
                // The non-short-circuit & evaluates both sides, and the message appears only when
                // the logger's own level is set to exactly INFO.
                if ((INST.GlobalLoggingEnable) & (logger.getLevel() == Level.INFO))
                    logger.log(Level.INFO, "Created new ComponentCache for " + inst_hostname + ':' + inst_port);
            } else {
                cache.remove(cc);
                if ((INST.GlobalLoggingEnable) & (logger.getLevel() == Level.INFO))
                    logger.log(Level.INFO, "Reusing existing ComponentCache for " + inst_hostname + ':' +
                        inst_port);
            }
            
        }
        return cc;
    }
    
    public static void releaseComponentCache(ComponentCache cc) {
        synchronized (cache) {
            // With five or more entries already pooled, the returned cache is discarded instead:
            // its channel is closed and cleared, close errors are logged, and the instance is not
            // added.
            if ( cache.size() > 4 ) {
                if ( cc.instChannel != null ) {
                    try {
                        cc.instChannel.close();
                    } catch (Exception e) {
                        if (INST.GlobalLoggingEnable) { logger.log(Level.WARNING, "Error closing connection", e); }
                    }
                }
                cc.instChannel = null;
            } else {
                cache.add(cc);
            }
        }
    }
    
    public TSBIOConnection getInstIOConnection()
    {
        return instChannel;
    }
    
    // Returns false if there is a problem connecting with the box
    public boolean initializeConnection(String inst_hostname, String inst_port) {
        // An existing channel is kept only if it is connected to the same host and port, its
        // connection manager survives a two-message probe, and restart succeeds. Every other path
        // shuts the manager down, closes the channel and clears both references.
        if ( instChannel != null ) {
            ConnectionManager cm = instChannel.getConnectionManager();
            try {
                // A non-numeric port throws here and lands in the outer catch, which tears the
                // existing channel down.
                int port = Integer.parseInt(inst_port);
                
                if ( instChannel.isConnected(inst_hostname, port) ) {
                    if ( cm == null ) {
                        instChannel.close();
                        instChannel = null;
                        cm = null;
                    } else {
                    try {
                        // Probe the existing connection; a failure marks it unusable.
                         if (INST.GlobalLoggingEnable) { logger.info("Testing Existing connection"); }
                        // Two identical publishes are separated by a one-millisecond sleep, and an
                        // exception from either one marks the connection unusable.
                        cm.publish(0, (short) 7);
                        try {
                            Thread.sleep(1L);
                        } catch (InterruptedException ie) {
                            if (INST.GlobalLoggingEnable) {
                                logger.log(Level.WARNING, "Thread.sleep() interrupted!", ie);
                            }
                        }
                        cm.publish(0, (short) 7);

                    } catch (Exception e) {
                           if (INST.GlobalLoggingEnable) { logger.log(Level.WARNING, "Existing connection unusable", e); }
                        cm.setShutdown(true);
                        instChannel.close();
                        cm = null;
                        instChannel = null;
                        
                    }
                    }
                } else {
                    if ( cm != null ) {
                        cm.setShutdown(true);
                    }
                    instChannel.close();
                    cm = null;
                    instChannel = null;
                }
                
                if ( instChannel != null ) {
                  if (INST.GlobalLoggingEnable) { logger.info("Connection already exists."); }
                    // restart returning false is handled the same way as a failed probe.
                    if ( !cm.restart() ) {
                        cm.setShutdown(true);
                        instChannel.close();
                        cm = null;
                        instChannel = null;
                    }
                }
            } catch (Exception skip) {
                if (INST.GlobalLoggingEnable) { logger.log(Level.WARNING, "Existing connection unusable", skip); }
                try {
                    if ( cm != null ) {
                        cm.setShutdown(true);
                    }
                    if ( instChannel != null ) {
                        instChannel.close();
                    }
                } catch (Exception ignored) { }
                cm = null;
                instChannel = null;
            }
        }
                    
        // Reached when there was no channel or it was torn down above. The new TSB_IO stays
        // assigned even when its initializeConnection returns false, and that result becomes the
        // return value.
        if ( instChannel == null ) {
            instChannel = new TSB_IO();
             
            if ((instChannel != null) && instChannel.initializeConnection(inst_hostname, inst_port)) {
                 
                return true;
            }
            else {
                return false;
            }
        } 

        return true;
    }
    
    /**
     * Closes the channel but leaves the field set, so a later initializeConnection finds a
     * non-null channel and checks it.
     */
    public void stop() {
        if ( instChannel != null ) {
            instChannel.close();
        }
    }
    
    /**
     * Created on first use and then kept for the life of this cache, including while the cache
     * sits in the pool.
     */
    public Unit getBox() {
        if ( box == null ) {
            box = new Unit();
        }
        
        return box;
    }
    
    // Getters/setters for anything else that needs to be cached.
    public Object getObject(String key) {
        synchronized (objects) {
            return objects.get(key);
        }
    }
    
    public void setObject(String key, Object obj) {
        synchronized (objects) {
            objects.put(key, obj);
        }
    }
    
    public Object removeObject(String key) {
        synchronized (objects) {
            return objects.remove(key);
        }
    }
    

    
    public static Logger  getLogger()
    {
    	return logger;

    }
}
