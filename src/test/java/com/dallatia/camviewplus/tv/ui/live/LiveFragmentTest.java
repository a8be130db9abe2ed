/*
 * Runs the whole TV app under Robolectric against an SDK answering on local ports, and walks
 * through one live-view session. It starts a device preview, then covers the live menu's audio
 * alarm toggle, collapsing and expanding a device's channel rows, the split, snapshot and record
 * actions, paging the grid by remote keys, the PTZ panel, and the failure toast once the devices
 * are released. PtzSpy replaces JniHandler.rs_ptz_control to keep the last command and its result
 * in static fields, which the test reads afterwards. The helpers shownWindows and await drive the
 * main looper so that posted work and SDK answers arrive before each assertion.
 */
package com.dallatia.camviewplus.tv.ui.live;

import static com.dallatia.camviewplus.tv.model.data.RSDefine.ActionEventType.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.util.reflector.Reflector.reflector;

import android.graphics.Rect;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.dallatia.camviewplus.tv.R;
import com.dallatia.camviewplus.tv.adapter.DeviceExpandAdapter;
import com.dallatia.camviewplus.tv.model.data.DeviceRepository;
import com.dallatia.camviewplus.tv.model.data.RSDevice;
import com.dallatia.camviewplus.tv.model.event.ActionEvent;
import com.dallatia.camviewplus.tv.ui.MainActivity;
import com.dallatia.camviewplus.tv.util.AppConstants;
import com.dallatia.camviewplus.uisdk.menu.MenuItemAdapter;
import com.dallatia.sdkwrapper.functions.JniHandler;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;
import org.robolectric.util.reflector.Static;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/**
 * The qualifiers give a 960x540dp landscape screen. Robolectric only applies shadows to classes it
 * instruments, so the sdkwrapper package must be listed for PtzSpy to take effect on JniHandler.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land", shadows = LiveFragmentTest.PtzSpy.class, instrumentedPackages = "com.dallatia.sdkwrapper")
public class LiveFragmentTest {

    /** Keeps the last PTZ command and what the SDK stand-in answered. */
    @Implements(JniHandler.class)
    public static class PtzSpy {
        /**
         * Static because the shadowed method is static. It keeps only the last command, so each
         * check must follow the call that it inspects.
         */
        static String json;
        /**
         * Starts at -1 and is not reset, so a later check for 0 proves that a command reached the
         * SDK and succeeded.
         */
        static int result = -1;

        @Implementation
        protected static int rs_ptz_control(long session, String command) {
            json = command;
            // The reflector call with @Direct runs the original rs_ptz_control rather than this
            // shadow, so the SDK still executes the command; calling JniHandler.rs_ptz_control
            // here instead would recurse into this method.
            return result = reflector(Sdk.class).rs_ptz_control(session, command);
        }

        @ForType(JniHandler.class)
        interface Sdk {
            @Static @Direct int rs_ptz_control(long session, String json);
        }
    }

    /**
     * Idles 300 ms of main-looper time so that posted layout and page-change work runs.
     * Robolectric draws no frames, so computeScroll is called by hand to advance a pending page
     * scroll. Only children that are shown and have a visible rect on screen count, so windows
     * scrolled onto another page are left out. Every child is assumed to be a LiveVideoView.
     */
    private static List<LiveVideoView> shownWindows(ViewGroup grid) {
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        grid.computeScroll(); // the page scroll's step, as a drawn frame would take it
        List<LiveVideoView> shown = new ArrayList<>();
        for (int i = 0; i < grid.getChildCount(); i++) {
            View w = grid.getChildAt(i);
            if (w.isShown() && w.getGlobalVisibleRect(new Rect())) shown.add((LiveVideoView) w);
        }
        return shown;
    }

    /**
     * Polls up to 150 times. Each round idles 20 ms of looper time and sleeps 20 ms of real time,
     * about 3 s in all, so SDK threads can answer. The final assertion fails the test if the
     * condition never holds.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 150 && !done.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
        assertTrue(done.getAsBoolean());
    }

    @Test
    public void previewsTheDeviceThenSplitsSnapshotsRecordsAndMovesPtz() throws Exception {
        AppConstants.init();
        RSDevice dvr = new RSDevice();
        dvr.model.address = "127.0.0.1";
        dvr.model.port = 9001;
        dvr.model.password = "dvr1234";
        // The device is added before the activity is built, so the device list and the preview can
        // find it by model id.
        assertTrue(DeviceRepository.INSTANCE.addDevice(dvr));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        // As the device list asks for it, from the Devices page.
        ViewPager pager = main.findViewById(R.id.view_pager);
        pager.setCurrentItem(2);
        ShadowLooper.idleMainLooper();
        EventBus.getDefault().post(new ActionEvent(StartDevicesPreview, dvr.model.id));
        // Channel 3 is the fourth and last window of a four-window page, so waiting for it covers
        // the whole first page.
        await(() -> dvr.channels.get(3).playing.get());
        ViewGroup grid = (ViewGroup) ((ViewGroup) main.findViewById(R.id.frame_live)).getChildAt(0);
        List<LiveVideoView> windows = shownWindows(grid);
        assertEquals(4, windows.size());
        LiveVideoViewModel first = windows.get(0).getVideoViewModel();
        assertTrue(first.selected && dvr.channels.get(0).playing.get() && !first.loading.get());

        // The live menu's audio alarm entry turns the selected channel's alarm on and off, other parameters kept.
        LiveFragment live = (LiveFragment) ((FragmentPagerAdapter) pager.getAdapter()).getItem(0);
        // Message 715 is queried for the first channel's type. rs_query_param answers with a JSON
        // string of that channel's parameters, which later reads compare against.
        String cmd = new JSONObject().put("message", 715).put("type", dvr.channels.get(0).info.type).toString();
        JSONObject params = new JSONObject(JniHandler.rs_query_param(dvr.session.sessionHandle, cmd));
        assertEquals(0, params.getInt("AudioAlarmSwitch"));
        live.onMenuKeyClicked(main);
        ShadowLooper.idleMainLooper();
        RecyclerView menu = (RecyclerView) ((ViewGroup) main.getSupportFragmentManager().findFragmentByTag("LiveFragmentMenu").getView()).getChildAt(0);
        int row = 0;
        while (!((MenuItemAdapter) menu.getAdapter()).data.get(row).title.equals(main.getString(R.string.LIVE_MENU_AUDIO_ALARM))) row++;
        // Scrolling and idling lay the row out first; otherwise findViewHolderForAdapterPosition
        // can return null for a row that is off screen.
        menu.scrollToPosition(row);
        ShadowLooper.idleMainLooper();
        // Two clicks: the first turns the alarm on (1), the second turns it off (0). Comparing the
        // whole JSON string, not just the switch, checks that no other parameter changed.
        for (int on : new int[]{1, 0}) {
            menu.findViewHolderForAdapterPosition(row).itemView.performClick();
            params.put("AudioAlarmSwitch", on);
            await(() -> params.toString().equals(JniHandler.rs_query_param(dvr.session.sessionHandle, cmd)));
        }
        // Beside it, LEFT closes the open device's channels and RIGHT opens them again.
        RecyclerView devices = (RecyclerView) ((ViewGroup) menu.getParent()).getChildAt(1);
        // getData is read once and then watched as it shrinks and grows, so the adapter must
        // change this same list in place.
        List<?> rows = ((DeviceExpandAdapter<?>) devices.getAdapter()).getData();
        int dvrRow = 0;
        while (!(rows.get(dvrRow) instanceof LiveDeviceItem && ((LiveDeviceItem) rows.get(dvrRow)).device == dvr)) dvrRow++;
        // The row count with the device expanded. Collapsing it removes its four channel rows,
        // hence open - 4.
        int open = rows.size();
        View name = devices.findViewHolderForAdapterPosition(dvrRow).itemView.findViewById(R.id.btn_start_dev_live);
        name.requestFocus();
        // The result of focusSearch is ignored. The assertion relies on the search itself making
        // the adapter collapse the device.
        name.focusSearch(View.FOCUS_LEFT);
        assertEquals(open - 4, rows.size());
        name.focusSearch(View.FOCUS_RIGHT);
        assertEquals(open, rows.size());
        live.onMenuKeyClicked(main);

        EventBus.getDefault().post(new ActionEvent(SplitPlayWindows, 1));
        assertEquals(1, shownWindows(grid).size());
        EventBus.getDefault().post(new ActionEvent(SplitPlayWindows, 4));
        assertEquals(4, shownWindows(grid).size());

        EventBus.getDefault().post(new ActionEvent(ProcessLiveSnapshot));
        // Expects exactly one file, so the snapshot directory must be empty when the test starts.
        assertEquals(1, new File(AppConstants.snapshotDir).list().length);
        EventBus.getDefault().post(new ActionEvent(ProcessLiveRecord));
        assertTrue(dvr.channels.get(0).recording.get());
        EventBus.getDefault().post(new ActionEvent(ProcessLiveRecord));
        assertFalse(dvr.channels.get(0).recording.get());
        File[] records = new File(AppConstants.recordDir).listFiles();
        // After one start and one stop there is one record file, and it is not empty, so frames
        // were written.
        assertTrue(records.length == 1 && records[0].length() > 0);

        // The remote pages the grid: RIGHT past the last window of page 1 and LEFT back, sent through the activity.
        RSDevice nvr = new RSDevice();
        nvr.model.address = "127.0.0.1";
        nvr.model.port = 9002;
        nvr.model.password = "nvr5678";
        assertTrue(DeviceRepository.INSTANCE.addDevice(nvr));
        EventBus.getDefault().post(new ActionEvent(StartPreviewDevice, nvr.model.id)); // opens the menu
        EventBus.getDefault().post(new ActionEvent(SplitPlayWindows, 4)); // and closes it
        // Focusing the fourth window, the last on the page, makes DPAD_RIGHT move past the page's
        // end.
        shownWindows(grid).get(3).requestFocus();
        // Sent through the activity rather than to the grid, so the activity's own key routing is
        // part of the test.
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT));
        await(() -> nvr.channels.get(4).playing.get() && nvr.channels.get(5).playing.get());
        windows = shownWindows(grid);
        // With four windows per page, the second page starts at channel 4.
        assertTrue(windows.get(0).getVideoViewModel().channel == nvr.channels.get(4) && windows.get(1).getVideoViewModel().channel == nvr.channels.get(5));
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_LEFT));
        assertEquals(nvr.channels.get(0), shownWindows(grid).get(0).getVideoViewModel().channel);

        // The PTZ panel keeps the grid at one window.
        EventBus.getDefault().post(new ActionEvent(OpenOrClosePTZView));
        EventBus.getDefault().post(new ActionEvent(SplitPlayWindows, 4));
        // The split request of four is overridden while the PTZ panel is open.
        assertEquals(1, shownWindows(grid).size());
        View up = main.findViewById(R.id.ptz_up);
        assertTrue(up.isShown());
        // A single ACTION_DOWN at (1,1) is enough to send the command; no ACTION_UP follows.
        up.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        assertEquals(0, PtzSpy.result);
        assertEquals("UP", new JSONObject(PtzSpy.json).getString("command"));

        // A toggle that fails, here with the devices logged out, says so.
        EventBus.getDefault().post(new ActionEvent(OpenOrClosePTZView));
        // Releasing both sessions logs the devices out, so the next audio alarm toggle cannot be
        // saved.
        dvr.release();
        nvr.release();
        live.onMenuKeyClicked(main);
        ShadowLooper.idleMainLooper();
        // Looked up again instead of reusing the earlier reference, since the menu was closed and
        // opened again.
        menu = (RecyclerView) ((ViewGroup) main.getSupportFragmentManager().findFragmentByTag("LiveFragmentMenu").getView()).getChildAt(0);
        menu.scrollToPosition(row);
        ShadowLooper.idleMainLooper();
        menu.findViewHolderForAdapterPosition(row).itemView.performClick();
        // The toast's text is read from its standard message view, and waited for because the save
        // failure is reported asynchronously.
        await(() -> ShadowToast.getLatestToast() != null && main.getString(R.string.IDS_SAVE_FAILED).equals(
                ((TextView) ShadowToast.getLatestToast().getView().findViewById(android.R.id.message)).getText().toString()));
    }
}
