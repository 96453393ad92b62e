package com.renvetix.y.helper;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * A hint shown over the activity's window (e.g. the wave while searching or opening).
 * It takes no focus, so back still reaches the activity, which dismisses it.
 */
public class HintPopup extends PopupWindow {

    private HintPopup(View contentView) {
        // The final false is what keeps the hint from taking focus.
        super(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, false);
    }

    public static class HintPopupBuilder {
        private Activity activity;
        private View contentView;
        /**
         * Defaults to 0, the exact vertical centre.
         */
        private int offset;

        /**
         * The anchor names the view the hint is about; it may sit inside the hint's own content
         * and so have no window, which is why the hint is placed on the activity's window.
         */
        public HintPopupBuilder(Activity activity, View anchor) {
            // Only the activity is kept; the anchor is not stored.
            this.activity = activity;
        }

        public HintPopupBuilder setContentView(View contentView) {
            this.contentView = contentView;
            return this;
        }

        /** Vertical offset from the centre of the window, in px. */
        public HintPopupBuilder setOffset(int offset) {
            this.offset = offset;
            return this;
        }

        /** Builds the hint and shows it in the middle of the activity's window. */
        public HintPopup build() {
            // contentView must be set before build. The hint's size wraps its content.
            HintPopup popup = new HintPopup(contentView);
            // build shows the hint itself, so calling it twice shows two hints. An x of 0 keeps
            // the hint centred horizontally.
            popup.showAtLocation(activity.getWindow().getDecorView(), Gravity.CENTER, 0, offset);
            return popup;
        }
    }
}
