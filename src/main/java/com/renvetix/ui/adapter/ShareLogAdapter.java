/*
 * Lists ShareLogBean entries as rows with a formatted time, a sharing sentence, and a divider line
 * hidden on the last row. setLogs replaces the adapter's own list and refreshes;
 * onCreateViewHolder inflates a row and passes in the adapter's listener field; onBindViewHolder
 * fills it from the bean at that position. The holder is an inner class, so bind reads the outer
 * logs size to detect the last row. isAuth decides whether a row describes something the user
 * shared or something the user was authorized for.
 */
package com.renvetix.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fitsleep.sunshinelibrary.listener.OnAlertItemListener;
import com.fitsleep.sunshinelibrary.utils.AppManager;
import com.fitsleep.sunshinelibrary.utils.TimeUtils;
import com.renvetix.y.app.App;
import com.renvetix.y.bean.ShareLogBean;
import com.renvetix.y.helper.DrawableHelper;
import com.renvetix.via.R;

import java.util.ArrayList;
import java.util.List;

public class ShareLogAdapter extends RecyclerView.Adapter {
    private List<ShareLogBean> logs = new ArrayList();
    private OnAlertItemListener listener;

    @Override
    public int getItemCount() {
        return logs.size();
    }

    public ShareLogViewHolder createLogHolder(ViewGroup viewGroup, int viewType) {
        // The view is inflated with a null parent, so the holder constructor sets the RecyclerView
        // size params itself; this adapter shares its row layout with the lock and warning log
        // adapters.
        View view = View.inflate(viewGroup.getContext(), R.layout.lock_item_log, null);
        // The holder receives the adapter's listener field as it is at creation time; when that
        // field is null, taps on the row do nothing.
        return new ShareLogViewHolder(view, listener);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return createLogHolder(viewGroup, viewType);
    }

    public void bindViewHolder(ShareLogViewHolder viewHolder, int position) {
        // RecyclerView supplies a position below getItemCount(), so this get stays within the
        // list.
        viewHolder.bind(logs.get(position));
    }

    public void setLogs(List<ShareLogBean> logs) {
        // Entries are copied into the adapter's own list; passing an empty list clears the view.
        this.logs.clear();
        this.logs.addAll(logs);
        // Every row is rebound, so the divider moves to the new last row after the list size
        // changes.
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        bindViewHolder((ShareLogViewHolder) viewHolder, position);
    }

    class ShareLogViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView acceptTimeText;
        TextView stationText;
        TextView bottomLine;
        OnAlertItemListener listener;

        public ShareLogViewHolder(View itemView, OnAlertItemListener listener) {
            super(itemView);
            itemView.setBackgroundDrawable(DrawableHelper.createSelector(itemView.getContext(),
                    App.getInstance().getThemeConfig().getBackgroundColor(), App.getInstance().getThemeConfig().getSecondaryColor(), -1, -1));
            // Views are looked up once here and reused on every bind of this holder.
            acceptTimeText = (TextView) itemView.findViewById(R.id.tvAcceptTime);
            stationText = (TextView) itemView.findViewById(R.id.tvAcceptStation);
            bottomLine = (TextView) itemView.findViewById(R.id.tv_bottom_line);
            itemView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            this.listener = listener;
            itemView.setOnClickListener(this);
        }


        /**
         * Compares getLayoutPosition() with the last index, so the divider is hidden only on the final row.
         */
        public void bind(ShareLogBean bean) {
            // recycled holders must show the line again when they are not the last item
            if (getLayoutPosition() == logs.size() - 1) {
                bottomLine.setVisibility(View.GONE);
            } else {
                bottomLine.setVisibility(View.VISIBLE);
            }

            // The creation value is divided by 1000 after Long.valueOf; for example, 1500000000123
            // becomes 1500000000 before TimeUtils.formatTime receives it.
            acceptTimeText.setText(TimeUtils.formatTime(Long.valueOf(bean.getCreateAt()) / 1000l));
            // An isAuth of 0 builds "your have_shared <name> to <userId>" with single spaces; any
            // other value builds "your be_authorized <name>" and leaves out the user id.
            if (bean.getIsAuth() == 0) {
                stationText.setText(AppManager.getInstance().getContext().getString(R.string.your) + " " + AppManager.getInstance().getContext().getString(R.string.have_shared) + " " + bean.getName() + AppManager.getInstance().getContext().getString(R.string.to) + bean.getUserId());
            } else {
                stationText.setText(AppManager.getInstance().getContext().getString(R.string.your) + " " + AppManager.getInstance().getContext().getString(R.string.be_authorized) + bean.getName());
            }
        }

        @Override
        public void onClick(View v) {
            if (listener != null) {
                listener.onItemClick(v, getLayoutPosition());
            }
        }
    }
}
