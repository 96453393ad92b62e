/*
 * ButterKnife-style binder for AboutActivity that looks up each annotated view in the source and
 * assigns it to the activity's package-private fields. It also wires the back item's click to
 * setTvUser. The returned unbinder keeps the one clickable view so it can remove that listener
 * later. unbind clears the listener and every field, and it may be called only once.
 */
package com.renvetix.y.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.renvetix.via.R;

public class AboutActivity$$ViewBinder<T extends com.renvetix.y.activity.AboutActivity>
        implements ViewBinder<T> {

    /**
     * Each findRequiredView call fails when the id is absent, and the description string names the
     * field in that failure. castView then checks the view's type against the field.
     */
    @Override
    public Unbinder bind(Finder finder, T target, Object source) {
        AboutActivity$$ViewBinder.AboutViewUnbinder<T> unbinder = createUnbinder(target);
        View view;
        view = finder.findRequiredView(source, R.id.tv_user, "field 'tvUser' and method 'setTvUser'");
        target.tvUser = finder.castView(view, R.id.tv_user, "field 'tvUser'");
        // Only this view is kept, because it is the only one given a listener that releaseViews
        // must clear.
        unbinder.tvUserView = view;
        // DebouncingOnClickListener drops clicks that arrive while an earlier one is still being
        // dispatched, so a double tap finishes the activity only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.setTvUser();
            }
        });
        view = finder.findRequiredView(source, R.id.title_bar_text, "field 'titleBarText'");
        target.titleBarText = finder.castView(view, R.id.title_bar_text, "field 'titleBarText'");

        view = finder.findRequiredView(source, R.id.tv_more, "field 'tvMore'");
        target.tvMore = finder.castView(view, R.id.tv_more, "field 'tvMore'");

        view = finder.findRequiredView(source, R.id.tv_version, "field 'tvVersion'");
        target.tvVersion = finder.castView(view, R.id.tv_version, "field 'tvVersion'");

        view = finder.findRequiredView(source, R.id.tv_gzh, "field 'tvGzh'");
        target.tvGzh = finder.castView(view, R.id.tv_gzh, "field 'tvGzh'");

        view = finder.findRequiredView(source, R.id.tv_phone, "field 'tvPhone'");
        target.tvPhone = finder.castView(view, R.id.tv_phone, "field 'tvPhone'");

        view = finder.findRequiredView(source, R.id.tv_emil, "field 'tvEmil'");
        target.tvEmil = finder.castView(view, R.id.tv_emil, "field 'tvEmil'");

        view = finder.findRequiredView(source, R.id.tv_gw, "field 'tvGw'");
        target.tvGw = finder.castView(view, R.id.tv_gw, "field 'tvGw'");

        view = finder.findRequiredView(source, R.id.tv_company, "field 'tvCompany'");
        target.tvCompany = finder.castView(view, R.id.tv_company, "field 'tvCompany'");

        return unbinder;
    }

    /**
     * Exposed as a protected hook so a subclass binder can return its own unbinder type.
     */
    protected AboutActivity$$ViewBinder.AboutViewUnbinder<T> createUnbinder(T target) {
        return new AboutActivity$$ViewBinder.AboutViewUnbinder<>(target);
    }

    protected static class AboutViewUnbinder<T extends com.renvetix.y.activity.AboutActivity>
            implements Unbinder {
        private T target;

        View tvUserView;

        protected AboutViewUnbinder(T target) {
            this.target = target;
        }

        /**
         * The listener is cleared before the fields are nulled, so the view no longer holds a
         * callback that reaches back into the activity.
         */
        protected void releaseViews(T target) {
            this.tvUserView.setOnClickListener(null);
            target.tvUser = null;
            target.titleBarText = null;
            target.tvMore = null;
            target.tvVersion = null;
            target.tvGzh = null;
            target.tvPhone = null;
            target.tvEmil = null;
            target.tvGw = null;
            target.tvCompany = null;
        }

        @Override
        public final void unbind() {
            // target is nulled after release, so a second unbind throws instead of silently
            // running again.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");
            releaseViews(target);
            target = null;
        }
    }
}
