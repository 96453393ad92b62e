package com.rensabex.tfsoft.session;

/**
 * The stop path: disconnects the session.
 */
class DisconnectTask implements Runnable {
    private final SecureSession session;

    /**
     * Only stores the session; nothing happens until run.
     */
    DisconnectTask(SecureSession session) {
        this.session = session;
    }

    @Override
    public void run() {
        session.disconnect();
    }
}
