// Stand-in for com.facebook.ads.InterstitialAd (Facebook Audience Network SDK): requests go to
// the stand-in ad server; a placeholder ad "shows" by telling its listener.
package com.facebook.ads;

import android.content.Context;

public class InterstitialAd extends LoadableAd<InterstitialAdListener> {

    private InterstitialAdListener listener;

    public InterstitialAd(Context context, String placementId) {
    }

    @Override
    public void loadAd(LoadAdConfig<InterstitialAdListener> config) {
        this.listener = config.getListener();
        super.loadAd(config);
    }

    public boolean show() {
        if (!isAdLoaded()) {
            return false;
        }
        listener.onInterstitialDisplayed(this);
        return true;
    }
}
