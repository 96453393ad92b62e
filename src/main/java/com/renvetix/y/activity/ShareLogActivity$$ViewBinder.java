/*
 * Wires ShareLogActivity's views to its fields. bind looks up each required view by id, casts it
 * into the matching field and puts a debouncing click listener on the back-text view that calls
 * setTvUser. It then returns an unbinder that remembers that clicked view. unbind removes the
 * listener and nulls every bound field, then nulls its own target, so a second unbind call throws
 * IllegalStateException.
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

public class ShareLogActivity$$ViewBinder<T extends ShareLogActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    ActivityUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // findRequiredView fails with this description string when the id is absent from the inflated
    // layout, so activity_share_log must contain all five ids.
    view = finder.findRequiredView(source, R.id.tv_user, "field 'tvUser' and method 'setTvUser'");
    target.tvUser = finder.castView(view, R.id.tv_user, "field 'tvUser'");
    // Kept on the unbinder so unbind can still reach the view and detach its listener after
    // target.tvUser has been set to null.
    unbinder.tvUserView = view;
    // The debouncing listener drops rapid repeat taps, so setTvUser is not run twice from
    // one double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setTvUser();
      }
    });
    target.titleBarText = finder.castView(finder.findRequiredView(source, R.id.title_bar_text, "field 'titleBarText'"), R.id.title_bar_text, "field 'titleBarText'");
    target.tvMore = finder.castView(finder.findRequiredView(source, R.id.tv_more, "field 'tvMore'"), R.id.tv_more, "field 'tvMore'");
    target.ryView = finder.castView(finder.findRequiredView(source, R.id.ry_view, "field 'ryView'"), R.id.ry_view, "field 'ryView'");
    target.tvNoLog = finder.castView(finder.findRequiredView(source, R.id.tv_no_log, "field 'tvNoLog'"), R.id.tv_no_log, "field 'tvNoLog'");
    return unbinder;
  }

  /**
   * Protected hook, so a subclass binder can return its own unbinder subclass that clears extra
   * fields.
   */
  protected ActivityUnbinder<T> createUnbinder(T target) {
    return new ActivityUnbinder<T>(target);
  }

  protected static class ActivityUnbinder<T extends ShareLogActivity> implements Unbinder {
    private T target;

    View tvUserView;

    protected ActivityUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbindFields(target);
      // Clearing target is what makes any later unbind call hit the "already cleared" exception.
      target = null;
    }

    protected void unbindFields(T target) {
      tvUserView.setOnClickListener(null);
      target.tvUser = null;
      target.titleBarText = null;
      target.tvMore = null;
      target.ryView = null;
      target.tvNoLog = null;
    }
  }
}
