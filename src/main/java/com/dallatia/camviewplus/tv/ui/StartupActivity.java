/*
 * Launch screen that first checks the app signature, then asks StartupPermissions for storage
 * write permission. Once the permission is held, it sets up constants and logging, stores the
 * first-start date and replaces itself with MainActivity. The check and the request run in
 * onStart, so they repeat whenever the activity becomes visible again, for example after returning
 * from the settings page that OpenSettingsListener opens.
 */
package com.dallatia.camviewplus.tv.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.blankj.utilcode.util.AppUtils;
import com.dallatia.camviewplus.common.log.Logger;
import com.dallatia.camviewplus.common.prefs.SharedPrefs;
import com.dallatia.camviewplus.common.security.AppSignatureChecker;
import com.dallatia.camviewplus.tv.R;
import com.dallatia.camviewplus.tv.util.AppConstants;
import com.dallatia.camviewplus.uisdk.dialog.DialogUtils;

/**
 * 启动页
 */
public class StartupActivity extends FragmentActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Removes the window's own background, so only the layout set below is drawn.
        getWindow().setBackgroundDrawable(null);
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        // launch_info comes from an optional bundle extra. A missing bundle or key leaves the
        // empty default, and the log then reports a launch by the system.
        Bundle extraBundle = intent.getBundleExtra("extra_bundle");
        String launchInfo = "";
        if (null != extraBundle) {
            launchInfo = extraBundle.getString("launch_info", "");
        }

        Logger.debug("StartupActivity", (TextUtils.isEmpty(launchInfo) ? "launch app by system" : launchInfo) + ", pid: " + android.os.Process.myPid());
        setContentView(R.layout.activity_startup);
    }

    @Override
    public void onStart() {
        super.onStart();
        Logger.info("StartupActivity", "onStart");
        // When the signature check fails, the dialog's only button exits the app and the
        // permission request is skipped.
        if (!AppSignatureChecker.isValid()) {
            DialogUtils.showDialog(this, getString(R.string.IDS_WARNING), getString(R.string.PLEASE_USE_OFFICIAL_APP),
                    getString(R.string.IDS_CONFIRM), view -> AppUtils.exitApp(), false);
            return;
        }
        StartupPermissions.requestStoragePermission(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger.info("StartupActivity", "onResume");
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // StartupPermissions decides from the result whether to continue or show a dialog.
        StartupPermissions.onPermissionResult(this, requestCode, grantResults);
    }

    /**
     * Package-private so StartupPermissions can call it. AppConstants.init runs first, and its
     * logDir is then passed to Logger.init.
     */
    final void showMainView() {
        Logger.info("StartupActivity", "showMainView");
        AppConstants.init();
        Logger.init(this, "CamViewTV", AppConstants.logDir);
        // installDate is stored at the first start only, so MainActivity's 14-day rating check
        // counts from the install.
        if (SharedPrefs.getLong(getApplicationContext(), "installDate") == 0) {
            SharedPrefs.putLong(getApplicationContext(), "installDate", System.currentTimeMillis());
        }
        Intent intent = new Intent();
        intent.setClass(StartupActivity.this, MainActivity.class);
        startActivity(intent);
        // finish takes the startup screen off the back stack, so pressing back in MainActivity
        // does not return here.
        StartupActivity.this.finish();
    }

    /** Confirm of the never-ask storage dialog: opens the app's page in the system settings. */
    static final class OpenSettingsListener implements View.OnClickListener {
        private final StartupActivity target;

        OpenSettingsListener(StartupActivity target) {
            this.target = target;
        }

        @Override
        public void onClick(View view) {
            // A package: URI with ACTION_APPLICATION_DETAILS_SETTINGS opens this app's details
            // page, where the user can grant the permission by hand.
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                    Uri.fromParts("package", target.getPackageName(), null));
            target.startActivity(intent);
        }
    }
}
