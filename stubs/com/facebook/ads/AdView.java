// Stand-in for com.facebook.ads.AdView (Facebook Audience Network SDK): a plain view whose
// requests go to the stand-in ad server.
package com.facebook.ads;

import android.content.Context;
import android.widget.RelativeLayout;

public class AdView extends RelativeLayout implements Ad {

    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
    }

    public LoadAdConfig<AdListener> buildLoadAdConfig() {
        return new LoadAdConfig<>();
    }

    public void loadAd(LoadAdConfig<AdListener> config) {
        config.answer(this, new Runnable() {
            @Override
            public void run() {
            }
        });
    }

    @Override
    public void destroy() {
        removeAllViews();
    }
}
