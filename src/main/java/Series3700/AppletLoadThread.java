/*
 * Calls continueInitApplet and then finishInitApplet on the given cards, on a thread that the
 * constructor starts at once.
 */
package Series3700;

class AppletLoadThread extends Thread
{
    private final cards cardHandle;

    public AppletLoadThread(cards cards)
    {
        cardHandle = cards; 
        start();
    }

    public void run()
    {
        cardHandle.continueInitApplet();
        cardHandle.finishInitApplet();
    }
}
