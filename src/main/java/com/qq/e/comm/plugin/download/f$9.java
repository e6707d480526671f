/*
 * Runnable that shows an l dialog titled with the text f.access$5100 gives for the captured int.
 * Each of the dialog's three m callbacks hands the captured Exchanger to a different f method,
 * closes the dialog, then calls d.b on the captured object; d.a is called on that object after
 * showing.
 */
package com.qq.e.comm.plugin.download;

import android.content.Context;

import com.qq.e.comm.plugin.a.l;
import com.qq.e.comm.plugin.a.m;
import com.qq.e.comm.util.GDTLogger;

import java.util.concurrent.Exchanger;

final class f$9 implements Runnable {
    final Context val$a;
    final int val$b;
    final Exchanger val$c;
    final Object val$d;
    
    f$9(Context context, int nameId, Exchanger exchanger, Object target) {
        this.val$a = context;
        this.val$b = nameId;
        this.val$c = exchanger;
        this.val$d = target;
    }
    
    @Override
    public void run() {
        try {
            l dialog = new l(val$a, f.access$5100(val$b));
            dialog.a(new m() {
                @Override
                public void a() {
                    f.access$5300(f$9.this.val$c);
                    dialog.dismiss();
                    d.b(f$9.this.val$d);
                }
                
                @Override
                public void b() {
                    f.access$5800(f$9.this.val$c);
                    dialog.dismiss();
                    d.b(f$9.this.val$d);
                }
                
                @Override
                public void c() {
                    // Unlike the other two branches, this one cancels rather than dismisses the
                    // dialog.
                    f.access$5700(f$9.this.val$c);
                    dialog.cancel();
                    d.b(f$9.this.val$d);
                }
            });
            dialog.show();
            if (val$d instanceof com.qq.e.comm.plugin.x.h) {
                ((com.qq.e.comm.plugin.x.h) val$d).a(new com.qq.e.comm.plugin.x.a.a(com.qq.e.comm.plugin.x.a.c_2.ADOpenOverlay, null));
            }
            d.a(val$d);
        }
        catch (Throwable e) {
            // If building or showing the dialog throws, the error is reported and false is offered
            // on the Exchanger. That way a thread waiting in exchange on the other side gets an
            // answer; exchange blocks until its partner arrives.
            GDTLogger.report("ExceptionIn DownClickRunnable.confirmDownload", e);
            try {
                val$c.exchange(Boolean.valueOf(false));
            }
            catch (InterruptedException e1) {
                e1.printStackTrace();
            }
        }
    }
}
