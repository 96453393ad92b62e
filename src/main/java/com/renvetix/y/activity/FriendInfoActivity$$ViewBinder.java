/*
 * Connects FriendInfoActivity's annotated view fields and click handlers to the views of an
 * inflated layout, and returns an object that undoes the connection. bind finds each required view
 * by id and casts it into the matching target field. For the four clickable views (back, more,
 * auth and the btCz button) it records the view on the unbinder and attaches a debounced listener
 * that forwards to the activity's handler. unbind may run once, after bind; it removes those four
 * listeners and nulls all nine fields.
 */
package com.renvetix.y.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.renvetix.via.R;

public class FriendInfoActivity$$ViewBinder<T extends FriendInfoActivity> implements ViewBinder<T> {

  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    // The unbinder exists before the lookups so that each clickable view can be stored on it as it
    // is found.
    FriendInfoUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.tv_user, "field 'tvUser' and method 'setTvUser'");
    target.tvUser = finder.castView(view, R.id.tv_user, "field 'tvUser'");
    // The view is kept apart from the target's field so its listener can still be removed in
    // unbindViews.
    unbinder.tvUserView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setTvUser();
      }
    });
    target.titleBarText = finder.castView(finder.findRequiredView(source, R.id.title_bar_text, "field 'titleBarText'"), R.id.title_bar_text, "field 'titleBarText'");
    // view is reused for each clickable lookup; each one is stored on the unbinder before being
    // overwritten.
    view = finder.findRequiredView(source, R.id.tv_more, "field 'tvMore' and method 'setTvMore'");
    target.tvMore = finder.castView(view, R.id.tv_more, "field 'tvMore'");
    unbinder.tvMoreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setTvMore();
      }
    });
    target.ivHeadFriend = finder.castView(finder.findRequiredView(source, R.id.iv_head_friend, "field 'ivHeadFriend'"), R.id.iv_head_friend, "field 'ivHeadFriend'");
    view = finder.findRequiredView(source, R.id.bt_auth, "field 'btAuth' and method 'setBtAuth'");
    target.btAuth = finder.castView(view, R.id.bt_auth, "field 'btAuth'");
    unbinder.btAuthView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setBtAuth();
      }
    });
    // The btCz click goes to setBtCz, which does nothing.
    view = finder.findRequiredView(source, R.id.bt_cz, "field 'btCz' and method 'setBtCz'");
    target.btCz = finder.castView(view, R.id.bt_cz, "field 'btCz'");
    unbinder.btCzView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setBtCz();
      }
    });
    target.tvAccountFriend = finder.castView(finder.findRequiredView(source, R.id.tv_account_friend, "field 'tvAccountFriend'"), R.id.tv_account_friend, "field 'tvAccountFriend'");
    target.rlTop = finder.castView(finder.findRequiredView(source, R.id.rl_top, "field 'rlTop'"), R.id.rl_top, "field 'rlTop'");
    target.llBottom = finder.castView(finder.findRequiredView(source, R.id.ll_bottom, "field 'llBottom'"), R.id.ll_bottom, "field 'llBottom'");
    return unbinder;
  }

  protected FriendInfoUnbinder<T> createUnbinder(T target) {
    return new FriendInfoUnbinder<>(target);
  }

  protected static class FriendInfoUnbinder<T extends FriendInfoActivity> implements Unbinder {
    private T target;

    View tvUserView;

    View tvMoreView;

    View btAuthView;

    View btCzView;

    protected FriendInfoUnbinder(T target) {
      this.target = target;
    }

    /**
     * The order follows bind: a listener is cleared on each stored view before its field is
     * nulled. The other fields are simply nulled.
     */
    protected void unbindViews(T target) {
      tvUserView.setOnClickListener(null);
      target.tvUser = null;
      target.titleBarText = null;
      tvMoreView.setOnClickListener(null);
      target.tvMore = null;
      target.ivHeadFriend = null;
      btAuthView.setOnClickListener(null);
      target.btAuth = null;
      btCzView.setOnClickListener(null);
      target.btCz = null;
      target.tvAccountFriend = null;
      target.rlTop = null;
      target.llBottom = null;
    }

    @Override
    public final void unbind() {
      // target is nulled after the first call, so calling unbind again throws here.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbindViews(target);
      target = null;
    }
  }
}
