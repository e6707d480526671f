/*
 * Click listener that behaves like the cancel listener in f$6: it hands the Exchanger to
 * f.access$5700, then calls d.b with the captured object, ignoring which button was clicked.
 */
package com.qq.e.comm.plugin.download;

import android.content.DialogInterface;

import java.util.concurrent.Exchanger;

final class f$5 implements DialogInterface.OnClickListener {
    final Exchanger val$a;
    final Object val$b;
    
    f$5(Exchanger exchanger, Object target) {
        this.val$a = exchanger;
        this.val$b = target;
    }
    
    @Override
    public void onClick(DialogInterface dialog, int which) {
        f.access$5700(val$a);
        d.b(val$b);
    }
}
