/*
 * Three independent uisdk checks under Robolectric with a plain Application. They cover MenuItem
 * checks passing down to children and back up to the parent, DialogUtils dialogs running a
 * listener and hiding the cancel button, and the order in which BaseFragment's hooks fire as the
 * fragment is shown, hidden and paused.
 */
package com.dallatia.camviewplus.uisdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;

import com.dallatia.camviewplus.uisdk.base.BaseFragment;
import com.dallatia.camviewplus.uisdk.dialog.CustomDialog;
import com.dallatia.camviewplus.uisdk.dialog.DialogUtils;
import com.dallatia.camviewplus.uisdk.menu.MenuItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UiSdkTest {

    @Test
    public void checkReachesChildrenAndParentFollowsThem() {
        // check() reaches both children and sets the parent's anyChildChecked. With a unchecked,
        // updateParentState clears the parent's checked flag, but anyChildChecked stays set
        // because b is still checked. uncheck() on the parent then clears b and the flag.
        MenuItem device = new MenuItem("d");
        MenuItem a = new MenuItem("a");
        MenuItem b = new MenuItem("b");
        device.addSubItem(a);
        device.addSubItem(b);
        device.check();
        assertTrue(a.checked.get() && b.checked.get() && device.anyChildChecked.get());
        a.uncheck();
        device.updateParentState();
        assertFalse(device.checked.get());
        assertTrue(device.anyChildChecked.get());
        device.uncheck();
        assertFalse(b.checked.get() || device.anyChildChecked.get());
    }

    @Test
    public void dialogButtonRunsListenerAndCloses() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        int[] clicks = {0};
        // The confirm button runs its listener exactly once and dismisses the dialog in the same
        // click.
        CustomDialog dialog = DialogUtils.showDialog(activity, "t", "m", "OK", v -> clicks[0]++, "Cancel", null);
        assertTrue(dialog.innerDialog.isShowing());
        dialog.innerDialog.findViewById(R.id.dialog_confirm).performClick();
        assertEquals(1, clicks[0]);
        assertFalse(dialog.innerDialog.isShowing());
        // This overload, called with false, leaves the cancel button GONE.
        CustomDialog tip = DialogUtils.showDialog(activity, "t", "m", "OK", null, false);
        assertEquals(View.GONE, tip.innerDialog.findViewById(R.id.dialog_cancel).getVisibility());
    }

    /**
     * Records each hook in call order. onCreateView returns a bare View, so no layout resource is
     * needed.
     */
    public static class Probe extends BaseFragment {
        final StringBuilder log = new StringBuilder();

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle state) {
            return new View(inflater.getContext());
        }

        @Override
        public void initView() {
            log.append("init,");
        }

        @Override
        public void onLazyInit() {
            log.append("lazy,");
        }

        @Override
        public void onVisible() {
            log.append("show,");
        }

        @Override
        public void onInvisible() {
            log.append("hide,");
        }
    }

    @Test
    public void baseFragmentHooksFollowVisibility() {
        ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        Probe probe = new Probe();
        controller.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, probe).commitNow();
        controller.get().getSupportFragmentManager().beginTransaction().hide(probe).commitNow();
        controller.get().getSupportFragmentManager().beginTransaction().show(probe).commitNow();
        probe.setUserVisibleHint(false);
        probe.setUserVisibleHint(true);
        controller.pause();
        assertEquals("init,lazy,show,hide,show,hide,show,hide,", probe.log.toString());
    }
}
