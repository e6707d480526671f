/*
 * Keeps one in-memory verification code shared through a lazily created singleton; reset clears
 * the cached code and the time-out flag together.
 */
package com.jalvotro.yikutishu.libBase.manager;

public class VerifyCodeManager {

    private static VerifyCodeManager instance = null;

    private String mCacheVerifyCode;
    private boolean isTimeOut;

    public static VerifyCodeManager getInstance() {
        if (instance == null) {
            synchronized (VerifyCodeManager.class) {
                // The second null check inside the lock stops two threads that both saw null from
                // each creating an instance.
                if (instance == null) {
                    instance = new VerifyCodeManager();
                }
            }
        }
        return instance;
    }

    public String getmVerifyCode() {
        return mCacheVerifyCode;
    }

    public void setmVerifyCode(String mVerifyCode) {
        this.mCacheVerifyCode = mVerifyCode;
    }

    public void reset() {
        isTimeOut = false;
        mCacheVerifyCode = null;
    }

}
