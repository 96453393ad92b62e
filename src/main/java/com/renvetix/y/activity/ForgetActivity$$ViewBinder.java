/*
 * Butter Knife binder for ForgetActivity: bind looks up every annotated view in source and casts
 * it into the matching field of the target. It also hooks click listeners on the three clickable
 * views to the activity's handler methods. It returns an unbinder that keeps those three views, so
 * a later unbind can detach their listeners and null every field. bind must run before the fields
 * are used, and unbind may run at most once.
 */
package com.renvetix.y.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.renvetix.via.R;

// Generated code from Butter Knife. Do not modify!
public class ForgetActivity$$ViewBinder<T extends ForgetActivity> implements ViewBinder<T> {
  /**
   * Each findRequiredView call throws when its id is absent from source, so a layout missing any
   * of these ids stops binding at that view. The description string names the field and method for
   * that error message.
   */
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    ForgetActivityUnbinder<T> unbinder = createUnbinder(target);

    View view;
    view = finder.findRequiredView(source, R.id.tv_user, "field 'tvUser' and method 'onTvUserClicked'");
    target.tvUser = finder.castView(view, R.id.tv_user, "field 'tvUser'");
    // Only views that carry listeners are kept in the unbinder, because only they need listener
    // cleanup besides nulling the field.
    unbinder.tvUserView = view;
    // The debouncing listener drops extra clicks that arrive in quick succession, so
    // onTvUserClicked runs once for a burst of taps.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onTvUserClicked();
      }
    });
    // Views without click handlers are found and cast in one expression, since nothing else needs
    // the raw view.
    target.titleBarText = finder.castView(finder.findRequiredView(source, R.id.title_bar_text, "field 'titleBarText'"), R.id.title_bar_text, "field 'titleBarText'");
    target.email = finder.castView(finder.findRequiredView(source, R.id.email, "field 'email'"), R.id.email, "field 'email'");
    target.textCode = finder.castView(finder.findRequiredView(source, R.id.text_code, "field 'textCode'"), R.id.text_code, "field 'textCode'");
    view = finder.findRequiredView(source, R.id.bt_code, "field 'btCode' and method 'onBtCodeClicked'");
    target.btCode = finder.castView(view, R.id.bt_code, "field 'btCode'");
    unbinder.btCodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onBtCodeClicked();
      }
    });
    target.textNewPwd = finder.castView(finder.findRequiredView(source, R.id.text_new_pwd, "field 'textNewPwd'"), R.id.text_new_pwd, "field 'textNewPwd'");
    target.linearGetCode = finder.castView(finder.findRequiredView(source, R.id.linear_get_code, "field 'linearGetCode'"), R.id.linear_get_code, "field 'linearGetCode'");
    view = finder.findRequiredView(source, R.id.sign_in, "field 'signIn' and method 'onSignInClicked'");
    target.signIn = finder.castView(view, R.id.sign_in, "field 'signIn'");
    unbinder.signInView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onSignInClicked();
      }
    });
    target.ftUseIcon = finder.castView(finder.findRequiredView(source, R.id.ft_use_icon, "field 'ftUseIcon'"), R.id.ft_use_icon, "field 'ftUseIcon'");
    target.ftCodeIcon = finder.castView(finder.findRequiredView(source, R.id.ft_code_icon, "field 'ftCodeIcon'"), R.id.ft_code_icon, "field 'ftCodeIcon'");
    target.ftPwdIcon = finder.castView(finder.findRequiredView(source, R.id.ft_pwd_icon, "field 'ftPwdIcon'"), R.id.ft_pwd_icon, "field 'ftPwdIcon'");
    // The three divider lines are plain View fields, so they are assigned without a cast.
    target.viewLine = finder.findRequiredView(source, R.id.view_line, "field 'viewLine'");
    target.viewLine2 = finder.findRequiredView(source, R.id.view_line2, "field 'viewLine2'");
    target.viewLine3 = finder.findRequiredView(source, R.id.view_line3, "field 'viewLine3'");
    return unbinder;
  }

  /**
   * This factory is protected so that a binder subclass can return its own unbinder type.
   */
  protected ForgetActivityUnbinder<T> createUnbinder(T target) {
    return new ForgetActivityUnbinder<T>(target);
  }

  protected static class ForgetActivityUnbinder<T extends ForgetActivity> implements Unbinder {
    private T target;

    /**
     * These three views have listeners set in bind, and unbindViews clears them.
     */
    View tvUserView;

    View btCodeView;

    View signInView;

    protected ForgetActivityUnbinder(T target) {
      this.target = target;
    }

    @Override public final void unbind() {
      // target is nulled below, so a second unbind fails here instead of running the cleanup on
      // cleared bindings.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbindViews(target);

      target = null;
    }

    protected void unbindViews(T target) {
      // Each listener is detached before the fields are nulled. This drops the anonymous listener
      // that captures target, so the view no longer references the activity through it.
      tvUserView.setOnClickListener(null);
      target.tvUser = null;
      target.titleBarText = null;
      target.email = null;
      target.textCode = null;
      btCodeView.setOnClickListener(null);
      target.btCode = null;
      target.textNewPwd = null;
      target.linearGetCode = null;
      signInView.setOnClickListener(null);
      target.signIn = null;
      target.ftUseIcon = null;
      target.ftCodeIcon = null;
      target.ftPwdIcon = null;
      target.viewLine = null;
      target.viewLine2 = null;
      target.viewLine3 = null;
    }
  }
}
