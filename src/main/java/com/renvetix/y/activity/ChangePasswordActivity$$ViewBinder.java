/*
 * Binds the change-password screen's views into the activity's fields and wires two click
 * handlers, returning an unbinder that later clears them. bind looks up each required view by id,
 * casts it into the matching target field, keeps the two clickable views in the unbinder and
 * attaches debounced listeners that forward clicks to the activity. unbind works once; after that
 * the target reference is cleared and a second call throws.
 */
package com.renvetix.y.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.renvetix.app.utils.FontTextView;
import com.renvetix.via.R;

public class ChangePasswordActivity$$ViewBinder<T extends ChangePasswordActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    // createUnbinder is a protected hook, so a subclass can supply its own unbinder; bind fills
    // its view fields as it goes.
    BindingUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // findRequiredView fails when the layout lacks this id, and the description string goes into
    // that failure's message.
    view = finder.findRequiredView(source, R.id.tv_user, "field 'tvUser' and method 'onTvUserClicked'");
    target.tvUser = finder.castView(view, R.id.tv_user, "field 'tvUser'");
    // Kept so unbindViews can later remove the listener from this exact view.
    unbinder.tvUserView = view;
    // ButterKnife's debouncing listener drops taps that arrive while an earlier click is still
    // being handled, so a quick double tap runs the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTvUserClicked();
      }
    });
    target.titleBarText = finder.castView(finder.findRequiredView(source, R.id.title_bar_text, "field 'titleBarText'"), R.id.title_bar_text, "field 'titleBarText'");
    target.etOldUpdatePassword = finder.castView(finder.findRequiredView(source, R.id.et_old_update_password, "field 'etOldUpdatePassword'"), R.id.et_old_update_password, "field 'etOldUpdatePassword'");
    target.etNewOpenPassword1 = finder.castView(finder.findRequiredView(source, R.id.et_new_open_password1, "field 'etNewOpenPassword1'"), R.id.et_new_open_password1, "field 'etNewOpenPassword1'");
    target.etNewOpenPassword2 = finder.castView(finder.findRequiredView(source, R.id.et_new_open_password2, "field 'etNewOpenPassword2'"), R.id.et_new_open_password2, "field 'etNewOpenPassword2'");
    target.tvPasswordErrorHint = finder.castView(finder.findRequiredView(source, R.id.tv_password_error_hint, "field 'tvPasswordErrorHint'"), R.id.tv_password_error_hint, "field 'tvPasswordErrorHint'");
    view = finder.findRequiredView(source, R.id.bt_commit, "field 'btCommit' and method 'onBtCommit'");
    target.btCommit = finder.castView(view, R.id.bt_commit, "field 'btCommit'");
    unbinder.btCommitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBtCommit();
      }
    });
    return unbinder;
  }

  protected BindingUnbinder<T> createUnbinder(T target) {
    return new BindingUnbinder<>(target);
  }

  protected static class BindingUnbinder<T extends ChangePasswordActivity> implements Unbinder {
    private T target;

    View tvUserView;

    View btCommitView;

    protected BindingUnbinder(T target) {
      this.target = target;
    }

    /**
     * Drops both click listeners and nulls every bound field; it relies on bind having set
     * tvUserView and btCommitView.
     */
    protected void unbindViews(T target) {
      tvUserView.setOnClickListener(null);
      target.tvUser = null;
      target.titleBarText = null;
      target.etOldUpdatePassword = null;
      target.etNewOpenPassword1 = null;
      target.etNewOpenPassword2 = null;
      target.tvPasswordErrorHint = null;
      btCommitView.setOnClickListener(null);
      target.btCommit = null;
    }

    @Override
    public final void unbind() {
      // target doubles as the "still bound" flag, so a second unbind is rejected here.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbindViews(target);
      // Clearing target is what makes any later unbind call throw.
      target = null;
    }
  }
}
