/*
 * ButterKnife-style binder for AddFingerprintActivity that assigns each annotated view from the
 * source to the activity's fields. It routes clicks on the back item to onTvUserClicked. The
 * unbinder it returns keeps that clickable view so unbind can remove its listener, then nulls
 * every bound field. A second unbind throws.
 */
package com.renvetix.y.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.renvetix.via.R;

public class AddFingerprintActivity$$ViewBinder<T extends com.renvetix.y.activity.AddFingerprintActivity>
        implements ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder, T target, Object source) {
        // The unbinder is created first so the clickable view can be stored in it while binding
        // goes on.
        AddFingerprintActivity$$ViewBinder.AddFingerprintViewUnbinder<T> unbinder = createUnbinder(target);
        View view;
        // The description names both the field and the click method, so a missing view reports
        // both bindings in its failure message.
        view = finder.findRequiredView(source, R.id.tv_user, "field 'tvUser' and method 'onTvUserClicked'");
        target.tvUser = finder.castView(view, R.id.tv_user, "field 'tvUser'");
        unbinder.tvUserView = view;
        // The debounced listener ignores taps that arrive while an earlier click is still being
        // dispatched.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onTvUserClicked();
            }
        });
        view = finder.findRequiredView(source, R.id.title_bar_text, "field 'titleBarText'");
        target.titleBarText = finder.castView(view, R.id.title_bar_text, "field 'titleBarText'");

        view = finder.findRequiredView(source, R.id.tv_red_bg, "field 'tvRedBg'");
        target.tvRedBg = finder.castView(view, R.id.tv_red_bg, "field 'tvRedBg'");

        view = finder.findRequiredView(source, R.id.iv_fingerprint, "field 'ivFingerprint'");
        target.ivFingerprint = finder.castView(view, R.id.iv_fingerprint, "field 'ivFingerprint'");

        view = finder.findRequiredView(source, R.id.iv_gif, "field 'ivGif'");
        target.ivGif = finder.castView(view, R.id.iv_gif, "field 'ivGif'");

        view = finder.findRequiredView(source, R.id.rl_gif_bg, "field 'rlGifBg'");
        target.rlGifBg = finder.castView(view, R.id.rl_gif_bg, "field 'rlGifBg'");

        return unbinder;
    }

    /**
     * Subclass binders can override this to supply an unbinder that releases extra views.
     */
    protected AddFingerprintActivity$$ViewBinder.AddFingerprintViewUnbinder<T> createUnbinder(T target) {
        return new AddFingerprintActivity$$ViewBinder.AddFingerprintViewUnbinder<>(target);
    }

    protected static class AddFingerprintViewUnbinder<T extends com.renvetix.y.activity.AddFingerprintActivity>
            implements Unbinder {
        private T target;

        View tvUserView;

        protected AddFingerprintViewUnbinder(T target) {
            this.target = target;
        }

        /**
         * Clearing the click listener first stops the view from keeping a reference back to the
         * activity. The field clears mirror the assignments made in bind.
         */
        protected void releaseViews(T target) {
            this.tvUserView.setOnClickListener(null);
            target.tvUser = null;
            target.titleBarText = null;
            target.tvRedBg = null;
            target.ivFingerprint= null;
            target.ivGif = null;
            target.rlGifBg = null;
        }

        @Override
        public final void unbind() {
            // Because target is nulled right after release, this guard makes a repeated unbind
            // fail instead of releasing twice.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");
            releaseViews(target);
            target = null;
        }
    }
}
