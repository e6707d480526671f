/* Part of the backend stand-in (see StubServer): sections, course videos, exams and practice. */
package com.jalvotro.yikutishu.stubserver;

final class StudyApi {
    private StudyApi() {
    }

    static void register(StubServer s) {
    }
}
