/*
 * Replaces ARouter's ClassUtils.getFileNameByPackageName under Robolectric with a lookup on the
 * JVM class path. The package name is turned into a resource path and every class-path root
 * holding that path is scanned. Directory roots give their direct children ending in .class; jar
 * roots give entries directly under the path. The names are collected into a set, so a class found
 * under more than one root is listed once.
 */
package com.jalvotro.yikutishu.testing;

import android.content.Context;
import java.io.File;
import java.net.JarURLConnection;
import java.net.URL;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Set;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * ARouter finds its generated route classes by reading the APK's dex files (dalvik.system.DexFile),
 * which does not work under Robolectric. This shadow lists the same classes from the JVM class path.
 * Needs instrumentedPackages=com.alibaba.android.arouter.utils (non-Android classes are only shadowed
 * when Robolectric instruments them).
 */
@Implements(className = "com.alibaba.android.arouter.utils.ClassUtils", isInAndroidSdk = false)
public class ShadowARouterClassUtils {

    /**
     * The context is not used. For packageName "a.b" the path is "a/b", and "a/b/C.class" becomes
     * "a.b.C"; cutting 6 characters removes ".class". Nested classes such as "C$1.class" are
     * included too.
     */
    @Implementation
    protected static Set<String> getFileNameByPackageName(Context context, String packageName) throws Exception {
        Set<String> names = new HashSet<>();
        String path = packageName.replace('.', '/');
        ClassLoader cl = ShadowARouterClassUtils.class.getClassLoader();
        Enumeration<URL> roots = cl.getResources(path);
        while (roots.hasMoreElements()) {
            URL url = roots.nextElement();
            if ("file".equals(url.getProtocol())) {
                File[] files = new File(url.toURI()).listFiles();
                // listFiles gives null when the path is not a readable directory, and such a root
                // is skipped.
                if (files == null) continue;
                for (File f : files) {
                    String n = f.getName();
                    // Only direct children are read, and subdirectories never end in .class, so
                    // classes of subpackages are left out.
                    if (n.endsWith(".class")) names.add(packageName + "." + n.substring(0, n.length() - 6));
                }
            } else if ("jar".equals(url.getProtocol())) {
                try (JarFile jar = ((JarURLConnection) url.openConnection()).getJarFile()) {
                    Enumeration<JarEntry> entries = jar.entries();
                    while (entries.hasMoreElements()) {
                        String n = entries.nextElement().getName();
                        // A further '/' after the package path means a subpackage, so
                        // "a/b/x/D.class" is skipped. Roots with any other protocol are ignored.
                        if (n.startsWith(path + "/") && n.endsWith(".class") && n.indexOf('/', path.length() + 1) < 0) {
                            names.add(n.substring(0, n.length() - 6).replace('/', '.'));
                        }
                    }
                }
            }
        }
        return names;
    }
}
