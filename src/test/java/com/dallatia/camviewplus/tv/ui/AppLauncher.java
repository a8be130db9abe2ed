/*
 * Landscape at 960x540dp gives a TV-sized screen. The native graphics mode makes the PNG hold real
 * drawn pixels. The text file lists texts in tree order, so it can be read beside the picture.
 */
package com.dallatia.camviewplus.tv.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dallatia.camviewplus.common.log.Logger;
import com.dallatia.camviewplus.common.prefs.SharedPrefs;
import com.dallatia.camviewplus.tv.util.AppConstants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.FileOutputStream;
import java.io.PrintWriter;

/**
 * Starts the app under Robolectric, its host here (see README): StartupActivity as the launcher starts it, then
 * MainActivity as StartupActivity does after its checks. What the screens show goes to target/screen.txt and
 * target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w960dp-h540dp-land")
public class AppLauncher {

    @Test
    public void launch() throws Exception {
        // Paths are relative to the working directory; the target folder must already exist or the
        // writer throws.
        try (PrintWriter out = new PrintWriter("target/screen.txt")) {
            // The leanback launcher category is the one a TV home screen uses to start the app.
            Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LEANBACK_LAUNCHER);
            Robolectric.buildActivity(StartupActivity.class, launch).setup();
            // StartupActivity's checks may end in a dialog. Only the latest one is written; when
            // there is none, only the heading appears.
            Dialog dialog = ShadowDialog.getLatestDialog();
            out.println("StartupActivity:");
            if (dialog != null) texts(dialog.getWindow().getDecorView(), out);

            // MainActivity is built directly, so the constants, the logger and the install date it
            // reads are prepared here first.
            AppConstants.init();
            Logger.init(RuntimeEnvironment.getApplication(), "CamViewTV", AppConstants.logDir);
            SharedPrefs.putLong(RuntimeEnvironment.getApplication(), "installDate", System.currentTimeMillis());
            Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            // Runs work MainActivity posted during setup, so the views read below are filled in.
            ShadowLooper.idleMainLooper();
            View root = main.getWindow().getDecorView();
            out.println("MainActivity:");
            texts(root, out);
            // The bitmap takes the laid-out size of the decor view, so drawing into it renders the
            // whole window.
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            try (FileOutputStream png = new FileOutputStream("target/screen.png")) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
            }
        }
    }

    /**
     * Walks depth-first. A hidden or fully clipped view ends the walk for its whole subtree. Each
     * non-empty TextView, buttons included, prints one indented line.
     */
    private static void texts(View view, PrintWriter out) {
        if (!view.isShown() || !view.getGlobalVisibleRect(new Rect())) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) texts(((ViewGroup) view).getChildAt(i), out);
        }
    }
}
