package com.dallatia.camviewplus.tv.ui;

import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;

/** Confirm of the never-ask storage dialog: opens the app's page in the system settings. */
final class StartupActivity$3 implements View.OnClickListener {
    private final StartupActivity target;

    StartupActivity$3(StartupActivity target) {
        this.target = target;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", target.getPackageName(), null));
        target.startActivity(intent);
    }
}
