package pl.dalvirix.caloricontrol.util;

/**
 * Contains action filters possible to fire.
 *
 */
public class DalvirixIntent {

    /**
     * Senders and intent filters must use this exact string for the action to match.
     */
    public static final String SUCCESSFUL_APP_ACTIVATION = "SUCCESSFUL_APP_ACTIVATION";
}
