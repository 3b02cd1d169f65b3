// Small working replacement of OkGo 3's CacheMode, written for this app's calls; not the library.
package com.lzy.okgo.cache;

public enum CacheMode {
    NO_CACHE
}
