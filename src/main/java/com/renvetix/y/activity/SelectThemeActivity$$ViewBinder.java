/*
 * Connects a SelectThemeActivity to its inflated layout. bind looks up each required view by id in
 * source, stores the back view, the title text and the six theme markers in the activity's fields,
 * and attaches debounced click listeners that call the activity's handlers. Every view that gets a
 * listener is also recorded in the returned unbinder. Its unbind clears those listeners and nulls
 * the activity's fields. Binding has to happen after the layout exists, and unbind may succeed
 * only once.
 */
package com.renvetix.y.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.renvetix.via.R;
import com.renvetix.app.utils.FontTextView;

public class SelectThemeActivity$$ViewBinder<T extends SelectThemeActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    // The unbinder is created before any lookup so each listener view can be recorded on it as
    // soon as it is bound; createUnbinder is protected, so a subclass binder can return its own
    // unbinder type.
    ThemeViewUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // The description string goes into the error ButterKnife raises when this id is absent from
    // source. One lookup here serves both the field and the click handler.
    view = finder.findRequiredView(source, R.id.tv_user, "field 'tvUser' and method 'onTvUserClicked'");
    target.tvUser = finder.castView(view, R.id.tv_user, "field 'tvUser'");
    // The exact view is remembered because unbind must later remove the listener from this same
    // instance.
    unbinder.tvUserView = view;
    // DebouncingOnClickListener ignores a rapid second tap while the first is still pending, so
    // onTvUserClicked is not run twice for one double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTvUserClicked();
      }
    });
    // These seven views get fields but no listeners, so the unbinder has no reference to keep for
    // them.
    target.titleBarText = finder.castView(finder.findRequiredView(source, R.id.title_bar_text, "field 'titleBarText'"), R.id.title_bar_text, "field 'titleBarText'");
    target.ftTheme = finder.castView(finder.findRequiredView(source, R.id.ft_theme, "field 'ftTheme'"), R.id.ft_theme, "field 'ftTheme'");
    target.ftTheme2 = finder.castView(finder.findRequiredView(source, R.id.ft_theme2, "field 'ftTheme2'"), R.id.ft_theme2, "field 'ftTheme2'");
    target.ftTheme3 = finder.castView(finder.findRequiredView(source, R.id.ft_theme3, "field 'ftTheme3'"), R.id.ft_theme3, "field 'ftTheme3'");
    target.ftTheme4 = finder.castView(finder.findRequiredView(source, R.id.ft_theme4, "field 'ftTheme4'"), R.id.ft_theme4, "field 'ftTheme4'");
    target.ftTheme5 = finder.castView(finder.findRequiredView(source, R.id.ft_theme5, "field 'ftTheme5'"), R.id.ft_theme5, "field 'ftTheme5'");
    target.ftTheme6 = finder.castView(finder.findRequiredView(source, R.id.ft_theme6, "field 'ftTheme6'"), R.id.ft_theme6, "field 'ftTheme6'");
    // The theme rows have click handlers but no fields on the activity. The view is therefore held
    // only by the unbinder, and the local variable view is reused for each row.
    view = finder.findRequiredView(source, R.id.tv_theme, "method 'onTvThemeClicked'");
    unbinder.themeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTvThemeClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.tv_theme2, "method 'onTvTheme2Clicked'");
    unbinder.theme2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTvTheme2Clicked();
      }
    });
    view = finder.findRequiredView(source, R.id.tv_theme3, "method 'onTvTheme3Clicked'");
    unbinder.theme3View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTvTheme3Clicked();
      }
    });
    view = finder.findRequiredView(source, R.id.tv_theme4, "method 'onTvTheme4Clicked'");
    unbinder.theme4View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTvTheme4Clicked();
      }
    });
    view = finder.findRequiredView(source, R.id.tv_theme5, "method 'onTvTheme5Clicked'");
    unbinder.theme5View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTvTheme5Clicked();
      }
    });
    view = finder.findRequiredView(source, R.id.tv_theme6, "method 'onTvTheme6Clicked'");
    unbinder.theme6View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTvTheme6Clicked();
      }
    });
    // The caller keeps this unbinder to undo every assignment and listener made above.
    return unbinder;
  }

  protected ThemeViewUnbinder<T> createUnbinder(T target) {
    return new ThemeViewUnbinder<>(target);
  }

  /**
   * Holds the bound activity and each view that received a listener, so unbinding can reverse bind
   * without searching the layout again.
   */
  protected static class ThemeViewUnbinder<T extends SelectThemeActivity> implements Unbinder {
    private T target;

    View theme2View;

    View theme3View;

    View theme4View;

    View theme5View;

    View theme6View;

    View tvUserView;

    View themeView;

    protected ThemeViewUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // After the first unbind target is null, so a second call throws here instead of touching a
      // released activity.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      releaseViews(target);
      this.target = null;
    }

    /**
     * Assumes all seven recorded views are non-null, which holds whenever bind returned normally;
     * listeners are removed and fields nulled in the same order bind set them.
     */
    protected void releaseViews(T target) {
      tvUserView.setOnClickListener(null);
      target.tvUser = null;
      target.titleBarText = null;
      target.ftTheme = null;
      target.ftTheme2 = null;
      target.ftTheme3 = null;
      target.ftTheme4 = null;
      target.ftTheme5 = null;
      target.ftTheme6 = null;
      themeView.setOnClickListener(null);
      theme2View.setOnClickListener(null);
      theme3View.setOnClickListener(null);
      theme4View.setOnClickListener(null);
      theme5View.setOnClickListener(null);
      theme6View.setOnClickListener(null);
    }
  }
}
