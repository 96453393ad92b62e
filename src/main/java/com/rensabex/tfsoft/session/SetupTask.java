package com.rensabex.tfsoft.session;

import com.rensabex.tfsoft.socket.ConnectionState;

import java.io.IOException;

/**
 * The start path: connects the socket unless it already is, then runs the handshake. A failed
 * connect is left to setupWay, which reports the closed connection.
 */
class SetupTask implements Runnable {
    private final SecureSession session;

    SetupTask(SecureSession session) {
        this.session = session;
    }

    @Override
    public void run() {
        // Any state but Connected, Connecting included, triggers a connect. A failure is only
        // logged, and setupWay still runs.
        if (session.socket.getState() != ConnectionState.Connected) {
            try {
                session.socket.connect();
            } catch (IOException e) {
                Logger.error("InfoDES", "connect failed: " + e.getMessage());
            }
        }
        session.setupWay();
    }
}
