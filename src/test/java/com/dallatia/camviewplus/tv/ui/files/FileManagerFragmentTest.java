/*
 * Runs the file manager page on real captured files: a picture and a recording made from a live
 * preview of the DVR, plus a copy of the picture renamed to another device and time. It checks the
 * date headers, the search box, playing the recording to its end, the snapshot viewer's display
 * modes and delete, and deleting the rest through the menu. Views are found by walking the whole
 * tree. await polls with the looper idled, because loading, playback and deletion finish later.
 */
package com.dallatia.camviewplus.tv.ui.files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.SingleRequest;
import com.dallatia.camviewplus.common.image.ImageTransformation;
import com.dallatia.camviewplus.functions.DeviceSessionTest;
import com.dallatia.camviewplus.functions.LivePreview;
import com.dallatia.camviewplus.tv.R;
import com.dallatia.camviewplus.tv.model.data.FileItemData;
import com.dallatia.camviewplus.tv.model.data.FileManagerRepository;
import com.dallatia.camviewplus.tv.model.data.RSChannel;
import com.dallatia.camviewplus.tv.model.data.RSDefine.RSErrorCode;
import com.dallatia.camviewplus.tv.model.data.RSDefine.StreamType;
import com.dallatia.camviewplus.tv.model.data.RSDevice;
import com.dallatia.camviewplus.tv.ui.MainActivity;
import com.dallatia.camviewplus.tv.util.AppConstants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class FileManagerFragmentTest {

    @Test
    public void liveFilesAreListedByDatePlayedShownAndDeleted() throws Exception {
        AppConstants.init();
        // FileManagerRepository reads the folders once per process (an earlier test's root)
        ShadowEnvironment.setExternalStorageDirectory(FileManagerRepository.snapshotDir.getParentFile().getParentFile().toPath());
        // Run again after moving the storage root, so that AppConstants builds paths inside the
        // folders FileManagerRepository already holds.
        AppConstants.init();
        RSDevice dvr = DeviceSessionTest.device("127.0.0.1", 9001, "admin", "dvr1234");
        // The preview and capture below need a logged-in device.
        assertEquals(RSErrorCode.rs_success, dvr.login());
        RSChannel channel = dvr.channels.get(1);
        LivePreview preview = new LivePreview();
        assertEquals(RSErrorCode.rs_success, preview.startPreview(channel, StreamType.MainStream, json -> { }));
        File picture = new File(AppConstants.getFilePaths(channel, "IMAGE")[0]);
        assertEquals(RSErrorCode.rs_success, preview.capturePicture(picture.getPath()));
        // The same picture under a name with the device Garage and an older time field, so it
        // lands under its own date header.
        Files.copy(picture.toPath(), new File(FileManagerRepository.snapshotDir, "IMAGE%^%Garage%^%1%^%CH1%^%20240101120000%^%1.jpg").toPath());
        String[] record = AppConstants.getFilePaths(channel, "VIDEO");
        // Both paths from getFilePaths are passed on to the recorder.
        assertEquals(RSErrorCode.rs_success, preview.startRecord(record[0], record[1]));
        // Records for 800 ms so the clip has a length to play.
        Thread.sleep(800);
        assertEquals(RSErrorCode.rs_success, preview.stopRecord());

        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS); // the start page's tab is selected late
        ViewPager pager = activity.findViewById(R.id.view_pager);
        // Page 3 is the file manager, in the same title order as in MainActivityTest.
        FileManagerFragment files = (FileManagerFragment) ((FragmentPagerAdapter) pager.getAdapter()).getItem(3);
        pager.setCurrentItem(3);
        // Three items: the capture, its renamed copy and the recording.
        await(() -> items(files).size() == 3);
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
        assertTrue(shows(files, today));

        // search: one device's files under their date, then none; Back clears it
        EditText search = files.getView().findViewById(R.id.et_search);
        search.setText("Garage");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // Only the Garage file remains, under its own date, and today's header is gone.
        await(() -> items(files).size() == 1 && shows(files, "2024-01-01") && !shows(files, today));
        search.setText("Kitchen");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        await(() -> items(files).isEmpty());
        // Back clears the search and brings the full list back.
        activity.onBackPressed();
        await(() -> items(files).size() == 3);

        // Opening the recording asks for confirmation before the player fragment is shown.
        items(files).stream().filter(v -> ((FileItemData) v.getTag()).isVideo()).findFirst().get().performClick();
        ShadowLooper.idleMainLooper();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_confirm).performClick();
        RecordPlayFragment player = (RecordPlayFragment) files.getChildFragmentManager().findFragmentByTag("RecordPlayFragment");
        PlaybackProgressModel progress = player.playerViewModel;
        assertTrue(progress.player.playing.get() && progress.duration.get() > 0);
        // Plays through: it ends stopped with progress equal to the duration, within await's
        // limit.
        await(() -> !progress.player.playing.get() && progress.progress.get() == progress.duration.get());

        activity.onBackPressed();
        await(() -> items(files).size() == 3);
        // The capture, not its copy, is opened by matching its path.
        items(files).stream().filter(v -> ((FileItemData) v.getTag()).filePath.get().equals(picture.getPath())).findFirst().get().performClick();
        ShadowLooper.idleMainLooper();
        View snapshot = files.getChildFragmentManager().findFragmentByTag("SnapShotDisplayFragment").getView();
        ImageView image = snapshot.findViewById(R.id.iv_snapshot);
        View displayMode = all(snapshot).stream().filter(v -> v instanceof Button
                && ((Button) v).getText().toString().equals(activity.getString(R.string.FILE_DISPLAY_MODE))).findFirst().get();
        // Each click moves to the next mode: stretch, then crop, then fit. The check relies on
        // ImageTransformation comparing equal by mode.
        for (int mode : new int[] {ImageTransformation.MODE_STRETCH, ImageTransformation.MODE_CROP, ImageTransformation.MODE_FIT}) {
            displayMode.performClick();
            assertEquals(new ImageTransformation(mode), transformation(image));
        }
        // The first Button in tree order deletes the picture, which leaves two items.
        all(snapshot).stream().filter(v -> v instanceof Button).findFirst().get().performClick();
        await(() -> !picture.exists() && items(files).size() == 2);

        // The menu key opens FileListMenuFragment in the activity's own fragment manager, not in
        // the page's.
        files.onMenuKeyClicked(activity);
        ShadowLooper.idleMainLooper();
        RecyclerView menu = (RecyclerView) ((ViewGroup) activity.getSupportFragmentManager()
                .findFragmentByTag("FileListMenuFragment").getView()).getChildAt(0);
        for (int i = 0; i < 3; i++) { // edit, select all, delete
            menu.findViewHolderForAdapterPosition(i).itemView.performClick();
            ShadowLooper.idleMainLooper();
        }
        // Select all and delete remove the remaining recording, which empties the list.
        await(() -> !new File(record[0]).exists() && items(files).isEmpty());
    }

    /**
     * Polls up to 100 times at 50 ms, about 5 s, idling before each check. The final check fails
     * the test if the condition is still false.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        assertTrue(done.getAsBoolean());
    }

    /** The bitmap transformation of the picture's current Glide request. */
    private static Object transformation(ImageView image) throws ReflectiveOperationException {
        // SingleRequest keeps its options in a private field, read here by reflection. The
        // ImageView's Glide tag holds the current request.
        Field options = SingleRequest.class.getDeclaredField("requestOptions");
        options.setAccessible(true);
        Object request = image.getTag(com.bumptech.glide.R.id.glide_custom_view_target_tag);
        // getTransformations is keyed by resource class, so Bitmap gives the transformation
        // applied to the picture.
        return ((BaseRequestOptions<?>) options.get(request)).getTransformations().get(Bitmap.class);
    }

    /**
     * Requires an exact match on a shown TextView, unlike the substring match of
     * findViewsWithText.
     */
    private static boolean shows(FileManagerFragment files, String text) {
        return all(files.getView()).stream().anyMatch(v -> v instanceof TextView && v.isShown() && ((TextView) v).getText().toString().equals(text));
    }

    /**
     * List rows are the shown views tagged with their FileItemData.
     */
    private static List<View> items(FileManagerFragment files) {
        List<View> items = new ArrayList<>();
        for (View v : all(files.getView())) {
            if (v.getTag() instanceof FileItemData && v.isShown()) items.add(v);
        }
        return items;
    }

    /**
     * Pre-order list of the view and all its descendants, hidden ones included.
     */
    private static List<View> all(View view) {
        List<View> views = new ArrayList<>();
        views.add(view);
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            views.addAll(all(((ViewGroup) view).getChildAt(i)));
        }
        return views;
    }
}
