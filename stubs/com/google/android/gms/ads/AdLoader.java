// Stand-in for com.google.android.gms.ads.AdLoader (Google Mobile Ads SDK): native ad requests
// go to the stand-in ad server, and a fill is a placeholder NativeAd.
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.nativead.NativeAd;

import standin.ads.AdServer;

/**
 * Passes each native ad request to AdServer, which later fills it with one fixed placeholder ad or
 * reports no fill; unlike the real SDK, it ignores the context and ad unit ID.
 */
public class AdLoader {

    private final NativeAd.OnNativeAdLoadedListener nativeAdLoadedListener;
    private final AdListener adListener;

    private AdLoader(Builder builder) {
        this.nativeAdLoadedListener = builder.nativeAdLoadedListener;
        this.adListener = builder.adListener;
    }

    public void loadAd(AdRequest adRequest) {
        AdServer.answer(new Runnable() {
            @Override
            public void run() {
                nativeAdLoadedListener.onNativeAdLoaded(new NativeAd("Placeholder ad", "An ad would be shown here.", "Open"));
            }
        }, new Runnable() {
            @Override
            public void run() {
                adListener.onAdFailedToLoad(new LoadAdError(3, "No fill.", "com.google.android.gms.ads"));
            }
        });
    }

    public static class Builder {

        private NativeAd.OnNativeAdLoadedListener nativeAdLoadedListener;
        private AdListener adListener = new AdListener() {
        };

        public Builder(Context context, String adUnitId) {
        }

        public Builder forNativeAd(NativeAd.OnNativeAdLoadedListener listener) {
            this.nativeAdLoadedListener = listener;
            return this;
        }

        public Builder withAdListener(AdListener listener) {
            this.adListener = listener;
            return this;
        }

        public AdLoader build() {
            return new AdLoader(this);
        }
    }
}
