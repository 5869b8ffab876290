/*
 * Tests the ad choice and AdManager under Robolectric. Utils.getAdType reads from the
 * application's default preferences, where a stored purchase code turns ads off. AdServer.setFill
 * decides whether ad requests fill; tearDown resets it to no fill so that a filled test does not
 * carry over into the next one. Some tests start DictionaryActivity and inspect the container it
 * fills, while others make their own AdManager on a fresh container.
 */
package com.zalnotor.utils;

import static com.eltefen.my.Popups.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.preference.PreferenceManager;

import com.eltefen.my.DictionaryActivity;
import com.eltefen.my.R;
import com.facebook.ads.NativeAdLayout;
import com.google.android.gms.ads.nativead.NativeAdView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.ads.AdServer;

@RunWith(RobolectricTestRunner.class)
public class AdManagerTest {

    /**
     * The default preferences that getAdType reads and updates on each call, and where a purchase
     * is stored.
     */
    private final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());

    @After
    public void tearDown() {
        AdServer.setFill(false);
    }

    /**
     * Starts the full activity and returns the container that the activity's own ad code fills.
     */
    private LinearLayout startDictionary() {
        return Robolectric.buildActivity(DictionaryActivity.class).setup().get().findViewById(R.id.ad_container);
    }

    @Test
    public void theAdTypeFollowsTheCycleAndIsNoneOncePurchased() {
        // Twelve calls asking for a banner show the cycle: the 5th and 10th calls give 2, and
        // every other call gives 1.
        int[] types = new int[12];
        for (int index = 0; index < types.length; index++) {
            types[index] = Utils.getAdType(preferences, Constants.AD_TYPE_BANNER);
        }
        assertEquals("[1, 1, 1, 1, 2, 1, 1, 1, 1, 2, 1, 1]", java.util.Arrays.toString(types));

        // Storing the encoded product id counts as a purchase, so getAdType gives none and the
        // started activity leaves its container hidden and empty.
        preferences.edit().putString(Constants.INAPP_PRODUCT_ID, Constants.INAPP_PRODUCT_ID_ENCODED).commit();
        assertEquals(Constants.AD_TYPE_NONE, Utils.getAdType(preferences, Constants.AD_TYPE_BANNER));
        LinearLayout adContainer = startDictionary();
        assertEquals(View.GONE, adContainer.getVisibility());
        assertEquals(0, adContainer.getChildCount());
    }

    @Test
    public void aChainOfFailedLoadsEndsWithTheContainerHidden() {
        DictionaryActivity activity = Robolectric.buildActivity(DictionaryActivity.class).setup().get();
        LinearLayout adContainer = new LinearLayout(activity);
        // showAds shows the container at once, before any answer has been delivered.
        new AdManager(activity, adContainer, preferences, Constants.AD_TYPE_NATIVE, 19).showAds();
        assertEquals(View.VISIBLE, adContainer.getVisibility());

        // Running the main looper delivers the no-fill answers, and at the end of the chain the
        // container is hidden and empty.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, adContainer.getVisibility());
        assertEquals(0, adContainer.getChildCount());
    }

    @Test
    public void aFilledNativeAdFillsTheLayout() {
        AdServer.setFill(true);
        LinearLayout adContainer = startDictionary();
        // Waits with idleUntil until the activity's loads have put a NativeAdView first in the
        // container.
        idleUntil(() -> adContainer.getChildCount() > 0 && adContainer.getChildAt(0) instanceof NativeAdView);
        NativeAdView adView = (NativeAdView) adContainer.getChildAt(0);
        // The headline and call to action shown are the filled ad's assets, which the view binds
        // into its text views.
        assertEquals("Placeholder ad", ((TextView) adView.findViewById(R.id.ad_headline)).getText().toString());
        assertEquals("Open", ((TextView) adView.findViewById(R.id.ad_call_to_action)).getText().toString());
        assertEquals(adView.getNativeAd().getHeadline(), "Placeholder ad");
    }

    @Test
    public void aFilledFacebookNativeBannerIsInflated() {
        AdServer.setFill(true);
        DictionaryActivity activity = Robolectric.buildActivity(DictionaryActivity.class).setup().get();
        LinearLayout adContainer = new LinearLayout(activity);
        // Calls the Facebook native banner load directly on a fresh container, instead of going
        // through showAds.
        new AdManager(activity, adContainer, preferences, Constants.AD_TYPE_FB_NATIVE, 19).loadFBNativeBannerAds(-1, -1);
        idleUntil(() -> adContainer.getChildCount() > 0);
        assertTrue(adContainer.getChildAt(0) instanceof NativeAdLayout);
        // The title view shows the advertiser name, which the filled native ad provides once it is
        // loaded.
        assertEquals("Placeholder advertiser", ((TextView) adContainer.findViewById(R.id.native_ad_title)).getText().toString());
        assertEquals("Open", ((TextView) adContainer.findViewById(R.id.native_ad_call_to_action)).getText().toString());
    }
}
