package videoad;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the rewarded-video ad network that "admonetization_name" names (an ad service that is not
 * bundled here). A loaded video plays to its end: finish, then close. With none loaded, show fails.
 */
public class RewardVideoAd {

    private static final String TAG = "VideoAdStandIn";

    public interface Listener {
        void onFinish();

        void onFail(String reason);

        void onClose();
    }

    private static String videoKey = "";
    // Stand-in switch, set only by a test: the viewer closes the video before its end
    public static boolean closeEarly = false;

    public static void init(Context context, String id, String key) {
        Log.i(TAG, "init " + id + ", " + key);
    }

    public static void load(String key) {
        videoKey = key;
        Log.i(TAG, "load " + videoKey);
    }

    public static void show(Listener listener) {
        if (videoKey.isEmpty()) {
            listener.onFail("no video loaded");
        } else if (closeEarly) {
            listener.onClose();
        } else {
            listener.onFinish();
            listener.onClose();
        }
    }
}
