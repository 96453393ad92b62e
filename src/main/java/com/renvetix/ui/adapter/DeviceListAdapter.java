/*
 * Shows one row per DeviceListBean followed by a final add row. Both kinds of row share one holder
 * class, which binds text only for lock rows. Clicks reach the listener with the layout position,
 * so the add row reports devices.size(). The list is stored as given, not copied, so changes to it
 * show once the adapter is notified.
 */
package com.renvetix.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.fitsleep.sunshinelibrary.listener.OnAlertItemListener;
import com.renvetix.via.R;
import com.renvetix.y.app.App;
import com.renvetix.y.bean.DeviceListBean;
import com.renvetix.y.helper.DrawableHelper;

import java.util.List;

/**
 * The user's locks, in the order of the given list, then one more row to add a lock: a click on
 * it reports position == list size.
 */
public class DeviceListAdapter extends RecyclerView.Adapter {
    private static final int TYPE_LOCK = 0;
    private static final int TYPE_ADD = 1;

    private List<DeviceListBean> devices;
    private OnAlertItemListener listener;

    public DeviceListAdapter(List<DeviceListBean> devices) {
        this.devices = devices;
    }

    public void setOnItemClickListener(OnAlertItemListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        // The extra row is the add row, so an empty list still shows it at position 0.
        return devices.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        return position == devices.size() ? TYPE_ADD : TYPE_LOCK;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Add rows also get a DeviceListViewHolder. Their name and mac fields are never used,
        // because onBindViewHolder skips the last position.
        View view = View.inflate(viewGroup.getContext(), viewType == TYPE_ADD ? R.layout.item_device_add : R.layout.item_device_list, null);
        return new DeviceListViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        if (position < devices.size()) {
            ((DeviceListViewHolder) viewHolder).bind(devices.get(position));
        }
    }

    class DeviceListViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView nameText;
        TextView macText;

        public DeviceListViewHolder(View itemView) {
            super(itemView);
            nameText = (TextView) itemView.findViewById(R.id.tv_device_name);
            macText = (TextView) itemView.findViewById(R.id.tv_device_mac);
            // The null check below covers a layout that has no head image.
            ImageView headImage = (ImageView) itemView.findViewById(R.id.iv_device_head);
            // Inflated without a parent, so the row gets its width here.
            itemView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            itemView.setOnClickListener(this);
            // The colours are read from App's theme config when the holder is made, not each time
            // it is bound.
            itemView.setBackgroundDrawable(DrawableHelper.createSelector(itemView.getContext(),
                    App.getInstance().getThemeConfig().getBackgroundColor(), App.getInstance().getThemeConfig().getSecondaryColor(), -1, -1));
            if (headImage != null) {
                headImage.setImageDrawable(DrawableHelper.createSelector(headImage.getContext(),
                        App.getInstance().getThemeConfig().getDeviceHead(), -1, -1, -1));
            }
        }

        public void bind(DeviceListBean bean) {
            nameText.setText(bean.getName());
            macText.setText(bean.getMac());
        }

        @Override
        public void onClick(View v) {
            if (listener != null) {
                // The listener is read at click time, so a listener set after the holders exist
                // still receives clicks.
                listener.onItemClick(v, getLayoutPosition());
            }
        }
    }
}
