/*
 * Shows a list of LockAuthBean entries in a RecyclerView, one row per bean, and reports taps on a
 * row's delete area to an OnAlertItemListener. setAuthList replaces the adapter's own list and
 * refreshes. onCreateViewHolder inflates a row and hands it whatever listener is set at that
 * moment, and onBindViewHolder fills the row from the bean at that position. Call setListener
 * before any rows are created, because each holder keeps its own copy of the listener reference
 * and later calls do not reach holders already built. Row colours and the head drawable come from
 * the App theme config when each holder is constructed.
 */
package com.renvetix.ui.adapter;

import android.graphics.drawable.StateListDrawable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.fitsleep.sunshinelibrary.listener.OnAlertItemListener;
import com.renvetix.y.app.App;
import com.renvetix.y.bean.LockAuthBean;
import com.renvetix.y.helper.DrawableHelper;
import com.renvetix.app.utils.CircleTransformation;
import com.renvetix.app.utils.FontTextView;
import com.renvetix.via.R;

import java.util.ArrayList;
import java.util.List;

public class AuthListAdapter extends RecyclerView.Adapter {

    /**
     * The adapter owns this list; setAuthList copies entries into it instead of keeping the
     * caller's list, so later changes to the caller's list do not alter the rows until setAuthList
     * is called again.
     */
    private List<LockAuthBean> authBeans = new ArrayList();
    private OnAlertItemListener listener;

    @Override
    public int getItemCount() {
        return authBeans.size();
    }

    public AuthViewHolder createAuthHolder(ViewGroup viewGroup, int viewType) {
        // The view is inflated with a null parent, so the layout root's own size params are
        // dropped; the holder constructor sets explicit RecyclerView params to replace them.
        View view = View.inflate(viewGroup.getContext(), R.layout.item_lock_auth_list, null);
        // The listener is captured here, so a holder created while the field is still null keeps
        // null and its taps are ignored even after setListener.
        return new AuthViewHolder(view, listener);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return createAuthHolder(viewGroup, viewType);
    }


    public void setListener(OnAlertItemListener listener) {
        this.listener = listener;
    }


    public void bindViewHolder(AuthViewHolder viewHolder, int position) {
        // RecyclerView supplies a position in 0..getItemCount()-1, which is always a valid index
        // into authBeans.
        viewHolder.bind(authBeans.get(position));
    }


    public void setAuthList(List<LockAuthBean> authBeans) {
        // The list is cleared before copying, so passing an empty list empties the view; a null
        // argument makes addAll throw after the old entries are already gone.
        this.authBeans.clear();
        this.authBeans.addAll(authBeans);
        // A full refresh rebinds every visible row, so icon and label changes from new isAuth
        // values show at once.
        notifyDataSetChanged();
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // The cast holds because onCreateViewHolder returns only AuthViewHolder instances.
        bindViewHolder((AuthViewHolder) viewHolder, position);
    }

    class AuthViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView nameText;
        TextView macText;
        ImageView headImage;
        FontTextView deleteIcon;
        TextView deleteText;
        RelativeLayout deleteLayout;
        OnAlertItemListener listener;

        public AuthViewHolder(View itemView, OnAlertItemListener listener) {
            super(itemView);
            headImage = (ImageView) itemView.findViewById(R.id.iv_device_head);
            nameText = (TextView) itemView.findViewById(R.id.tv_device_name);
            macText = (TextView) itemView.findViewById(R.id.tv_device_mac);
            deleteIcon = (FontTextView) itemView.findViewById(R.id.iv_item_friend__delete_auth);
            deleteText = (TextView) itemView.findViewById(R.id.tv_item_friend__delete_auth);
            deleteLayout = (RelativeLayout) itemView.findViewById(R.id.rl_item_friend__delete_auth);
            // This gives the row full width and content height, which it otherwise lacks because
            // it was inflated without a parent.
            itemView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            this.listener = listener;
            deleteLayout.setOnClickListener(this);
            // The selector is built once per holder, not per bind, so a recycled row keeps the
            // theme colours that were in force when it was created.
            itemView.setBackgroundDrawable(DrawableHelper.createSelector(itemView.getContext(),
                    App.getInstance().getThemeConfig().getBackgroundColor(), App.getInstance().getThemeConfig().getSecondaryColor(), -1, -1));
            StateListDrawable headSd = DrawableHelper.createSelector(headImage.getContext(),
                    App.getInstance().getThemeConfig().getDeviceHead(), -1, -1, -1);
            // This sets a default head drawable; bind then loads a Glide image into the same view,
            // which replaces it.
            headImage.setImageDrawable(headSd);
            deleteLayout.setBackgroundResource(App.getInstance().getThemeConfig().getMainColor());
        }


        public void bind(LockAuthBean bean) {
            macText.setText(bean.getUserId());
            // TextUtils.isEmpty treats null and "" alike, so the remark wins only when it has
            // text. For example, remark null with nickname "N1" shows "N1", while remark "Door"
            // shows "Door".
            nameText.setText(TextUtils.isEmpty(bean.getRemark())?bean.getNickName():bean.getRemark());
            // A null or empty picture URL falls back to a fixed image URL, so every row still gets
            // a circular head image.
            if (TextUtils.isEmpty(bean.getPicUrl())) {
                Glide.with(App.getInstance().getApplicationContext()).load("http://images.example/ic_launcher.png")
                        .transform(new CircleTransformation(App.getInstance().getApplicationContext())).into(headImage);
            } else {
                // Both branches use the application context and the same CircleTransformation, so
                // the load follows the application lifecycle rather than any screen's.
                Glide.with(App.getInstance().getApplicationContext()).load(bean.getPicUrl())
                        .transform(new CircleTransformation(App.getInstance().getApplicationContext())).into(headImage);
            }

            // An isAuth of 0 shows the key icon with the add-auth label; any other value shows the
            // delete icon with the un-auth label. Both branches set both views, so a recycled row
            // never keeps the previous bean's label.
            if (bean.getIsAuth() == 0) {
                deleteIcon.setText(R.string.icon_key);
                deleteText.setText(R.string.add_auth);
            } else {
                deleteIcon.setText(R.string.icon_delete);
                deleteText.setText(R.string.un_auth);
            }
        }

        /**
         * Only the delete area is clickable; the position comes from getLayoutPosition() at click time, not from
         * bind time.
         */
        @Override
        public void onClick(View v) {
            if (listener != null) {
                listener.onItemClick(v, getLayoutPosition());
            }
        }
    }
}
