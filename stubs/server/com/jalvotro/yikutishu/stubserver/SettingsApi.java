/* Part of the backend stand-in (see StubServer): profile, settings, the app introduction, the shop and customer service. */
package com.jalvotro.yikutishu.stubserver;

final class SettingsApi {
    private SettingsApi() {
    }

    static void register(StubServer s) {
    }
}
