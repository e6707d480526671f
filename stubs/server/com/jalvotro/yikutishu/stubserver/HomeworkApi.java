/* Part of the backend stand-in (see StubServer): homework, uploads, records and teacher comments. */
package com.jalvotro.yikutishu.stubserver;

final class HomeworkApi {
    private HomeworkApi() {
    }

    static void register(StubServer s) {
    }
}
