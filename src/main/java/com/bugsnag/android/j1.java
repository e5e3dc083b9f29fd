/*
 * Deferred task that passes a File for the stored path to the client's m, then returns the same
 * path string as its result.
 */
package com.bugsnag.android;

import java.io.File;
import java.util.concurrent.Callable;

public final class j1 implements Callable {

    public final k1_2 a;
    public final String b;

    public j1(k1_2 client, String path) {
        this.a = client;
        this.b = path;
    }

    @Override
    public Object call() {
        File file = new File(this.b);
        this.a.m(file);
        return this.b;
    }
}
