/* Part of the backend stand-in (see StubServer): clock-in, tasks, mail, notices, achievements and membership. */
package com.jalvotro.yikutishu.stubserver;

final class RewardApi {
    private RewardApi() {
    }

    static void register(StubServer s) {
    }
}
