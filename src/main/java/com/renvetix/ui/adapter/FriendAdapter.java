/*
 * Lists friends in a RecyclerView, leaving each row's look to FriendViewHolder.bind and reporting
 * taps on the whole row. setItems swaps in a copy of the list and redraws. Each holder gets one
 * click listener when it is created, and that listener reads the holder's position only when
 * tapped.
 */
package com.renvetix.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fitsleep.sunshinelibrary.listener.OnAlertItemListener;
import com.renvetix.ui.view.FriendViewHolder;
import com.renvetix.via.R;
import com.renvetix.y.bean.FriendBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The friend list; rows are bound by the shared FriendViewHolder, a tap reports the row.
 */
public class FriendAdapter extends RecyclerView.Adapter {
    private List<FriendBean> friends = new ArrayList<FriendBean>();
    private OnAlertItemListener listener;

    public void setOnItemClickListener(OnAlertItemListener listener) {
        this.listener = listener;
    }

    /**
     * Copies the given list and redraws; positions then index the list as given.
     */
    public void setItems(List<FriendBean> friendBeans) {
        friends.clear();
        friends.addAll(friendBeans);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return friends.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Inflating against the parent without attaching keeps the layout's own params;
        // RecyclerView adds the view itself.
        final FriendViewHolder holder = new FriendViewHolder(LayoutInflater
                .from(viewGroup.getContext()).inflate(R.layout.item_device_list, viewGroup, false));
        // Set once per holder rather than in onBindViewHolder; the final holder lets the listener
        // ask for its current position, so recycling needs no rewiring.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, the tap is dropped.
                if (listener != null) {
                    listener.onItemClick(v, holder.getLayoutPosition());
                }
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        ((FriendViewHolder) viewHolder).bind(friends.get(position));
    }
}
