/*
 * Shows one snapshot image. initView builds a SnapshotDisplayModel, loads the file with Glide, and
 * reloads it through ImageTransformation each time the model's displayMode changes. The fragment
 * registers with the EventBus in initView and unregisters in onDestroy; a FileDeleteEvent closes
 * the screen through a back press.
 */
package com.dallatia.camviewplus.tv.ui.files;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.Observable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.dallatia.camviewplus.common.image.ImageTransformation;
import com.dallatia.camviewplus.tv.R;
import com.dallatia.camviewplus.tv.databinding.FragmentSnapshotDisplayBinding;
import com.dallatia.camviewplus.tv.model.data.FileItemData;
import com.dallatia.camviewplus.tv.model.event.FileDeleteEvent;

import java.io.File;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public final class SnapshotDisplayFragment extends FileBaseFragment {

    private FragmentSnapshotDisplayBinding binding;
    private SnapshotDisplayModel displayModel;
    /**
     * Assigned by whoever creates the fragment.
     */
    FileItemData fileItem;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_snapshot_display, container, false);

        return binding.getRoot();
    }

    @Override
    public void initView() {
        super.initView();

        // Gives the screen an initial focus target.
        binding.defaultFocusView.requestFocus();

        // fileItem must be set before initView runs; the model and the image path both read it.
        displayModel = new SnapshotDisplayModel(getActivity(), fileItem);
        binding.setViewModel(displayModel);

        final File file = new File(fileItem.filePath.get());
        final ImageView imageView = binding.ivSnapshot;
        final RequestOptions options = new RequestOptions()
                .centerCrop()
                .override(imageView.getWidth(), imageView.getHeight());

        // The first load applies no display-mode transformation.
        Glide.with(this).load(file).apply(options).into(imageView);

        // reload the image with the new display mode whenever it changes
        displayModel.displayMode.addOnPropertyChangedCallback(new Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(Observable observable, int propertyId) {
                File file = new File(fileItem.filePath.get());
                ImageView imageView = binding.ivSnapshot;
                int displayMode = displayModel.displayMode.get();

                // Clearing cancels the current request so the earlier load cannot finish over the
                // new one.
                Glide.with(SnapshotDisplayFragment.this).clear(imageView);

                RequestOptions options = new RequestOptions()
                        .centerCrop()
                        .override(imageView.getWidth(), imageView.getHeight())
                        .transform(new ImageTransformation(displayMode))
                        .dontAnimate();

                Glide.with(SnapshotDisplayFragment.this).load(file).apply(options).into(imageView);
            }
        });

        // Pairs with unregisterEventBus in onDestroy.
        registerEventBus();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(FileDeleteEvent event) {
        // getActivity is null once the fragment is detached, so the event is then ignored.
        if (getActivity() != null) {
            getActivity().onBackPressed();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterEventBus();
    }

    @Override
    public String getFragmentTag() {
        return "SnapShotDisplayFragment";
    }
}
