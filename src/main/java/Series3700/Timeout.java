/*
 * Keeps a remaining wait budget in milliseconds and sleeps against it, throwing once the budget
 * runs out.
 */
package Series3700;

import java.util.logging.Level;
import java.util.logging.Logger;

class Timeout {
    private long timeout;
    private final Logger logger;

    public Timeout(long timeout) {
        this.logger = Logger.getLogger(Timeout.class.getName());
        this.timeout = timeout;
    }

    /**
     * The full i is subtracted even when the sleep is interrupted; e.g. Timeout(100) survives
     * sleep(40) twice (60, then 20) and throws on the third.
     */
    public void sleep (long i) {
        try {
            Thread.sleep(i);
        } catch (InterruptedException ex) {
            if (INST.GlobalLoggingEnable) {
                logger.log(Level.WARNING, "sleep interrupted", ex);
            }
        }
        timeout = timeout - i;
        if (timeout <= 0L) {
            if (INST.GlobalLoggingEnable) {
                logger.log(Level.SEVERE, "wait timed out!");
            }
            throw new RuntimeException("wait timed out");
        }
    }
}
