/*
 * Stands in for the phone that hosts the app: starts the stand-in servers, points the app's host
 * settings (system properties) at them, then lets Robolectric start the manifest's launcher
 * activity with its Application, as Android would, and prints what the first screen shows.
 *   java com.renvetix.server.Host [dataFile]
 */
package com.renvetix.server;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;

public class Host {

    private static Servers servers;
    private static String dataFile = "stubs/server/locks.json";

    /** The stand-in servers, started once per JVM, with the app's host settings pointed at them. */
    public static synchronized Servers servers() throws IOException {
        if (servers == null) {
            servers = Servers.start(dataFile);
            System.setProperty("api.url", servers.apiUrl());
            System.setProperty("card.server.url", servers.cardUrl());
            System.setProperty("qiniu.up.host", servers.uploadUrl().substring("http://".length()));
            System.setProperty("eid.host", "127.0.0.1");
        }
        return servers;
    }

    public static void main(String[] args) throws Exception {
        if (args.length > 0) {
            dataFile = args[0];
        }
        Servers started = servers();
        System.out.println("servers: api " + started.apiUrl() + ", card " + started.cardUrl() + ", upload " + started.uploadUrl());
        Result result = new JUnitCore().run(FirstScreen.class);
        for (Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        started.stop();
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @RunWith(RobolectricTestRunner.class)
    public static class FirstScreen {
        @Test
        public void show() throws Exception {
            Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                    .setPackage(RuntimeEnvironment.getApplication().getPackageName());
            ResolveInfo launcher = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(main, 0);
            Activity activity = Robolectric.buildActivity(Class.forName(launcher.activityInfo.name).asSubclass(Activity.class), main)
                    .setup().get();
            System.out.println("application " + activity.getApplication().getClass().getName()
                    + ", first screen " + activity.getClass().getName() + ":");
            print(activity.getWindow().getDecorView());
        }

        private static void print(View view) {
            if (view.getVisibility() != View.VISIBLE || !view.getGlobalVisibleRect(new Rect())) {
                return;
            }
            if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
                System.out.println("  " + ((TextView) view).getText());
            }
            if (view instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                    print(((ViewGroup) view).getChildAt(i));
                }
            }
        }
    }
}
