/*
 * Connects LockLogActivity's views through ButterKnife. bind finds each required view by id, casts
 * it into the target's field and hooks only tv_user to setTvUser; tv_more is bound as a field but
 * gets no click handler. The returned Binding keeps the clickable view so unbind can remove its
 * listener and null every bound field, once only.
 */
package com.renvetix.y.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.renvetix.via.R;
import com.renvetix.app.utils.FontTextView;

public class LockLogActivity$$ViewBinder<T extends LockLogActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    // The Binding exists before the lookups so that it can record the clickable view when it is
    // found.
    Binding<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.tv_user, "field 'tvUser' and method 'setTvUser'");
    target.tvUser = finder.castView(view, R.id.tv_user, "field 'tvUser'");
    unbinder.tvUserView = view;
    // The debouncing listener suppresses rapid repeat taps on the back view.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setTvUser();
      }
    });
    target.titleBarText = finder.castView(finder.findRequiredView(source, R.id.title_bar_text, "field 'titleBarText'"), R.id.title_bar_text, "field 'titleBarText'");
    // No click listener is set here, so the Binding does not hold this view.
    target.tvMore = finder.castView(finder.findRequiredView(source, R.id.tv_more, "field 'tvMore'"), R.id.tv_more, "field 'tvMore'");
    target.ryView = finder.castView(finder.findRequiredView(source, R.id.ry_view, "field 'ryView'"), R.id.ry_view, "field 'ryView'");
    target.tvNoLog = finder.castView(finder.findRequiredView(source, R.id.tv_no_log, "field 'tvNoLog'"), R.id.tv_no_log, "field 'tvNoLog'");
    return unbinder;
  }

  protected Binding<T> createUnbinder(T target) {
    return new Binding<>(target);
  }

  protected static class Binding<T extends LockLogActivity> implements Unbinder {
    private T target;

    View tvUserView;

    protected Binding(T target) {
      this.target = target;
    }

    protected void releaseViews(T target) {
      tvUserView.setOnClickListener(null);
      target.tvUser = null;
      target.titleBarText = null;
      target.tvMore = null;
      target.ryView = null;
      target.tvNoLog = null;
    }

    @Override
    public final void unbind() {
      T target = this.target;
      // A second unbind throws, because the first one cleared the target.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      releaseViews(target);
      this.target = null;
    }
  }
}
