/*
 * Binds the search guide screen's views onto a SearchTipsActivity and returns an Unbinder that
 * reverses the binding. Each view is looked up by id as required and cast into its field. The back
 * view and the next button also get debouncing click listeners that call setTvUser and setNext,
 * and both views are stored on the unbinder so those listeners can be removed later. The refresh
 * view is bound as a field only, with no handler.
 */
package com.renvetix.y.activity;

import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.renvetix.via.R;
import com.renvetix.app.utils.FontTextView;

public class SearchTipsActivity$$ViewBinder<T extends SearchTipsActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
      // Created first so that userIconView and nextView can be recorded on it as the clickable
      // views are found.
      SearchTipsUnbinder<T> unbinder = createUnbinder(target);
    View view;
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
    view = finder.findRequiredView(source, R.id.tv_more, "field 'tvMore'");
    target.tvMore = finder.castView(view, R.id.tv_more, "field 'tvMore'");
    // Both the next field and the setNext handler depend on this id, so the failure description
    // names both.
    view = finder.findRequiredView(source, R.id.next, "field 'next' and method 'setNext'");
    target.next = finder.castView(view, R.id.next, "field 'next'");
    unbinder.nextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setNext();
      }
    });
    view = finder.findRequiredView(source, R.id.tv_content, "field 'tvContent'");
    target.tvContent = finder.castView(view, R.id.tv_content, "field 'tvContent'");
    view = finder.findRequiredView(source, R.id.rl_bottom, "field 'rlBottom'");
    target.rlBottom = finder.castView(view, R.id.rl_bottom, "field 'rlBottom'");
    return unbinder;
  }

    /**
     * bind obtains its unbinder only through this factory, so a subclass can return its own
     * unbinder type.
     */
    protected SearchTipsUnbinder<T> createUnbinder(T target) {
        return new SearchTipsUnbinder<T>(target);
    }

    protected static class SearchTipsUnbinder<T extends SearchTipsActivity> implements Unbinder {

        private T target;
        View userIconView;
        View nextView;

        protected SearchTipsUnbinder(T target) {
            this.target = target;
        }

        /**
         * Removes the two recorded click listeners and nulls all six fields that bind set; it
         * relies on bind having stored both views.
         */
        protected void clearViews(T target) {
            userIconView.setOnClickListener(null);
            target.tvUser = null;
            target.titleBarText = null;
            target.tvMore = null;
            nextView.setOnClickListener(null);
            target.next = null;
            target.tvContent = null;
            target.rlBottom = null;
        }

        @Override
        public final void unbind() {
            // Because target is nulled after the first clear, a repeated unbind fails here.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");
            clearViews(target);
            target = null;
        }
    }
}
