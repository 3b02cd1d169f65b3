/*
 * Holds one shared string key, KeyFontSize, whose value is fontSize.
 */
package com.selvovel.common.bus;

public class FontSizeBus {
    public static final String KeyFontSize = "fontSize";
}
