// Stand-in for com.facebook.ads.AdError (Facebook Audience Network SDK).
package com.facebook.ads;

public class AdError {

    public static final int NO_FILL_ERROR_CODE = 1001;

    public AdError(int errorCode, String errorMessage) {
    }
}
