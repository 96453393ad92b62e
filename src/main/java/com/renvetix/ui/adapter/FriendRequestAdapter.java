/*
 * Shows FriendBean entries in FriendViewHolder rows. setFriends replaces the adapter's own list
 * and refreshes, and each bind passes the bean at that position to the holder's bind. Rows are
 * inflated with the RecyclerView as parent but not attached to it, so the layout root keeps its
 * own size params.
 */
package com.renvetix.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.renvetix.y.bean.FriendBean;
import com.renvetix.ui.view.FriendViewHolder;
import com.renvetix.via.R;

import java.util.ArrayList;
import java.util.List;

public class FriendRequestAdapter extends RecyclerView.Adapter {
    private List<FriendBean> friends = new ArrayList();

    @Override
    public int getItemCount() {
        if (friends != null) {
            return friends.size();
        } else {
            return 0;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        ((FriendViewHolder) viewHolder).bind(friends.get(position));
    }

    public void setFriends(List<FriendBean> friendBeans) {
        // The list is cleared before copying, so an empty argument empties the view; a null
        // argument makes addAll throw after the old rows are already gone.
        friends.clear();
        friends.addAll(friendBeans);
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return new FriendViewHolder(LayoutInflater
                .from(viewGroup.getContext()).inflate(R.layout.recyclerview_item_layout, viewGroup, false));
    }
}
