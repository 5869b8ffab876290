// Stand-in for the ad networks' servers, which can't be reached here: every ad request is
// answered later on the main thread, unfilled as a request without fill is, unless a test has
// switched it to fill with a placeholder ad.
package standin.ads;

import android.os.Handler;
import android.os.Looper;

public final class AdServer {

    private static volatile boolean fill;

    /**
     * For tests only: true makes every later request fill.
     */
    public static void setFill(boolean fill) {
        AdServer.fill = fill;
    }

    public static void answer(final Runnable filled, final Runnable unfilled) {
        final boolean isFilled = fill;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                (isFilled ? filled : unfilled).run();
            }
        });
    }
}
