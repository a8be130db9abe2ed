/*
 * Drives MainActivity in Robolectric the way a remote would. Each title in the top row must bring
 * its own page forward, and the title presenter keeps the selection only for its own title. The
 * crash-reporting switch stores its setting, each help topic shows its pictures on focus, and
 * About shows the version. Steps idle the main looper, so posted fragment transactions and
 * bindings have run before the assertions.
 */
package com.dallatia.camviewplus.tv.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.leanback.widget.HorizontalGridView;
import androidx.leanback.widget.ItemBridgeAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.dallatia.camviewplus.common.prefs.SharedPrefs;
import com.dallatia.camviewplus.tv.R;
import com.dallatia.camviewplus.tv.model.Title;
import com.dallatia.camviewplus.tv.ui.about.RateDialog;
import com.dallatia.camviewplus.tv.ui.about.AboutsFragment;
import com.dallatia.camviewplus.tv.ui.files.FileManagerFragment;
import com.dallatia.camviewplus.tv.ui.helps.HelpsFragment;
import com.dallatia.camviewplus.tv.ui.live.LiveFragment;
import com.dallatia.camviewplus.tv.ui.main.DeviceManagerFragment;
import com.dallatia.camviewplus.tv.ui.remoteplayback.RemotePlaybackFragment;
import com.dallatia.camviewplus.tv.ui.setting.SettingsFragment;
import com.dallatia.camviewplus.tv.util.AppConstants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void opensOnDevicesWithoutDevicesAndEachTitleShowsItsPage() {
        AppConstants.init();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        // A first start stores its date and shows no rating dialog yet.
        assertFalse(ShadowDialog.getLatestDialog() instanceof RateDialog);
        assertTrue(SharedPrefs.getLong(activity, "installDate") > 0);
        ViewPager pager = activity.findViewById(R.id.view_pager);
        // getItem is read for the current index. The resumed check below only holds if it returns
        // the attached page rather than a fresh fragment.
        FragmentPagerAdapter pages = (FragmentPagerAdapter) pager.getAdapter();
        assertTrue(pages.getItem(pager.getCurrentItem()) instanceof DeviceManagerFragment);

        // Title order from left to right, matching the pager's pages.
        Class<?>[] expected = {LiveFragment.class, RemotePlaybackFragment.class, DeviceManagerFragment.class,
                FileManagerFragment.class, SettingsFragment.class, HelpsFragment.class, AboutsFragment.class};
        HorizontalGridView titles = activity.findViewById(R.id.hg_title);
        assertEquals(expected.length, titles.getAdapter().getItemCount());
        for (int i = 0; i < expected.length; i++) {
            // Scrolling first binds the holder; findViewHolderForAdapterPosition returns null for
            // a position that is not laid out.
            titles.scrollToPosition(i);
            ShadowLooper.idleMainLooper();
            TextView title = titles.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.tv_title);
            title.performClick();
            ShadowLooper.idleMainLooper();
            Fragment page = pages.getItem(pager.getCurrentItem());
            assertTrue(title.getText() + " shows " + page, expected[i].isInstance(page));
            // Being the current item is not enough: the page must be resumed with its view on
            // screen.
            assertTrue(page.isResumed() && page.getView().isShown());
        }
        // A holder bound again to another title drops the selection, and takes it back with its own title.
        ItemBridgeAdapter.ViewHolder about = (ItemBridgeAdapter.ViewHolder) titles.findViewHolderForAdapterPosition(6);
        // A title with an id of no page stands in the same holder.
        about.getPresenter().onBindViewHolder(about.getViewHolder(), new Title(-1, "Other"));
        assertFalse(about.itemView.findViewById(R.id.tv_title).isSelected());
        // getItem is the title the holder was bound to before.
        about.getPresenter().onBindViewHolder(about.getViewHolder(), about.getItem());
        assertTrue(about.itemView.findViewById(R.id.tv_title).isSelected());
    }

    @Test
    public void settingsStoreCrashReportingHelpShowsTopicsAboutShowsVersion() {
        AppConstants.init();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        CompoundButton bugly = activity.findViewById(R.id.switch_bugly);
        // Off by default; one click stores true at once, with no save step.
        assertFalse(bugly.isChecked());
        bugly.performClick();
        assertTrue(SharedPrefs.getBoolean(activity, "enableBugly", false));

        RecyclerView topics = activity.findViewById(R.id.helps_recycler_view);
        // Four topics, each with two pictures in its detail.
        assertEquals(4, topics.getAdapter().getItemCount());
        int[] firstPictures = {R.drawable.help_live_1, R.drawable.help_playback_1, R.drawable.help_devices_1,
                R.drawable.help_files_1};
        for (int i = 0; i < 4; i++) {
            // Focus alone, as when the remote moves over a topic, swaps the detail fragment in
            // helps_content.
            topics.getChildAt(i).requestFocus();
            ShadowLooper.idleMainLooper();
            Fragment detail = activity.getSupportFragmentManager().findFragmentById(R.id.helps_content);
            // The detail learns its topic through the position argument.
            assertEquals(i, detail.getArguments().getInt("position"));
            RecyclerView pictures = detail.getView().findViewById(R.id.helps_sub_recycler);
            assertEquals(2, pictures.getAdapter().getItemCount());
            ImageView first = (ImageView) pictures.getChildAt(0);
            // getCreatedFromResId tells which drawable resource the first picture was loaded from.
            assertEquals(firstPictures[i], shadowOf(first.getDrawable()).getCreatedFromResId());
        }

        assertEquals("1.0", ((TextView) activity.findViewById(R.id.tv_version)).getText().toString());
    }
}
