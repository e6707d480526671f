/*
 * Callable that, when run, returns the JSONObject f.access$5200 builds from the three captured
 * values; call() only forwards to a(), so both give the same result.
 */
package com.qq.e.comm.plugin.download;

import java.util.concurrent.Callable;

import org.json.JSONObject;

final class f$1 implements Callable {
    final d.a val$a;
    final d.b val$b;
    final d.e val$c;
    
    f$1(d.a request, d.b settings, d.e callback) {
        this.val$a = request;
        this.val$b = settings;
        this.val$c = callback;
    }
    
    public JSONObject a() throws Exception {
        return f.access$5200(val$a, val$b, val$c);
    }
    
    @Override
    public Object call() throws Exception {
        return a();
    }
}
