/*
 * Lists LockLogBean entries as rows, each showing a formatted time, a sentence naming who used
 * what, and a divider line hidden on the last row. setLogs replaces the adapter's own list and
 * refreshes; onCreateViewHolder inflates a row with the listener current at that moment;
 * onBindViewHolder fills it from the bean. The holder is an inner class, so bind can read the
 * outer logs size to detect the last row. Taps anywhere on a row report its layout position to the
 * listener from setListener, which must be set before rows are created.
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
import com.renvetix.y.bean.LockLogBean;
import com.renvetix.y.helper.DrawableHelper;
import com.renvetix.via.R;

import java.util.ArrayList;
import java.util.List;

public class LockLogAdapter extends RecyclerView.Adapter {
    private List<LockLogBean> logs = new ArrayList();
    private OnAlertItemListener listener;

    @Override
    public int getItemCount() {
        return logs.size();
    }

    public LockLogViewHolder createLogHolder(ViewGroup viewGroup, int viewType) {
        // The view is inflated with a null parent, so the holder constructor supplies the
        // MATCH_PARENT by WRAP_CONTENT params that the layout root would otherwise lose.
        View view = View.inflate(viewGroup.getContext(), R.layout.lock_item_log, null);
        return new LockLogViewHolder(view, listener);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return createLogHolder(viewGroup, viewType);
    }


    public void setListener(OnAlertItemListener listener) {
        this.listener = listener;
    }


    public void bindViewHolder(LockLogViewHolder viewHolder, int position) {
        // The position comes from RecyclerView and stays below logs.size(), so the get does not go
        // out of range.
        viewHolder.bind(logs.get(position));
    }

    public void setLogs(List<LockLogBean> logs) {
        // Entries are copied into the adapter's own list; an empty argument clears every row.
        this.logs.clear();
        this.logs.addAll(logs);
        // A full refresh re-runs every bind, which matters here because the last index, and so the
        // row whose divider is hidden, moves whenever the list size changes.
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        bindViewHolder((LockLogViewHolder) viewHolder, position);
    }

    class LockLogViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView acceptTimeText;
        TextView stationText;
        TextView bottomLine;
        OnAlertItemListener listener;

        public LockLogViewHolder(View itemView, OnAlertItemListener listener) {
            super(itemView);
            // The background selector is set once per holder from the theme config, so a row keeps
            // the colours that were active when it was created.
            itemView.setBackgroundDrawable(DrawableHelper.createSelector(itemView.getContext(),
                    App.getInstance().getThemeConfig().getBackgroundColor(), App.getInstance().getThemeConfig().getSecondaryColor(), -1, -1));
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
        public void bind(LockLogBean bean) {
            // recycled holders must show the line again when they are not the last item
            if (getLayoutPosition() == logs.size() - 1) {
                bottomLine.setVisibility(View.GONE);
            } else {
                bottomLine.setVisibility(View.VISIBLE);
            }

            // The creation value goes through Long.valueOf and is divided by 1000 before
            // formatting. For example, 1500000000123 becomes 1500000000, because integer division
            // drops the remainder; a non-numeric string would throw NumberFormatException.
            acceptTimeText.setText(TimeUtils.formatTime(Long.valueOf(bean.getCreateAt()) / 1000l));
            // The signed-in user's id is the receiver of equals, so a null log user id simply
            // takes the friend branch, while a null signed-in id would throw.
            if (App.getInstance().getUserBean().getUserId().equals(bean.getUserId())) {
                // An own entry reads "your", then two spaces, "used" and the name; a friend entry
                // puts the friend's user id before "used".
                stationText.setText(AppManager.getInstance().getContext().getString(R.string.your) + "  " + AppManager.getInstance().getContext().getString(R.string.used) + bean.getName());
            } else {
                stationText.setText(AppManager.getInstance().getContext().getString(R.string.your_friend) + "  " + bean.getUserId() + AppManager.getInstance().getContext().getString(R.string.used) + bean.getName());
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
