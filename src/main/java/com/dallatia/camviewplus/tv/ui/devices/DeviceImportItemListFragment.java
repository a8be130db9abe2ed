/*
 * Lists the devices received through pairing and lets the user choose which ones to import. The
 * bean list arrives as a fragment argument and is shown in a grid, and the beans already marked
 * selected seed selectedDevices. From then on, checkbox callbacks and the All and Reverse buttons
 * keep that list and the Import button's enabled state in step. Import turns each chosen bean into
 * a DeviceModel, wraps it in an RSDevice and adds it to DeviceRepository. It then posts a type 0
 * ServerListViewEvent and asks the presenter to refresh.
 */
package com.dallatia.camviewplus.tv.ui.devices;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.SizeUtils;
import com.dallatia.camviewplus.common.log.Logger;
import com.dallatia.camviewplus.tv.R;
import com.dallatia.camviewplus.tv.model.DeviceModel;
import com.dallatia.camviewplus.tv.model.data.DeviceRepository;
import com.dallatia.camviewplus.tv.model.data.RSDevice;
import com.dallatia.camviewplus.tv.model.event.ServerListViewEvent;
import com.dallatia.camviewplus.tv.view.FocusFixedGridLayoutManager;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;

public class DeviceImportItemListFragment extends BaseDeviceFragment implements DeviceImportAdapter.OnItemCheckListener, FocusFixedGridLayoutManager.FocusEdgeCallback {

    @BindView(R.id.import_device_recycview)
    RecyclerView mRecyclerView;

    @BindView(R.id.btn_all)
    Button mBtnAll;

    @BindView(R.id.btn_import)
    Button mBtnImport;

    private List<DeviceImportBean> deviceList;
    /**
     * This list starts with the selected beans, then follows the checkboxes through onItemChecked
     * and the All and Reverse buttons. It decides both which beans are imported and whether Import
     * is enabled.
     */
    private List<DeviceImportBean> selectedDevices = new ArrayList<>();

    /**
     * The list is stored under the key that onCreate reads back, so it comes back with the
     * arguments Bundle when the fragment is recreated.
     */
    public static DeviceImportItemListFragment newInstance(ArrayList<DeviceImportBean> deviceList) {
        DeviceImportItemListFragment fragment = new DeviceImportItemListFragment();
        Bundle args = new Bundle();
        args.putParcelableArrayList("arg_device_list", deviceList);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            deviceList = getArguments().getParcelableArrayList("arg_device_list");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_device_import_item_list, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void initView() {
        super.initView();
        DeviceImportAdapter adapter = new DeviceImportAdapter(deviceList);
        // The adapter reports checkbox changes back through onItemChecked.
        adapter.listener = this;

        FocusFixedGridLayoutManager layoutManager = new FocusFixedGridLayoutManager();
        // The layout manager asks this fragment, through isLeftEdge, isTopEdge and isRightEdge,
        // how to treat focus at the grid's edges.
        layoutManager.focusEdgeCallback = this;

        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.addItemDecoration(new SpaceItemDecoration(SizeUtils.dp2px(20.0F)));
        mRecyclerView.setAdapter(adapter);
        // Beans start selected; those not on screen have no checkbox to report them.
        for (DeviceImportBean bean : deviceList) {
            if (bean.selected.get()) {
                selectedDevices.add(bean);
            }
        }

        // The grid is hidden when the adapter has no items.
        if (adapter.getItemCount() > 0) {
            mRecyclerView.setVisibility(View.VISIBLE);
        } else {
            mRecyclerView.setVisibility(View.GONE);
        }

        if (getView() != null) {
            getView().requestFocus();
        }
    }

    @OnClick(R.id.btn_all)
    public void onBtnAllClicked(View view) {
        for (DeviceImportBean bean : deviceList) {
            // All selects every bean and rebuilds selectedDevices from scratch, so no bean is
            // listed twice; Import stays disabled only when deviceList is empty.
            bean.setSelected(true);
        }
        selectedDevices.clear();
        selectedDevices.addAll(deviceList);
        mBtnImport.setEnabled(!selectedDevices.isEmpty());
    }

    @OnClick(R.id.btn_reverse)
    public void onBtnReverse(View view) {
        for (DeviceImportBean bean : deviceList) {
            // Reverse unselects every bean and empties selectedDevices, so Import always ends up
            // disabled.
            bean.setSelected(false);
        }
        selectedDevices.clear();
        mBtnImport.setEnabled(!selectedDevices.isEmpty());
    }

    @OnClick(R.id.btn_import)
    public void onBtnImport(View view) {
        RSDevice rsDevice;
        try {
            for (DeviceImportBean bean : selectedDevices) {
                DeviceModel deviceInfo = new DeviceModel();

                // A non-empty p2pId wins over the address, and a bean with neither is skipped with
                // a warning. For beans A (p2pId set), B (both empty) and C (address only), A is
                // added by its p2pId, B is skipped and C is added by its address.
                if (!TextUtils.isEmpty(bean.p2pId)) {
                    deviceInfo.address = bean.p2pId;
                } else if (!TextUtils.isEmpty(bean.address)) {
                    deviceInfo.address = bean.address;
                } else {
                    Logger.warn("DeviceImportItemListFragment", "P2PID and Address are empty");
                    continue;
                }
                // Port and credentials are copied as they are, whichever address was chosen.
                deviceInfo.port = bean.port;
                deviceInfo.userName = bean.userName;
                deviceInfo.password = bean.password;
                rsDevice = new RSDevice(deviceInfo);

                DeviceRepository.INSTANCE.addDevice(rsDevice);
            }

        } catch (JSONException e) {
            // A JSONException ends the loop, so beans after the failing one are not added, but the
            // event below is still posted.
            e.printStackTrace();
        }

        // Type 0 makes DeviceListFragment reload its adapter from DeviceRepository; this is posted
        // even when no bean was added.
        EventBus.getDefault().post(new ServerListViewEvent(0));
        if (presenter != null) {
            presenter.setRefreshing(true);
        }
    }

    @Override
    public void onItemChecked(DeviceImportBean bean, boolean checked) {
        // A bean is held once, however often its checkbox reports it checked.
        if (checked && !selectedDevices.contains(bean)) {
            selectedDevices.add(bean);
        } else if (!checked) {
            selectedDevices.remove(bean);
        }

        mBtnImport.setEnabled(!selectedDevices.isEmpty());
    }

    @Override
    public boolean isLeftEdge() {
        // Every item counts as being on the left edge, whatever its column.
        return true;
    }

    @Override
    public boolean isTopEdge() {
        // Moving up out of the grid sends focus to the All button.
        mBtnAll.requestFocus();
        return true;
    }

    @Override
    public boolean isRightEdge(View view) {
        // Every item counts as being on the right edge.
        return true;
    }

    @Override
    public String getFragmentTag() {
        return "DeviceImportItemListFragment";
    }
}
