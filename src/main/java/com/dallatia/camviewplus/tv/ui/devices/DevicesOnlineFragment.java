/*
 * Runs the online device search screen. initView starts the radar and installs an observer on
 * OnlineSearchModel whose results switch the screen between the searching, result and empty
 * layouts. A non-empty result gets a fresh adapter on a focus-aware grid, and picking a device
 * opens the editor in add mode with its address and port filled in. The retry, manual-add and
 * import buttons restart the search or go through the presenter, and presenter calls are skipped
 * while none is set.
 */
package com.dallatia.camviewplus.tv.ui.devices;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.SizeUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dallatia.camviewplus.common.log.Logger;
import com.dallatia.camviewplus.tv.R;
import com.dallatia.camviewplus.tv.databinding.FragmentOnlineDevicesBinding;
import com.dallatia.camviewplus.tv.model.DeviceModel;
import com.dallatia.camviewplus.tv.model.data.RSDevice;
import com.dallatia.camviewplus.tv.view.FocusFixedGridLayoutManager;
import com.dallatia.camviewplus.uisdk.widget.ScanRadarView;

import java.util.List;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public class DevicesOnlineFragment extends BaseDeviceFragment {

    private FragmentOnlineDevicesBinding binding;

    private OnlineSearchModel searchViewModel;
    private OnlineDeviceAdapter<OnlineDeviceViewModel> adapter;

    public static DevicesOnlineFragment newInstance() {
        return new DevicesOnlineFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_online_devices, container, false);
        // ButterKnife.bind attaches the @OnClick handlers below to the inflated root, so the
        // layout must contain all three button ids.
        ButterKnife.bind(this, binding.getRoot());
        return binding.getRoot();
    }

    @Override
    public final void initView() {
        super.initView();
        binding.scanRadarView.requestFocus();
        searchViewModel = new OnlineSearchModel();
        // Set before binding.setViewModel, so the observer is in place before the layout gets the
        // model.
        searchViewModel.resultObserver = new Observer() {
            Disposable disposable;

            @Override
            public void onSubscribe(Disposable d) {
                Logger.info("DevicesOnlineFragment", "------------subscribe");
                disposable = d;
            }

            @Override
            public void onNext(Object o) {
                // Results come as a raw List whose entries the click handler below casts to
                // OnlineDeviceViewModel.
                List devices = (List) o;
                // A result that arrives after the fragment detached disposes the subscription and
                // touches no views.
                if (getContext() == null) {
                    disposable.dispose();
                    return;
                }
                // Stop the radar animation
                ScanRadarView radarView = binding.scanRadarView;
                if (radarView.scanning) {
                    radarView.running = false;
                    radarView.scanning = false;
                }
                binding.searchingLayout.setVisibility(View.GONE);
                if (devices.isEmpty()) {
                    binding.resultLayout.setVisibility(View.GONE);
                    binding.emptyLayout.setVisibility(View.VISIBLE);
                    // Focus moves into the empty layout, since the hidden result grid can no
                    // longer hold it.
                    binding.emptyFocusView.requestFocus();
                    return;
                } else {
                    binding.resultLayout.setVisibility(View.VISIBLE);
                    binding.emptyLayout.setVisibility(View.GONE);
                }

                // Each result replaces the adapter and layout manager instead of updating the old
                // ones.
                adapter = new OnlineDeviceAdapter<>(devices);
                adapter.isUseEmpty(true);
                FocusFixedGridLayoutManager manager = new FocusFixedGridLayoutManager();
                // When key focus tries to leave the grid to the right, the empty layout is shown
                // and focused, so focus has somewhere to go beside the results.
                manager.boundaryCallback = new FocusFixedGridLayoutManager.BoundaryCallback() {
                    @Override
                    public void onBoundaryCallback(int direction) {
                        if (direction == View.FOCUS_RIGHT) {
                            binding.emptyLayout.setVisibility(View.VISIBLE);
                            binding.emptyFocusView.requestFocus();
                        }
                    }
                };
                binding.deviceRecyclerView.setLayoutManager(manager);
                // The spacing is added once; later results keep it.
                if (binding.deviceRecyclerView.getItemDecorationCount() == 0) {
                    binding.deviceRecyclerView.addItemDecoration(new SpaceItemDecoration(SizeUtils.dp2px(20f)));
                }
                binding.deviceRecyclerView.setAdapter(adapter);
                adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
                    @Override
                    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                        if (presenter != null && !adapter.getData().isEmpty()) {
                            OnlineDeviceViewModel viewModel = (OnlineDeviceViewModel) adapter.getData().get(position);
                            DeviceModel model = new DeviceModel();
                            // A P2P id, when present, takes the address slot in place of the plain
                            // address.
                            if (!TextUtils.isEmpty(viewModel.p2pId.get())) {
                                model.address = viewModel.p2pId.get();
                            } else {
                                model.address = viewModel.address.get();
                            }

                            // Integer.valueOf throws NumberFormatException for null, empty or
                            // non-numeric text, so "8000" gives 8000 while "" keeps this 9000.
                            int port = 9000;
                            try {
                                port = Integer.valueOf(viewModel.port.get());
                            } catch (NumberFormatException e) {
                                e.printStackTrace();
                            }
                            model.port = port;
                            // The second argument marks this as an addition rather than an edit of
                            // a stored device.
                            presenter.showDeviceEditor(new RSDevice(model), true);
                        }
                    }
                });
                if (!devices.isEmpty()) {
                    // getString needs an attached fragment, hence the context check; the format
                    // string takes the device count.
                    if (getContext() != null) {
                        binding.resultCountText.setVisibility(View.VISIBLE);
                        binding.resultCountText.setText(String.format(getString(R.string.SERVERLIST_ONLINE_DEVICE_SEARCH_RESULT), devices.size()));
                    }
                }
                binding.getRoot().requestFocus();
            }

            @Override
            public void onError(Throwable e) {
                Logger.error("DevicesOnlineFragment", "searchOnlineDevice error");
                // As for an empty result: the radar stops and the empty layout offers retry.
                if (getContext() == null) {
                    return;
                }
                binding.scanRadarView.running = false;
                binding.scanRadarView.scanning = false;
                binding.searchingLayout.setVisibility(View.GONE);
                binding.resultLayout.setVisibility(View.GONE);
                binding.emptyLayout.setVisibility(View.VISIBLE);
                binding.emptyFocusView.requestFocus();
            }

            @Override
            public void onComplete() {
                Logger.info("DevicesOnlineFragment", "searchOnlineDevice complete");
            }
        };
        binding.setViewModel(searchViewModel);
        // The radar spins from here until onNext or onError clears its running and scanning flags.
        binding.scanRadarView.start();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // After super dismisses the loading indicator, focus returns to this screen's root so key
        // navigation works once it is shown again.
        if(!hidden && getView() != null){
            getView().requestFocus();
        }
    }

    @Override
    public final String getFragmentTag() {
        return "DevicesOnlineFragment";
    }

    @OnClick(R.id.btn_research_online_device)
    public void onResearchOnlineDeviceClicked(View view) {
        // Puts the screen back into the searching state and restarts the radar before asking the
        // model to search again; searchViewModel comes from initView, so this relies on it having
        // run.
        binding.emptyLayout.setVisibility(View.GONE);
        binding.searchingLayout.setVisibility(View.VISIBLE);
        binding.scanRadarView.requestFocus();
        binding.scanRadarView.start();
        searchViewModel.startSearch();
    }

    @OnClick(R.id.btn_add_device_manual)
    public void onAddDeviceManualClicked(View view) {
        if (presenter != null) {
            // A null device opens a blank form, which starts from the view model's defaults.
            presenter.showDeviceEditor(null, true);
        }
    }

    @OnClick(R.id.btn_import_device)
    public void onImportDeviceClicked(View view) {
        if (presenter != null) {
            presenter.showDeviceImport();
        }
    }
}
