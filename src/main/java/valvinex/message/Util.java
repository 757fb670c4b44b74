/*
 * Static helpers shared by the message classes: resource lookups by name, a YouTube link test, the
 * app icon, link extraction from text and opening a deep link.
 */
package valvinex.message;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Resources are looked up by name in the host app's package, so the library needs no R class of
 * its own; a missing name gives 0.
 */
class Util {

    /**
     * A link runs up to the next whitespace, so punctuation right after it, such as a full stop,
     * is taken as part of it.
     */
    private static final Pattern LINK = Pattern.compile("https?://\\S+");
    private static final Pattern YOUTUBE = Pattern.compile(
            "^(https?://)?(www\\.|m\\.)?(youtube\\.com/(watch|shorts/|embed/)|youtu\\.be/).+");

    static int getString(Context context, String name) {
        return getIdentifier(context, name, "string");
    }

    static int getLayout(Context context, String name) {
        return getIdentifier(context, name, "layout");
    }

    static int getViewId(Context context, String name) {
        return getIdentifier(context, name, "id");
    }

    static int getDrawable(Context context, String name) {
        return getIdentifier(context, name, "drawable");
    }

    private static int getIdentifier(Context context, String name, String type) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    static boolean isYoutubeLink(String url) {
        // Null is not a link.
        return url != null && YOUTUBE.matcher(url).matches();
    }

    static Drawable getAppIcon(Context context) {
        return context.getApplicationInfo().loadIcon(context.getPackageManager());
    }

    /**
     * The http(s) links in text, in order of appearance.
     */
    static List<String> extractLinks(String text) {
        List<String> links = new ArrayList<>();
        if (TextUtils.isEmpty(text)) return links;
        Matcher matcher = LINK.matcher(text);
        while (matcher.find()) {
            links.add(matcher.group());
        }
        return links;
    }

    /**
     * Starts targetClass when the deep link named one, else views the link.
     */
    static void openDeepLink(Context context, String deepLink, Class<?> targetClass) {
        // When a class is given, the intent names it explicitly and the deep link only appears in
        // the log.
        Intent intent = targetClass != null
                ? new Intent(context, targetClass)
                : new Intent(Intent.ACTION_VIEW, Uri.parse(deepLink));
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        // When no app can handle the intent, it is logged and not thrown, so a bad link from a
        // push cannot crash the caller.
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Log.w("MessageCenter", "No app opens " + deepLink, e);
        }
    }
}
