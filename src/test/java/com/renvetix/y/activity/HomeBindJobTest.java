package com.renvetix.y.activity;

import android.content.Intent;
import android.view.View;

import com.renvetix.via.R;
import com.renvetix.y.base.BaseH5Activity;

import org.junit.Test;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Home's lock list and binding a lock by barcode, QR code and Bluetooth search. */
public class HomeBindJobTest extends LockJobSupport {

    @Test
    public void homeListsTheLocksSortedAndTheLastRowOffersBinding() throws Exception {
        signIn("alice@example.com", "alice123");
        assertEquals("2000", call("alice@example.com", "bindLock", "{\"userId\":1,\"mac\":\"C8:FD:19:40:00:04\",\"name\":\"Attic\"}"));
        HomeActivity home = home();
        assertEquals(Arrays.asList("Attic", "Front door", null), rows(home));
        assertEquals(View.GONE, home.tvNotFont.getVisibility());
        clickRow(home.ryView, 2);
        assertTrue(tap(home, R.string.bluetooth_connect));
        assertEquals(SearchTipsActivity.class.getName(), started(home).getComponent().getClassName());
    }

    @Test
    public void homeWithoutLocksShowsTheHelpLink() throws Exception {
        signIn("bob@example.com", "bob12345");
        HomeActivity home = home();
        assertEquals(Arrays.asList((String) null), rows(home));
        assertEquals(View.VISIBLE, home.tvNotFont.getVisibility());
        home.tvNotFont.performClick();
        Intent help = started(home);
        assertEquals(BaseH5Activity.class.getName(), help.getComponent().getClassName());
        assertTrue(help.getStringExtra("url").startsWith("http"));
    }
}
