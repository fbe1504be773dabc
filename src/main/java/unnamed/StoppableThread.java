/*
 * Thread with a stop flag that another thread sets through requestStop and the running code polls.
 */
package unnamed;

public class StoppableThread extends Thread {
    /**
     * Volatile, so a write from another thread is visible.
     */
    volatile boolean stopRequested;

    public StoppableThread(String name) {
        super(name);
    }

    /**
     * 在外部的线程中调用此方法请求结束线程
     */
    public void requestStop() {
        this.stopRequested = true;
    }

    /**
     * 查询是否已请求结束线程。
     */
    public boolean isStopRequested(){
        return stopRequested;
    }

    @Override
    public void run() {
        if (stopRequested) {
            return;
        }
    }
}
