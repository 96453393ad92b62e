/*
 * Wires PasswordNumberActivity to its layout: bind looks up the four dot views and the hint text
 * and stores them on the activity's fields. It then attaches debouncing click listeners to the ten
 * digit keys, cancel and delete, and routes each one to the matching activity method. Each view
 * that gets a listener is also kept in a PasswordNumberBindings object, which bind returns.
 * Calling unbind on that object once nulls the activity's view fields and detaches every listener,
 * and a second call throws. bind has to run after the content view is set, because every lookup is
 * the required kind and fails when the id is absent.
 */
package com.renvetix.y.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.renvetix.via.R;

/**
 * Generic over T so that a subclass of PasswordNumberActivity can reuse the same field and
 * listener wiring.
 */
public class PasswordNumberActivity$$ViewBinder<T extends PasswordNumberActivity> implements ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder, final T target, Object source) {
        // Created before any lookup so that each view that gets a listener can be recorded on it
        // as soon as it is found.
        PasswordNumberBindings<T> unbinder = createUnbinder(target);
        // One holder is reused for each clickable view in turn; its value is copied into the
        // unbinder before the next lookup overwrites it.
        View view;
        // findRequiredView locates the id under source, and castView casts it to the field's
        // declared type; the quoted string only names the member in a failure message.
        target.tvPwdFrist = finder.castView(finder.findRequiredView(source, R.id.tv_pwd_frist, "field 'tvPwdFrist'"), R.id.tv_pwd_frist, "field 'tvPwdFrist'");
        target.tvPwdSecond = finder.castView(finder.findRequiredView(source, R.id.tv_pwd_second, "field 'tvPwdSecond'"), R.id.tv_pwd_second, "field 'tvPwdSecond'");
        target.tvPwdThird = finder.castView(finder.findRequiredView(source, R.id.tv_pwd_third, "field 'tvPwdThird'"), R.id.tv_pwd_third, "field 'tvPwdThird'");
        target.tvPwdFourth = finder.castView(finder.findRequiredView(source, R.id.tv_pwd_fourth, "field 'tvPwdFourth'"), R.id.tv_pwd_fourth, "field 'tvPwdFourth'");
        target.tvHint = finder.castView(finder.findRequiredView(source, R.id.tv_hint, "field 'tvHint'"), R.id.tv_hint, "field 'tvHint'");
        // All ten digit keys call the same onViewClicked with the tapped view, so the activity
        // tells the digits apart by view id.
        view = finder.findRequiredView(source, R.id.tv_one, "method 'onViewClicked'");
        unbinder.viewOne = view;
        // DebouncingOnClickListener drops further clicks until the main thread has handled the
        // first one, so a rapid double tap enters only one digit.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.tv_two, "method 'onViewClicked'");
        unbinder.viewTwo = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.tv_three, "method 'onViewClicked'");
        unbinder.viewThree = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.tv_four, "method 'onViewClicked'");
        unbinder.viewFour = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.tv_five, "method 'onViewClicked'");
        unbinder.viewFive = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.tv_six, "method 'onViewClicked'");
        unbinder.viewSix = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.tv_seven, "method 'onViewClicked'");
        unbinder.viewSeven = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.tv_eight, "method 'onViewClicked'");
        unbinder.viewEight = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.tv_nine, "method 'onViewClicked'");
        unbinder.viewNine = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.tv_zero, "method 'onViewClicked'");
        unbinder.viewZero = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // Cancel and delete call methods that take no argument, unlike the digit keys, which pass
        // the view.
        view = finder.findRequiredView(source, R.id.tv_cancel, "method 'onTvCancelClicked'");
        unbinder.viewCancel = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onTvCancelClicked();
            }
        });
        view = finder.findRequiredView(source, R.id.tv_delete, "method 'onTvDeleteClicked'");
        unbinder.viewDelete = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onTvDeleteClicked();
            }
        });
        // The caller must keep this object to call unbind, because it is the only holder of the
        // views that carry listeners.
        return unbinder;
    }

    /**
     * Protected hook so that a subclass binder can supply its own bindings subclass, for example
     * one whose clearViews also clears extra fields.
     */
    protected PasswordNumberBindings<T> createUnbinder(T target) {
        return new PasswordNumberBindings<>(target);
    }

    /**
     * Holds the twelve click targets, because the activity has no fields for them and clearViews
     * needs them to detach the listeners.
     */
    protected static class PasswordNumberBindings<T extends PasswordNumberActivity> implements Unbinder {
        View viewOne;
        View viewTwo;
        View viewThree;
        View viewFour;
        View viewFive;
        View viewSix;
        View viewSeven;
        View viewEight;
        View viewNine;
        View viewZero;
        View viewCancel;
        View viewDelete;
        /**
         * Stays non-null until unbind runs; null marks these bindings as already cleared.
         */
        private T activity;

        protected PasswordNumberBindings(T target) {
            this.activity = target;
        }

        @Override
        public final void unbind() {
            // Unbinding a second time throws rather than succeeding silently.
            if (this.activity == null) {
                throw new IllegalStateException("Bindings already cleared.");
            }
            // Views are cleared while the activity reference is still set, and only then is the
            // reference dropped, so these bindings no longer hold the activity.
            this.clearViews(this.activity);
            this.activity = null;
        }

        /**
         * Nulls the five fields that bind filled and removes each listener; the anonymous
         * listeners capture target, so removing them stops the views from referencing the
         * activity.
         */
        protected void clearViews(T target) {
            target.tvPwdFrist = null;
            target.tvPwdSecond = null;
            target.tvPwdThird = null;
            target.tvPwdFourth = null;
            target.tvHint = null;
            this.viewOne.setOnClickListener(null);
            this.viewTwo.setOnClickListener(null);
            this.viewThree.setOnClickListener(null);
            this.viewFour.setOnClickListener(null);
            this.viewFive.setOnClickListener(null);
            this.viewSix.setOnClickListener(null);
            this.viewSeven.setOnClickListener(null);
            this.viewEight.setOnClickListener(null);
            this.viewNine.setOnClickListener(null);
            this.viewZero.setOnClickListener(null);
            this.viewCancel.setOnClickListener(null);
            this.viewDelete.setOnClickListener(null);
        }
    }
}
