package com.youzan.androidsdk;

/**
 * Stand-in for the Youzan shop SDK (not served by any registry here): the shop sign-in token the
 * app's server hands out.
 */
public class YouzanToken {

    private String accessToken;
    private String cookieKey;
    private String cookieValue;

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public void setCookieKey(String cookieKey) {
        this.cookieKey = cookieKey;
    }

    public void setCookieValue(String cookieValue) {
        this.cookieValue = cookieValue;
    }
}
