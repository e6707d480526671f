/*
 * Uses reflection to put ARouter's static flags back to their uninitialised values, drop its
 * interceptor service and clear its Warehouse, so that the next initialisation in the same class
 * loader runs again from the start. setStatic finds each private static field by class and field
 * name, opens it and sets it with a null receiver. A field or method that no longer exists under
 * these names makes reset throw.
 */
package com.jalvotro.yikutishu.testing;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/** ARouter keeps static state; Robolectric reuses one class loader per sandbox, so tests reset it. */
public final class ARouterReset {
    private ARouterReset() {}

    public static void reset() throws Exception {
        setStatic("com.alibaba.android.arouter.launcher.ARouter", "hasInit", false);
        setStatic("com.alibaba.android.arouter.launcher._ARouter", "hasInit", false);
        setStatic("com.alibaba.android.arouter.launcher._ARouter", "debuggable", false);
        setStatic("com.alibaba.android.arouter.launcher._ARouter", "interceptorService", null);
        setStatic("com.alibaba.android.arouter.core.InterceptorServiceImpl", "interceptorHasInit", false);
        // clear is a static method, so it is invoked with a null target after opening access.
        Method clear = Class.forName("com.alibaba.android.arouter.core.Warehouse").getDeclaredMethod("clear");
        clear.setAccessible(true);
        clear.invoke(null);
    }

    private static void setStatic(String cls, String field, Object value) throws Exception {
        Field f = Class.forName(cls).getDeclaredField(field);
        f.setAccessible(true);
        f.set(null, value);
    }
}
