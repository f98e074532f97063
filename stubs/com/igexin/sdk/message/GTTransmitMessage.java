/*
 * Stand-in for the Getui push SDK (com.igexin.sdk), which no registry serves: no push server; it
 * gives the app a new client id through the registered intent service.
 */
package com.igexin.sdk.message;

/**
 * A pass-through message and its payload.
 */
public class GTTransmitMessage {
    private final byte[] payload;

    public GTTransmitMessage(byte[] payload) {
        this.payload = payload;
    }

    public byte[] getPayload() {
        return payload;
    }
}
