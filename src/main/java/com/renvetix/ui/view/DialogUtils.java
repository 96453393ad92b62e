/*
 * Builds and shows title-less dialogs on the given context: a message box, an alert with an OK
 * callback, an OK/cancel confirmation and a fingerprint status panel. The three text dialogs
 * inflate the same custom_alert_view layout. They colour its root, title bar and OK button from
 * the App theme config at the moment of the call, so a theme change affects only dialogs created
 * afterwards. Each method builds and shows a new Dialog, and nothing is kept between calls.
 */
package com.renvetix.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.StateListDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.renvetix.via.R;
import com.renvetix.y.app.App;
import com.renvetix.y.helper.DrawableHelper;
import com.renvetix.app.utils.FontTextView;

public class DialogUtils {



    /**
     * Back-key and outside-touch cancellation are both turned off, so the user can close this
     * dialog only with OK; the returned Dialog lets the caller also dismiss it in code.
     */
    public static Dialog showMessageDialog(Context context, final String text) {
        final Dialog alertDialog = new Dialog(context, R.style.no_title);
        View view = View.inflate(context, R.layout.custom_alert_view, null);
        view.setBackgroundResource(App.getInstance().getThemeConfig().getBackgroundColor());


        TextView textTitle = (TextView) view.findViewById(R.id.tv_title);
        textTitle.setBackgroundResource(App.getInstance().getThemeConfig().getMainColor());



        TextView okButton = (TextView) view.findViewById(R.id.bt_ok);
        // The OK background comes from DrawableHelper.createSelector with the theme's main and
        // secondary colours, the same recipe the other two text dialogs use.
        StateListDrawable drawable = DrawableHelper.createSelector(okButton.getContext(), App.getInstance().getThemeConfig().getMainColor(), App.getInstance().getThemeConfig().getSecondaryColor(), -1, -1);
        okButton.setBackgroundDrawable(drawable);


        // A null or empty text leaves tv_content with whatever the layout supplies.
        if (!TextUtils.isEmpty(text)) {
            TextView textView = (TextView) view.findViewById(R.id.tv_content);
            textView.setText(text);
        }


        view.findViewById(R.id.bt_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
        // With both cancellation paths off, the OK listener above is the only way the user can
        // close the dialog.
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.setCancelable(false);
        alertDialog.setContentView(view);
        alertDialog.show();
        return alertDialog;
    }

    /**
     * iconColor picks the icon colour: 0 gray, 1 green, 2 red. Other values keep the layout colour.
     */
    public static Dialog showFingerprintDialog(Context context, String title, final int iconColor) {
        // No button is wired and cancellation is off, so this dialog stays up until the caller
        // dismisses the returned Dialog.
        final Dialog alertDialog = new Dialog(context, R.style.no_title);
        View view = View.inflate(context, R.layout.view_zhiwen_show, null);
        switch (iconColor) {
            case 0:
                ((FontTextView) view.findViewById(R.id.ft_zhiwen)).setTextColor(Color.GRAY);
                break;
            case 1:
                ((FontTextView) view.findViewById(R.id.ft_zhiwen)).setTextColor(Color.GREEN);
                break;
            case 2:
                ((FontTextView) view.findViewById(R.id.ft_zhiwen)).setTextColor(Color.RED);
                break;
        }

        // Only null is skipped, so an empty title still replaces the layout's hint with an empty
        // string, unlike the TextUtils.isEmpty check in the text dialogs.
        if (title != null) {
            ((TextView) view.findViewById(R.id.tv_hint)).setText(title);
        }


        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.setCancelable(false);
        alertDialog.setContentView(view);
        alertDialog.show();
        return alertDialog;
    }


    /**
     * Same layout and theming as showMessageDialog, but it returns nothing, so only the OK button
     * closes it. The listener runs first, and the dialog is dismissed right after, even when
     * listener is null.
     */
    public static void showAlertDialog(Context context, final String text, final View.OnClickListener listener) {

        final Dialog alertDialog = new Dialog(context, R.style.no_title);
        View view = View.inflate(context, R.layout.custom_alert_view, null);
        view.setBackgroundResource(App.getInstance().getThemeConfig().getBackgroundColor());

        TextView textTitle = (TextView) view.findViewById(R.id.tv_title);
        textTitle.setBackgroundResource(App.getInstance().getThemeConfig().getMainColor());


        TextView okButton = (TextView) view.findViewById(R.id.bt_ok);
        StateListDrawable drawable = DrawableHelper.createSelector(okButton.getContext(), App.getInstance().getThemeConfig().getMainColor(), App.getInstance().getThemeConfig().getSecondaryColor(), -1, -1);
        okButton.setBackgroundDrawable(drawable);

        if (!TextUtils.isEmpty(text)) {
            TextView textView = (TextView) view.findViewById(R.id.tv_content);
            textView.setText(text);
        }


        view.findViewById(R.id.bt_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(v);
                }
                alertDialog.dismiss();
            }
        });
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.setCancelable(false);
        alertDialog.setContentView(view);
        alertDialog.show();
    }


    /**
     * Only OK invokes listener, while cancel just dismisses. Unlike the other dialogs,
     * setCancelable(true) lets the back key close it without calling listener, while outside
     * touches still do nothing.
     */
    public static void showConfirmDialog(Context context, final String text, final View.OnClickListener listener) {

        final Dialog alertDialog = new Dialog(context, R.style.no_title);
        View view = View.inflate(context, R.layout.custom_alert_view, null);
        view.setBackgroundResource(App.getInstance().getThemeConfig().getBackgroundColor());


        TextView textTitle = (TextView) view.findViewById(R.id.tv_title);
        textTitle.setBackgroundResource(App.getInstance().getThemeConfig().getMainColor());


        TextView okButton = (TextView) view.findViewById(R.id.bt_ok);
        StateListDrawable drawable = DrawableHelper.createSelector(okButton.getContext(), App.getInstance().getThemeConfig().getMainColor(), App.getInstance().getThemeConfig().getSecondaryColor(), -1, -1);
        okButton.setBackgroundDrawable(drawable);

        TextView textCancel = (TextView) view.findViewById(R.id.bt_cancel);
        // The cancel selector uses the fixed text_dark and text_gray colour resources rather than
        // theme colours, so it does not follow theme changes.
        StateListDrawable cancelDrawable = DrawableHelper.createSelector(textCancel.getContext(), R.color.text_dark, R.color.text_gray, -1, -1);

        textCancel.setBackgroundDrawable(cancelDrawable);


        if (!TextUtils.isEmpty(text)) {
            TextView textView = (TextView) view.findViewById(R.id.tv_content);
            textView.setText(text);
        }


        // bt_cancel is made visible only here; the other dialogs leave it at its layout
        // visibility.
        view.findViewById(R.id.bt_cancel).setVisibility(View.VISIBLE);
        view.findViewById(R.id.bt_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });

        view.findViewById(R.id.bt_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(v);
                }
                alertDialog.dismiss();
            }
        });
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.setCancelable(true);
        alertDialog.setContentView(view);
        alertDialog.show();
    }
}
