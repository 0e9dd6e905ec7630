// Stand-in for the app's ad service front: shows no ads and runs every callback at once.
package ads;

import android.app.Activity;
import android.widget.LinearLayout;

public class AdBanner {

    public AdBanner(Activity activity) {
    }

    public static void showBanner(Activity activity, LinearLayout container) {
    }

    public static void loadBanner(Activity activity, LinearLayout container) {
    }

    public static void openWithAd(Activity activity, Callback callback) {
        callback.onDone();
    }

    public static void closeWithAd(Activity activity, Callback callback) {
        callback.onDone();
    }

    public static void showAdThen(Activity activity, AdCallback callback) {
        callback.onAdFinished();
    }

    public interface Callback {
        void onDone();
    }

    public interface AdCallback {
        void onAdFinished();
    }
}
