package com.lzy.okgo.model;

/** Stand-in for OkGo's Progress: bytes sent or received so far, and the total, -1 when unknown. */
public class Progress {
    public long currentSize;
    public long totalSize;

    public Progress(long currentSize, long totalSize) {
        this.currentSize = currentSize;
        this.totalSize = totalSize;
    }
}
