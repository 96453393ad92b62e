/*
 * Process-wide entry point: getInstance lazily creates one instance under the class lock and keeps
 * only the first Context passed. connect builds a SecureSession from the current timeout and a
 * forwarder to the listener, which may hear of a bad ip or port at once, so both are set first.
 * start, send and stop then delegate to that session, so connect must come before them.
 */
package com.rensabex.tfsoft;

import android.content.Context;

import com.rensabex.tfsoft.session.SecureSession;

public class SecureClient {
    private static SecureClient instance = null;
    ClientListener listener;
    private int timeout = 0;
    private SecureSession channel;
    private Context context;

    private SecureClient(Context context) {
        this.context = context;
    }

    public synchronized static SecureClient getInstance(Context context) {
        if (instance == null) {
            instance = new SecureClient(context);
        }
        return instance;
    }

    public void stop() {
        channel.stop();
    }

    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }

    public void send(int cmd, byte[] data) {
        channel.sendCommand(cmd, data);
    }

    public void setListener(ClientListener listener) {
        this.listener = listener;
    }

    public void connect(String ip, int port) {
        channel = new SecureSession(context, ip, port, timeout, new ListenerForwarder(this));
    }

    public void start() {
        channel.start();
    }
}
