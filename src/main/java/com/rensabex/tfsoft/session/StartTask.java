package com.rensabex.tfsoft.session;

/**
 * The stop path, despite its name: disconnects the session.
 */
class StartTask implements Runnable {
    private final SecureSession session;

    StartTask(SecureSession session) {
        this.session = session;
    }

    @Override
    public void run() {
        session.disconnect();
    }
}
