package com.jalvotro.yikutishu;

import java.lang.reflect.Field;

import butterknife.internal.DebouncingOnClickListener;

import com.jalvotro.yikutishu.stubserver.StubServer;
import com.jalvotro.yikutishu.testing.ARouterReset;

/**
 * Robolectric uses this in place of EkApplication for every test: ARouter keeps static state across
 * tests in one class loader, so it is reset before the app initialises it again, and so is
 * ButterKnife's click debounce switch, which a test that ends right after a click leaves off; the
 * backend stand-in starts once and returns to its seeded state.
 */
public class TestEkApplication extends EkApplication {
    @Override
    public void onCreate() {
        try {
            ARouterReset.reset();
            Field clicks = DebouncingOnClickListener.class.getDeclaredField("enabled");
            clicks.setAccessible(true);
            clicks.setBoolean(null, true);
            StubServer.start().reset();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        super.onCreate();
    }
}
