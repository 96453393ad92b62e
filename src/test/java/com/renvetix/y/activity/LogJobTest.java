/*
 * Checks the unlock, share and warning record screens against records made on the lock service
 * before each test. records() links two accounts as friends, has the owner bind a second lock and
 * share the first, then uploads three unlock logs: two by the owner with a location and one by the
 * shared user without one. The tests open one lock's records from a lock id, or all records from
 * the user screen, and follow a record to the map page.
 */
package com.renvetix.y.activity;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;

import com.fitsleep.sunshinelibrary.utils.TimeUtils;
import com.renvetix.via.R;
import com.renvetix.y.base.BaseH5Activity;

import org.junit.Before;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LogJobTest extends SocialSupport {

    @Before
    public void records() {
        befriend("alice@example.com", "bob@example.com");
        call("alice@example.com", "bindLock", "{\"mac\":\"C8:FD:19:40:00:02\",\"name\":\"Back door\"}");
        call("alice@example.com", "addAuth", "{\"pId\":" + id("bob@example.com") + ",\"lockId\":1}");
        unlock("alice@example.com", 1, "30.5", "114.3");
        unlock("alice@example.com", 2, "30.5", "114.3");
        unlock("bob@example.com", 1, "", "");
        signIn("alice@example.com", "alice123");
    }

    /**
     * Uploads a successful unlock log as the given account; an empty lat and lon give a record
     * with no location.
     */
    private void unlock(String account, int lockId, String lat, String lon) {
        call(account, "uploadUseLog", "{\"lockId\":" + lockId + ",\"userId\":" + id(account)
                + ",\"status\":1,\"electricity\":\"80\",\"firmwareVersion\":\"V1.2\",\"lat\":\"" + lat + "\",\"lon\":\"" + lon + "\"}");
    }

    @Test
    public void unlockRecordsOfOneLockOpenTheMap() throws Exception {
        // The lock id goes in as a string extra; with it the warning button stays hidden.
        LogActivity log = start(LogActivity.class, new Intent().putExtra("lockId", "1"));
        assertEquals(View.INVISIBLE, log.btAlertLog.getVisibility());
        RecyclerView list = open(log, log.btLockLog, 2);
        // Row 0 is the shared user's record, and row 1 is the owner's own, ending in the lock's
        // name.
        assertTrue(rowText(list, 0, R.id.tvAcceptStation).contains("bob@example.com"));
        assertEquals(log.getString(R.string.your) + "  " + log.getString(R.string.used) + "Front door",
                rowText(list, 1, R.id.tvAcceptStation));

        // The shared user's record has no location, so tapping it only shows a toast; the owner's
        // record starts the map.
        row(list, 0).performClick();
        waitForToast(R.string.unlock_no_location);
        row(list, 1).performClick();
        Intent map = shadowOf((Activity) list.getContext()).getNextStartedActivity();
        // The createAt of the first stored lock log, divided by 1000 before formatting, must match
        // the time on the owner's row and the end of the map URL.
        String time = TimeUtils.formatTime(service.lockLogs().get(0).get("createAt").getAsLong() / 1000);
        assertEquals(time, rowText(list, 1, R.id.tvAcceptTime));
        BaseH5Activity page = start(BaseH5Activity.class, map);
        String url = shadowOf((WebView) page.findViewById(R.id.web_view)).getLastLoadedUrl();
        // The URL must carry the record's coordinates as lat and lng, and its time as the last
        // parameter.
        assertTrue(url, url.contains("lat=30.5&lng=114.3&") && url.endsWith("&time=" + time));
    }

    @Test
    public void recordsOfAllLocks() throws Exception {
        UserActivity user = start(UserActivity.class, new Intent());
        user.btLog.performClick();
        // Started from the user screen there is no lock id, so the records of all locks show, with
        // the warning button visible.
        LogActivity log = start(LogActivity.class, shadowOf(user).getNextStartedActivity());
        assertEquals(View.VISIBLE, log.btAlertLog.getVisibility());
        RecyclerView locks = open(log, log.btLockLog, 3);
        assertTrue(rowText(locks, 1, R.id.tvAcceptStation).endsWith("Back door"));

        // The single share row is the grant that addAuth made in records().
        RecyclerView shares = open(log, log.btShareLog, 1);
        assertTrue(rowText(shares, 0, R.id.tvAcceptStation).endsWith("Front door" + log.getString(R.string.to) + "bob@example.com"));

        RecyclerView warnings = open(log, log.btAlertLog, 2);
        assertEquals("carol@example.com" + log.getString(R.string.ask) + "C8:FD:19:40:00:01",
                rowText(warnings, 0, R.id.tvAcceptStation));
    }

    /** Opens the record screen behind the button and waits for its rows. */
    @SuppressWarnings("unchecked")
    private static RecyclerView open(LogActivity log, View button, int rows) throws Exception {
        // Each button starts a screen through an intent; open() starts whatever class that intent
        // names, then waits for the given number of rows.
        button.performClick();
        Intent intent = shadowOf(log).getNextStartedActivity();
        Activity screen = start((Class<Activity>) Class.forName(intent.getComponent().getClassName()), intent);
        RecyclerView list = (RecyclerView) screen.findViewById(R.id.ry_view);
        awaitRows(list, rows);
        return list;
    }
}
