// Stand-in for the Facebook Audience Network SDK's load configurations and their builders (what
// buildLoadAdConfig() returns): it holds the listener and answers the load through the stand-in
// ad server.
package com.facebook.ads;

import standin.ads.AdServer;

public class LoadAdConfig<L extends AdListener> {

    private L listener;

    public LoadAdConfig<L> withAdListener(L listener) {
        this.listener = listener;
        return this;
    }

    public LoadAdConfig<L> build() {
        return this;
    }

    L getListener() {
        return listener;
    }

    /**
     * A fill runs onFilled, then tells the listener; otherwise the listener gets the no-fill error.
     */
    void answer(final Ad ad, final Runnable onFilled) {
        AdServer.answer(new Runnable() {
            @Override
            public void run() {
                onFilled.run();
                listener.onAdLoaded(ad);
            }
        }, new Runnable() {
            @Override
            public void run() {
                listener.onError(ad, new AdError(AdError.NO_FILL_ERROR_CODE, "No fill"));
            }
        });
    }
}
