/*
 * Row holder for a friend list. The constructor finds the row's views and applies theme-based
 * backgrounds, and bind fills in the name, user id and avatar for one FriendBean.
 * ItemRemoveRecyclerView reads the public itemLayout to slide the row.
 */
package com.renvetix.ui.view;

import android.graphics.drawable.StateListDrawable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.renvetix.via.R;
import com.renvetix.y.app.App;
import com.renvetix.y.bean.FriendBean;
import com.renvetix.y.helper.DrawableHelper;
import com.renvetix.app.utils.CircleTransformation;

public class FriendViewHolder extends RecyclerView.ViewHolder {
    public LinearLayout itemLayout ;//顶布局
    public TextView deleteButton ;
    public TextView topButton ;

    TextView nameText;
    TextView macText;
    ImageView headImage;
    public FriendViewHolder(View itemView) {
        super(itemView);
        deleteButton = (TextView) itemView.findViewById(R.id.item_delete);
        itemLayout = (LinearLayout) itemView.findViewById(R.id.item_layout);
        topButton = (TextView) itemView.findViewById(R.id.item_tong);
        headImage = (ImageView) itemView.findViewById(R.id.iv_device_head);

        nameText = (TextView) itemView.findViewById(R.id.tv_device_name);
        macText = (TextView) itemView.findViewById(R.id.tv_device_mac);

        // Background and placeholder head image are set once per holder from the theme config;
        // bind later replaces the head image through Glide.
        itemView.setBackgroundDrawable(DrawableHelper.createSelector(itemView.getContext(), App.getInstance().getThemeConfig().getBackgroundColor(), App.getInstance().getThemeConfig().getSecondaryColor(), -1, -1));

        StateListDrawable drawable = DrawableHelper.createSelector(headImage.getContext(), App.getInstance().getThemeConfig().getDeviceHead(), -1, -1, -1);
        headImage.setImageDrawable(drawable);
    }



    public void bind(FriendBean friendBean) {

        macText.setText(friendBean.getUserId());
        // Shows the remark when it is non-empty, otherwise the nickname.
        nameText.setText(TextUtils.isEmpty(friendBean.getRemark()) ? friendBean.getNickName() :friendBean.getRemark());
        // With no picture URL a fixed default image is loaded instead. Either way it is cropped by
        // CircleTransformation and loaded with the application context, so the request is not tied
        // to an activity's lifecycle.
        if (TextUtils.isEmpty(friendBean.getPicUrl())) {
            Glide.with(App.getInstance().getApplicationContext()).load("http://images.example/ic_launcher.png").transform(new CircleTransformation(App.getInstance().getApplicationContext())) .into(headImage);
        } else {
            Glide.with(App.getInstance().getApplicationContext()).load(friendBean.getPicUrl()).transform(new CircleTransformation(App.getInstance().getApplicationContext())).into(headImage);
        }
    }
}
