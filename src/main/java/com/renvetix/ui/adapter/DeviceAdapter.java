/*
 * Keeps scanned DeviceBean entries sorted by signal strength, strongest first, and shows at most
 * the first ten as rows. addDevice ignores beans already present (as judged by DeviceBean.equals),
 * appends the new one, re-sorts using the adapter itself as the Comparator and refreshes;
 * clearDevices empties the list. Each row shows the wrapped device's name and address and one of
 * five signal-level strings chosen from the absolute RSSI. A tap anywhere on a row reports its
 * layout position, and getDevice maps that position back to the bean because the rows and list
 * indices share the same sorted order.
 */
package com.renvetix.ui.adapter;

import android.graphics.Color;
import android.graphics.drawable.StateListDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.fitsleep.sunshinelibrary.listener.OnAlertItemListener;
import com.renvetix.y.app.App;
import com.renvetix.y.bean.DeviceBean;
import com.renvetix.y.helper.DrawableHelper;
import com.renvetix.via.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class DeviceAdapter extends RecyclerView.Adapter implements Comparator {
    private List<DeviceBean> devices = new ArrayList();
    private OnAlertItemListener listener;

    @Override
    public int getItemCount() {
        // This caps the rows at ten. With 14 devices, only indices 0..9 (the ten strongest after
        // sorting) appear; the other four stay in the list and still count in the contains check.
        return devices.size() <= 10 ? devices.size() : 10;
    }

    public int compareRssi(DeviceBean lhs, DeviceBean rhs) {
        // This orders devices by descending RSSI. For example, lhs -40 and rhs -70 give -70 -
        // (-40) = -30, a negative result, so -40 (the stronger signal) sorts first.
        return rhs.getRssi() - lhs.getRssi();
    }

    public DeviceViewHolder createDeviceHolder(ViewGroup viewGroup, int viewType) {
        View view = View.inflate(viewGroup.getContext(), R.layout.item_list_device, null);
        // The listener is captured at creation, as in the other adapters, so setListener must come
        // before rows are built.
        return new DeviceViewHolder(view, listener);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return createDeviceHolder(viewGroup, viewType);
    }


    public void setListener(OnAlertItemListener listener) {
        this.listener = listener;
    }


    public void bindViewHolder(DeviceViewHolder viewHolder, int position) {
        viewHolder.bind(devices.get(position));
    }

    /**
     * 添加设备
     */
    public void addDevice(DeviceBean device) {
        // Whether two beans count as the same device depends on DeviceBean.equals; with Object's
        // default identity equality, only the same instance is rejected.
        if (!devices.contains(device)) {
            devices.add(device);
            // The list is re-sorted after every insert, so index order always matches signal
            // order. Collections.sort is stable, so devices with equal RSSI keep their arrival
            // order.
            Collections.sort(devices, this);
            notifyDataSetChanged();
            notifyDataSetChanged();
        }
    }


    public void clearDevices() {
        devices.clear();
        notifyDataSetChanged();
    }

    public DeviceBean getDevice(int position) {
        // This indexes the full list, not just the visible rows; positions from row taps fall
        // within the first ten, which are the same entries the rows show.
        return devices.get(position);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        bindViewHolder((DeviceViewHolder) viewHolder, position);
    }

    @Override
    public int compare(Object lhs, Object rhs) {
        // The Comparator is raw, so both arguments are cast; sorting a list that holds anything
        // other than DeviceBean would throw ClassCastException.
        return compareRssi((DeviceBean) lhs, (DeviceBean) rhs);
    }

    class DeviceViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView nameText;
        TextView macText;
        TextView rssiText;
        ImageView headImage;
        OnAlertItemListener listener;

        public DeviceViewHolder(View itemView, OnAlertItemListener listener) {
            super(itemView);
            headImage = (ImageView) itemView.findViewById(R.id.iv_device_head);
            nameText = (TextView) itemView.findViewById(R.id.tv_device_name);
            macText = (TextView) itemView.findViewById(R.id.tv_device_mac);
            rssiText = (TextView) itemView.findViewById(R.id.tv_rssi);
            itemView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            this.listener = listener;
            itemView.setOnClickListener(this);
            itemView.setBackgroundDrawable(DrawableHelper.createSelector(itemView.getContext(),
                    App.getInstance().getThemeConfig().getBackgroundColor(), App.getInstance().getThemeConfig().getSecondaryColor(), -1, -1));
            StateListDrawable headSd = DrawableHelper.createSelector(headImage.getContext(),
                    App.getInstance().getThemeConfig().getDeviceHead(), -1, -1, -1);
            headImage.setImageDrawable(headSd);
        }


        public void bind(DeviceBean bean) {
            macText.setText(bean.getDevice().getAddress());
            nameText.setText(bean.getDevice().getName());
            // Math.abs turns dBm values such as -65 into 65, so larger numbers mean weaker
            // signals. The buckets are 90 and up for riss_1, 80–89 for riss_2, 70–79 for riss_3,
            // 50–69 for riss_4 and below 50 for riss_5, so -65 maps to riss_4. Every int falls
            // into one bucket, so a recycled row's text is always replaced.
            int rssi = Math.abs(bean.getRssi());
            if (rssi >= 90) {
                rssiText.setText(R.string.riss_1);
            } else if (rssi < 90 && rssi >= 80) {
                rssiText.setText(R.string.riss_2);
            } else if (rssi < 80 && rssi >= 70) {
                rssiText.setText(R.string.riss_3);
            } else if (rssi < 70 && rssi >= 50) {
                rssiText.setText(R.string.riss_4);
            } else if (rssi < 50) {
                rssiText.setText(R.string.riss_5);
            }
            // setTextSize(float) uses sp units; the size and colour are reapplied on each bind
            // rather than once in the constructor.
            rssiText.setTextSize(30);
            rssiText.setTextColor(Color.WHITE);
        }


        @Override
        public void onClick(View v) {
            if (listener != null) {
                listener.onItemClick(v, getLayoutPosition());
            }
        }
    }


}
