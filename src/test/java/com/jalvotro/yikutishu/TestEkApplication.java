package com.jalvotro.yikutishu;

import android.support.v4.content.FileProvider;

import java.lang.reflect.Field;
import java.util.Map;

import butterknife.internal.DebouncingOnClickListener;

import com.jalvotro.yikutishu.libBase.utils.TimeCountDownUtil;
import com.jalvotro.yikutishu.stubserver.StubServer;
import com.jalvotro.yikutishu.testing.ARouterReset;

/**
 * Robolectric uses this in place of EkApplication for every test: ARouter keeps static state across
 * tests in one class loader, so it is reset before the app initialises it again, and so is
 * ButterKnife's click debounce switch, which a test that ends right after a click leaves off, and
 * FileProvider's storage roots, which it reads once from the storage of the test that first shares a
 * file; the stamina countdown, a shared instance that would go on posting ticks into later tests, is
 * stopped; the backend stand-in starts once and returns to its seeded state.
 */
public class TestEkApplication extends EkApplication {
    @Override
    public void onCreate() {
        try {
            ARouterReset.reset();
            Field clicks = DebouncingOnClickListener.class.getDeclaredField("enabled");
            clicks.setAccessible(true);
            clicks.setBoolean(null, true);
            Field roots = FileProvider.class.getDeclaredField("sCache");
            roots.setAccessible(true);
            ((Map<?, ?>) roots.get(null)).clear();
            TimeCountDownUtil.getInstance().stop();
            StubServer.start().reset();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        super.onCreate();
    }
}
