/*
 * Dialog click listener that first passes the captured Exchanger to f.access$5300 and then calls
 * d.b with the captured object; the button index is ignored.
 */
package com.qq.e.comm.plugin.download;

import android.content.DialogInterface;

import java.util.concurrent.Exchanger;

final class f$4 implements DialogInterface.OnClickListener {
    final Exchanger val$a;
    final Object val$b;
    
    f$4(Exchanger exchanger, Object target) {
        this.val$a = exchanger;
        this.val$b = target;
    }
    
    @Override
    public void onClick(DialogInterface dialog, int which) {
        f.access$5300(val$a);
        d.b(val$b);
    }
}
