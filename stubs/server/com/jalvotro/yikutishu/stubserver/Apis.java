/* Part of the backend stand-in (see StubServer): registers each area's endpoints. */
package com.jalvotro.yikutishu.stubserver;

final class Apis {
    private Apis() {
    }

    static void registerAll(StubServer server) {
        StartApi.register(server);
        AccountApi.register(server);
        CourseApi.register(server);
        StudyApi.register(server);
        HomeworkApi.register(server);
        RewardApi.register(server);
        SettingsApi.register(server);
    }
}
