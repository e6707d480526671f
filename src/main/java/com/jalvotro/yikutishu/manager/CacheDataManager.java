/*
 * Holds an insistDays count in memory through one lazily created shared instance; it starts at 0
 * and is not persisted, so it is lost when the process ends.
 */
package com.jalvotro.yikutishu.manager;

public class CacheDataManager {
    private static CacheDataManager sInstacne;
    private int insistDays;

    private CacheDataManager() {}

    public static CacheDataManager getInstance() {
        if (sInstacne == null) {
            synchronized (CacheDataManager.class) {
                if (sInstacne == null) {
                    sInstacne = new CacheDataManager();
                }
            }
        }

        return sInstacne;
    }

    public int getInsistDays() {
        return insistDays;
    }

    public void setInsistDays(int insistDays) {
        this.insistDays = insistDays;
    }
}
