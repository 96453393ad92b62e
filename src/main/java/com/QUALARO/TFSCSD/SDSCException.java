/*
 * An unchecked exception that can carry an integer reason code, which is added in hex after the
 * message whenever it is nonzero.
 */
package com.QUALARO.TFSCSD;

public class SDSCException
        extends RuntimeException {
    private static final long serialVersionUID = -8940196742313994740L;
    /**
     * Stays 0 unless the two-argument constructor sets it, and 0 is read as "no reason", so it
     * adds no suffix.
     */
    private int reason;

    public SDSCException() {
    }

    public SDSCException(String message) {
        super(message);
    }

    public SDSCException(String message, int reason) {
        super(message);
        this.reason = reason;
    }

    @Override
    public final String getMessage() {
        String message = super.getMessage();
        if (this.reason == 0) {
            return message;
        }
        // Example: message "read failed" with reason 255 gives "read failed: 0xff\n"; a negative
        // reason prints as its unsigned 32-bit value, so -1 gives "ffffffff".
        return message + ": 0x" + Integer.toHexString(this.reason) + "\n";
    }

    public final int getReason() {
        return this.reason;
    }

    @Override
    public final String toString() {
        // Builds the same text as getMessage, so unlike the default Throwable form it leaves out
        // the class name.
        String message = super.getMessage();
        if (this.reason == 0) {
            return message;
        }
        return message + ": 0x" + Integer.toHexString(this.reason) + "\n";
    }
}
