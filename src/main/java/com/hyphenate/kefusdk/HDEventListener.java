/*
 * One callback that receives an HDNotifierEvent, which carries an event kind and its data.
 */
package com.hyphenate.kefusdk;

public interface HDEventListener {
    public void onEvent(HDNotifierEvent event);
}
