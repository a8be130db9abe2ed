package com.dallatia.camviewplus.tv.ui.files;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.c_2;
import com.bumptech.glide.g.e;
import com.dallatia.camviewplus.common.image.ImageTransformation;
import com.dallatia.camviewplus.tv.R;
import com.dallatia.camviewplus.tv.databinding.SnapshotDisplayBinding;
import com.dallatia.camviewplus.tv.model.data.FileItemData;
import com.dallatia.camviewplus.tv.model.event.FileDeleteEvent;

import java.io.File;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public final class SnapshotDisplayFragment extends FileBaseFragment {

    private SnapshotDisplayBinding binding;
    private SnapshotDisplayModel displayModel;
    FileItemData fileItem;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = (SnapshotDisplayBinding) androidx.databinding.g.a(inflater, R.layout.fragment_snapshot_display, container, false);

        return binding.b;
    }

    @Override
    public void setupView() {
        super.setupView();

        binding.defaultFocusView.requestFocus();

        // fileItem must be set before setupView runs; the model and the image path both read it.
        displayModel = new SnapshotDisplayModel(getActivity(), fileItem);
        binding.setViewModel(displayModel);

        final File file = new File(fileItem.filePath.a);
        final ImageView imageView = binding.ivSnapshot;
        final e options = new e()
                .b()
                .b(imageView.getWidth(), imageView.getHeight());

        // The first load applies no display-mode transformation.
        c_2.a(this).a(file).a(options).a(imageView);

        // reload the image with the new display mode whenever it changes
        displayModel.displayMode.a(new androidx.databinding.j.a_2() {
            @Override
            public void a(androidx.databinding.j observable, int propertyId) {
                File file = new File(fileItem.filePath.a);
                ImageView imageView = binding.ivSnapshot;
                // The mode is read at change time, so the reload uses the latest value.
                int displayMode = displayModel.displayMode.a;

                c_2.a(SnapshotDisplayFragment.this).a(new com.bumptech.glide.j.a_2(imageView));

                e options = new e()
                        .b()
                        .b(imageView.getWidth(), imageView.getHeight())
                        .a(new ImageTransformation(displayMode), true)
                        .c();

                c_2.a(SnapshotDisplayFragment.this).a(file).a(options).a(imageView);
            }
        });

        // Subscribes only after the views and model exist. This pairs with unregisterEventBus in
        // onDestroy.
        registerEventBus();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(FileDeleteEvent event) {
        // The event can arrive after the fragment is detached, when there is no activity to go
        // back from.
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
    public String getFragmentName() {
        return "SnapShotDisplayFragment";
    }
}
