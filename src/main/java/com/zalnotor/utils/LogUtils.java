/*
 * Writes an exception's full stack trace to the error log under the tag "DREG".
 */
package com.zalnotor.utils;

import android.content.Context;
import android.util.Log;

public class LogUtils {

    public static void log(Context context, Exception exception) {
        Log.e("DREG", Utils.getException(exception));
    }
}
