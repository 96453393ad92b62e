/*
 * Callback interface for status, error (message and code) and data events.
 */
package com.rensabex.tfsoft;

public interface ClientListener {

    void onStatus(String msg);

    void onError(String msg, String code);

    void onData(byte[] data);

}
