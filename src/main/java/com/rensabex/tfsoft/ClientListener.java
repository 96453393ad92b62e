package com.rensabex.tfsoft;

/**
 * Receives session results; onError takes the message first and the status code second.
 */
public interface ClientListener {

    void onStatus(String msg);

    void onError(String status, String msg);

    void onData(byte[] data);

}
