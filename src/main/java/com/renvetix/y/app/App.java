/*
 * Holds the services that every screen reaches through the static getInstance: a database session
 * on lock-db, a ThemeConfig, the cached signed-in user and the BLE manager. onCreate fills the
 * static instance, so getInstance is null only before the application starts. getUserBean loads
 * the stored user lazily and caches it; setUserBean replaces the cached user.
 */
package com.renvetix.y.app;

import android.app.Application;

import com.coolu.blelibrary.manager.BleManager;
import com.fitsleep.sunshinelibrary.utils.AppManager;
import com.fitsleep.sunshinelibrary.utils.PreferenceUtils;
import com.renvetix.y.bean.UserBean;
import com.renvetix.y.dao.DaoMaster;
import com.renvetix.y.dao.DaoSession;
import com.renvetix.y.helper.DrawableHelper;
import com.renvetix.y.helper.ThemeConfig;
import com.renvetix.y.helper.ThemeMenu;

import java.util.List;

/**
 * The application: the user database, the signed-in user, the theme and the BLE manager.
 */
public class App extends Application {

    private static App instance;

    private DaoSession daoSession;
    private ThemeConfig themeConfig;
    private UserBean user;

    /** The lock whose screen is open (LockInfoActivity sets it). */
    public String currentLockId;

    public static App getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before the rest of the setup, so code run during it can already call getInstance.
        instance = this;
        AppManager.getInstance().init(this);
        daoSession = DaoMaster.newDevSession(this, "lock-db");
        themeConfig = new ThemeConfig();
        // Reads the same preference key that BaseActivity reads, so the drawables and the screen
        // styles follow one stored theme.
        DrawableHelper.setThemeMenu(ThemeMenu.valueOf(PreferenceUtils.getInt(this, "com.renvetix.via.APP_THEME")));
        BleManager.getInstance().init(this);
    }

    /**
     * The signed-in user: the one set last, else the stored row, else null.
     */
    public UserBean getUserBean() {
        // A cached user, whether set or loaded, skips the database. With zero rows the method
        // returns null and queries again on the next call; with several rows it uses the first one
        // loaded.
        if (user == null) {
            List<UserBean> users = daoSession.getUserBeanDao().loadAll();
            if (users.size() > 0) {
                user = users.get(0);
            }
        }
        return user;
    }

    public void setUserBean(UserBean user) {
        this.user = user;
    }

    public BleManager getBleManager() {
        // Hands out the same singleton that onCreate initialised.
        return BleManager.getInstance();
    }

    public DaoSession getDaoSession() {
        return daoSession;
    }

    public ThemeConfig getThemeConfig() {
        return themeConfig;
    }
}
