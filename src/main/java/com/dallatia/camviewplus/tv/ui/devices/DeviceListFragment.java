/*
 * Shows the devices held in DeviceRepository as a focusable grid and routes user actions to the
 * presenter. initView builds the adapter over the repository's device list, installs the
 * focus-edge rules and registers for events. A type 0 ServerListViewEvent, which the import screen
 * posts, reloads the adapter from the repository. Selecting a device opens the editor and preview
 * posts an ActionEvent; delete asks for confirmation, then removes the device from the adapter,
 * the database and the repository. requestFocusOnShow, set by newInstance, decides whether the
 * root view takes focus on setup and on becoming visible.
 */
package com.dallatia.camviewplus.tv.ui.devices;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.SizeUtils;
import com.dallatia.camviewplus.common.log.Logger;
import com.dallatia.camviewplus.db.DatabaseManager;
import com.dallatia.camviewplus.tv.R;
import com.dallatia.camviewplus.tv.model.data.DeviceRepository;
import com.dallatia.camviewplus.tv.model.data.RSChannel;
import com.dallatia.camviewplus.tv.model.data.RSDefine;
import com.dallatia.camviewplus.tv.model.data.RSDevice;
import com.dallatia.camviewplus.tv.model.event.ActionEvent;
import com.dallatia.camviewplus.tv.model.event.ServerListViewEvent;
import com.dallatia.camviewplus.tv.view.FocusFixedGridLayoutManager;
import com.dallatia.camviewplus.uisdk.dialog.DialogUtils;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DeviceListFragment extends BaseDeviceFragment implements DeviceActionListener {

    @BindView(R.id.recycler_device_list)
    RecyclerView mRecyclerView;

    private DeviceListAdapter adapter;
    private boolean requestFocusOnShow;

    public static DeviceListFragment newInstance(boolean requestFocusOnShow) {
        DeviceListFragment fragment = new DeviceListFragment();
        fragment.requestFocusOnShow = requestFocusOnShow;
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_device_list, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void initView() {
        super.initView();
        if (requestFocusOnShow) {
            if (getView() != null) {
                getView().requestFocus();
            }
        }

        List<RSDevice> deviceList = DeviceRepository.INSTANCE.devices;
        adapter = new DeviceListAdapter(deviceList, getContext(), this);
        mRecyclerView.setItemAnimator(new jp.wasabeef.recyclerview.animators.FadeInAnimator());

        FocusFixedGridLayoutManager layoutManager = new FocusFixedGridLayoutManager();
        layoutManager.focusEdgeCallback = new FocusFixedGridLayoutManager.FocusEdgeCallback() {
            @Override
            public boolean isLeftEdge() {
                return true;
            }

            @Override
            public boolean isTopEdge() {
                // Moving up is never treated as reaching the top edge, unlike in the import list.
                return false;
            }

            @Override
            public boolean isRightEdge(View view) {
                // An item is a right edge when it sits in the last column or in the final partial
                // row. With span count 4 and 10 devices, 10 % 4 = 2 gives a bound of 8: positions
                // 3 and 7 match by column, and 8 and 9 by the row test. With 8 devices the bound
                // is 8, so only 3 and 7 match.
                RecyclerView.ViewHolder vh = mRecyclerView.getChildViewHolder(view);
                int position = vh.getLayoutPosition();
                return position % layoutManager.getSpanCount() == layoutManager.getSpanCount() - 1
                        || position >= deviceList.size() - (deviceList.size() % layoutManager.getSpanCount());
            }
        };

        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.addItemDecoration(new SpaceItemDecoration(SizeUtils.dp2px(20.0F)));
        mRecyclerView.setAdapter(adapter);

        // Registration comes after the adapter exists, because onEvent dereferences adapter.
        registerEventBus();
    }

    @Override
    public void onVisible() {
        super.onVisible();
        if (requestFocusOnShow) {
            if (getView() != null) {
                getView().requestFocus();
            }
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Unlike onVisible, this ignores requestFocusOnShow and takes focus every time the
        // fragment is unhidden.
        if (!hidden && getView() != null) {
            getView().requestFocus();
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with registerEventBus in initView.
        unregisterEventBus();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ServerListViewEvent event) {
        Logger.debug("DeviceListFragment", "onEvent: " + event);
        switch (event.type){
            case 0:
                // Only type 0 is handled; other types are logged and ignored.
                adapter.setNewData(DeviceRepository.INSTANCE.devices);
                break;
        }
    }

    @OnClick(R.id.add_device_manual)
    public void onAddDeviceManualClicked(View view) {
        if (presenter != null) {
            // Opens the editor with no device and true, whereas onDeviceSelected passes the chosen
            // device and false.
            presenter.showDeviceEditor(null, true);
        }
    }

    @OnClick(R.id.add_online_device)
    public void onAddOnlineDeviceClicked(View view) {
        if (presenter != null) {
            presenter.showOnlineDevices();
        }
    }

    @OnClick(R.id.import_device)
    public void onImportDeviceClicked(View view) {
        if (presenter != null) {
            presenter.showDeviceImport();
        }
    }

    @Override
    public void onDeviceSelected(RSDevice rsDevice) {
        if(presenter != null){
            presenter.showDeviceEditor(rsDevice,false);
        }
    }

    @Override
    public void onDeviceDelete(final RSDevice rsDevice) {

        Logger.debug("DeviceListFragment", "deleteDevice");
        DialogUtils.showDialog(getContext(),
                getString(R.string.SERVERLIST_ALERTOR_TITLER),
                getString(R.string.SERVERLIST_DELETE_CONTENT), getString(R.string.IDS_CONFIRM),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The device is looked up in the adapter's data. If it is already gone,
                        // index is -1 and nothing is deleted, but the empty-list check below still
                        // runs.
                        int index = adapter.getData().indexOf(rsDevice);
                        if (index != -1) {
                            adapter.getData().remove(index);
                            DeviceRepository repository = DeviceRepository.INSTANCE;
                            // The device row and each channel row are deleted from the database
                            // before the device is released and dropped from the repository.
                            // notifyItemRemoved uses the index found above, so only that item is
                            // animated out.
                            DatabaseManager.daoSession.deviceModelDao.delete(rsDevice.model);
                            for (RSChannel channel : rsDevice.channels) {
                                DatabaseManager.daoSession.delete(channel.model);
                            }
                            rsDevice.release();
                            repository.devices.remove(rsDevice);
                            adapter.notifyItemRemoved(index);
                        }

                        // Once the last device is gone, the presenter is put into its loading
                        // state.
                        if (presenter != null && DeviceRepository.INSTANCE.devices.isEmpty()) {
                            presenter.setLoading(true);
                        }
                    }
                }, getString(R.string.IDS_CANCEL), null);
    }

    /**
     * Posts a preview request keyed by the device's database id.
     */
    @Override
    public void onDevicePreview(RSDevice rsDevice) {
        EventBus.getDefault().post(new ActionEvent(RSDefine.ActionEventType.StartDevicesPreview,rsDevice.model.id));
    }

    @Override
    public String getFragmentTag() {
        return "DeviceListFragment";
    }
}
