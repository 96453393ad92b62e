/*
 * Binds UserActivity's views and click handlers and returns an Unbinder that can undo the binding
 * once. bind looks up each required view in the source and casts it into the activity field. For
 * every clickable view it also records the View in a BindingUnbinder and attaches a
 * DebouncingOnClickListener that calls the matching activity method. unbind() uses those recorded
 * views to remove the listeners and nulls the activity fields. bind must therefore run before
 * unbind, and a second unbind throws.
 */
package com.renvetix.y.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.renvetix.via.R;

public class UserActivity$$ViewBinder<T extends UserActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    // The unbinder is created first so that each clickable view can be stored in it as soon as it
    // is found; the same object is returned at the end.
    BindingUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // The description names both the field and the click method; findRequiredView uses it in its
    // failure message when the id is absent from the layout.
    view = finder.findRequiredView(source, R.id.tv_user, "field 'tvUser' and method 'setTvUser'");
    target.tvUser = finder.castView(view, R.id.tv_user, "field 'tvUser'");
    // Storing the raw View here is what lets releaseViews later detach the listener without going
    // back through the activity field.
    unbinder.tvUserView = view;
    // Butter Knife's debouncing listener filters rapid repeat clicks before forwarding one to
    // doClick, which only delegates to the activity's handler.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setTvUser();
      }
    });
    // The title text has no click handler, so no view is stored in the unbinder and releaseViews
    // only nulls this field.
    target.titleBarText = finder.castView(finder.findRequiredView(source, R.id.title_bar_text, "field 'titleBarText'"), R.id.title_bar_text, "field 'titleBarText'");
    view = finder.findRequiredView(source, R.id.tv_more, "field 'tvMore' and method 'setTvMore'");
    target.tvMore = finder.castView(view, R.id.tv_more, "field 'tvMore'");
    unbinder.tvMoreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setTvMore();
      }
    });
    view = finder.findRequiredView(source, R.id.bt_user, "field 'btUser' and method 'setBtUser'");
    target.btUser = finder.castView(view, R.id.bt_user, "field 'btUser'");
    unbinder.btUserView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setBtUser();
      }
    });
    view = finder.findRequiredView(source, R.id.bt_device, "field 'btDevice' and method 'setBtDevice'");
    target.btDevice = finder.castView(view, R.id.bt_device, "field 'btDevice'");
    unbinder.btDeviceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setBtDevice();
      }
    });
    view = finder.findRequiredView(source, R.id.bt_friend, "field 'btFriend' and method 'setBtFriend'");
    target.btFriend = finder.castView(view, R.id.bt_friend, "field 'btFriend'");
    unbinder.btFriendView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setBtFriend();
      }
    });
    view = finder.findRequiredView(source, R.id.bt_log, "field 'btLog' and method 'setBtLog'");
    target.btLog = finder.castView(view, R.id.bt_log, "field 'btLog'");
    unbinder.btLogView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setBtLog();
      }
    });
    view = finder.findRequiredView(source, R.id.iv_user_head, "field 'ivUserHead' and method 'setIvUserHead'");
    target.ivUserHead = finder.castView(view, R.id.iv_user_head, "field 'ivUserHead'");
    unbinder.ivUserHeadView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setIvUserHead();
      }
    });
    return unbinder;
  }

  /**
   * Being protected and non-final, this factory can be overridden so a subclass binder supplies
   * its own BindingUnbinder.
   */
  protected BindingUnbinder<T> createUnbinder(T target) {
    return new BindingUnbinder<>(target);
  }

  /**
   * Holds the bound activity plus each view that received a listener, so that unbind can reverse
   * exactly what bind attached.
   */
  protected static class BindingUnbinder<T extends UserActivity> implements Unbinder {
    /**
     * Set to null by unbind and doubles as the already-unbound flag checked on the next call.
     */
    private T target;

    View tvUserView;

    View tvMoreView;

    View btUserView;

    View btDeviceView;

    View btFriendView;

    View btLogView;

    View ivUserHeadView;

    protected BindingUnbinder(T target) {
      this.target = target;
    }

    /**
     * Clears in the same order bind attached: each listener is removed from its stored view, then
     * the matching activity field is nulled, with titleBarText only nulled.
     */
    protected void releaseViews(T target) {
      tvUserView.setOnClickListener(null);
      target.tvUser = null;
      target.titleBarText = null;
      tvMoreView.setOnClickListener(null);
      target.tvMore = null;
      btUserView.setOnClickListener(null);
      target.btUser = null;
      btDeviceView.setOnClickListener(null);
      target.btDevice = null;
      btFriendView.setOnClickListener(null);
      target.btFriend = null;
      btLogView.setOnClickListener(null);
      target.btLog = null;
      ivUserHeadView.setOnClickListener(null);
      target.ivUserHead = null;
    }

    @Override
    public final void unbind() {
      // A second call finds target already null and throws rather than clearing twice.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      releaseViews(target);
      // Dropping the reference here both marks the bindings as cleared and stops the unbinder
      // keeping the activity reachable.
      target = null;
    }
  }
}
