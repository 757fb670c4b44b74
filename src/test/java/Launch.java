/*
 * A Robolectric test that acts as a screen walker rather than an assertion test. It builds the
 * starting intent from system properties and runs each activity through its lifecycle. After four
 * simulated seconds it prints the visible texts and draws the window, with any showing dialog
 * centred on a dimmed layer, into a PNG. It then follows the next activity the screen started
 * inside the app's package, for four screens at most.
 */
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.FileOutputStream;
import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts a screen as a user would (-Dlaunch=activity class, else the launcher; -Dextras=key=value,...
 * string extras of its intent), prints its texts and saves target/launch-N.png; follows the screens
 * it opens, a few hops at most.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class Launch {

    @Test
    public void launch() throws Exception {
        String name = System.getProperty("launch");
        String pkg = RuntimeEnvironment.getApplication().getPackageName();
        // With no launch property, the package's launcher intent is used; otherwise the named
        // class in the app's own package.
        Intent intent = name == null || name.isEmpty()
                ? RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage(pkg)
                : new Intent().setClassName(pkg, name);
        // Each comma-separated part is split at its first '=', so "id=5,title=a=b" gives id "5"
        // and title "a=b". Parts with no '=' are skipped.
        for (String extra : System.getProperty("extras", "").split(",")) {
            if (extra.contains("=")) intent.putExtra(extra.substring(0, extra.indexOf('=')), extra.substring(extra.indexOf('=') + 1));
        }
        // Stops after hop 4, or as soon as no in-app activity was started.
        for (int hop = 1; hop <= 4 && intent != null; hop++) {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).create();
            // An activity that finishes during onCreate is left at create and not driven further.
            if (!controller.get().isFinishing()) {
                controller.start().postCreate(null).resume().visible();
            }
            Activity activity = controller.get();
            // Advances the main looper by four seconds of fake time, so posted and delayed work
            // such as splash timers runs before the capture.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
            System.out.println("== " + hop + ": " + type.getName() + (activity.isFinishing() ? " (finishing)" : ""));
            View decor = activity.getWindow().getDecorView();
            print(decor);
            // A Bitmap needs sides of at least 1, so a view that was never laid out still gets a 1
            // by 1 image.
            Bitmap bitmap = Bitmap.createBitmap(Math.max(decor.getWidth(), 1), Math.max(decor.getHeight(), 1), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            canvas.drawColor(Color.WHITE);
            decor.draw(canvas);
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (dialog != null && dialog.isShowing()) {
                View dialogView = dialog.getWindow().getDecorView();
                System.out.println("-- dialog");
                print(dialogView);
                // Translucent black over the screen, then the dialog is drawn centred over it.
                canvas.drawColor(0x66000000);
                canvas.translate((decor.getWidth() - dialogView.getWidth()) / 2f, (decor.getHeight() - dialogView.getHeight()) / 2f);
                dialogView.draw(canvas);
            }
            try (FileOutputStream out = new FileOutputStream("target/launch-" + hop + ".png")) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            // Skips started intents with no component or one outside the app's package, printing
            // each one, and follows the first in-app intent.
            intent = shadowOf(activity).getNextStartedActivity();
            while (intent != null && (intent.getComponent() == null || !intent.getComponent().getPackageName().equals(pkg))) {
                System.out.println("-> outside the app: " + intent);
                intent = shadowOf(activity).getNextStartedActivity();
            }
        }
    }

    /**
     * Walks the tree depth first. An invisible or gone view is skipped along with all of its
     * children, and empty texts are not printed.
     */
    private static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
