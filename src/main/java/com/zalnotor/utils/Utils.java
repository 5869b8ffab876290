package com.zalnotor.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.speech.tts.TextToSpeech;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.ComponentActivity;
import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.preference.PreferenceManager;

import com.eltefen.my.FloatingViewAndClipboardService;
import com.eltefen.my.R;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Locale;

public class Utils {

    public static String getException(Exception exception) {
        StringWriter stringWriter = new StringWriter();
        exception.printStackTrace(new PrintWriter(stringWriter));
        return stringWriter.toString();
    }

    /**
     * The text with its first letter capitalised, for display; null and "" are returned as they are.
     */
    public static String initCap(String text) {
        if (text == null || text.length() == 0) {
            return text;
        }
        return text.substring(0, 1).toUpperCase(Locale.ENGLISH).concat(text.substring(1));
    }

    public static void hideAd(LinearLayout adContainer) {
        adContainer.removeAllViews();
        adContainer.setVisibility(View.GONE);
    }

    public static void showToast(Context context, String message, int duration) {
        Toast.makeText(context, message, duration).show();
    }

    public static void showAlertMessage(Context context, String message) {
        showAlertMessage(context, message, context.getString(R.string.ok), null);
    }

    public static void showAlertMessage(Context context, String message, String positiveText, DialogInterface.OnClickListener positiveListener) {
        showAlertMessage(context, message, positiveText, positiveListener, null, null);
    }

