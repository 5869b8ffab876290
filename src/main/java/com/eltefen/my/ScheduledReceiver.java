/*
 * Posts a word-of-the-day notification when the broadcast arrives and the matching preference is
 * on. It reads one word from the database, closing the accessor right away, and builds a
 * notification whose tap opens DictionaryActivity with the word as ACTION_SEND text. On Android O
 * and later the channel is created before posting; creating an existing channel again leaves it as
 * it was. Any failure is printed and no notification is shown.
 */
package com.eltefen.my;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;

import androidx.core.app.NotificationCompat;
import androidx.preference.PreferenceManager;

import com.zalnotor.db.DatabaseAccessor;
import com.zalnotor.utils.Constants;
import com.zalnotor.utils.Utils;

public class ScheduledReceiver extends BroadcastReceiver {


    /**
     * Serves as the notification id, the PendingIntent request code and an extra passed to the
     * opened activity.
     */
    private static final int NOTIFICATION_ID = Constants.NOTIFICATION_ID.WOTD_FOREGROUND_SERVICE;

    @Override
    public void onReceive(Context context, Intent intent) {

        try {

            Intent dictionaryIntent;
            PendingIntent pendingIntent;

            String contentTitle;
            String contentText;
            String word;
            String channelId;
            String channelDescription;

            Uri soundUri;
            int pendingIntentFlags;

            if (PreferenceManager.getDefaultSharedPreferences(context).getBoolean(Constants.KEY_SHOW_WORD_OF_THE_DAY, Constants.DEFAULT_KEY_SHOW_WORD_OF_THE_DAY) == true) {

                DatabaseAccessor databaseAccessor = new DatabaseAccessor(context.getApplicationContext());

                word = databaseAccessor.getWordOfTheDay();
                databaseAccessor.closeDB();

                // No word means nothing is posted for this broadcast.
                if (word != null) {

                    dictionaryIntent = new Intent(context, DictionaryActivity.class);
                    dictionaryIntent.setAction(Intent.ACTION_SEND);
                    dictionaryIntent.putExtra(Intent.EXTRA_TEXT, word);
                    dictionaryIntent.putExtra(Constants.KEY_WORD_OF_THE_DAY_NOTIFICATION_ID, NOTIFICATION_ID);

                    // FLAG_UPDATE_CURRENT replaces the extras of an existing pending intent with
                    // the same request code, so a tap always opens the latest word.
                    if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        pendingIntentFlags = PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE;
                    }
                    else {
                        pendingIntentFlags = PendingIntent.FLAG_UPDATE_CURRENT;
                    }

                    pendingIntent = PendingIntent.getActivity(context, NOTIFICATION_ID, dictionaryIntent, pendingIntentFlags);

                    contentTitle = String.format(context.getString(R.string.word_of_the_day), "'" + word + "'");
                    contentText = context.getString(R.string.instruction_to_stop);

                    // The channel id is derived from the package, for example
                    // "w_com.eltefen.my".
                    channelId = "w_".concat(context.getPackageName());
                    channelDescription = context.getString(R.string.app_name);

                    soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

                    // Auto-cancel removes the notification when it is tapped, and it is not
                    // ongoing, so the user can also swipe it away.
                    NotificationCompat.Builder builder = new NotificationCompat.Builder(context, channelId)
                            .setSmallIcon(Utils.getNotificationIcon())
                            .setContentTitle(contentTitle)
                            .setContentText(contentText)
                            .setAutoCancel(true)
                            .setSound(soundUri)
                            .setOngoing(false)
                            .setContentIntent(pendingIntent);

                    NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

                    // Channels exist only from Android O. Earlier versions ignore the channel id
                    // given to the builder.
                    if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        mNotificationManager.createNotificationChannel(new NotificationChannel(channelId, channelDescription, NotificationManager.IMPORTANCE_DEFAULT));
                    }

                    // Posting with the fixed id replaces any earlier word-of-the-day notification
                    // instead of adding another.
                    mNotificationManager.notify(NOTIFICATION_ID, builder.build());
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
