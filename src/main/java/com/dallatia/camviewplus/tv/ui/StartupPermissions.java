/*
 * Runs the storage write permission flow for StartupActivity. When the permission is held or
 * granted, it goes on to the main view; otherwise it requests the permission with request code 0
 * and, on denial, shows one of two dialogs. If the system will no longer show its own prompt, the
 * dialog offers the settings page or exit. Otherwise its single button requests again, so the flow
 * loops until the permission is granted.
 */
package com.dallatia.camviewplus.tv.ui;

import android.Manifest;

import androidx.core.app.ActivityCompat;

import com.blankj.utilcode.util.AppUtils;
import com.dallatia.camviewplus.common.log.Logger;
import com.dallatia.camviewplus.tv.R;
import com.dallatia.camviewplus.uisdk.dialog.DialogUtils;

import permissions.dispatcher.PermissionUtils;

final class StartupPermissions {

    private static final String[] storagePermissions = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    static void requestStoragePermission(StartupActivity target) {
        if (PermissionUtils.hasSelfPermissions(target, storagePermissions)) {
            target.showMainView();
        } else {
            ActivityCompat.requestPermissions(target, storagePermissions, 0);
        }
    }

    static void onPermissionResult(StartupActivity target, int requestCode, int[] grantResults) {
        // Only code 0, the one requestStoragePermission uses, is handled; any other code is
        // ignored.
        if (requestCode != 0) {
            return;
        }
        if (PermissionUtils.verifyPermissions(grantResults)) {
            target.showMainView();
        } else if (!PermissionUtils.shouldShowRequestPermissionRationale(target, storagePermissions)) {
            // Never ask again selected, or device policy prohibits the app from having that permission.
            // showNeverAskDialog
            Logger.info("StartupActivity", "showNeverAskDialog");
            DialogUtils.showDialog(target, target.getString(R.string.AUTHORITY_NOTICE_TITLE), target.getString(R.string.LIVE_PTZ_NO_PERMISSION),
                    target.getString(R.string.AUTHORITY_NOTICE_CONFIRM), new StartupActivity.OpenSettingsListener(target), target.getString(R.string.PERMISSION_EXIT_APP), view -> AppUtils.exitApp(), false);
        } else {
            // denyDialog
            Logger.info("StartupActivity", "showDenyDialog");
            // Next step requests the permission again, and the system prompt can still appear
            // because a rationale is still allowed.
            DialogUtils.showDialog(target, target.getString(R.string.AUTHORITY_NOTICE_TITLE), target.getString(R.string.LIVE_PTZ_NO_PERMISSION),
                    target.getString(R.string.PERMISSION_NEXT_STEP), view -> requestStoragePermission(target), null, null, false);
        }
    }

}
