// Stand-in for com.facebook.ads.InterstitialAd (Facebook Audience Network SDK): requests go to
// the stand-in ad server; a placeholder ad "shows" by telling its listener.
package com.facebook.ads;

import android.content.Context;

public class InterstitialAd implements Ad {

    private InterstitialAdListener listener;
    private boolean isAdLoaded;
    private boolean isDestroyed;

    public InterstitialAd(Context context, String placementId) {
    }

    public LoadAdConfig<InterstitialAdListener> buildLoadAdConfig() {
        return new LoadAdConfig<>();
    }

    public void loadAd(LoadAdConfig<InterstitialAdListener> config) {
        this.listener = config.getListener();
        config.answer(this, new Runnable() {
            @Override
            public void run() {
                isAdLoaded = true;
            }
        });
    }

    public boolean isAdLoaded() {
        return isAdLoaded;
    }

    public boolean isAdInvalidated() {
        return isDestroyed;
    }

    public boolean show() {
        if (!isAdLoaded || isDestroyed) {
            return false;
        }
        listener.onInterstitialDisplayed(this);
        return true;
    }

    @Override
    public void destroy() {
        isDestroyed = true;
    }
}
