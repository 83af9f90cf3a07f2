package pl.dalvirix.caloricontrol.util;

/**
 * Occurs when a task is finished, regardless of its result.
 *
 */
public interface OnFinishListener {

    /**
     * Called whether the task succeeded or not. wasSuccess is false on failure.
     */
    void onFinished(boolean wasSuccess);
}
