/*
 * Plays one local recording and turns RecordPlayEvent codes from the default EventBus into player
 * commands. initView builds the video view and a PlaybackProgressModel for the item's path, then
 * links them. It either starts playback at once or first shows a notice whose two buttons both
 * start it. speedLevel and offNormalPlay on the model carry the playing state from one event to
 * the next. Speed events clamp the level and mark play as off normal, and play/pause reads that
 * mark to choose between pausing and resuming. Hiding pauses a running stream; destroy stops the
 * timer, sound and player, then unregisters.
 */
package com.dallatia.camviewplus.tv.ui.files;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.databinding.DataBindingUtil;

import com.blankj.utilcode.util.ToastUtils;
import com.dallatia.camviewplus.common.prefs.SharedPrefs;
import com.dallatia.camviewplus.tv.R;
import com.dallatia.camviewplus.tv.databinding.FragmentRecordPlayBinding;
import com.dallatia.camviewplus.tv.model.data.FileItemData;
import com.dallatia.camviewplus.tv.model.data.FileManagerRepository;
import com.dallatia.camviewplus.tv.model.data.RSDefine;
import com.dallatia.camviewplus.tv.model.event.ActionEvent;
import com.dallatia.camviewplus.tv.model.event.RecordPlayEvent;
import com.dallatia.camviewplus.tv.util.AppConstants;
import com.dallatia.camviewplus.uisdk.dialog.DialogUtils;
import com.dallatia.camviewplus.uisdk.fragment.FragmentTagProvider;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Plays one local recording. fileItem must be set before initView, and FileManagerFragment sets
 * it when creating the fragment.
 */
public final class RecordPlayFragment extends FileBaseFragment implements FragmentTagProvider {
    private FragmentRecordPlayBinding binding;

