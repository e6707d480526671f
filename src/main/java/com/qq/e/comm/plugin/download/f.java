/*
 * Each method of f hands its arguments, a fixed index from 121 to 151 (each used exactly once) and
 * the constant 1 to one of four gdtadv calls chosen by return type. getIresult serves int,
 * getZresult boolean, getVresult void, and getobjresult objects, whose result is then cast. The
 * package-private access$ methods are the entry points that the f$ Callables and dialog listeners
 * call. The nested holder supplies a shared cached thread pool.
 */
package com.qq.e.comm.plugin.download;

import android.content.Context;
import android.content.DialogInterface;

import com.qq.e.comm.plugin.b.d_2;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Exchanger;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import org.json.JSONObject;

import yaq.gdtadv;

// Every method forwards to the protected implementation in gdtadv, selected by its index.
public class f {
    /**
     * Static state shared by all callers: a lock object, a flag starting false, and a
     * String-to-Future map that, being a LinkedHashMap, iterates in insertion order.
     */
    private static final Object a = new Object();
    private static boolean b = false;
    private static Map<String, Future<JSONObject>> c = new LinkedHashMap<>();
    
    /**
     * The pool is created only when this holder class is first initialised, on the first call to
     * its access$5100, and the JVM's class-initialisation rules make that creation thread-safe. A
     * cached pool starts threads as needed and reuses idle ones.
     */
    private static class a {
        private static final ExecutorService a = Executors.newCachedThreadPool();

        static ExecutorService access$5100() {
            return a;
        }
    }
    
    private static int a(Context context, String url, String packageName, String appName, String versionName, boolean flag) {
        return gdtadv.getIresult(121, 1, context, url, packageName, appName, versionName, flag);
    }
    
    private static d_2 a(d.a request, d.e callback, JSONObject json, JSONObject extra, boolean flag) {
        return (d_2) gdtadv.getobjresult(122, 1, request, callback, json, extra, flag);
    }
    
    /**
     * f$9 calls this for the dialog's title. It shares its name with the holder's pool accessor
     * but takes an int and returns a String.
     */
    static String access$5100(int id) {
        return (String) gdtadv.getobjresult(123, 1, id);
    }
    
    private static String a(Future<JSONObject> future) {
        return (String) gdtadv.getobjresult(124, 1, future);
    }
    
    /**
     * Run by the Callable in f$1. The cast throws ClassCastException if gdtadv returns anything
     * other than a JSONObject, while null passes through.
     */
    static JSONObject access$5200(d.a request, d.b settings, d.e callback) {
        return (JSONObject) gdtadv.getobjresult(125, 1, request, settings, callback);
    }
    
    public static void a(Context context, DialogInterface.OnClickListener listener, DialogInterface.OnClickListener otherListener) {
        gdtadv.getVresult(126, 1, context, listener, otherListener);
    }
    
    static void a(Context context, d.a request, Future<JSONObject> future, String text) {
        gdtadv.getVresult(127, 1, context, request, future, text);
    }
    
    public static void a(d.a request) {
        gdtadv.getVresult(128, 1, request);
    }
    
    private static void a(d.a request, Future<JSONObject> future) {
        gdtadv.getVresult(129, 1, request, future);
    }
    
    /**
     * Used by the f$4 click listener and the first f$9 callback.
     */
    static void access$5300(Exchanger exchanger) {
        gdtadv.getVresult(130, 1, exchanger);
    }
    
    private static boolean a(Context context, d.a request, Future<JSONObject> future, boolean flag) {
        return gdtadv.getZresult(131, 1, context, request, future, flag);
    }
    
    /**
     * Many methods here share the names a and b and differ only in their parameter lists, so the
     * compiler picks among them by the static argument types. This one and the next differ only in
     * the order of their first two parameters.
     */
    static <T> boolean a(Context context, T target, d.a request, d.b settings, d.e callback) {
        return gdtadv.getZresult(132, 1, context, target, request, settings, callback);
    }
    
    static boolean access$5400(Object target, Context context, int index) {
        return gdtadv.getZresult(133, 1, target, context, index);
    }
    
    static <T> boolean a(T target, Context context, d.a request, d.b settings, d.e callback) {
        return gdtadv.getZresult(134, 1, target, context, request, settings, callback);
    }
    
    private static <T> boolean a(T target, Context context, d.a request, d.b settings, d.e callback, int index, Future<JSONObject> future) {
        return gdtadv.getZresult(135, 1, target, context, request, settings, callback, index, future);
    }
    
    private static boolean a(JSONObject json, String pkg, d.e callback) {
        return gdtadv.getZresult(136, 1, json, pkg, callback);
    }
    
    /**
     * f$2 calls this first to choose between access$5400 and access$5600.
     */
    static boolean access$5500(boolean flag, int index) {
        return gdtadv.getZresult(137, 1, flag, index);
    }
    
    static Boolean access$5600(Object target, Context context, int index) {
        return (Boolean) gdtadv.getobjresult(138, 1, target, context, index);
    }
    
    private static String b(int id) {
        return (String) gdtadv.getobjresult(139, 1, id);
    }
    
    private static Future<JSONObject> b(d.a request) {
        // The raw Future from gdtadv is cast to Future<JSONObject> unchecked, so a wrong element
        // type only fails once the value is used.
        return (Future) gdtadv.getobjresult(140, 1, request);
    }
    
    private static JSONObject b(d.a request, d.b settings, d.e callback) {
        return (JSONObject) gdtadv.getobjresult(141, 1, request, settings, callback);
    }
    
    /**
     * Shared by the f$5 click, the f$6 cancel and the third f$9 callback.
     */
    static void access$5700(Exchanger exchanger) {
        gdtadv.getVresult(142, 1, exchanger);
    }
    
    static <T> boolean b(T target, Context context, d.a request, d.b settings, d.e callback) {
        return gdtadv.getZresult(143, 1, target, context, request, settings, callback);
    }
    
    private static boolean b(boolean flag, int bits) {
        return gdtadv.getZresult(144, 1, flag, bits);
    }
    
    private static <T> Boolean c(T target, Context context, int index) {
        return (Boolean) gdtadv.getobjresult(145, 1, target, context, index);
    }
    
    private static Future<JSONObject> c(d.a request, d.b settings, d.e callback) {
        return (Future) gdtadv.getobjresult(146, 1, request, settings, callback);
    }
    
    /**
     * Called by the second f$9 callback.
     */
    static void access$5800(Exchanger exchanger) {
        gdtadv.getVresult(147, 1, exchanger);
    }
    
    private static void d(Exchanger<Boolean> exchanger) {
        gdtadv.getVresult(148, 1, exchanger);
    }
    
    private static <T> boolean d(T target, Context context, int index) {
        return gdtadv.getZresult(149, 1, target, context, index);
    }
    
    private static void e(Exchanger<Boolean> exchanger) {
        gdtadv.getVresult(150, 1, exchanger);
    }
    
    private static void f(Exchanger<Boolean> exchanger) {
        gdtadv.getVresult(151, 1, exchanger);
    }
    
}
