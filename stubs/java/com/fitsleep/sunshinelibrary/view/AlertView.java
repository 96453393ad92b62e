// Stands in for the outside library com.fitsleep.sunshinelibrary, which no registry serves:
// an action sheet (at the bottom) or an alert (centred) laid over the activity's content,
// built from plain views. Buttons are numbered 0..n-1 (destructive ones first, then the
// others); cancel reports -1. Any button closes it before the listener hears of it. The back
// key is left to the activity.
package com.fitsleep.sunshinelibrary.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fitsleep.sunshinelibrary.listener.OnAlertItemListener;
import com.fitsleep.sunshinelibrary.utils.DensityUtils;

public class AlertView {

    public enum Style {
        ActionSheet, Alert
    }

    private static final int CANCEL_POSITION = -1;
    private static final int BUTTON_COLOR = 0xFF007AFF;
    private static final int DESTRUCTIVE_COLOR = 0xFFFF3B30;
    private static final int LINE_COLOR = 0xFFDDDDDD;

    private final Activity activity;
    private final OnAlertItemListener listener;
    private final FrameLayout root;
    private final LinearLayout panel;
    private final LinearLayout extHolder;
    private boolean cancelable;

    public AlertView(String title, String msg, String cancel, String[] destructive, String[] others,
                     Context context, Style style, OnAlertItemListener listener) {
        this.activity = (Activity) context;
        this.listener = listener;
        int pad = DensityUtils.dp2px(context, 16);

        root = new FrameLayout(context);
        root.setBackgroundColor(0x80000000);
        root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cancelable) {
                    dismiss();
                }
            }
        });
        if (Build.VERSION.SDK_INT >= 21) {
            // above any raised view of the screen, for drawing and touches
            root.setOutlineProvider(null);
            root.setElevation(1000f);
        }

        // the white block with the title, message, ext views and buttons; taps on it stay in it
        panel = new LinearLayout(context);
        panel.setOrientation(LinearLayout.VERTICAL);
        panel.setClickable(true);
        panel.setBackgroundColor(LINE_COLOR);
        FrameLayout.LayoutParams panelParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        if (style == Style.ActionSheet) {
            panelParams.gravity = Gravity.BOTTOM;
        } else {
            panelParams.gravity = Gravity.CENTER;
            panelParams.leftMargin = 2 * pad;
            panelParams.rightMargin = 2 * pad;
        }
        root.addView(panel, panelParams);

        LinearLayout head = new LinearLayout(context);
        head.setOrientation(LinearLayout.VERTICAL);
        head.setBackgroundColor(Color.WHITE);
        head.setPadding(pad, 0, pad, 0);
        if (title != null) {
            TextView text = text(context, title, 0xFF333333, 18, pad / 2);
            text.setTypeface(Typeface.DEFAULT_BOLD);
            head.addView(text);
        }
        if (msg != null) {
            head.addView(text(context, msg, 0xFF666666, 15, pad / 2));
        }
        extHolder = new LinearLayout(context);
        extHolder.setOrientation(LinearLayout.VERTICAL);
        head.addView(extHolder);
        panel.addView(head);

        String[] labels = join(destructive, others);
        int destructiveCount = destructive == null ? 0 : destructive.length;
        int buttons = labels.length + (cancel == null ? 0 : 1);
        LinearLayout row = panel;
        if (style == Style.Alert && buttons <= 2) {
            // cancel, then the other button, side by side
            row = new LinearLayout(context);
            row.setOrientation(LinearLayout.HORIZONTAL);
            panel.addView(row);
            if (cancel != null) {
                addButton(row, cancel, true, BUTTON_COLOR, CANCEL_POSITION);
            }
            cancel = null;
        }
        for (int i = 0; i < labels.length; i++) {
            addButton(row, labels[i], false, i < destructiveCount ? DESTRUCTIVE_COLOR : BUTTON_COLOR, i);
        }
        if (cancel != null) {
            View button = addButton(panel, cancel, true, BUTTON_COLOR, CANCEL_POSITION);
            if (style == Style.ActionSheet) {
                ((LinearLayout.LayoutParams) button.getLayoutParams()).topMargin = pad / 2;
            }
        }
    }

    public AlertView setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
        return this;
    }

    /** Lifts the view by the given pixels (room for the soft keyboard). */
    public void setMarginBottom(int px) {
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) panel.getLayoutParams();
        params.bottomMargin = px;
        panel.setLayoutParams(params);
    }

    /** Adds a view below the title and message. */
    public void addExtView(View view) {
        extHolder.addView(view);
    }

    public void show() {
        if (root.getParent() == null) {
            ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
            if (content == null) {
                content = (ViewGroup) activity.getWindow().getDecorView();
            }
            content.addView(root, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    /** Whether it is on the screen. */
    public boolean isShowing() {
        return root.getParent() != null;
    }

    /** Closes it; nothing happens when it is already closed. */
    public void dismiss() {
        ViewGroup parent = (ViewGroup) root.getParent();
        if (parent != null) {
            parent.removeView(root);
        }
    }

    private View addButton(LinearLayout parent, String label, boolean bold, int color, final int position) {
        TextView button = text(parent.getContext(), label, color, 17, 0);
        int height = DensityUtils.dp2px(parent.getContext(), 48);
        button.setMinHeight(height);
        if (bold) {
            button.setTypeface(Typeface.DEFAULT_BOLD);
        }
        StateListDrawable background = new StateListDrawable();
        background.addState(new int[]{android.R.attr.state_pressed}, new ColorDrawable(LINE_COLOR));
        background.addState(new int[0], new ColorDrawable(Color.WHITE));
        button.setBackgroundDrawable(background);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (listener != null) {
                    listener.onItemClick(AlertView.this, position);
                }
            }
        });
        LinearLayout.LayoutParams params;
        if (parent.getOrientation() == LinearLayout.HORIZONTAL) {
            params = new LinearLayout.LayoutParams(0, height, 1f);
            params.leftMargin = parent.getChildCount() > 0 ? 1 : 0;
        } else {
            params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
        }
        params.topMargin = 1;
        parent.addView(button, params);
        return button;
    }

    private static TextView text(Context context, String value, int color, int sp, int padding) {
        TextView text = new TextView(context);
        text.setText(value);
        text.setTextColor(color);
        text.setTextSize(sp);
        text.setGravity(Gravity.CENTER);
        text.setPadding(0, padding, 0, padding);
        return text;
    }

    private static String[] join(String[] first, String[] second) {
        int a = first == null ? 0 : first.length;
        int b = second == null ? 0 : second.length;
        String[] all = new String[a + b];
        for (int i = 0; i < a; i++) {
            all[i] = first[i];
        }
        for (int i = 0; i < b; i++) {
            all[a + i] = second[i];
        }
        return all;
    }
}