    /**
     * The negative button is left out when its text is null.
     */
    public static void showAlertMessage(Context context, String message, String positiveText, DialogInterface.OnClickListener positiveListener,
                                        String negativeText, DialogInterface.OnClickListener negativeListener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context).setMessage(message).setPositiveButton(positiveText, positiveListener);
        if (negativeText != null) {
            builder.setNegativeButton(negativeText, negativeListener);
        }
        builder.show();
    }

    public static Drawable getDrawable(Context context, int drawableId) {
        return context.getDrawable(drawableId);
    }

    public static int getNotificationIcon() {
        return R.drawable.ic_notification;
    }

    /**
     * From API 23, true while this app is not allowed to draw over other apps.
     */
    public static boolean shouldStartOverlayPermissionActivity(Context context) {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.canDrawOverlays(context);
    }

    @SuppressWarnings("deprecation")
    public static boolean isServiceRunning(Context context, Class<?> serviceClass) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo serviceInfo : activityManager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(serviceInfo.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    @SuppressWarnings("deprecation")
    public static boolean isDeviceOnline(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }

    /**
     * The clipboard's text, or null while there is none or it can't be read (from API 29 only
     * while the app has the focus), so that the caller retries.
     */
    public static String getClipboardText(Context context, SharedPreferences sharedPreferences) {
        try {
            ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clip = clipboard.getPrimaryClip();
            if (clip != null && clip.getItemCount() > 0) {
                CharSequence text = clip.getItemAt(0).coerceToText(context);
                if (text != null && text.length() > 0) {
                    return text.toString();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static ActivityResultLauncher getActivityResultLauncher(ComponentActivity activity, ActivityResultCallback<ActivityResult> callback) {
        return activity.registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), callback);
    }

    /**
     * A dialog with a slider for the music stream's volume, in per cent. OK sets that volume,
     * stores its per cent under key, as TTSUtils.speak computes it, and speaks the text.
     */
    public static void showTTSVolumePopup(Context context, final SharedPreferences sharedPreferences, final AudioManager audioManager, final TextToSpeech textToSpeech,
                                          final String key, final String text, int volumePercent, final int maxVolume) {
        final SeekBar seekBar = new SeekBar(context);
        seekBar.setMax(100);
        seekBar.setProgress(volumePercent);
        new AlertDialog.Builder(context).setTitle(R.string.volume).setView(seekBar).setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                try {
                    audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, (seekBar.getProgress() * maxVolume) / 100, 0);
                    int percent = (audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) * 100) / maxVolume;
                    sharedPreferences.edit().putInt(key, percent).commit();
                    Bundle params = new Bundle();
                    params.putInt(TextToSpeech.Engine.KEY_PARAM_STREAM, AudioManager.STREAM_MUSIC);
                    textToSpeech.speak(text, TextToSpeech.QUEUE_FLUSH, params, null);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).show();
    }

    /**
     * Starts FloatingViewAndClipboardService while the copy scanner, the icon on other apps or
     * the notification bar icon is on, and stops it when none is.
     */
    public static void manageClipboardAndNotificationbar(Context context) {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        Intent intent = new Intent(context, FloatingViewAndClipboardService.class);
        if (sharedPreferences.getBoolean(Constants.COPY_SCANNER_ON_OFF, Constants.DEFAULT_COPY_SCANNER_ON_OFF)
                || sharedPreferences.getBoolean(Constants.KEY_SHOW_ICON_ON_OTHER_APPS, Constants.DEFAULT_SHOW_ICON_ON_OTHER_APPS)
                || sharedPreferences.getBoolean(Constants.KEY_SHOW_ICON_ON_NOTIFICATION_BAR_ON_OFF, Constants.DEFAULT_SHOW_ICON_ON_NOTIFICATION_BAR_ON_OFF)) {
            context.startService(intent);
        } else {
            context.stopService(intent);
        }
    }

    /**
     * No billing code is in this app, so nothing writes the purchase record, and this is false
     * unless a billing flow has stored the encoded product id under INAPP_PRODUCT_ID.
     */
    public static boolean isPurchased(SharedPreferences sharedPreferences) {
        return Constants.INAPP_PRODUCT_ID_ENCODED.equals(sharedPreferences.getString(Constants.INAPP_PRODUCT_ID, null));
    }

    /**
     * AD_TYPE_NONE once purchased. Otherwise the stored cycle position moves on (modulo AD_CYCLE),
     * and the type is the one whose index list holds the position read, or the given type where
     * none does.
     */
    public static int getAdType(SharedPreferences sharedPreferences, int type) {
        if (isPurchased(sharedPreferences)) {
            return Constants.AD_TYPE_NONE;
        }
        int position = sharedPreferences.getInt(Constants.KEY_AD_CYCLE, 0);
        sharedPreferences.edit().putInt(Constants.KEY_AD_CYCLE, (position + 1) % Constants.AD_CYCLE).commit();
        int[][] lists = {Constants.B_ADS, Constants.N_ADS, Constants.I_ADS, Constants.ISB_ADS, Constants.ISI_ADS, Constants.FBB_ADS, Constants.FBN_ADS};
        // The index of each list in lists is its ad type, AD_TYPE_BANNER (0) to AD_TYPE_FB_NATIVE (6).
        for (int adType = 0; adType < lists.length; adType++) {
            for (int index : lists[adType]) {
                if (index == position) {
                    return adType;
                }
            }
        }
        return type;
    }

    /**
     * An anchored adaptive banner as wide as the screen.
     */
    public static AdSize getAdSize(Activity activity) {
        DisplayMetrics displayMetrics = activity.getResources().getDisplayMetrics();
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(activity, (int) (displayMetrics.widthPixels / displayMetrics.density));
    }

    public static void populateNativeAdView(NativeAd nativeAd, NativeAdView adView) {
        TextView headlineView = adView.findViewById(R.id.ad_headline);
        TextView bodyView = adView.findViewById(R.id.ad_body);
        Button callToActionView = adView.findViewById(R.id.ad_call_to_action);
        headlineView.setText(nativeAd.getHeadline());
        bodyView.setText(nativeAd.getBody());
        callToActionView.setText(nativeAd.getCallToAction());
        adView.setHeadlineView(headlineView);
        adView.setBodyView(bodyView);
        adView.setCallToActionView(callToActionView);
        adView.setNativeAd(nativeAd);
    }
}
