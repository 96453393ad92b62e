/*
 * Connects a ChangeKeyPasswordActivity to its layout through ButterKnife. bind looks up each
 * required view by id in the source, stores the typed views in the activity's fields, and attaches
 * debounced click listeners that forward to the activity's handlers. Each clickable view is also
 * recorded in a ViewUnbinder, which bind returns. Calling its unbind once removes those listeners
 * and clears the field references, so the activity must not use those fields afterwards.
 */
package com.renvetix.y.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.renvetix.via.R;

public class ChangeKeyPasswordActivity$$ViewBinder<T extends ChangeKeyPasswordActivity> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, final T target, Object source) {
    // The unbinder is created first so each clickable view can be recorded on it as soon as it is
    // found; createUnbinder is protected so a subclass can supply its own unbinder.
    ViewUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // findRequiredView fails on a missing id instead of returning null, and the description string
    // names both the field and the click handler that depend on this view.
    view = finder.findRequiredView(source, R.id.tv_user, "field 'tvUser' and method 'onTvUserClicked'");
    target.tvUser = finder.castView(view, R.id.tv_user, "field 'tvUser'");
    unbinder.tvUserView = view;
    // A ButterKnife debouncing listener, so the tap reaches onTvUserClicked through doClick rather
    // than onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTvUserClicked();
      }
    });
    // Views with no click handler are only looked up and cast into fields; they are not kept on
    // the unbinder because no listener needs removing from them.
    target.titleBarText = finder.castView(finder.findRequiredView(source, R.id.title_bar_text, "field 'titleBarText'"), R.id.title_bar_text, "field 'titleBarText'");
    target.txt_key_password_1 = finder.castView(finder.findRequiredView(source, R.id.txt_key_password_1, "field 'txt_key_password_1'"), R.id.txt_key_password_1, "field 'txt_key_password_1'");
    target.txt_key_password_2 = finder.castView(finder.findRequiredView(source, R.id.txt_key_password_2, "field 'txt_key_password_2'"), R.id.txt_key_password_2, "field 'txt_key_password_2'");
    target.txt_key_password_3 = finder.castView(finder.findRequiredView(source, R.id.txt_key_password_3, "field 'txt_key_password_3'"), R.id.txt_key_password_3, "field 'txt_key_password_3'");
    target.txt_key_password_4 = finder.castView(finder.findRequiredView(source, R.id.txt_key_password_4, "field 'txt_key_password_4'"), R.id.txt_key_password_4, "field 'txt_key_password_4'");
    view = finder.findRequiredView(source, R.id.bt_commit, "field 'btCommit' and method 'onBtCommit'");
    target.btCommit = finder.castView(view, R.id.bt_commit, "field 'btCommit'");
    unbinder.commitButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBtCommit();
      }
    });
    // The four digit buttons have no field on the activity and share onPasswordChange, which
    // receives the clicked view p0 and tells the buttons apart by its id.
    view = finder.findRequiredView(source, R.id.btn_set_password_1, "method 'onPasswordChange'");
    unbinder.passwordButton1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPasswordChange(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_set_password_2, "method 'onPasswordChange'");
    unbinder.passwordButton2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPasswordChange(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_set_password_3, "method 'onPasswordChange'");
    unbinder.passwordButton3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPasswordChange(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_set_password_4, "method 'onPasswordChange'");
    unbinder.passwordButton4 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPasswordChange(p0);
      }
    });
    // The delete button likewise has no field; only its reference on the unbinder allows its
    // listener to be removed later.
    view = finder.findRequiredView(source, R.id.btn_set_password_delete, "method 'onPasswordDelete'");
    unbinder.passwordDeleteButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPasswordDelete(p0);
      }
    });
    return unbinder;
  }

  protected ViewUnbinder<T> createUnbinder(T target) {
    return new ViewUnbinder<T>(target);
  }

  /**
   * Holds the target and every view that got a click listener, so unbinding can remove those
   * listeners even for buttons the activity keeps no field for.
   */
  protected static class ViewUnbinder<T extends ChangeKeyPasswordActivity> implements Unbinder {
    private T target;

    View tvUserView;

    View commitButtonView;

    View passwordButton1;

    View passwordButton2;

    View passwordButton3;

    View passwordButton4;

    View passwordDeleteButton;

    protected ViewUnbinder(T target) {
      this.target = target;
    }

    /**
     * Relies on bind having set every view field; on an unbinder that bind did not fill, the first
     * setOnClickListener call throws a NullPointerException.
     */
    protected void unbindViews(T target) {
      tvUserView.setOnClickListener(null);
      target.tvUser = null;
      target.titleBarText = null;
      target.txt_key_password_1 = null;
      target.txt_key_password_2 = null;
      target.txt_key_password_3 = null;
      target.txt_key_password_4 = null;
      commitButtonView.setOnClickListener(null);
      target.btCommit = null;
      passwordButton1.setOnClickListener(null);
      passwordButton2.setOnClickListener(null);
      passwordButton3.setOnClickListener(null);
      passwordButton4.setOnClickListener(null);
      passwordDeleteButton.setOnClickListener(null);
    }

    @Override
    public final void unbind() {
      // The target field doubles as the bound flag: the first unbind clears it, so a second call
      // fails here instead of running unbindViews with null.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbindViews(target);
      target = null;
    }
  }
}
