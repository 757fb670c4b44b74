/*
 * Keeps the user out of the home screen until a set of runtime permissions is granted; the
 * permission names, explanations and icons come from resource arrays looked up by name. Below
 * Android M, or when every permission is already granted, onCreate goes straight to nextPage.
 * Otherwise it shows a list of explanations and a button that requests the permissions. The result
 * handler narrows permissionList to the denied ones, then offers either a retry dialog or, when
 * the system will no longer ask, a dialog that opens the app's settings page. onResume completes
 * the flow once the user returns with everything granted, and choosing later in either dialog
 * closes the activity.
 */
package com.rentarix;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.TypedArray;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solnevik.screenvideo.screen.recorder.main.HomeActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class AppMixActivity extends Activity implements View.OnClickListener, RentaRixDialogListener {
    /**
     * True only on the settings-dialog path; it decides what onGrant does and whether onResume
     * checks the grants.
     */
    private boolean isOpenSetting = false;
    private RentaRixDialog rentaRixOpenSettingDialog;
    /**
     * Starts as every permission from the resource array and, after each request result, holds
     * only those still denied.
     */
    private List<String> permissionList = new ArrayList<>();
    private  LinearLayout layoutPermissions;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Returning from the app settings screen with all permissions granted
        if(isOpenSetting&&RentaRixCompat.isGrantedPermission(this, permissionList)) {
            // rentaRixOpenSettingDialog is assigned in the same branch that sets isOpenSetting to
            // true, so it is non-null here.
            rentaRixOpenSettingDialog.dismiss();
            nextPage();
        }
    }
    private void initView()
    {
        permissionList.clear();

        permissionList.addAll(Arrays.asList(getResources().getStringArray(getResources().getIdentifier("appmix_str_permissions", "array", getPackageName()))));
        // Below M, permissions are granted at install time, so no runtime request is made.
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.M||RentaRixCompat.isGrantedPermission(this, permissionList))
        {
            // nextPage finishes the activity, so no layout is set in this branch.
            nextPage();
        }else {
            setContentView(getResources().getIdentifier("appmix_activity", "layout", getPackageName()));
            layoutPermissions = findViewById("item_permission");
            findViewById("appmix_accept_permission").setOnClickListener(this);
            initData();
        }

    }

    private void nextPage()
    {
        HomeActivity.startWithTab(this, "localVideos");
        finish();
    }

    private void initData() {
        try {
            // The length of the messages array sets the item count, and the drawables array is
            // read in step with it by index; a missing drawable entry gives -1 as the icon id.
            String[] messages = getResources().getStringArray(getResources().getIdentifier("appmix_str_content_permission", "array", getPackageName()));
            TypedArray appmixPermissionsDrawables = getResources().obtainTypedArray(getResources().getIdentifier("appmix_permissions_drawable", "array", getPackageName()));
            for(int i = 0, length = messages.length; i < length;i++) {
                // Inserting at index i keeps the items in array order, ahead of any children the
                // layout already has.
                layoutPermissions.addView(getItemPermission(appmixPermissionsDrawables.getResourceId(i, -1), messages[i]), i);
            }
            // Releases the TypedArray once all the ids have been read.
            appmixPermissionsDrawables.recycle();
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    private View getItemPermission(int iconRes, CharSequence message) {
        // The item is inflated without a parent; it gets its place in the list only when initData
        // adds it.
        View view = LayoutInflater.from(this).inflate(getResources().getIdentifier("appmix_permission_items", "layout", getPackageName()), null, false);
        ImageView  ivIcon = view.findViewById(getResources().getIdentifier("appmix_per_icon", "id", getPackageName()));
        TextView tvMessage = view.findViewById(getResources().getIdentifier("appmix_per_content", "id", getPackageName()));
        ivIcon.setImageResource(iconRes);
        // Message strings are parsed as HTML. From Android N the compact mode is used, and earlier
        // versions use the single-argument form.
        if(Build.VERSION.SDK_INT>= Build.VERSION_CODES.N) {
            tvMessage.setText(Html.fromHtml(String.valueOf(message), Html.FROM_HTML_MODE_COMPACT));
        }else {
            tvMessage.setText(Html.fromHtml(String.valueOf(message)));
        }
        return view;
    }

    private<T extends View> T findViewById(String name) {
        return this.findViewById(getResources().getIdentifier(name, "id", getPackageName()));
    }

    @Override
    public void onClick(View v) {
        openAcceptPermissions();
    }


    private void openAcceptPermissions()
    {

        try {
            // An empty list means nothing is left to ask for, so the flow moves on; an exception
            // during the request also moves on instead of stalling.
            if (permissionList != null && !permissionList.isEmpty()) {
                RentaRixCompat.requestPermissions(this, permissionList.toArray(new String[permissionList.size()]), 200);
            } else {
                nextPage();
            }
        }catch (Exception e) {
            e.printStackTrace();
            nextPage();
        }

    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        // 200 matches the request code used in openAcceptPermissions; an empty result array is
        // ignored.
        if(requestCode==200 && grantResults.length > 0)
        {
            permissionList.clear();
            // Example: with three requested permissions whose results are granted, denied,
            // granted, permissionList ends up holding only the second name.
            for(int i = 0;i<grantResults.length;i++)
            {
                if(grantResults[i]!=PackageManager.PERMISSION_GRANTED)
                {
                    permissionList.add(permissions[i]);
                }
            }
            if(permissionList.isEmpty()){
                nextPage();
            }else {
                // When the rationale check is true the system will still prompt, so this dialog's
                // grant button just requests again.
                if(RentaRixCompat.shouldShowRequestPermissionRationale(this,permissionList)){
                    isOpenSetting = false;
                    new RentaRixDialog(this)
                            .setListener(this)
                            .show();
                }else {
                    // Permissions permanently denied: offer to open the app settings
                    isOpenSetting = true;
                    rentaRixOpenSettingDialog = new RentaRixDialog(this)
                            .setListener(this);
                    // The settings wording is set on the dialog after show() is called.
                    rentaRixOpenSettingDialog.show();
                    rentaRixOpenSettingDialog
                            .setTextMessage(getString(getResources().getIdentifier("appmix_dl_read_external_permission_rationale", "string", getPackageName())))
                            .setGrantButtonMessage(getString(getResources().getIdentifier("appmix_dl_open_setting", "string", getPackageName())));
                }
            }

        }
    }

    @Override
    public void onGrant(Dialog dialog) {
        // In settings mode the dialog stays open behind the settings screen, and onResume
        // dismisses it once the grants are confirmed.
        if(isOpenSetting) {
            Intent intent = new Intent();
            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            // The package: URI opens this app's own details page; NO_HISTORY and
            // EXCLUDE_FROM_RECENTS keep that screen out of the back stack and the recents list.
            intent.setData(Uri.parse("package:" + getPackageName()));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
            intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
            startActivity(intent);
        }else {
            dialog.dismiss();
            // Requests again only the permissions that are still denied.
            openAcceptPermissions();
        }
    }

    @Override
    public void onLater(Dialog dialog) {
        dialog.dismiss();
        // Declining ends the activity without opening the home screen.
        finish();
    }

    /**
     * Launches this activity; NEW_TASK lets a context that is not an activity start it.
     */
    public static void start(Context context, String actionName)
    {
        Intent intent = new Intent(context, AppMixActivity.class);
        context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }
}
