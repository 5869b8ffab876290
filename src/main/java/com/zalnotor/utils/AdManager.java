/*
 * Shows ads for one activity by loading AdMob and Audience Network banners, native ads and
 * interstitials into a LinearLayout container. When a load fails, it walks a chain of fallbacks.
 * The constructor reads the ad type from preferences, and showAds starts the chain that fits that
 * type. Load callbacks then call one another through loadBannerAd, loadNativeAds and the two
 * Facebook loaders, passing an index into the Constants unit arrays. They share the adType,
 * isBannerAdLoaded and isNativeAdLoaded fields to pick the next step. showInterstitialAd only
 * shows an interstitial that a chain has already loaded, and destroy releases the ad objects held
 * in fields.
 */
package com.zalnotor.utils;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eltefen.my.DictionaryActivity;
import com.eltefen.my.R;
import com.facebook.ads.Ad;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.AudienceNetworkAds;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeBannerAd;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;

import java.util.ArrayList;
import java.util.List;

public class AdManager {

    /**
     * Static, so the Audience Network SDK can be set up without an AdManager; a failure is only
     * printed.
     */
    public static final void initFacebook(Context ctx){
        try {
            AudienceNetworkAds.initialize ( ctx );
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    // The Facebook AdView that displays a banner ad.
    private AdView adView;
    /**
     * Used as context and inflater, and its isFinishing check stops each fallback chain for a
     * closing activity.
     */
    private Activity activity;
    // Can Hold Ad Banner.
    private LinearLayout adContainer;

    private SharedPreferences sharedPreferences;
    private int adType;     // one of Constants.AD_TYPE_*


    /**
     * Both flags are set only by a successful AdMob load and never cleared; the chains go on to
     * Facebook only while both are false.
     */
    private boolean isBannerAdLoaded;
    private boolean isNativeAdLoaded;
    /**
     * A value of 18 or 20 selects the dark native layout; any other value selects the light one.
     */
    private int backgroundIndex;

    /**
     * Created only after every AdMob interstitial unit has failed to load.
     */
    private InterstitialAd fbInterstitialAd;
    // AdMob interstitial ad ( shown only when not purchased )
    private com.google.android.gms.ads.interstitial.InterstitialAd interstitialAd;

    /**
     * The latest AdMob native ad, kept so destroy can release it.
     */
    private NativeAd unifiedNativeAd;
    private com.google.android.gms.ads.AdView admobBannerView;
    /**
     * Replaced on each loadFBNativeBannerAds call; onAdLoaded compares against it to drop
     * callbacks from older requests.
     */
    private NativeBannerAd nativeBannerAd;

    /**
     * Stores the references and reads adType through Utils.getAdType from the preferences and the
     * given default, but loads no ad; showAds must be called for that. The initialization callback
     * is empty, so showAds does not wait for the SDK to finish starting.
     */
    public AdManager(Activity activity, LinearLayout adContainer, SharedPreferences sharedPreferences, int defaultAdType, int backgroundIndex) {
        try{
        this.activity = activity;
        this.adContainer = adContainer;
        this.sharedPreferences = sharedPreferences;
        this.backgroundIndex = backgroundIndex;
        isBannerAdLoaded=false;
        isNativeAdLoaded=false;

        adType = Utils.getAdType(sharedPreferences,defaultAdType);

        // Initialize the Mobile Ads SDK.
        try {
            MobileAds.initialize(this.activity, new OnInitializationCompleteListener() {
                @Override
                public void onInitializationComplete(InitializationStatus initializationStatus) {
                }
            });
        }catch(Exception e){
            e.printStackTrace();
        }
        }catch(Exception e){
            e.printStackTrace();
        }
    }



    /**
     * Dispatch rules: AD_TYPE_NONE hides the container. AD_TYPE_INTERSTITIAL loads an interstitial
     * on DictionaryActivity and becomes AD_TYPE_NATIVE elsewhere. AD_TYPE_BANNER starts with the
     * AdMob banner and AD_TYPE_NATIVE with AdMob native. AD_TYPE_FB_BANNER and AD_TYPE_FB_NATIVE
     * start with a Facebook banner or Facebook native banner that falls back to AdMob native at
     * index 0. Any other value loads nothing.
     */
    public void showAds() {
        try {
            if (adType == Constants.AD_TYPE_NONE) {
                Utils.hideAd(adContainer);
            } else if (adType == Constants.AD_TYPE_INTERSTITIAL) {
                if (activity instanceof DictionaryActivity) {
                    Utils.hideAd(adContainer);
                    // The interstitial does not use the container, so it is hidden while the
                    // interstitial loads.
                    loadInterstitialAd(0);
                } else {
                    // adType is changed for good here, so later failure callbacks take the
                    // native-first branches.
                    adType = Constants.AD_TYPE_NATIVE;
                    loadNativeAds(0);
                }
            } else if (adType == Constants.AD_TYPE_NATIVE) {
                loadNativeAds(0);
            } else if (adType == Constants.AD_TYPE_BANNER) {
                loadBannerAd(0);
            } else if (adType == Constants.AD_TYPE_FB_BANNER) {
                // Facebook banner first; if it fails, the AdMob native unit at index 0.
                loadFBBannerAds ( Constants.AD_TYPE_NATIVE, 0 );
            } else if (adType == Constants.AD_TYPE_FB_NATIVE) {
                loadFBNativeBannerAds ( Constants.AD_TYPE_NATIVE, 0 );
            }
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    public void showInterstitialAd(){
        try {
            // Nothing is shown after a purchase. If no interstitial has loaded yet, nothing is
            // shown and no new load starts.
            if (!Utils.isPurchased(sharedPreferences)) {
                if (adType == Constants.AD_TYPE_INTERSTITIAL && interstitialAd != null) {
                    interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                        @Override
                        public void onAdShowedFullScreenContent() {
                            // Cleared once shown, so a later call cannot show the same AdMob ad
                            // again; after that, only a loaded Facebook interstitial can still be
                            // shown.
                            interstitialAd = null;
                        }

                        @Override
                        public void onAdDismissedFullScreenContent() {
                        }

                        @Override
                        public void onAdFailedToShowFullScreenContent(AdError adError) {
                        }
                    });
                    interstitialAd.show(activity);
                }else if(fbInterstitialAd!=null && fbInterstitialAd.isAdLoaded() && !fbInterstitialAd.isAdInvalidated()
                ){
                        fbInterstitialAd.show();
                }
            }
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    /**
     * adView is the Facebook banner and admobBannerView the latest AdMob banner from loadBannerAd.
     */
    public void destroy(){
        try {
            // Each field is null-checked, because any of them may never have been loaded for the
            // current ad type.
            if (unifiedNativeAd != null) {
                unifiedNativeAd.destroy();
            }
            if (adView != null)
                adView.destroy();
            if (admobBannerView != null)
                admobBannerView.destroy();
            if(nativeBannerAd!=null){nativeBannerAd.destroy();}
            if(fbInterstitialAd!=null){fbInterstitialAd.destroy();}
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    // --------------------- loading interstitial ads

    final private void loadInterstitialAd(final int index){
        // Walks INTERSTITIAL_AD_UNIT_IDS by index and loads nothing for an index past its end. A
        // loaded AdMob ad is only stored for showInterstitialAd. Each failure tries the next unit.
        // With two units, index 0 fails, then index 1 fails, then the Facebook interstitial is
        // requested.
        try {
            if(index < Constants.INTERSTITIAL_AD_UNIT_IDS.length) {
                AdRequest adRequest = new AdRequest.Builder().build();
                com.google.android.gms.ads.interstitial.InterstitialAd.load(activity, Constants.INTERSTITIAL_AD_UNIT_IDS[index], adRequest, new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(com.google.android.gms.ads.interstitial.InterstitialAd ad) {
                        try {
                            interstitialAd = ad;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        try {
                            interstitialAd = null;
                            // Skipping the next attempt for a finishing activity keeps the chain
                            // from going on after the screen closes.
                            if (!activity.isFinishing()) {
                                if (index + 1 < Constants.INTERSTITIAL_AD_UNIT_IDS.length) {
                                    loadInterstitialAd(index + 1);
                                } else {
                                    // if admob interstitial not load
                                    // then load facebook interstitial
                                    fbInterstitialAd = new InterstitialAd(activity, Constants.FB_INTERSTITIAL_PLACEMENT_ID);
                                    fbInterstitialAd.loadAd(fbInterstitialAd.buildLoadAdConfig().withAdListener(new InterstitialAdListener(){
                                        @Override
                                        public void onInterstitialDisplayed(Ad ad) {

                                        }

                                        @Override
                                        public void onInterstitialDismissed(Ad ad) {

                                        }

                                        @Override
                                        public void onError(Ad ad, com.facebook.ads.AdError adError) {
                                            // Switching adType makes any later native failure take
                                            // the native-first branch.
                                            adType=Constants.AD_TYPE_NATIVE;
                                            loadNativeAds(0);
                                        }

                                        @Override
                                        public void onAdLoaded(Ad ad) {
                                            // Unlike the AdMob interstitial, the Facebook one is
                                            // shown as soon as it loads.
                                            fbInterstitialAd.show();
                                        }

                                        @Override
                                        public void onAdClicked(Ad ad) {

                                        }

                                        @Override
                                        public void onLoggingImpression(Ad ad) {

                                        }
                                    }).build());
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    // -------------- for banner -----------------------------------

    final private void loadBannerAd(final int index) {
        // Uses BANNER_AD_UNIT_IDS by index and does nothing for an index past its end. The
        // previous AdMob banner is destroyed before a new one takes its field and the container.
        // The local adView hides the Facebook banner field of the same name; admobBannerView is
        // the field that keeps this banner.
        try {
            if (index < Constants.BANNER_AD_UNIT_IDS.length) {

                // create a new banner ad and add it to the container, releasing the one it replaces.
                if (admobBannerView != null) {
                    admobBannerView.destroy();
                }
                com.google.android.gms.ads.AdView adView = new com.google.android.gms.ads.AdView(activity);
                admobBannerView = adView;
                adView.setAdUnitId(Constants.BANNER_AD_UNIT_IDS[index]);


                adView.setAdListener(new AdListener() {
                    @Override
                    public void onAdLoaded() {
                        // Code to be executed when an ad finishes loading.
                        isBannerAdLoaded = true;
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        // Code to be executed when an ad request fails.
                        try {
                            // if the activity is still alive or it is not dead
                            if (!activity.isFinishing()) {
                                // Native-first order, traced with two native and two banner units:
                                // loadNativeAds(0) fails into loadBannerAd(0), which fails into
                                // loadNativeAds(1), which fails into loadBannerAd(1). Then index+1
                                // is 2, past both arrays, so Facebook is tried only if neither
                                // flag was ever set.
                                if (adType == Constants.AD_TYPE_NATIVE) {
                                    if (index + 1 < Constants.NATIVE_EXPANDABLE_AD_UNIT_IDS.length) {
                                        loadNativeAds(index + 1);
                                    } else if (index + 1 < Constants.BANNER_AD_UNIT_IDS.length) {
                                        loadBannerAd(index + 1);
                                    } else if (!isBannerAdLoaded && !isNativeAdLoaded) {
                                        // (AD_TYPE_NONE, -1) makes the Facebook chain end by hiding the
                                        // container instead of returning to AdMob.
                                        loadFBNativeBannerAds ( Constants.AD_TYPE_NONE, -1 );
                                    }
                                } else {
                                    // Any other type tries the native unit at the same index
                                    // before the next banner: with two of each, loadBannerAd(0)
                                    // fails into loadNativeAds(0), then loadBannerAd(1), then
                                    // loadNativeAds(1), and reaches Facebook only if nothing
                                    // loaded.
                                    if (index < Constants.NATIVE_EXPANDABLE_AD_UNIT_IDS.length) {
                                        loadNativeAds(index);
                                    } else if (index + 1 < Constants.BANNER_AD_UNIT_IDS.length) {
                                        loadBannerAd(index + 1);
                                    } else if (!isBannerAdLoaded && !isNativeAdLoaded) {
                                        loadFBNativeBannerAds (Constants.AD_TYPE_NONE, -1 );
                                    }
                                }
                            }
                        }catch(Exception e){e.printStackTrace();}
                    }
                });
                // The banner takes the container slot before its request is made, replacing
                // whatever ad was shown.
                adContainer.removeAllViews();
                adContainer.addView(adView);
                // Create an ad request.

                AdRequest adRequest = new AdRequest.Builder().build();

                // Size and unit ID are both set before loadAd, which needs them; the size comes
                // from Utils.getAdSize.
                adView.setAdSize(Utils.getAdSize(activity));
                adView.loadAd(adRequest);
            }
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    // ---------------------------------- loading native ads

    private void loadNativeAds(final int index) {
        // Uses NATIVE_EXPANDABLE_AD_UNIT_IDS by index and does nothing for an index past its end.
        // On success it sets isNativeAdLoaded, keeps the ad for destroy, and replaces the
        // container contents with a filled NativeAdView.
        try {
            if (index < Constants.NATIVE_EXPANDABLE_AD_UNIT_IDS.length) {

                AdLoader adLoader = new AdLoader.Builder(activity, Constants.NATIVE_EXPANDABLE_AD_UNIT_IDS[index])
                        .forNativeAd(new NativeAd.OnNativeAdLoadedListener() {
                            // OnNativeAdLoadedListener implementation.
                            @Override
                            public void onNativeAdLoaded(final NativeAd unifiedNativeAd) {
                                try {
                                    isNativeAdLoaded = true;
                                    AdManager.this.unifiedNativeAd = unifiedNativeAd;

                                    // For example, a backgroundIndex of 18 inflates
                                    // ad_native_dark, and 5 inflates ad_native_light.
                                    NativeAdView adView = (NativeAdView) activity.getLayoutInflater().inflate((backgroundIndex==18 || backgroundIndex==20) ? R.layout.ad_native_dark:R.layout.ad_native_light,null);
                                    adContainer.removeAllViews();
                                    adContainer.addView(adView);
                                    Utils.populateNativeAdView(AdManager.this.unifiedNativeAd, adView);

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }).withAdListener(new AdListener() {
                            @Override
                            public void onAdFailedToLoad(LoadAdError loadAdError) {
                                try {
                                    // if activity is not finished then we have to load the banner or extras long native ads
                                    if (!activity.isFinishing()) {
                                        // A native-first type tries the banner at the same index
                                        // before the next native unit, matching the order in
                                        // loadBannerAd.
                                        if (adType == Constants.AD_TYPE_NATIVE) {

                                            if (index < Constants.BANNER_AD_UNIT_IDS.length) {
                                                loadBannerAd(index);
                                            } else if (index + 1 < Constants.NATIVE_EXPANDABLE_AD_UNIT_IDS.length) {
                                                loadNativeAds(index + 1);
                                            } else if (!isBannerAdLoaded && !isNativeAdLoaded) {
                                                loadFBNativeBannerAds(Constants.AD_TYPE_NONE, -1 );
                                            }

                                        } else {
                                            // Other types move both arrays forward: first the next
                                            // banner, then the next native unit.
                                            if (index + 1 < Constants.BANNER_AD_UNIT_IDS.length) {
                                                loadBannerAd(index + 1);
                                            } else if (index + 1 < Constants.NATIVE_EXPANDABLE_AD_UNIT_IDS.length) {
                                                loadNativeAds(index + 1);
                                            } else if (!isBannerAdLoaded && !isNativeAdLoaded) {
                                                loadFBNativeBannerAds(Constants.AD_TYPE_NONE, -1 );
                                            }
                                        }
                                    }
                                } catch (Exception e) {
                                    // Failures here are logged under the tag DREG through
                                    // Utils.getException instead of printed.
                                    Log.i("DREG", Utils.getException(e));
                                }
                            }
                        }).build();

                AdRequest adRequest = new AdRequest.Builder().build();
                adLoader.loadAd(adRequest);
            }
        }catch(Exception e){
            Log.i("DREG",Utils.getException(e));
        }
    }

    // -------------------------------- facebook native banner -------------------------------
    public void loadFBNativeBannerAds(final int adTypeOnFailed,final int index) {
        // Makes a new native banner request on each call. On error it passes the same
        // adTypeOnFailed and index on to loadFBBannerAds, and on success it hands the ad to
        // inflateAd. The index only matters when adTypeOnFailed names an AdMob type; the chains
        // pass -1 with AD_TYPE_NONE.
        try{
            nativeBannerAd = new NativeBannerAd(activity, Constants.FB_NATIVE_BANNER_PLACEMENT_ID);
            NativeAdListener nativeAdListener = new NativeAdListener() {
                @Override
                public void onMediaDownloaded(Ad ad) {
                }

                @Override
                public void onError(Ad ad, com.facebook.ads.AdError adError) {
                    loadFBBannerAds(adTypeOnFailed,index);
                }

                @Override
                public void onAdLoaded(Ad ad) {
                    // A later call replaces nativeBannerAd, so a callback for an ad that is no
                    // longer in the field is ignored.
                    if (nativeBannerAd == null || nativeBannerAd != ad) {
                        return;
                    }
                    inflateAd(nativeBannerAd);
                }

                @Override
                public void onAdClicked(Ad ad) {

                }

                @Override
                public void onLoggingImpression(Ad ad) {
                }
            };

            nativeBannerAd.loadAd(nativeBannerAd.buildLoadAdConfig().withAdListener(nativeAdListener).build());
        }catch(Exception e){
            Log.i("DREG",Utils.getException(e));
        }
    }

    public void loadFBBannerAds(final int adTypeOnFailed,final int index) {
        // The last Facebook step: a 50-pixel-high banner is put in the container before it loads.
        // On error, AD_TYPE_BANNER retries loadBannerAd(index), AD_TYPE_NATIVE retries
        // loadNativeAds(index), and any other value ends the chain by hiding the container. From
        // showAds, both Facebook types fall back to loadNativeAds(0).
        try {
            /*loading facebook banner ad*/
            adView = new AdView(activity, Constants.FB_BANNER_PLACEMENT_ID, AdSize.BANNER_HEIGHT_50);
            com.facebook.ads.AdListener adListener = new com.facebook.ads.AdListener() {
                @Override
                public void onError(Ad ad, com.facebook.ads.AdError adError) {
                    try {
                        if (adTypeOnFailed == Constants.AD_TYPE_BANNER) {
                            // Ad error callback
                            loadBannerAd(index);
                        } else if (adTypeOnFailed == Constants.AD_TYPE_NATIVE) {
                            loadNativeAds(index);
                        } else
                            Utils.hideAd(adContainer);
                    }catch(Exception e){
                        e.printStackTrace();
                    }
                }

                @Override
                public void onAdLoaded(Ad ad) {
                    // Ad loaded callback
                }

                @Override
                public void onAdClicked(Ad ad) {
                    // Ad clicked callback
                }

                @Override
                public void onLoggingImpression(Ad ad) {
                    // Ad impression logged callback
                }
            };
            // Add the ad view to the ad container, in place of any earlier ad
            adContainer.removeAllViews();
            adContainer.addView(adView);
            // Request an ad
            adView.loadAd(adView.buildLoadAdConfig().withAdListener(adListener).build());
        }catch(Exception e){
            e.printStackTrace();
        }
    }



    private void inflateAd(NativeBannerAd nativeBannerAd) {
        // Rebuilds the container around a loaded Facebook native banner. The layout is inflated
        // without attaching it, and is added by hand only after the old views are removed. The
        // icon goes in as the media view, and only the title and call-to-action button are
        // registered as clickable.
        try {
            // Unregister last ad
            nativeBannerAd.unregisterView();

            // Add the Ad view into the ad container.
            LayoutInflater inflater = LayoutInflater.from(activity);
            // Inflate the Ad view.
            NativeAdLayout adView = (NativeAdLayout) inflater.inflate(R.layout.native_ad_layout, adContainer, false);
            LinearLayout adUnit = adView.findViewById(R.id.ad_unit);
            adContainer.removeAllViews();
            adContainer.addView(adView);



            // Add the AdOptionsView
            RelativeLayout adChoicesContainer = adUnit.findViewById(R.id.ad_choices_container);
            // The options view is placed at position 0 of its container after the container is
            // emptied, so repeated inflations do not stack copies.
            AdOptionsView adOptionsView = new AdOptionsView(activity, nativeBannerAd, adView);
            adChoicesContainer.removeAllViews();
            adChoicesContainer.addView(adOptionsView, 0);

            // Create native UI using the ad metadata.
            TextView nativeAdTitle = adUnit.findViewById(R.id.native_ad_title);
            TextView nativeAdSocialContext = adUnit.findViewById(R.id.native_ad_social_context);
            TextView sponsoredLabel = adUnit.findViewById(R.id.native_ad_sponsored_label);
            MediaView nativeAdIconView = adUnit.findViewById(R.id.native_icon_view);
            Button nativeAdCallToAction = adUnit.findViewById(R.id.native_ad_call_to_action);

            // Setting the Text.
            nativeAdCallToAction.setText(nativeBannerAd.getAdCallToAction());
            // INVISIBLE, unlike GONE, keeps the button's space, so the row layout does not shift
            // when an ad has no call to action.
            nativeAdCallToAction.setVisibility(
                    nativeBannerAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
            nativeAdTitle.setText(nativeBannerAd.getAdvertiserName());
            nativeAdSocialContext.setText(nativeBannerAd.getAdSocialContext());
            sponsoredLabel.setText(nativeBannerAd.getSponsoredTranslation());
            List<View> clickableViews = new ArrayList<>();
            clickableViews.add(nativeAdTitle);
            clickableViews.add(nativeAdCallToAction);
            // Register the Title and CTA button to listen for clicks.
            nativeBannerAd.registerViewForInteraction(adUnit, nativeAdIconView, clickableViews);
        }catch(Exception e){
            Log.i("DREG",Utils.getException(e));
        }
    }
}
