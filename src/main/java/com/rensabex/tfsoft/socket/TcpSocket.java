/*
 * Holds one TCP connection at a time to a fixed host and port. connect opens it, and a daemon
 * thread then reads until the stream ends or fails. send tells the listener about each frame and
 * writes it under the object lock, so frames from several threads do not interleave. Each close
 * goes through close(Socket), which acts only on the socket that is still current.
 */
package com.rensabex.tfsoft.socket;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketTimeoutException;

/**
 * A TCP client: connect opens the socket and starts a reader thread that hands each chunk read to
 * the callback. When the peer closes or a read or write fails, the state turns Disconnected.
 */
public class TcpSocket {
    private final String ip;
    private final int port;
    private final SocketOptions options = new SocketOptions();
    /**
     * Zero makes Socket.connect wait with no time limit.
     */
    private int connectTimeout = 0;
    private SocketListener callback;
    /**
     * Volatile so that getState on another thread sees a close made by the reader thread.
     */
    private volatile ConnectionState state = ConnectionState.Disconnected;
    private Socket socket;
    private OutputStream out;

    public TcpSocket(String ip, int port) {
        this.ip = ip;
        this.port = port;
    }

    public SocketOptions getOptions() {
        return options;
    }

    public void setConnectTimeout(int connectTimeout) {
        this.connectTimeout = connectTimeout;
    }

    public void setCallback(SocketListener callback) {
        this.callback = callback;
    }

    public ConnectionState getState() {
        return state;
    }

    /**
     * Sets Connecting first. On any failure the half-made socket is closed, the state returns to
     * Disconnected and the exception goes to the caller.
     */
    public synchronized void connect() throws IOException {
        state = ConnectionState.Connecting;
        final Socket s = new Socket();
        try {
            s.connect(new InetSocketAddress(ip, port), connectTimeout);
            s.setSoTimeout(options.getTimeout());
            out = s.getOutputStream();
        } catch (IOException e) {
            s.close();
            state = ConnectionState.Disconnected;
            throw e;
        }
        socket = s;
        state = ConnectionState.Connected;
        Thread reader = new Thread(new Runnable() {
            @Override
            public void run() {
                read(s);
            }
        }, "TcpSocket-" + port);
        reader.setDaemon(true);
        reader.start();
    }

    private void read(Socket s) {
        byte[] buffer = new byte[4096];
        try {
            InputStream in = s.getInputStream();
            while (true) {
                int n;
                try {
                    n = in.read(buffer);
                } catch (SocketTimeoutException e) {
                    // Nothing arrived within the read timeout; the connection is still open.
                    continue;
                }
                // -1 means the peer closed its side, and leaving the loop lets finally mark the
                // state Disconnected.
                if (n < 0) break;
                // A fresh copy per chunk, because buffer is overwritten by the next read.
                byte[] chunk = new byte[n];
                System.arraycopy(buffer, 0, chunk, 0, n);
                callback.onReceive(chunk);
            }
        } catch (IOException e) {
            // closed by disconnect or by the peer
        } finally {
            close(s);
        }
    }

    public void send(byte[] data) {
        // Read before writing, so a failed write closes only this connection and not one opened in
        // the meantime.
        Socket s = socket;
        callback.onSend(data);
        try {
            synchronized (this) {
                out.write(data);
                out.flush();
            }
        } catch (IOException e) {
            close(s);
        }
    }

    public void disconnect() {
        close(socket);
    }

    private synchronized void close(Socket s) {
        // Null and stale sockets are ignored, so a close from both the reader and a failed send
        // shuts the socket only once.
        if (s == null || s != socket) return;
        state = ConnectionState.Disconnected;
        socket = null;
        try {
            s.close();
        } catch (IOException e) {
            // already closed
        }
    }
}
