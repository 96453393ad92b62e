/*
 * Wires WarnLogActivity's views for ButterKnife: bind finds the back icon, the title, the list and
 * the empty-list text, stores them in the activity's fields and connects the back icon's clicks to
 * setTvUser. The unbinder it returns keeps the target and the clicked view, so it can remove the
 * listener and null all four fields.
 */
package com.renvetix.y.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.renvetix.via.R;

public class WarnLogActivity$$ViewBinder<T extends WarnLogActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    ActivityUnbinder<T> unbinder = new ActivityUnbinder<T>(target);
    View view;
    // findRequiredView throws if the id is absent; the text names the field and method in that
    // error.
    view = finder.findRequiredView(source, R.id.tv_user, "field 'tvUser' and method 'setTvUser'");
    target.tvUser = finder.castView(view, R.id.tv_user, "field 'tvUser'");
    unbinder.tvUserView = view;
    // DebouncingOnClickListener ignores rapid repeated taps, so setTvUser runs once per burst.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setTvUser();
      }
    });
    target.titleBarText = finder.castView(finder.findRequiredView(source, R.id.title_bar_text, "field 'titleBarText'"), R.id.title_bar_text, "field 'titleBarText'");
    target.ryView = finder.castView(finder.findRequiredView(source, R.id.ry_view, "field 'ryView'"), R.id.ry_view, "field 'ryView'");
    target.tvNoLog = finder.castView(finder.findRequiredView(source, R.id.tv_no_log, "field 'tvNoLog'"), R.id.tv_no_log, "field 'tvNoLog'");
    return unbinder;
  }

  protected static class ActivityUnbinder<T extends WarnLogActivity> implements Unbinder {
    private T target;

    /**
     * Kept only so unbind can remove the click listener.
     */
    View tvUserView;

    protected ActivityUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // target is nulled at the end, so a second unbind throws here.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      tvUserView.setOnClickListener(null);
      target.tvUser = null;
      target.titleBarText = null;
      target.ryView = null;
      target.tvNoLog = null;
      target = null;
    }
  }
}