    FileItemData fileItem;
    /**
     * Created in initView before the EventBus registration there, so no event reaches onEvent
     * while it is unset.
     */
    PlaybackProgressModel playerViewModel;
    RecordPlayVideoView videoView;
    boolean fullScreenOn;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.binding = DataBindingUtil.inflate(inflater, R.layout.fragment_record_play, container, false);
        return binding.getRoot();
    }

    @Override
    public final void initView() {
        super.initView();
        videoView = new RecordPlayVideoView(this.getActivity());
        // The model is built from the item's path first; its player is then taken from the video
        // view, which was just created.
        playerViewModel = new PlaybackProgressModel(fileItem.filePath.get());
        playerViewModel.player = videoView.getVideoViewModel();
        if (playerViewModel.player != null) {
            playerViewModel.player.playing.addOnPropertyChangedCallback(new PlaybackStateCallback(playerViewModel));
        }
        binding.setViewModel(playerViewModel);
        FrameLayout.LayoutParams videoViewParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        binding.videoContainer.addView(videoView, videoViewParams);
        binding.focusView.requestFocus();
        // Registered only after the model and player are wired, because every event case
        // dereferences them.
        registerEventBus();
        // The default is true, so without a stored value the notice shows and playback waits for
        // one of its buttons. Confirm stores false; cancel does not.
        if (SharedPrefs.getBoolean(this.getContext(), "firstEnterLocalPlay", true)) {
            final String tip = getString(R.string.USER_OPERATOR_TIP1);
            DialogUtils.showDialog(this.getContext(), getString(R.string.AUTHORITY_NOTICE_TITLE), tip, getString(R.string.IDS_CONFIRM), new RecordPlayConfirmListener(this), getString(R.string.IDS_CANCEL), new RecordPlayCancelListener(this));
            return;
        }
        playerViewModel.startPlayback();
    }

    @Override
    public final void onInvisible() {
        super.onInvisible();
        if (null != playerViewModel) {
            // Pauses a running recording when hidden. offNormalPlay true makes the next play/pause
            // event resume in normal mode.
            if (playerViewModel.player.playing.get()) {
                playerViewModel.player.setSpeed("pause");
                playerViewModel.offNormalPlay.set(true);
            }
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        if (null != playerViewModel) {
            playerViewModel.stopProgressTimer();
            playerViewModel.player.closeSound();
            playerViewModel.player.stopPlayback();
        }
        this.unregisterEventBus();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onEvent(RecordPlayEvent event) {
        // Codes 1 to 7 map to player actions, and other codes are ignored. Codes 1, 2 and 3 do
        // nothing while nothing is playing.
        switch (event.type) {
            case 1: {
                // single frame forward
                PlaybackProgressModel model = this.playerViewModel;
                if (model.player.playing.get()) {
                    model.offNormalPlay.set(true);
                    // setSpeed returns true only when the SDK accepted the mode, so progress is
                    // refreshed only then.
                    if (model.player.setSpeed("single frame")) {
                        model.updateProgress();
                    }
                }
                return;
            }
            case 2: {
                // slower, speed level kept within -4..-1 or 1..4
                PlaybackProgressModel model = this.playerViewModel;
                if (model.player.playing.get()) {
                    model.speedLevel--;
                    // Zero is skipped and the floor is -4. For example, 1 decrements to 0 and is
                    // moved to -1, and -4 decrements to -5 and is held at -4.
                    if (model.speedLevel == 0) {
                        model.speedLevel = -1;
                    }
                    if (model.speedLevel < -4) {
                        model.speedLevel = -4;
                    }
                    // Like single frame, this leaves offNormalPlay true, so the next play/pause
                    // returns to normal speed.
                    model.offNormalPlay.set(true);
                    model.startProgressTimer();
                    model.applySpeed(model.speedLevel);
                }
                return;
            }
            case 3: {
                // faster
                PlaybackProgressModel model = this.playerViewModel;
                if (model.player.playing.get()) {
                    model.speedLevel++;
                    // Going up, -1 increments to 0 and is moved to 1, so the level never rests at
                    // 0; 4 increments to 5 and is held at 4.
                    if (model.speedLevel == 0) {
                        model.speedLevel = 1;
                    }
                    if (model.speedLevel > 4) {
                        model.speedLevel = 4;
                    }
                    model.offNormalPlay.set(true);
                    model.startProgressTimer();
                    model.applySpeed(model.speedLevel);
                }
                return;
            }
            case 4: {
                // play / pause
                PlaybackProgressModel model = this.playerViewModel;
                // When nothing is playing, the press restarts playback through the model instead
                // of toggling pause.
                if (!model.player.playing.get()) {
                    model.startPlayback();
                    return;
                }
                // offNormalPlay true means the stream is paused or off normal speed, so the press
                // resumes normal mode. False means the press pauses.
                if (!model.offNormalPlay.get()) {
                    model.player.setSpeed("pause");
                    model.stopProgressTimer();
                } else {
                    model.player.setSpeed("normal");
                    model.startProgressTimer();
                }
                // For example, in normal play the flag is false, so a press pauses and sets it
                // true. The next press finds it true, resumes normal speed and sets it back to
                // false.
                model.offNormalPlay.set(!model.offNormalPlay.get());
                return;
            }
            case 5: {
                // snapshot
                PlaybackProgressModel model = this.playerViewModel;
                // A FileItemData parsed from the played path supplies the category, device and
                // channel fields. They are joined with the '%^%' separator and handed to
                // AppConstants.getFilePath with the IMAGE kind.
                FileItemData data = new FileItemData(model.filePath);
                String fileName = AppConstants.getFilePath(data.category.get() + "%^%" + data.deviceName.get() + "%^%"
                        + data.channelNo.get() + "%^%" + data.channelName.get() + "%^%", "IMAGE");
                // capturePicture returns the name on success and null otherwise, so only a saved
                // picture is added to the repository list.
                String savedPath = model.player.capturePicture(fileName);
                if (savedPath != null) {
                    FileManagerRepository.INSTANCE.addFile(new FileItemData(savedPath));
                    ToastUtils.showShort(R.string.IDS_SAVE_SUCCESS);
                    return;
                }
                ToastUtils.showShort(R.string.LIVE_CAPTURE_ERROR);
                return;
            }
            case 6: {
                // sound on / off
                PlaybackProgressModel model = this.playerViewModel;
                if (model.soundOn.get()) {
                    model.player.closeSound();
                } else {
                    model.player.openSound();
                }
                // soundOn flips every time, even when the player had no session for openSound or
                // closeSound to act on.
                model.soundOn.set(!model.soundOn.get());
                return;
            }
            // This full-screen flag is the value copied into RecordPlayMenuFragment each time the menu
            // opens.
            case 7:
                EventBus.getDefault().post(new ActionEvent(RSDefine.ActionEventType.ProcessMainTitle));
                this.fullScreenOn = !this.fullScreenOn;
                break;
            default:
                break;
        }
    }

    @Override
    public final String getFragmentTag() {
        return "RecordPlayFragment";
    }

    @Override
    public final String getMenuTag() {
        return "RecordPlayMenuFragment";
    }
}
