// Stands in for the outside library com.fitsleep.sunshinelibrary, which no registry serves:
// short toasts through the Context that AppManager holds.
package com.fitsleep.sunshinelibrary.utils;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

public class ToastUtils {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static void show(final String text) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            MAIN.post(new Runnable() {
                @Override
                public void run() {
                    show(text);
                }
            });
            return;
        }
        Toast.makeText(AppManager.getInstance().getContext(), text, Toast.LENGTH_SHORT).show();
    }

    public static void show(int resId) {
        show(AppManager.getInstance().getContext().getString(resId));
    }
}
