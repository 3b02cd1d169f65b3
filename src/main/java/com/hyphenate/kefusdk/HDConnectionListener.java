/*
 * Callbacks for connection state changes, where an authentication failure carries an error code.
 */
package com.hyphenate.kefusdk;

/**
 * Connection listener.
 */
public interface HDConnectionListener {
    void onConnected();
    void onAuthenticationFailed(int errorCode);
    void onDisconnected();
}
