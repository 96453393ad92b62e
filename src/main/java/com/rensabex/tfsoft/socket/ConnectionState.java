package com.rensabex.tfsoft.socket;

/**
 * State of a TcpSocket; the session sends only while it is Connected.
 */
public enum ConnectionState {
    Disconnected,
    /**
     * Held while connect runs, before the socket is open.
     */
    Connecting,
    Connected
}
