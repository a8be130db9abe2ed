package com.dallatia.camviewplus.tv.ui.live;

import android.app.ProgressDialog;
import android.content.Context;

import androidx.databinding.BaseObservable;
import androidx.databinding.l;

import b.a.d_2;
import b.a.f_2;
import b.a.h_2;

import com.blankj.utilcode.util.ToastUtils;
import com.dallatia.camviewplus.tv.R;
import com.dallatia.camviewplus.tv.model.data.RSChannel;
import com.dallatia.camviewplus.tv.model.data.RSDefine;
import com.dallatia.sdkwrapper.functions.JniHandler;

import org.json.JSONObject;

/**
 * VM impl
 */
public final class LiveChannelViewModel extends BaseObservable implements LiveMenuListener, LiveControl {
    /**
     * Starts as "1/1" and is rewritten by onPageChanged with a page number that counts from 1.
     */
    public final l<String> pageText = new l<>("1/1");

    public final l<LiveChannelItem2> channelHolder = new l<>();

    Context context;
    private ProgressDialog progressDialog;
    /**
     * Audio starts muted, so a newly selected channel gets setAudioOpen(false) until
     * applyAudioMute(true) is called.
     */
    boolean audioMuted = true;

    private boolean loading;
    private boolean refreshPending = false;

    public LiveChannelViewModel(Context context) {
        this.context = context;
    }

    private void showProgress() {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(context);
            progressDialog.setCancelable(false);
        }
        progressDialog.show();
    }

    /**
     * Only one item is ever marked selected. The previous item loses its selection, loading and
     * audio state, then the new item takes this view model's current loading and audio state.
     */
    @Override public void setCurrentChannel(LiveChannelItem2 item) {
        if (channelHolder.a != null) {
            channelHolder.a.selected = false;
            channelHolder.a.setLoading(false);
            channelHolder.a.setAudioOpen(false);
        }
        channelHolder.a(item);
        channelHolder.a.selected = true;
        channelHolder.a.setLoading(loading);
        channelHolder.a.setAudioOpen(!audioMuted);
    }

    @Override
    public void onPageChanged(int current, int count) {
        // current counts from 0, so current 0 with count 3 shows "1/3".
        pageText.a((current + 1) + "/" + count);
    }

    @Override
    public void setLoading(boolean loading) {
        // A call with an unchanged state returns here, so refreshPending is set only on a real
        // change.
        if (this.loading == loading) return;
        refreshPending = true;   // 每次状态改变都标记为"有新变化待showing"
        this.loading = loading;
        if (channelHolder.a != null) {
            channelHolder.a.setLoading(loading);
        }
    }

    @Override
    public void clearPendingRefresh() {
        if (channelHolder.a == null) return;
        if (!loading) return;
        if (refreshPending) {
            refreshPending = false;
        }
    }

    @Override
    public RSDefine.RSErrorCode setAudioMuted(boolean toggle) {
        return applyAudioMute(toggle);
    }

    /**
     * A toggle of true opens audio and clears audioMuted. The flag is stored even when no channel
     * is held, so the next setCurrentChannel applies it, while this call returns rs_fail.
     */
    final RSDefine.RSErrorCode applyAudioMute(boolean toggle) {
        audioMuted = !toggle;
        if (channelHolder.a != null) {
            return channelHolder.a.setAudioOpen(toggle);
        } else
            return RSDefine.RSErrorCode.rs_fail;
    }


    /**
     * Reads the message 715 parameters for the channel, flips FloodLightMode (OperBtn 2) or
     * AudioAlarmSwitch (OperBtn 1), and writes the whole object back. The progress dialog shown
     * here is dismissed on both success and error.
     */
    void toggleChannelSetting(RSChannel channel, boolean isFloodLight) {
        showProgress();
        d_2.a((f_2<Integer>) emitter -> {
            JSONObject cmd = new JSONObject();
            cmd.put("message", 715);
            cmd.put("type", channel.info.type);
            String cur_param = JniHandler.rs_query_param(channel.device.handle.a, cmd.toString());
            JSONObject json = new JSONObject(cur_param);
            int audioAlarmSwitch = (int) json.get("AudioAlarmSwitch");
            int flashLight = (int) json.get("FlashLight");
            int floodLightMode = (int) json.get("FloodLightMode");
            int floodLightValue = (int) json.get("FloodLightValue");
            int intCrossSwitch = (int) json.get("IntCrossSwitch");
            int lineOutVolume = (int) json.get("LineOutVolume");
            int previewAudioEnable = (int) json.get("PreviewAudioEnable");

            if (isFloodLight) {
                // Any nonzero value becomes 0, and 0 becomes 1.
                json.put("FloodLightMode", floodLightMode == 0 ? 1 : 0);
                json.put("OperBtn", 2);
            } else {
                json.put("AudioAlarmSwitch", audioAlarmSwitch == 0 ? 1 : 0);
                json.put("OperBtn", 1);
            }
            JSONObject cmd1 = new JSONObject();
            cmd1.put("message", 715);
            cmd1.put("type", channel.info.type);
            RSDefine.RSErrorCode rs_code = RSDefine.RSErrorCode.fromValue(
                    JniHandler.rs_set_param(channel.device.handle.a, cmd1.toString(), json.toString()));
            emitter.a(rs_code.value);
        }).b(b.a.i.a_2.b()).a(b.a.a.b.a_2.a()).a(new h_2<Integer>() {
            @Override
            public void a(b.a.b.b_2 disposable) {

            }

            @Override
            public void a_(Integer rsCode) {
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                    // Clearing the reference makes the next showProgress build a new dialog.
                    progressDialog = null;
                }
                // Zero counts as success. Any other code shows the save-failed message.
                if (rsCode != 0) {
                    ToastUtils.a(R.string.IDS_SAVE_FAILED);
                }
            }

            @Override
            public void a(Throwable e) {
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                    progressDialog = null;
                }
            }

            @Override
            public void r_() {

            }
        });
    }
}
