// Part of the stand-in for the Facebook Audience Network SDK: the load state that its
// InterstitialAd and NativeAdBase share.
package com.facebook.ads;

abstract class LoadableAd<L extends AdListener> implements Ad {

    private boolean isAdLoaded;
    private boolean isDestroyed;

    public LoadAdConfig<L> buildLoadAdConfig() {
        return new LoadAdConfig<>();
    }

    public void loadAd(LoadAdConfig<L> config) {
        config.answer(this, new Runnable() {
            @Override
            public void run() {
                isAdLoaded = true;
            }
        });
    }

    public boolean isAdLoaded() {
        return isAdLoaded && !isDestroyed;
    }

    public boolean isAdInvalidated() {
        return isDestroyed;
    }

    @Override
    public void destroy() {
        isDestroyed = true;
    }
}
