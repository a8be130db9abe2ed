/*
 * Holds the live view's state: the page indicator and the selected channel. It also writes
 * per-channel settings over that channel's device session. The loading and audioMuted flags are
 * kept here and pushed to the held channel at once. setCurrentChannel clears them on the old
 * holder and copies them onto the new one, so they follow whichever channel is current. Both
 * setting writers send a message 715 query and set on the io scheduler. They report failure with a
 * toast on the main thread.
 */
package com.dallatia.camviewplus.tv.ui.live;

import android.app.Activity;
import android.app.ProgressDialog;

import androidx.databinding.BaseObservable;
import androidx.databinding.ObservableField;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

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
     * Written as one-based "current/count" and reads 1/1 until the first page callback.
     */
    public final ObservableField<String> pageText = new ObservableField<>("1/1");

    /**
     * The selected channel. It is null until the first setCurrentChannel.
     */
    public final ObservableField<LiveVideoViewModel> channelHolder = new ObservableField<>();

    final Activity activity;
    /**
     * Created by showProgress on first need and set back to null once dismissed, so a later call
     * builds a new dialog.
     */
    private ProgressDialog progressDialog;
    /**
     * Audio starts muted, so a newly selected channel gets setAudioOpen(false) until
     * applyAudioOpen(true) is called.
     */
    boolean audioMuted = true;

    /**
     * Last value passed to setLoading. It is copied onto every newly selected channel.
     */
    private boolean loading;
    /**
     * Set on each real change of loading. Only clearPendingRefresh resets it, and only while a
     * channel is held and loading is true.
     */
    private boolean refreshPending = false;

    public LiveChannelViewModel(Activity activity) {
        this.activity = activity;
    }

    private void showProgress() {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(activity);
            progressDialog.setCancelable(false);
        }
        progressDialog.show();
    }

    /**
     * The old holder is deselected and loses its loading and audio state before the stored flags
     * are applied to the new one. item must not be null, because its fields are written right
     * after it is stored.
     */
    @Override public void setCurrentChannel(LiveVideoViewModel item) {
        if (channelHolder.get() != null) {
            channelHolder.get().selected = false;
            channelHolder.get().setLoading(false);
            channelHolder.get().setAudioOpen(false);
        }
        channelHolder.set(item);
        channelHolder.get().selected = true;
        channelHolder.get().setLoading(loading);
        channelHolder.get().setAudioOpen(!audioMuted);
    }

    @Override
    public void onPageChanged(int current, int count) {
        // current is zero-based: current 0 with count 4 gives "1/4".
        pageText.set((current + 1) + "/" + count);
    }

    @Override
    public void setLoading(boolean loading) {
        // A repeat of the same value returns here, so refreshPending is only raised by an actual
        // change.
        if (this.loading == loading) return;
        refreshPending = true;   // 每次状态改变都标记为"有新变化待showing"
        this.loading = loading;
        if (channelHolder.get() != null) {
            channelHolder.get().setLoading(loading);
        }
    }

    @Override
    public void clearPendingRefresh() {
        // The flag is cleared only when a channel is held and loading is true. In every other
        // state it stays set.
        if (channelHolder.get() == null) return;
        if (!loading) return;
        if (refreshPending) {
            refreshPending = false;
        }
    }

    @Override
    public RSDefine.RSErrorCode setAudioOpen(boolean open) {
        return applyAudioOpen(open);
    }

    /**
     * Passing true opens audio and clears audioMuted. The flag is stored even when no channel
     * is held, so the next setCurrentChannel applies it, while this call returns rs_fail.
     */
    final RSDefine.RSErrorCode applyAudioOpen(boolean open) {
        audioMuted = !open;
        if (channelHolder.get() != null) {
            return channelHolder.get().setAudioOpen(open);
        } else
            return RSDefine.RSErrorCode.rs_fail;
    }


    /**
     * Reads the message 715 parameters for the channel, flips FloodLightMode (OperBtn 2) or
     * AudioAlarmSwitch (OperBtn 1), and writes the whole object back. The progress dialog shown
     * here is dismissed on both success and error, and a failure shows the save-failed message.
     */
    void toggleChannelSetting(RSChannel channel, boolean isFloodLight) {
        showProgress();
        // Both native calls run on the io scheduler. An exception thrown inside this block is
        // passed to onError, which dismisses the dialog.
        Observable.create((ObservableOnSubscribe<Integer>) emitter -> {
            JSONObject cmd = new JSONObject();
            cmd.put("message", 715);
            cmd.put("type", channel.info.type);
            JSONObject json = new JSONObject(JniHandler.rs_query_param(channel.device.session.sessionHandle, cmd.toString()));
            // Each of these seven keys must exist and hold an integer, otherwise get or the cast
            // throws and the chain ends in onError.
            int audioAlarmSwitch = (int) json.get("AudioAlarmSwitch");
            int flashLight = (int) json.get("FlashLight");
            int floodLightMode = (int) json.get("FloodLightMode");
            int floodLightValue = (int) json.get("FloodLightValue");
            int intCrossSwitch = (int) json.get("IntCrossSwitch");
            int lineOutVolume = (int) json.get("LineOutVolume");
            int previewAudioEnable = (int) json.get("PreviewAudioEnable");

            if (isFloodLight) {
                // The toggle maps 0 to 1 and any other value to 0; for example, a mode of 2
                // becomes 0.
                json.put("FloodLightMode", floodLightMode == 0 ? 1 : 0);
                json.put("OperBtn", 2);
            } else {
                json.put("AudioAlarmSwitch", audioAlarmSwitch == 0 ? 1 : 0);
                json.put("OperBtn", 1);
            }
            // The set command repeats the query's message and type. The edited query result is
            // sent as the payload, so untouched keys are written back unchanged.
            JSONObject setCmd = new JSONObject();
            setCmd.put("message", 715);
            setCmd.put("type", channel.info.type);
            // The native return code is mapped through fromCode, and the enum's numeric value is
            // what onNext receives.
            RSDefine.RSErrorCode result = RSDefine.RSErrorCode.fromCode(
                    JniHandler.rs_set_param(channel.device.session.sessionHandle, setCmd.toString(), json.toString()));
            // Only a single onNext is emitted. The observer does all its work there, not in
            // onComplete.
            emitter.onNext(result.value);
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Integer>() {
            @Override
            public void onSubscribe(Disposable disposable) {

            }

            @Override
            public void onNext(Integer rsCode) {
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                    progressDialog = null;
                }
                // Any non-zero code counts as a failed save.
                if (rsCode != 0) {
                    ToastUtils.showShort(R.string.IDS_SAVE_FAILED);
                }
            }

            @Override
            public void onError(Throwable e) {
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                    progressDialog = null;
                }
                ToastUtils.showShort(R.string.IDS_SAVE_FAILED);
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /** Switches the selected channel's siren (AudioAlarmSwitch, OperBtn 1) on through message 715. */
    void turnOnSiren() {
        // The channel is read on the calling thread before the switch to io, so a channel must be
        // held here.
        RSChannel channel = channelHolder.get().channel;
        Observable.fromCallable(() -> {
            // The same query string also serves as the set command below.
            String cmd = new JSONObject().put("message", 715).put("type", channel.info.type).toString();
            JSONObject json = new JSONObject(JniHandler.rs_query_param(channel.device.session.sessionHandle, cmd));
            // Unlike toggleChannelSetting, this always writes 1 instead of flipping the value, and
            // shows no progress dialog.
            json.put("AudioAlarmSwitch", 1).put("OperBtn", 1);
            return JniHandler.rs_set_param(channel.device.session.sessionHandle, cmd, json.toString());
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(rsCode -> {
            // A non-zero native code and a thrown exception both end in the same save-failed
            // message.
            if (rsCode != 0) ToastUtils.showShort(R.string.IDS_SAVE_FAILED);
        }, e -> ToastUtils.showShort(R.string.IDS_SAVE_FAILED));
    }
}
