package com.rensabex.tfsoft.socket;

/**
 * Told of every frame before it is written, so a reply can never arrive ahead of it, and of every
 * chunk read, in order, on the socket's reader thread.
 */
public interface SocketListener {

    void onSend(byte[] data);

    /**
     * Each chunk is a new array of the bytes read, which may be part of a message or several
     * messages.
     */
    void onReceive(byte[] data);

}
