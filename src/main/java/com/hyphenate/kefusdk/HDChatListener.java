/*
 * Callbacks for chat changes; only onNewMessage must be implemented, the others default to doing
 * nothing.
 */
package com.hyphenate.kefusdk;

public abstract class HDChatListener {

    public abstract void onNewMessage();

    public void onEnquiryChanged() {
    }

    public void onClosed() {
    }

    public void onClosedByAdmin() {
    }
}
