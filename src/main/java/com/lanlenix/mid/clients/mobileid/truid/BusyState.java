package com.lanlenix.mid.clients.mobileid.truid;

/**
 * Implemented by objects that keep a busy status.
 */
public interface BusyState {

    /**
     * Sets the busy status
     * 
     * @param busy TRUE for busy else FALSE
     */
    void setBusy(boolean busy);

    /**
     * Polls the busy status
     * 
     * @return TRUE when busy else FALSE
     */
    boolean isBusy();

}
