/*
 * Application subclass whose creation hook only runs BaseApplication's initCreate unchanged.
 */
package com.rendanex.sy.app;

import com.selvovel.common.keep.app.BaseApplication;

public class SyApp extends BaseApplication {

    @Override
    protected void initCreate() {
        super.initCreate();
    }
}
