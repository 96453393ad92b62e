package com.rensabex.tfsoft.socket;

/**
 * Options applied when the socket connects; timeout is the read timeout in milliseconds.
 */
public class SocketOptions {
    /**
     * 0, the Socket default, means reads never time out.
     */
    private int timeout = 0;

    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }

    public int getTimeout() {
        return timeout;
    }
}
