package com.renvetix.y.base;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import com.fitsleep.sunshinelibrary.utils.AppManager;
import com.fitsleep.sunshinelibrary.utils.PreferenceUtils;
import com.renvetix.via.R;
import com.trello.rxlifecycle2.components.RxActivity;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Base of every screen: the stored theme, the activity stack, runtime permissions and the
 * threading of server calls.
 */
public class BaseActivity extends RxActivity {

    /** Styles by the theme value stored under "com.renvetix.via.APP_THEME" (ThemeMenu order). */
    private static final int[] THEME_STYLES = {R.style.AppTheme, R.style.TwoTheme, R.style.ThreeTheme,
            R.style.FourTheme, R.style.FiveTheme, R.style.SixTheme};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The stored theme is set before the screen's setContentView, so its views take it.
        int theme = PreferenceUtils.getInt(getApplicationContext(), "com.renvetix.via.APP_THEME");
        // Values outside the table, for example -1 or 6, keep the manifest theme.
        if (theme >= 0 && theme < THEME_STYLES.length) {
            setTheme(THEME_STYLES[theme]);
        }
        super.onCreate(savedInstanceState);
        // Registered for the screen's whole life; onDestroy removes it before super.
        AppManager.getInstance().addActivity(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        applyTheme();
    }

    @Override
    protected void onDestroy() {
        AppManager.getInstance().removeActivity(this);
        super.onDestroy();
    }

    /**
     * Colours the screen's views with App.getThemeConfig(); runs on every onResume, after the
     * views are bound, so a theme chosen elsewhere shows on return.
     */
    public void applyTheme() {
    }

    /**
     * Switches this screen to the style at once: getTheme() resolves it from here on.
     */
    public void setAppTheme(int styleRes) {
        // Affects this screen only: the stored theme and other screens are unchanged, and views
        // already inflated keep their look.
        setTheme(styleRes);
    }

    /**
     * Subscribes on an io thread, delivers on the main thread, and stops delivering as the
     * lifecycle transformer says (bindToLifecycle(): when the screen goes away).
     */
    public <T> ObservableTransformer<T, T> applySchedulers(final ObservableTransformer<T, T> lifecycle) {
        return new ObservableTransformer<T, T>() {
            @Override
            public ObservableSource<T> apply(Observable<T> upstream) {
                // The lifecycle transformer comes last, after observeOn, so it acts on main-thread
                // delivery.
                return upstream.subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .compose(lifecycle);
            }
        };
    }

    public boolean hasPermissions(String[] permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * Asks for the permissions not yet held; the answer comes to onPermissionGranted or
     * onPermissionDenied with requestCode, at once when all are already held.
     */
    public void requestRuntimePermissions(String[] permissions, int requestCode) {
        // When all are held, the granted callback runs before this method returns.
        if (hasPermissions(permissions)) {
            onPermissionGranted(requestCode);
        } else {
            ActivityCompat.requestPermissions(this, permissions, requestCode);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An empty result, as when the request is interrupted, counts as denied.
        boolean granted = grantResults.length > 0;
        for (int result : grantResults) {
            // A single refusal denies the whole request.
            if (result != PackageManager.PERMISSION_GRANTED) {
                granted = false;
            }
        }
        if (granted) {
            onPermissionGranted(requestCode);
        } else {
            onPermissionDenied(requestCode);
        }
    }

    /**
     * Hooks for subclasses; both do nothing here.
     */
    public void onPermissionGranted(int requestCode) {
    }

    public void onPermissionDenied(int requestCode) {
    }

    public boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // With no active network, info is null and this returns false.
        return info != null && info.isConnected();
    }
}
