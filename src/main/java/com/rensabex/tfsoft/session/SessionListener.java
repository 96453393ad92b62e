package com.rensabex.tfsoft.session;

/**
 * Session results: onError takes the message first and the status code second.
 */
public interface SessionListener {

    /**
     * Progress text, kept apart from failures, which also carry a code.
     */
    void onStatus(String msg);

    void onError(String msg, String code);

    void onData(byte[] data);

}
