/*
 * Binds the search screen's views and click handlers onto a SearchDeviceActivity and returns an
 * Unbinder that undoes the binding. bind looks up each required view by id in the source and casts
 * it into the matching target field. For the user and refresh views it also records the view on
 * the unbinder and attaches a debouncing click listener that calls the target's handler. The
 * unbinder later nulls those fields and detaches both listeners, so it has to exist before any
 * clickable view is found.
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

public class SearchDeviceActivity$$ViewBinder<T extends SearchDeviceActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
      // The unbinder is created first so that userIconView and moreIconView can be recorded on it
      // as each clickable view is found.
      SearchDeviceUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // findRequiredView fails with the given description if the id is absent, so every view bound
    // here must exist in the layout.
    view = finder.findRequiredView(source, R.id.tv_user, "field 'tvUser' and method 'setTvUser'");
    target.tvUser = finder.castView(view, R.id.tv_user, "field 'tvUser'");
    unbinder.userIconView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setTvUser();
      }
    });
    view = finder.findRequiredView(source, R.id.title_bar_text, "field 'titleBarText'");
    target.titleBarText = finder.castView(view, R.id.title_bar_text, "field 'titleBarText'");
    view = finder.findRequiredView(source, R.id.tv_more, "field 'tvMore' and method 'setTvMore'");
    target.tvMore = finder.castView(view, R.id.tv_more, "field 'tvMore'");
    unbinder.moreIconView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setTvMore();
      }
    });
    view = finder.findRequiredView(source, R.id.ry_view, "field 'ryView'");
    target.ryView = finder.castView(view, R.id.ry_view, "field 'ryView'");
    view = finder.findRequiredView(source, R.id.tv_no_device, "field 'tvNoDevice'");
    target.tvNoDevice = finder.castView(view, R.id.tv_no_device, "field 'tvNoDevice'");
    return unbinder;
  }

    /**
     * bind obtains its unbinder only through this factory, so a subclass can supply its own
     * unbinder type.
     */
    protected SearchDeviceUnbinder<T> createUnbinder(T target) {
        return new SearchDeviceUnbinder<T>(target);
    }

    protected static class SearchDeviceUnbinder<T extends SearchDeviceActivity> implements Unbinder {

        private T target;
        View userIconView;
        View moreIconView;

        protected SearchDeviceUnbinder(T target) {
            this.target = target;
        }

        /**
         * Detaches the two click listeners it recorded and nulls every field that bind assigned;
         * it relies on bind having set both stored views.
         */
        protected void clearViews(T target) {
            userIconView.setOnClickListener(null);
            target.tvUser = null;
            target.titleBarText = null;
            moreIconView.setOnClickListener(null);
            target.tvMore = null;
            target.ryView = null;
            target.tvNoDevice = null;
        }

        @Override
        public final void unbind() {
            // target is nulled after the first clear, so a second unbind call fails here instead
            // of clearing twice.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");
            clearViews(target);
            target = null;
        }
    }
}
