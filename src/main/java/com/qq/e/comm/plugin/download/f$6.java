/*
 * Cancel listener that treats dismissing the dialog like the f$5 click, passing the Exchanger to
 * f.access$5700 before calling d.b on the captured object.
 */
package com.qq.e.comm.plugin.download;

import android.content.DialogInterface;

import java.util.concurrent.Exchanger;

final class f$6 implements DialogInterface.OnCancelListener {
    final Exchanger val$a;
    final Object val$b;
    
    f$6(Exchanger exchanger, Object target) {
        this.val$a = exchanger;
        this.val$b = target;
    }
    
    @Override
    public void onCancel(DialogInterface dialog) {
        f.access$5700(val$a);
        d.b(val$b);
    }
}
