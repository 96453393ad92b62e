/*
 * Binds every view field of a LoginActivity from its layout, wires four of those views to the
 * activity's click handlers, and returns an unbinder that later clears it all. bind looks up each
 * id with findRequiredView, which throws if the id is absent, then casts the view to the field's
 * type. Each clickable view is also stored in the unbinder so that reset can detach its listener.
 * The unbinder works once: unbind clears its target reference, so a second call throws.
 */
package com.renvetix.y.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.renvetix.app.utils.FontTextView;
import com.renvetix.via.R;
import com.renvetix.ui.view.EditText_PassWordDisplay;

public class LoginActivity$$ViewBinder<T extends LoginActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // The unbinder is created first so that each clickable view can be recorded in it as it is
    // bound. reset later needs all four of these view fields to be set.
    LoginActivityUnbinder<T> unbinder = this.createUnbinder(target);
    target.titleBarText = finder.castView(finder.findRequiredView(source, R.id.title_bar_text, "field 'titleBarText'"), R.id.title_bar_text, "field 'titleBarText'");
    target.email = finder.castView(finder.findRequiredView(source, R.id.email, "field 'email'"), R.id.email, "field 'email'");
    target.password = finder.castView(finder.findRequiredView(source, R.id.password, "field 'password'"), R.id.password, "field 'password'");
    View view;
    // The found View is kept in a local so it can be cast into the field, stored in the unbinder
    // and given a listener. The description names both the field and the method, and it appears in
    // the error if the id is missing.
    view = finder.findRequiredView(source, R.id.sign_in, "field 'signIn' and method 'signIn'");
    target.signIn = finder.castView(view, R.id.sign_in, "field 'signIn'");
    unbinder.signInView = view;
    // A debouncing listener folds rapid repeated taps into a single call of the activity's
    // handler, so a double tap on sign-in does not start two logins.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.signIn();
      }
    });
    target.tvUser = finder.castView(finder.findRequiredView(source, R.id.tv_user, "field 'tvUser'"), R.id.tv_user, "field 'tvUser'");
    target.tvMore = finder.castView(finder.findRequiredView(source, R.id.tv_more, "field 'tvMore'"), R.id.tv_more, "field 'tvMore'");
    view = finder.findRequiredView(source, R.id.tv_forget, "field 'tvForget' and method 'setTvForget'");
    target.tvForget = finder.castView(view, R.id.tv_forget, "field 'tvForget'");
    unbinder.forgetView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setTvForget();
      }
    });
    view = finder.findRequiredView(source, R.id.tv_register, "field 'tvRegister' and method 'setTvRegister'");
    target.tvRegister = finder.castView(view, R.id.tv_register, "field 'tvRegister'");
    unbinder.registerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setTvRegister();
      }
    });
    target.imageBg = finder.castView(finder.findRequiredView(source, R.id.image_bg, "field 'imageBg'"), R.id.image_bg, "field 'imageBg'");
    view = finder.findRequiredView(source, R.id.tv_protocol, "field 'tvProtocol' and method 'onTvProtocol'");
    target.tvProtocol = finder.castView(view, R.id.tv_protocol, "field 'tvProtocol'");
    unbinder.protocolView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTvProtocol();
      }
    });
    target.linearContent = finder.castView(finder.findRequiredView(source, R.id.linear_content, "field 'linearContent'"), R.id.linear_content, "field 'linearContent'");
    target.ftIconUse = finder.castView(finder.findRequiredView(source, R.id.ft_icon_use, "field 'ftIconUse'"), R.id.ft_icon_use, "field 'ftIconUse'");
    target.ftPwdIcon = finder.castView(finder.findRequiredView(source, R.id.ft_pwd_icon, "field 'ftPwdIcon'"), R.id.ft_pwd_icon, "field 'ftPwdIcon'");
    // viewLine and viewLine2 are declared as plain View, so no cast is needed.
    target.viewLine = finder.findRequiredView(source, R.id.view_line, "field 'viewLine'");
    target.viewLine2 = finder.findRequiredView(source, R.id.view_line2, "field 'viewLine2'");
    return unbinder;
  }

  /**
   * A subclass binder can override this factory to supply its own unbinder subclass.
   */
  protected LoginActivityUnbinder<T> createUnbinder(T target) {
    return new LoginActivityUnbinder<T>(target);
  }

  /**
   * Holds the target and the four clickable views. The views are kept separately because reset
   * nulls the target's fields but still has to remove each view's listener.
   */
  protected static class LoginActivityUnbinder<T extends LoginActivity> implements Unbinder {
    private T target;

    View signInView;

    View forgetView;

    View registerView;

    View protocolView;

    protected LoginActivityUnbinder(T target) {
      this.target = target;
    }

    /**
     * Each listener is removed before its matching field is nulled. The stored views are set only
     * when bind has run to the end, so reset depends on a completed bind.
     */
    protected void reset(final T target) {
      target.titleBarText = null;
      target.email = null;
      target.password = null;
      signInView.setOnClickListener(null);
      target.signIn = null;
      target.tvUser = null;
      target.tvMore = null;
      forgetView.setOnClickListener(null);
      target.tvForget = null;
      registerView.setOnClickListener(null);
      target.tvRegister = null;
      target.imageBg = null;
      protocolView.setOnClickListener(null);
      target.tvProtocol = null;
      target.linearContent = null;
      target.ftIconUse = null;
      target.ftPwdIcon = null;
      target.viewLine = null;
      target.viewLine2 = null;
    }

    @Override
    public final void unbind() {
      // Guards against a second unbind: target is nulled right after reset, so a repeat call
      // throws IllegalStateException instead of touching fields that are already cleared.
      if (this.target == null) throw new IllegalStateException("Bindings already cleared.");
      reset(this.target);
      this.target = null;
    }
  }
}
