// Stand-in for com.facebook.ads.NativeBannerAd (Facebook Audience Network SDK).
package com.facebook.ads;

import android.content.Context;
import android.view.View;

import java.util.List;

public class NativeBannerAd extends NativeAdBase {

    public NativeBannerAd(Context context, String placementId) {
    }

    /**
     * Clicks on the given views would open the advertiser; the placeholder has no advertiser.
     */
    public void registerViewForInteraction(View view, MediaView iconView, List<View> clickableViews) {
    }
}
