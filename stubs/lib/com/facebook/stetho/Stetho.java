// Stand-in for Stetho (a debug bridge to a desktop browser): initialising it does nothing visible.
package com.facebook.stetho;

import android.content.Context;

public class Stetho {

    public static void initializeWithDefaults(Context context) {
    }
}
