// Stand-in for com.facebook.ads.AudienceNetworkAds (Facebook Audience Network SDK): there is no
// SDK to start.
package com.facebook.ads;

import android.content.Context;

public class AudienceNetworkAds {

    public static void initialize(Context context) {
    }
}
