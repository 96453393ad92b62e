/*
 * Binds CardSettingActivity's views by id from a source through a Finder, stores them in the
 * activity's fields, and attaches click listeners that forward to the activity's handler methods.
 * bind looks up each view, casts it into its field, and records the four clickable views in a
 * ViewUnbinder. The unbinder it returns later detaches those listeners and nulls every bound
 * field. Each bind allows one unbind; a second unbind throws.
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

public class CardSettingActivity$$ViewBinder<T extends CardSettingActivity> implements ViewBinder<T> {
  /**
   * Every lookup is a required one, so the layout must contain all eight ids. A missing id makes
   * binding fail instead of leaving a null field behind.
   */
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    ViewUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.tv_user, "field 'tvUser' and method 'setTvUser'");
    target.tvUser = finder.castView(view, R.id.tv_user, "field 'tvUser'");
    // The raw View is kept so releaseViews can remove its listener after the typed field on the
    // target has been nulled.
    unbinder.tvUserView = view;
    // The debouncing listener ignores a quick repeat tap, so a double tap calls setTvUser only
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.setTvUser();
      }
    });
    // These four views have no click handler, so they are only cast and assigned and never stored
    // in the unbinder.
    target.titleBarText = finder.castView(finder.findRequiredView(source, R.id.title_bar_text, "field 'titleBarText'"), R.id.title_bar_text, "field 'titleBarText'");
    target.tvMore = finder.castView(finder.findRequiredView(source, R.id.tv_more, "field 'tvMore'"), R.id.tv_more, "field 'tvMore'");
    target.rlTitleBar = finder.castView(finder.findRequiredView(source, R.id.rl_title_bar, "field 'rlTitleBar'"), R.id.rl_title_bar, "field 'rlTitleBar'");
    target.tvContent = finder.castView(finder.findRequiredView(source, R.id.tv_content, "field 'tvContent'"), R.id.tv_content, "field 'tvContent'");
    // Each of the three buttons follows the same steps as tvUser: cast into the field, keep the
    // raw view, then wire a debounced click to its method.
    view = finder.findRequiredView(source, R.id.bt_write, "field 'btWrite' and method 'wirteCard'");
    target.btWrite = finder.castView(view, R.id.bt_write, "field 'btWrite'");
    unbinder.writeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.wirteCard();
      }
    });
    view = finder.findRequiredView(source, R.id.bt_bind, "field 'btBind' and method 'bindCard'");
    target.btBind = finder.castView(view, R.id.bt_bind, "field 'btBind'");
    unbinder.bindView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.bindCard();
      }
    });
    view = finder.findRequiredView(source, R.id.bt_upload, "field 'btUpload' and method 'upload'");
    target.btUpload = finder.castView(view, R.id.bt_upload, "field 'btUpload'");
    unbinder.uploadView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.upload();
      }
    });
    return unbinder;
  }

  /** Creates a unbinder which will nullify views in the target on {@link Unbinder#unbind()}. */
  protected ViewUnbinder<T> createUnbinder(T target) {
    // This is a protected factory, so a subclass binder can return an unbinder with more views to
    // release.
    return new ViewUnbinder<>(target);
  }

  /**
   * Holds the target only until unbind, plus the four views whose click listeners must be removed.
   */
  protected static class ViewUnbinder<T extends CardSettingActivity> implements Unbinder {
    /**
     * Non-null means the bindings are live. unbind sets it to null, which is how a repeated unbind
     * is detected.
     */
    private T target;

    View tvUserView;

    View writeView;

    View bindView;

    View uploadView;

    protected ViewUnbinder(T target) {
      this.target = target;
    }

    /**
     * Listeners are cleared through the stored views rather than the target's fields, so the order
     * of nulling fields does not matter.
     */
    protected void releaseViews(T target) {
      tvUserView.setOnClickListener(null);
      target.tvUser = null;
      target.titleBarText = null;
      target.tvMore = null;
      target.rlTitleBar = null;
      target.tvContent = null;
      writeView.setOnClickListener(null);
      target.btWrite = null;
      bindView.setOnClickListener(null);
      target.btBind = null;
      uploadView.setOnClickListener(null);
      target.btUpload = null;
    }

    @Override
    public final void unbind() {
      T target = this.target;
      // A second unbind fails here before releaseViews could touch views that were already
      // cleared.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      releaseViews(target);
      this.target = null;
    }
  }
}
