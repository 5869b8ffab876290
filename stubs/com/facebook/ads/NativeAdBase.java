// Stand-in for com.facebook.ads.NativeAdBase (Facebook Audience Network SDK): requests go to the
// stand-in ad server, and a fill has a placeholder ad's assets.
package com.facebook.ads;

public abstract class NativeAdBase extends LoadableAd<NativeAdListener> {

    public String getAdvertiserName() {
        return isAdLoaded() ? "Placeholder advertiser" : null;
    }

    public String getAdSocialContext() {
        return isAdLoaded() ? "An ad would be shown here." : null;
    }

    public String getSponsoredTranslation() {
        return "Sponsored";
    }

    public String getAdCallToAction() {
        return isAdLoaded() ? "Open" : null;
    }

    public boolean hasCallToAction() {
        return isAdLoaded();
    }

    public void unregisterView() {
    }
}
