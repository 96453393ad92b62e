/*
 * Connects GuideActivity's pager, progress radio group and skip view to the layout, and forwards
 * clicks on the skip view to setIvQx. Only the skip view is kept in the returned ViewUnbinder, so
 * unbind can remove its listener before nulling the three fields. A second unbind throws
 * IllegalStateException.
 */
package com.renvetix.y.activity;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.renvetix.via.R;

public class GuideActivity$$ViewBinder<T extends GuideActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    ViewUnbinder<T> unbinder = createUnbinder(target);
    target.viewPager = finder.castView(finder.findRequiredView(source, R.id.view_pager, "field 'viewPager'"), R.id.view_pager, "field 'viewPager'");
    target.rdg_progress = finder.castView(finder.findRequiredView(source, R.id.rdg_progress, "field 'rdg_progress'"), R.id.rdg_progress, "field 'rdg_progress'");
    View view;
    view = finder.findRequiredView(source, R.id.iv_qx, "field 'ivQx' and method 'setIvQx'");
    target.ivQx = finder.castView(view, R.id.iv_qx, "field 'ivQx'");
    unbinder.skipView = view;
    // Clicks go through DebouncingOnClickListener, so a rapid repeat tap on skip does not call
    // setIvQx twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setIvQx();
      }
    });
    return unbinder;
  }

  protected ViewUnbinder<T> createUnbinder(T target) {
    return new ViewUnbinder(target);
  }

  protected static class ViewUnbinder<T extends GuideActivity> implements Unbinder {
    private T target;

    View skipView;

    protected ViewUnbinder(T target) {
      this.target = target;
    }

    protected void clearFields(T target) {
      target.viewPager = null;
      target.rdg_progress = null;
      skipView.setOnClickListener(null);
      target.ivQx = null;
    }

    @Override
    public final void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      clearFields(target);
      target = null;
    }
  }
}
