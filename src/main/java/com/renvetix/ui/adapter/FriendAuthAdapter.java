/*
 * Lists locks, each with a button that grants or revokes one friend's access. setItems swaps in a
 * copy of the list and redraws. Each holder finds its views, takes theme-coloured backgrounds for
 * the row, the lock image and the button area, and listens for clicks on the button area only.
 * bind fills the name and MAC and chooses the button's icon and label. A click sends the button
 * area's view and the holder's layout position to the listener, which must look up the row's
 * isAuth itself to know which action was meant.
 */
package com.renvetix.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fitsleep.sunshinelibrary.listener.OnAlertItemListener;
import com.renvetix.app.utils.FontTextView;
import com.renvetix.via.R;
import com.renvetix.y.app.App;
import com.renvetix.y.bean.FriendAuthBean;
import com.renvetix.y.helper.DrawableHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * A friend's view of my locks, one row per lock (row item_lock_auth_list), with an add or revoke
 * button after the lock's auth flag; only the button reports clicks.
 */
public class FriendAuthAdapter extends RecyclerView.Adapter {
    private List<FriendAuthBean> authBeans = new ArrayList<FriendAuthBean>();
    private OnAlertItemListener listener;

    public void setOnItemClickListener(OnAlertItemListener listener) {
        this.listener = listener;
    }

    /**
     * Copies the given list and redraws; positions then index the list as given.
     */
    public void setItems(List<FriendAuthBean> items) {
        authBeans.clear();
        authBeans.addAll(items);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return authBeans.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Inflated with no parent, so the holder sets the row's layout params.
        return new FriendAuthViewHolder(View.inflate(viewGroup.getContext(), R.layout.item_lock_auth_list, null));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        ((FriendAuthViewHolder) viewHolder).bind(authBeans.get(position));
    }

    class FriendAuthViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView nameText;
        TextView macText;
        /**
         * Shows an icon taken from a string resource, icon_key or icon_delete, set in bind.
         */
        FontTextView authIcon;
        TextView authText;

        public FriendAuthViewHolder(View itemView) {
            super(itemView);
            ImageView headImage = (ImageView) itemView.findViewById(R.id.iv_device_head);
            nameText = (TextView) itemView.findViewById(R.id.tv_device_name);
            macText = (TextView) itemView.findViewById(R.id.tv_device_mac);
            authIcon = (FontTextView) itemView.findViewById(R.id.iv_item_friend__delete_auth);
            authText = (TextView) itemView.findViewById(R.id.tv_item_friend__delete_auth);
            RelativeLayout authLayout = (RelativeLayout) itemView.findViewById(R.id.rl_item_friend__delete_auth);
            itemView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            // Only the button area reports clicks; a tap elsewhere in the row goes to no listener.
            authLayout.setOnClickListener(this);
            // The row background is a selector built from the theme's background and secondary
            // colours.
            itemView.setBackgroundDrawable(DrawableHelper.createSelector(itemView.getContext(),
                    App.getInstance().getThemeConfig().getBackgroundColor(), App.getInstance().getThemeConfig().getSecondaryColor(), -1, -1));
            // The lock picture comes from the same helper, fed the theme's device head value.
            headImage.setImageDrawable(DrawableHelper.createSelector(headImage.getContext(),
                    App.getInstance().getThemeConfig().getDeviceHead(), -1, -1, -1));
            authLayout.setBackgroundResource(App.getInstance().getThemeConfig().getMainColor());
        }

        /**
         * Both branches set the icon and the label, so a recycled row never keeps the previous
         * lock's button; any isAuth other than 0, such as 1, shows revoke.
         */
        public void bind(FriendAuthBean bean) {
            nameText.setText(bean.getName());
            macText.setText(bean.getMac());
            // Not authorised (0): the button grants; otherwise it revokes.
            if (bean.getIsAuth() == 0) {
                authIcon.setText(R.string.icon_key);
                authText.setText(R.string.add_auth);
            } else {
                authIcon.setText(R.string.icon_delete);
                authText.setText(R.string.un_auth);
            }
        }

        @Override
        public void onClick(View v) {
            if (listener != null) {
                // The position is read at click time, so it matches the row the holder shows now.
                listener.onItemClick(v, getLayoutPosition());
            }
        }
    }
}
