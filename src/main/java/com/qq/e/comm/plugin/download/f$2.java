/*
 * Callable yielding a Boolean: if f.access$5500 accepts the h field of the captured d.b together
 * with the captured int, it returns f.access$5400's result, otherwise f.access$5600's. A null from
 * access$5600 would throw NullPointerException when unboxed.
 */
package com.qq.e.comm.plugin.download;

import android.content.Context;

import java.util.concurrent.Callable;

final class f$2 implements Callable {
    final d.b val$a;
    final int val$b;
    final Object val$c;
    final Context val$d;
    
    f$2(d.b settings, int index, Object target, Context context) {
        this.val$a = settings;
        this.val$b = index;
        this.val$c = target;
        this.val$d = context;
    }
    
    public Boolean a() throws Exception {
        return f.access$5500(val$a.h, val$b) ? f.access$5400(val$c, val$d, val$b) : f.access$5600(val$c, val$d, val$b).booleanValue();
    }
    
    @Override
    public Object call() throws Exception {
        return a();
    }
}
