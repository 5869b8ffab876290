package com.eltefen.my;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** Test helpers: the popup opened on a shared text, and waiting for background work. */
public final class Popups {

    /** Runs the main looper, as background work posts to it, until done holds. */
    public static void idleUntil(BooleanSupplier done) {
        for (int round = 0; round < 500; round++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        throw new AssertionError("timed out");
    }

    /** The popup as the manifest starts it for another app's shared text, once it shows the text. */
    public static ActivityController<PopupActivity> share(String text) {
        return open(new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, text));
    }

    public static ActivityController<PopupActivity> open(Intent intent) {
        ActivityController<PopupActivity> controller = Robolectric.buildActivity(PopupActivity.class, intent).setup();
        TextView word = controller.get().findViewById(R.id.et_word);
        idleUntil(() -> word.getText().length() > 0);
        return controller;
    }
}
