/*
 * Robolectric tests of the AppMixActivity permission gate that sits between SplashActivity and
 * HomeActivity. openGate builds the gate, presses accept and checks that the two storage
 * permissions were requested with code 200. answer then delivers the result through receiveResult,
 * as the system's permission screen would. The refusal tests set or leave unset
 * shouldShowRequestPermissionRationale to reach the two dialogs: one that asks again, and one that
 * sends the user to the app settings. Every check of a started activity takes the next intent from
 * the application's queue, so the order of those calls matters.
 */
package com.rentarix;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solnevik.screenvideo.recnoroot.R;
import com.solnevik.screenvideo.screen.recorder.SplashActivity;
import com.solnevik.screenvideo.screen.recorder.main.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PermissionGateTest {

    /**
     * The gate must request these in this order, since openGate compares the lists element by
     * element.
     */
    private static final String[] PERMISSIONS = {
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    /**
     * One denial per requested permission, passed to answer as its varargs array.
     */
    private static final int[] DENIED = {PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED};

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Takes the next started intent off the queue; if nothing was started, getNextStartedActivity
     * gives null and the next line throws.
     */
    private void assertHomeOpened(String tab) {
        Intent home = shadowOf(app).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        assertEquals(tab, home.getStringExtra("key_tab"));
    }

    /**
     * Each call builds a new gate, so a test that needs two gates must call it twice.
     */
    private ActivityController<AppMixActivity> openGate() {
        ActivityController<AppMixActivity> gate = Robolectric.buildActivity(AppMixActivity.class).setup();
        gate.get().findViewById(R.id.appmix_accept_permission).performClick();
        ShadowActivity.PermissionsRequest request = shadowOf(gate.get()).getLastRequestedPermission();
        assertEquals(200, request.requestCode);
        assertEquals(Arrays.asList(PERMISSIONS), Arrays.asList(request.requestedPermissions));
        return gate;
    }

    /** Answers the gate's pending request as the system's permission dialog does. */
    private void answer(ActivityController<AppMixActivity> gate, int... results) {
        // Robolectric records a permission request as a started activity with
        // ACTION_REQUEST_PERMISSIONS, so answer must come after a request whose intent is still in
        // the queue.
        Intent request = shadowOf(app).getNextStartedActivity();
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, request.getAction());
        // The two extras carry the names and the results in matching order, which is the form the
        // activity expects back from the platform's permission screen.
        shadowOf(gate.get()).receiveResult(request, Activity.RESULT_OK, new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", PERMISSIONS)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", results));
    }

    @Test
    public void splashPassesThroughTheGateStraightToHomeWhenGranted() {
        // The permissions are granted before the splash runs, so the gate has nothing to ask and
        // passes straight through.
        shadowOf(app).grantPermissions(PERMISSIONS);
        assertTrue(Robolectric.buildActivity(SplashActivity.class).setup().get().isFinishing());
        Intent gate = shadowOf(app).getNextStartedActivity();
        assertEquals(AppMixActivity.class.getName(), gate.getComponent().getClassName());

        // The gate is built from the intent the splash started, so it sees the extras the splash
        // gave it.
        AppMixActivity activity = Robolectric.buildActivity(AppMixActivity.class, gate).setup().get();
        assertTrue(activity.isFinishing());
        // The gate finishes before it inflates its permission list.
        assertNull(activity.findViewById(R.id.item_permission));
        assertHomeOpened("localVideos");
    }

    @Test
    public void listsThePermissionsAndOpensHomeOnceAllAreGranted() {
        ActivityController<AppMixActivity> gate = openGate();
        ViewGroup rows = gate.get().findViewById(R.id.item_permission);
        // The two storage permissions share a single row, whose text starts with "Storage".
        assertEquals(1, rows.getChildCount());
        TextView row = rows.getChildAt(0).findViewById(R.id.appmix_per_content);
        assertTrue(row.getText().toString().startsWith("Storage"));

        answer(gate, PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED);
        assertHomeOpened("localVideos");
        assertTrue(gate.get().isFinishing());
    }

    @Test
    public void refusalThatMayBeAskedAgainOffersGrantOrLater() {
        ActivityController<AppMixActivity> gate = openGate();
        // A rationale for the first permission marks the refusal as one that may be asked again,
        // which selects the default message below.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(PERMISSIONS[0], true);

        answer(gate, DENIED);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof RentaRixDialog && dialog.isShowing());
        assertEquals(app.getString(R.string.rentarix_dl_default_message),
                ((TextView) dialog.findViewById(R.id.rentarix_dl_message)).getText().toString());
        // Grant closes the dialog and requests the same permissions again with code 200; the next
        // answer consumes that second request.
        dialog.findViewById(R.id.rentarix_dl_grant).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(200, shadowOf(gate.get()).getLastRequestedPermission().requestCode);

        answer(gate, DENIED);
        ShadowDialog.getLatestDialog().findViewById(R.id.rentarix_dl_later).performClick();
        // "Later" finishes the gate without opening home, as the null queue check confirms.
        assertTrue(gate.get().isFinishing());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void refusalForGoodSendsToTheAppSettingsAndHomeOnReturn() {
        // With no rationale set, the refusal counts as permanent, so the dialog shows the read
        // rationale text and its grant button reads "Open settings".
        ActivityController<AppMixActivity> gate = openGate();

        answer(gate, DENIED);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(app.getString(R.string.appmix_dl_read_external_permission_rationale),
                ((TextView) dialog.findViewById(R.id.rentarix_dl_message)).getText().toString());
        TextView grant = dialog.findViewById(R.id.rentarix_dl_grant);
        assertEquals("Open settings", grant.getText().toString());
        grant.performClick();
        Intent settings = shadowOf(app).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        // The settings screen is opened for this app through a "package:" URI.
        assertEquals("package:" + app.getPackageName(), settings.getDataString());

        // Coming back without a grant leaves the dialog up and starts nothing.
        gate.pause().resume();
        assertTrue(dialog.isShowing());
        assertNull(shadowOf(app).getNextStartedActivity());
        shadowOf(app).grantPermissions(PERMISSIONS);
        // The resume after the grant is what rechecks the permissions, closes the dialog and opens
        // home.
        gate.pause().resume();
        assertFalse(dialog.isShowing());
        assertHomeOpened("localVideos");
    }
}
