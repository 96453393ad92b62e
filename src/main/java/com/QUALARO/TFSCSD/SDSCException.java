package com.QUALARO.TFSCSD;

public class SDSCException
        extends RuntimeException {
    private static final long serialVersionUID = -8940196742313994740L;
    private int reason;

    public SDSCException() {
    }

    public SDSCException(String paramString) {
        super(paramString);
    }

    public SDSCException(String paramString, int paramInt) {
        super(paramString);
        this.reason = paramInt;
    }

    @Override
    public final String getMessage() {
        String str = super.getMessage();
        if (this.reason == 0) {
            return str;
        }
        return str + ": 0x" + Integer.toHexString(this.reason) + "\n";
    }

    public final int getReason() {
        return this.reason;
    }

    @Override
    public final String toString() {
        String str = super.getMessage();
        if (this.reason == 0) {
            return str;
        }
        return str + ": 0x" + Integer.toHexString(this.reason) + "\n";
    }
}
