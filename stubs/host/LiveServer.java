/*
 * Stand-in for the streaming platforms' servers (Facebook, Twitch, Tamago) and their RTMP ingest.
 * Every request is answered from the request itself: a created live gets an id, an ingest address on
 * this machine and a key made from all the request gives (title, category, user), and each created
 * live is written to the log; a live's link is made from its id; a category search answers with the
 * category the query names. Like any remote host it can't be reached while the device has no network.
 */
package host;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import java.io.IOException;
import java.net.ConnectException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicInteger;

public final class LiveServer {

    private static final AtomicInteger LIVE_IDS = new AtomicInteger(1000);

    private LiveServer() {
    }

    /** Returns the new live's id, ingest address and stream key, made from the title and the details given. */
    public static String[] createLive(Context context, String platform, String title, String... details) throws IOException {
        checkReachable(context);
        String id = String.valueOf(LIVE_IDS.incrementAndGet());
        String request = title + " " + Arrays.toString(details);
        Log.i("LiveServer", "created " + platform + " live " + id + ": " + request);
        String key = platform + "_" + id + "_" + Integer.toHexString(request.hashCode());
        return new String[] {id, "rtmp://localhost/" + platform, key};
    }

    public static String getLiveLink(Context context, String platform, String liveId) throws IOException {
        checkReachable(context);
        return "https://" + platform + ".com/live/" + liveId;
    }

    /** The title the platform proposes for a new live: the day it is asked for. */
    public static String getDefaultLiveTitle(Context context, String platform) throws IOException {
        checkReachable(context);
        return "Live " + new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
    }

    /** Returns the id and name of each category found. */
    public static List<String[]> searchCategories(Context context, String platform, String query) throws IOException {
        checkReachable(context);
        String id = String.valueOf(Math.abs(query.toLowerCase(Locale.US).hashCode()) % 100000);
        return Collections.singletonList(new String[] {id, query});
    }

    private static void checkReachable(Context context) throws IOException {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            throw new ConnectException("No network");
        }
    }
}
