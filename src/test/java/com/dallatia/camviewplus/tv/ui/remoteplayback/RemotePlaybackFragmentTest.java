/*
 * Drives the remote playback page of the running app against an SDK on a local port. It selects
 * the page from the title bar, picks 2026 and March through number-picker popups, then checks that
 * select-all marks the recorded days and that inverting twice restores them. A day without records
 * leaves the settings page with a failure toast. A recorded day switches page.page to a
 * PlaybackFragment, whose timebar cells, play time and stream menu are then checked. The helpers
 * pump the main looper: settle for SDK answers from other threads, click for debounced listeners,
 * pick for popups, and marked and day read the calendar grid.
 */
package com.dallatia.camviewplus.tv.ui.remoteplayback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.dallatia.camviewplus.functions.DeviceSessionTest;
import com.dallatia.camviewplus.tv.R;
import com.dallatia.camviewplus.tv.model.data.DeviceRepository;
import com.dallatia.camviewplus.tv.model.data.RSDevice;
import com.dallatia.camviewplus.tv.ui.MainActivity;
import com.dallatia.camviewplus.tv.util.AppConstants;
import com.dallatia.camviewplus.tv.util.TimeUtils;
import com.dallatia.camviewplus.uisdk.menu.MenuItem;
import com.dallatia.camviewplus.uisdk.menu.MenuItemAdapter;
import com.dallatia.camviewplus.uisdk.timebar.ScalerTimebar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class RemotePlaybackFragmentTest {

    /** Lets the SDK stand-in answer on its thread and the main thread take the answers. */
    private static void settle() throws InterruptedException {
        // A fixed wait rather than polling: ten rounds of 30 ms sleep plus an idle, about 300 ms.
        // An SDK answer slower than that makes the following assertions fail.
        for (int i = 0; i < 10; i++) {
            Thread.sleep(30);
            ShadowLooper.idleMainLooper();
        }
    }

    /** Clicks and lets the click debouncing of the views' listeners end. */
    private static void click(View view) {
        view.performClick();
        ShadowLooper.idleMainLooper();
    }

    /**
     * The field's click opens a PopupWindow, and the latest one is fetched from the shadow
     * application. Its first child must be the NumberPicker and its second the confirm button.
     */
    private static void pick(View field, int value) {
        click(field);
        PopupWindow popup = ((ShadowApplication) Shadow.extract(RuntimeEnvironment.getApplication())).getLatestPopupWindow();
        ViewGroup content = (ViewGroup) popup.getContentView();
        ((NumberPicker) content.getChildAt(0)).setValue(value);
        click(content.getChildAt(1));
    }

    /**
     * Reads rows 1 to 6 of seven cells each, skipping row 0, and joins the activated days' text
     * with a trailing space, e.g. "3 10 15 ", or "" when none are marked.
     */
    private static String marked(View calendar) {
        StringBuilder days = new StringBuilder();
        for (int row = 1; row < 7; row++) {
            ViewGroup line = (ViewGroup) ((ViewGroup) calendar).getChildAt(row);
            for (int column = 0; column < 7; column++) {
                TextView day = (TextView) line.getChildAt(column);
                if (day.isActivated()) days.append(day.getText()).append(' ');
            }
        }
        return days.toString();
    }

    private static View day(View calendar, String text) {
        ArrayList<View> found = new ArrayList<>();
        // Text is matched by containment, so "3" also finds 13, 23, 30 and 31. Hidden cells are
        // dropped before the first match is taken.
        calendar.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        found.removeIf(v -> !v.isShown());
        return found.get(0); // day 3 comes before 13, 23...
    }

    @Test
    public void marksTheRecordedDaysAndPlaysAPickedDay() throws Exception {
        AppConstants.init();
        RSDevice dvr = DeviceSessionTest.device("127.0.0.1", 9001, "admin", "dvr1234");
        assertTrue(DeviceRepository.INSTANCE.addDevice(dvr));
        // The repository instance is static, so the finally block removes the device even when an
        // assertion fails, keeping it out of other tests.
        try {
            MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
            // Startup's title selection, retried until the titles are laid out, runs before the user can act.
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            ViewPager pager = activity.findViewById(R.id.view_pager);
            // Title index 1 selects pager page 1, the one asserted near the end.
            click(((ViewGroup) activity.findViewById(R.id.hg_title)).getChildAt(1));
            RemotePlaybackFragment page = (RemotePlaybackFragment) ((FragmentPagerAdapter) pager.getAdapter()).getItem(1);
            // page.page holds whichever child is showing: the settings fragment first, the
            // PlaybackFragment after a successful start.
            View settings = page.page.getView();
            View calendar = settings.findViewById(R.id.calendar);
            pick(settings.findViewById(R.id.calendar_year), 2026);
            pick(settings.findViewById(R.id.calendar_month), 3);
            click(settings.findViewById(R.id.tv_selected_all));
            settle();
            assertEquals("3 10 15 ", marked(calendar));
            // Inverting twice gives the selection back.
            click(settings.findViewById(R.id.tv_inverse_selection));
            settle();
            assertEquals("", marked(calendar));
            click(settings.findViewById(R.id.tv_inverse_selection));
            settle();
            assertEquals("3 10 15 ", marked(calendar));
            assertTrue(settings.findViewById(R.id.tv_startplay).isEnabled());

            // Day 4 is not among the recorded days 3, 10 and 15, so starting it fails and
            // page.page stays on the settings fragment.
            day(calendar, "4").performClick();
            click(settings.findViewById(R.id.tv_startplay));
            settle();
            TextView toast = ShadowToast.getLatestToast().getView().findViewById(android.R.id.message);
            assertEquals(activity.getString(R.string.PLAYBACK_PLAY_FAILED), toast.getText().toString());
            assertTrue(page.page instanceof PlaybackSettingFragment);

            day(calendar, "3").performClick();
            click(settings.findViewById(R.id.tv_startplay));
            settle();
            PlaybackFragment playback = (PlaybackFragment) page.page;
            assertTrue(playback.isVisible());
            RemotePlaybackViewModel player = playback.player;
            assertTrue(player.isPlaying() && player.opened);
            assertEquals(2, player.colorCells.size());
            ScalerTimebar.ColorCell first = player.colorCells.get(0);
            // The two cells come from the day's records: the first spans 08:00 to 09:30, and the
            // second ends at 12:20.
            assertEquals(TimeUtils.parseTime("2026-03-03 08:00:00"), first.start);
            assertEquals(TimeUtils.parseTime("2026-03-03 09:30:00"), first.end);
            assertEquals(TimeUtils.parseTime("2026-03-03 12:20:00"), player.colorCells.get(1).end);
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            // After one second of looper time, playback is still within the first ten seconds of
            // the first record, hence the prefix "08:00:0".
            assertTrue(player.time.get(), player.time.get().startsWith("2026-03-03 08:00:0"));
            assertEquals(1, pager.getCurrentItem());

            page.onMenuKeyClicked(activity);
            ShadowLooper.idleMainLooper();
            RecyclerView menu = (RecyclerView) ((ViewGroup) playback.getPlaybackMenu().getView()).getChildAt(0);
            List<MenuItem> items = ((MenuItemAdapter) menu.getAdapter()).data;
            // Items 6 and 7 are read by fixed position, so reordering the playback menu breaks
            // this check.
            assertTrue(items.get(6).checked.get() && !items.get(7).checked.get()); // main stream, not sub stream
        } finally {
            DeviceRepository.INSTANCE.devices.remove(dvr);
        }
    }
}
