package com.lzy.okgo.cache;

/** Stand-in for OkGo's cache modes: the app names only DEFAULT, which caches nothing. */
public enum CacheMode {
    DEFAULT
}
