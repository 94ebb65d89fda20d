package com.lanlenix.mid.clients.mobileid.truid;

import org.eclipse.swt.widgets.Display;

/**
 * Executes work in a background thread and gets result on demand
 */
public final class ResultPoller extends Thread {

    /**
     * The UI display; polling ends once it is disposed
     */
    private Display display;

    /**
     * Result production task
     */
    private ProfileAction task;

    /**
     * Stopped indicator
     */
    private boolean stopped = false;

    /**
     * Flag indicating a task is waiting to be run
     */
    private volatile boolean ready = false;

    /**
     * The result data
     */
    private ProfileData result;

    /**
     * Easier to call [start] from here
     * 
     * @param inDisplay The UI display
     */
    public ResultPoller(Display inDisplay) {
        display = inDisplay;
        // The thread starts in the constructor, so it begins polling before the caller receives
        // the reference.
        start();
    }

    @Override
    public final void run() {
        // The loop also ends when the display is disposed, so the thread does not outlive the UI.
        while (!stopped && !display.isDisposed()) {
            try {
                // Work is picked up within about 100 ms of being submitted.
                Thread.sleep(100);
                // ready is volatile, so the task written before it and the result written before
                // it is cleared are seen by the other thread.
                if (ready) {
                    // An exception thrown by execute ends the thread, because only
                    // InterruptedException is caught.
                    result = task.execute();
                    // ready is cleared only after the result is stored, so isRunning going false
                    // signals that the result is available.
                    ready = false;
                }
            }
            catch (InterruptedException e) {
                // interruptions are ignored, the loop checks the stopped flag
            }
        }
    }

    @Override
    public final void interrupt() {
        super.interrupt();
        // The sleep is interrupted first and then the flag is set, so the loop exits on its next
        // check.
        stopped = true;
    }

    /**
     * Determines if work is in progress
     * 
     * @return True while a task is pending else false
     */
    public final boolean isRunning() {
        return ready;
    }

    /**
     * Give the poller a new task
     * 
     * @param newTask The new task
     */
    public final void submit(ProfileAction newTask) {
        // task is assigned before ready is set, so the poller never runs a previous or null task.
        task = newTask;
        ready = true;
    }

    /**
     * Retrieves the result if available
     * 
     * @return The result
     */
    public final ProfileData getResult() {
        // This returns the last result, or null before any task finishes, with no check for
        // whether it is current.
        return result;
    }

}
