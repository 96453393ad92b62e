/*
 * Binds UserInfoActivity's views and returns an Unbinder that can undo the binding once. Six views
 * are looked up and cast into the activity fields. Only tvUser and tvMore get a
 * DebouncingOnClickListener calling setTvUser or setTvMore, and only those two views are recorded
 * in the unbinder. unbind() removes those two listeners and nulls all six fields; a second call
 * throws IllegalStateException.
 */
package com.renvetix.y.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.renvetix.via.R;

public class UserInfoActivity$$ViewBinder<T extends UserInfoActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    // Created before any lookup so the two clickable views can be recorded as they are bound.
    BindingUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.tv_user, "field 'tvUser' and method 'setTvUser'");
    target.tvUser = finder.castView(view, R.id.tv_user, "field 'tvUser'");
    unbinder.tvUserView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setTvUser();
      }
    });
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
    // The three edit fields and the title have no click handler, so they are not recorded and
    // releaseViews only nulls them.
    target.tvNickName = finder.castView(finder.findRequiredView(source, R.id.tv_nick_name, "field 'tvNickName'"), R.id.tv_nick_name, "field 'tvNickName'");
    target.tvMz = finder.castView(finder.findRequiredView(source, R.id.tv_mz, "field 'tvMz'"), R.id.tv_mz, "field 'tvMz'");
    target.tvUserCard = finder.castView(finder.findRequiredView(source, R.id.tv_user_card, "field 'tvUserCard'"), R.id.tv_user_card, "field 'tvUserCard'");
    return unbinder;
  }

  protected BindingUnbinder<T> createUnbinder(T target) {
    return new BindingUnbinder<>(target);
  }

  /**
   * Tracks just the two views that received listeners, since those are the only ones whose
   * listeners need removing.
   */
  protected static class BindingUnbinder<T extends UserInfoActivity> implements Unbinder {
    private T target;

    View tvUserView;

    View tvMoreView;

    protected BindingUnbinder(T target) {
      this.target = target;
    }

    protected void releaseViews(T target) {
      tvUserView.setOnClickListener(null);
      target.tvUser = null;
      target.titleBarText = null;
      tvMoreView.setOnClickListener(null);
      target.tvMore = null;
      target.tvNickName = null;
      target.tvMz = null;
      target.tvUserCard = null;
    }

    @Override
    public final void unbind() {
      // target becomes null after the first unbind, so a repeat call fails here instead of
      // clearing twice.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      releaseViews(target);
      target = null;
    }
  }
}
