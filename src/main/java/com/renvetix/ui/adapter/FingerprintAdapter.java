/*
 * Shows fingerprint names in a RecyclerView and passes taps on each row's two buttons to one
 * listener. setData replaces the backing list and redraws. Each new holder finds the name text and
 * both buttons, makes itself their click listener and paints their backgrounds from the app's
 * theme colours, while onBindViewHolder only sets the name. The caller tells rename from delete by
 * the clicked view's id and reads the row with getItem at the reported position.
 */
package com.renvetix.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fitsleep.sunshinelibrary.listener.OnAlertItemListener;
import com.renvetix.via.R;
import com.renvetix.y.app.App;
import com.renvetix.y.bean.FingerprintBean;
import com.renvetix.y.helper.DrawableHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * A lock's fingerprints, each row with a rename and a delete button; the listener gets the
 * clicked button (btn_item_rename / btn_item_delete) and the row.
 */
public class FingerprintAdapter extends RecyclerView.Adapter {
    /**
     * The adapter's own list; setData empties it and copies the caller's items in, so later
     * changes to the caller's list do not show.
     */
    private List<FingerprintBean> fingerprints = new ArrayList<FingerprintBean>();
    private OnAlertItemListener listener;

    public void setOnItemClickListener(OnAlertItemListener listener) {
        this.listener = listener;
    }

    public void setData(List<FingerprintBean> data) {
        fingerprints.clear();
        fingerprints.addAll(data);
        notifyDataSetChanged();
    }

    /**
     * Throws IndexOutOfBoundsException outside 0..getItemCount()-1; it is meant for the position
     * the listener receives.
     */
    public FingerprintBean getItem(int position) {
        return fingerprints.get(position);
    }

    @Override
    public int getItemCount() {
        return fingerprints.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Inflated with no parent, so the layout root's params are dropped; the holder sets them
        // itself.
        return new FingerprintViewHolder(View.inflate(viewGroup.getContext(), R.layout.item_fingerprint, null));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        ((FingerprintViewHolder) viewHolder).nameText.setText(fingerprints.get(position).getName());
    }

    class FingerprintViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView nameText;

        public FingerprintViewHolder(View itemView) {
            super(itemView);
            nameText = (TextView) itemView.findViewById(R.id.tv_fingerprint_name);
            // Gives the parentless row RecyclerView params that fill the width and wrap the
            // height.
            itemView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            View renameButton = itemView.findViewById(R.id.btn_item_rename);
            View deleteButton = itemView.findViewById(R.id.btn_item_delete);
            renameButton.setOnClickListener(this);
            deleteButton.setOnClickListener(this);
            renameButton.setBackgroundDrawable(DrawableHelper.createSelector(itemView.getContext(),
                    App.getInstance().getThemeConfig().getMainColor(), App.getInstance().getThemeConfig().getSecondaryColor(), -1, -1));
            deleteButton.setBackgroundDrawable(DrawableHelper.createSelector(itemView.getContext(),
                    App.getInstance().getThemeConfig().getMainColor(), App.getInstance().getThemeConfig().getSecondaryColor(), -1, -1));
        }

        @Override
        public void onClick(View v) {
            // Taps made before setOnItemClickListener are ignored.
            if (listener != null) {
                // The position is read at click time, so a recycled holder reports the row it
                // shows now.
                listener.onItemClick(v, getLayoutPosition());
            }
        }
    }
}
