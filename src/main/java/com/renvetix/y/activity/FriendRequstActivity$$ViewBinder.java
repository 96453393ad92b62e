/*
 * Connects FriendRequstActivity's fields to its layout: five required views are found by id and
 * cast into their fields. Only the back view gets a click listener, which forwards to setTvUser.
 * The returned ViewUnbinder keeps that one view so unbind can detach its listener and null every
 * field, once only.
 */
package com.renvetix.y.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.renvetix.via.R;
import com.renvetix.app.utils.FontTextView;
import com.renvetix.ui.view.ItemRemoveRecyclerView;

public class FriendRequstActivity$$ViewBinder<T extends FriendRequstActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    ViewUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.tv_user, "field 'tvUser' and method 'setTvUser'");
    target.tvUser = finder.castView(view, R.id.tv_user, "field 'tvUser'");
    unbinder.userView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setTvUser();
      }
    });
    target.titleBarText = finder.castView(finder.findRequiredView(source, R.id.title_bar_text, "field 'titleBarText'"), R.id.title_bar_text, "field 'titleBarText'");
    target.tvMore = finder.castView(finder.findRequiredView(source, R.id.tv_more, "field 'tvMore'"), R.id.tv_more, "field 'tvMore'");
    // The field type is ItemRemoveRecyclerView, so a layout holding another view type at ry_view
    // makes castView fail here rather than later.
    target.recyclerView = finder.castView(finder.findRequiredView(source, R.id.ry_view, "field 'recyclerView'"), R.id.ry_view, "field 'recyclerView'");
    target.tvNoRequst = finder.castView(finder.findRequiredView(source, R.id.tv_no_requst, "field 'tvNoRequst'"), R.id.tv_no_requst, "field 'tvNoRequst'");
    return unbinder;
  }

  protected ViewUnbinder<T> createUnbinder(T target) {
    return new ViewUnbinder(target);
  }

  protected static class ViewUnbinder<T extends FriendRequstActivity> implements Unbinder {
    private T target;

    View userView;

    protected ViewUnbinder(T target) {
      this.target = target;
    }

    protected void clearFields(T target) {
      // Only userView is stored, since it is the one view in this binder with a listener to
      // remove.
      userView.setOnClickListener(null);
      target.tvUser = null;
      target.titleBarText = null;
      target.tvMore = null;
      target.recyclerView = null;
      target.tvNoRequst = null;
    }

    @Override
    public final void unbind() {
      // target is nulled after clearing, so a second unbind throws instead of clearing again.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      clearFields(target);
      target = null;
    }
  }
}
