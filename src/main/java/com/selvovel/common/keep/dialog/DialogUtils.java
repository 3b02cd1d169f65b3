/*
 * Empty class with no fields or methods.
 */
package com.selvovel.common.keep.dialog;

public class DialogUtils {
}
