/*
 * Runs a background thread, started by its own constructor, that every 20 seconds publishes the
 * bytes of "MN:Y" on INST.CARD_MESSAGE_ID. It publishes only while the connection manager is
 * running and not idle and no download is flagged. A failed publish is logged when logging is
 * enabled, and the loop carries on until shutdown clears running.
 */
package Series3700;

import com.sellevo.framework.connection.ConnectionManager;

import java.util.logging.Level;

final class PingThread extends Thread {
    
    private final com.sellevo.framework.connection.ConnectionManager manager;
    private final int pingTimer = 20000;
    private boolean running = true;
    private boolean download_in_process = false;
    
    public PingThread(ConnectionManager manager) {
        this.manager = manager;
        this.start();
    }
    
    @Override
    public void run() {
        
        while(running) {
            
            try {
                if(manager.isRunning() && !manager.isIdle() && !download_in_process) {
                    manager.publish(INST.CARD_MESSAGE_ID, "MN:Y".getBytes());
                }
                
            } catch (Exception ex) {
                if (INST.GlobalLoggingEnable)
                    INST.logger.log(Level.SEVERE, "Problem ping unit", ex);
            }
            
            try {
                // An interrupt only logs and the loop continues; shutdown takes effect once the
                // current sleep ends.
                Thread.sleep(pingTimer);
            } catch (Exception e) {
                 ComponentCache.getLogger().info("Ping stopped");
            }
            
        }
        
    }
    
    public void setDownloadInProcess(boolean dip) {
        download_in_process = dip;
    }
    
    public void shutdown() {
        running = false;
    }
    
}
