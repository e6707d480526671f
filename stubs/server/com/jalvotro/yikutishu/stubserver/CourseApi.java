/* Part of the backend stand-in (see StubServer): course categories, the main page and its tabs. */
package com.jalvotro.yikutishu.stubserver;

final class CourseApi {
    private CourseApi() {
    }

    static void register(StubServer s) {
    }
}
