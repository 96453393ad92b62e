// Stands in for the outside library com.fitsleep.sunshinelibrary, which no registry serves:
// the application Context and the stack of open activities.
package com.fitsleep.sunshinelibrary.utils;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class AppManager {

    private static final AppManager INSTANCE = new AppManager();

    private final List<Activity> activities = new ArrayList<Activity>();
    private Context context;

    private AppManager() {
    }

    public static AppManager getInstance() {
        return INSTANCE;
    }

    /** Called once from Application.onCreate; keeps the application Context. */
    public void init(Context ctx) {
        context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
    }

    /** The application Context; before init, the top activity (null when there is none). */
    public Context getContext() {
        if (context == null && !activities.isEmpty()) {
            return activities.get(activities.size() - 1).getApplicationContext();
        }
        return context;
    }

    public void addActivity(Activity activity) {
        if (!activities.contains(activity)) {
            activities.add(activity);
        }
    }

    public void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    /** Finishes every registered activity. */
    public void finishAllActivity() {
        List<Activity> open = new ArrayList<Activity>(activities);
        activities.clear();
        for (int i = open.size() - 1; i >= 0; i--) {
            if (!open.get(i).isFinishing()) {
                open.get(i).finish();
            }
        }
    }
}
