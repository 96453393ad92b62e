/*
 * Connects FingerprintSettingActivity's view fields and click handlers to its layout, and returns
 * an object that later undoes that wiring. bind looks up each view by id in the source, casts it
 * into the matching field of the target, and gives each of the four clickable views a debounced
 * listener that calls the target's handler. Those four views are also kept on the unbinder, so
 * unbind can detach their listeners before nulling every field. bind must run after the layout is
 * set, and unbind may run only once.
 */
package com.renvetix.y.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.renvetix.via.R;

public class FingerprintSettingActivity$$ViewBinder<T extends FingerprintSettingActivity> implements ViewBinder<T> {

    @Override
    public Unbinder bind(final Finder finder, final T target, Object source) {
        // The unbinder is created first so that each clickable view can be recorded on it as soon
        // as that view is bound.
        ActivityUnbinder<T> unbinder = createUnbinder(target);
        View view;

        // findRequiredView fails if the id is absent from the source, and the description string
        // names the field and method in that error.
        view = finder.findRequiredView(source, R.id.tv_user, "field 'tvUser' and method 'onTvUserClicked'");
        target.tvUser = finder.castView(view, R.id.tv_user, "field 'tvUser'");
        unbinder.userView = view;
        // DebouncingOnClickListener drops a further click that arrives before the current one has
        // been handled, so a double tap calls the handler once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onTvUserClicked();
            }
        });

        // Display-only views get a field but no listener, and they are not kept on the unbinder.
        view = finder.findRequiredView(source, R.id.title_bar_text, "field 'titleBarText'");
        target.titleBarText = finder.castView(view, R.id.title_bar_text, "field 'titleBarText'");

        view = finder.findRequiredView(source, R.id.bt_register_zw, "field 'btRegisterZw' and method 'onBtRegisterZwClicked'");
        target.btRegisterZw = finder.castView(view, R.id.bt_register_zw, "field 'btRegisterZw'");
        unbinder.registerView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onBtRegisterZwClicked();
            }
        });

        view = finder.findRequiredView(source, R.id.bt_query_number, "field 'btQueryNumber' and method 'onBtQueryNumberClicked'");
        target.btQueryNumber = finder.castView(view, R.id.bt_query_number, "field 'btQueryNumber'");
        unbinder.queryView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onBtQueryNumberClicked();
            }
        });

        view = finder.findRequiredView(source, R.id.bt_reset_zw, "field 'btResetZw' and method 'onBtResetZwClicked'");
        target.btResetZw = finder.castView(view, R.id.bt_reset_zw, "field 'btResetZw'");
        unbinder.resetView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onBtResetZwClicked();
            }
        });

        view = finder.findRequiredView(source, R.id.tv_current_finger_number, "field 'tvCurrentFingerNumber'");
        target.tvCurrentFingerNumber = finder.castView(view, R.id.tv_current_finger_number, "field 'tvCurrentFingerNumber'");

        view = finder.findRequiredView(source, R.id.recycler_view, "field 'recyclerView'");
        target.recyclerView = finder.castView(view, R.id.recycler_view, "field 'recyclerView'");
        return unbinder;
    }

    /**
     * Protected hook, so a subclass of this binder can return its own unbinder type.
     */
    protected ActivityUnbinder<T> createUnbinder(T target) {
        return new ActivityUnbinder<T>(target);
    }

    protected static class ActivityUnbinder<T extends FingerprintSettingActivity>
            implements Unbinder {
        private T target;

        /**
         * Only views that were given a click listener are kept here, because unbindViews must
         * remove those listeners.
         */
        View userView;
        View registerView;
        View queryView;
        View resetView;

        protected ActivityUnbinder(T target) {
            this.target = target;
        }

        @Override
        public final void unbind() {
            // target is nulled after the first unbind, so a second call throws instead of touching
            // views that may already be gone.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");

            unbindViews(target);

            target = null;
        }

        /**
         * For each clickable view the listener is cleared before the field, so that view no longer
         * holds the anonymous listener that refers back to the activity.
         */
        protected void unbindViews(T target) {

            userView.setOnClickListener(null);
            target.tvUser = null;
            target.titleBarText = null;
            registerView.setOnClickListener(null);
            target.btRegisterZw = null;
            queryView.setOnClickListener(null);
            target.btQueryNumber = null;
            resetView.setOnClickListener(null);
            target.btResetZw = null;
            target.tvCurrentFingerNumber = null;
            target.recyclerView = null;

        }
    }
}
