package com.renvetix.y.bean;

/**
 * A fingerprint stored in a lock, with the name the user gave it.
 */
public class FingerprintBean {
    /**
     * id is kept as a string, so it has no numeric order.
     */
    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
