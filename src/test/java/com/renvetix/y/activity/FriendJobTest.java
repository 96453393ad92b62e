/*
 * Covers adding friends by account and by QR code, answering requests by swiping rows open, and
 * renaming and deleting a friend. SocialSupport's helpers sign users in and start screens. Direct
 * server calls perform the other user's side, and the pushes the server records show what the app
 * sent.
 */
package com.renvetix.y.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.renvetix.server.LockService;
import com.renvetix.ui.view.FriendViewHolder;
import com.renvetix.via.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.concurrent.Callable;

import zxing.android.view.QrCodeActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class FriendJobTest extends SocialSupport {

    @Test
    public void addByAccount() throws Exception {
        signIn("alice@example.com", "alice123");
        NumberActivity number = start(NumberActivity.class, new Intent());
        number.etNumber.setText("alice@example.com");
        number.btSendRequest.performClick();
        // Yourself, an unknown account and a real one are tried in turn on the same screen, and
        // each ends in its own toast.
        waitForToast(R.string.not_allow_add_yourself);
        number.etNumber.setText("nobody@example.com");
        number.btSendRequest.performClick();
        waitForToast(R.string.user_info_not_exist);
        number.etNumber.setText("bob@example.com");
        number.btSendRequest.performClick();
        waitForToast(R.string.sent_success);
        // A successful send finishes the screen and records a push to Bob with the sendFriend
        // action.
        assertTrue(number.isFinishing());
        LockService.Push push = service.pushes().get(0);
        assertEquals(id("bob@example.com"), push.userId);
        assertEquals(LockService.PUSH + "sendFriend", push.action);

        // Bob answers with status "2", and after that a new request to him reports
        // has_been_firend.
        call("bob@example.com", "handleFriendRequest", "{\"pId\":" + id("alice@example.com") + ",\"status\":\"2\"}");
        number = start(NumberActivity.class, new Intent());
        number.etNumber.setText("bob@example.com");
        number.btSendRequest.performClick();
        waitForToast(R.string.has_been_firend);
    }

    @Test
    public void addByScanningQrCode() throws Exception {
        signIn("bob@example.com", "bob12345");
        QrActivity qr = start(QrActivity.class, new Intent());
        // Bob's QR bitmap is put in QrCodeActivity.image before Alice's scanner is built, and the
        // scanner's result then names Bob.
        QrCodeActivity.image = ((BitmapDrawable) qr.ivQrZxing.getDrawable()).getBitmap();

        switchTo("alice@example.com", "alice123");
        FriendListActivity list = scanning();
        // The friend list starts the scanner for a result; the scanner is built from that same
        // intent, and its result is fed back through receiveResult.
        Intent scan = shadowOf(list).getNextStartedActivityForResult().intent;
        QrCodeActivity scanner = Robolectric.buildActivity(QrCodeActivity.class, scan).setup().get();
        shadowOf(list).receiveResult(scan, shadowOf(scanner).getResultCode(), shadowOf(scanner).getResultIntent());
        confirm();
        waitForToast(R.string.sent_success);
        assertEquals(id("bob@example.com"), service.pushes().get(0).userId);
    }

    /** The friend list with the camera allowed, its scan asked for. */
    private static FriendListActivity scanning() {
        // Camera permission is granted first so that choosing scan_to_add starts the scanner for a
        // result.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        FriendListActivity list = start(FriendListActivity.class, new Intent());
        list.tvMore.performClick();
        tap(list, R.string.scan_to_add);
        return list;
    }

    @Test
    public void scannedIdTooLargeForAnyUser() throws Exception {
        signIn("alice@example.com", "alice123");
        FriendListActivity list = scanning();
        Intent scan = shadowOf(list).getNextStartedActivityForResult().intent;
        // The id has 11 digits, above the int maximum of 2147483647, and is answered with
        // scan_right_qrcode.
        shadowOf(list).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("code", "http://www.qrcode.example?id=99999999999"));
        assertToast(R.string.scan_right_qrcode);
    }

    /** The request list taken off the window and put back (as a fragment's view is), then closed. */
    @Test
    public void requestListAttachedAgainThenClosed() throws Exception {
        signIn("bob@example.com", "bob12345");
        // The recycler view is detached and attached again before destroy(), and the test passes
        // if none of this throws.
        ActivityController<FriendRequstActivity> screen = Robolectric.buildActivity(FriendRequstActivity.class).setup();
        View list = screen.get().recyclerView;
        ViewGroup parent = (ViewGroup) list.getParent();
        parent.removeView(list);
        parent.addView(list, 0);
        screen.destroy();
    }

    @Test
    public void requestsAcceptedAndDeclinedBySwiping() throws Exception {
        registerCarol();
        // Alice's request is sent before Carol's, and Bob's list shows Alice first.
        call("alice@example.com", "addFriend", "{\"pId\":" + id("bob@example.com") + "}");
        call("carol@example.com", "addFriend", "{\"pId\":" + id("bob@example.com") + "}");
        signIn("bob@example.com", "bob12345");
        FriendRequstActivity requests = start(FriendRequstActivity.class, new Intent());
        RecyclerView list = requests.recyclerView;
        awaitRows(list, 2);
        assertEquals("alice@example.com", rowText(list, 0, R.id.tv_device_mac));

        // item_tong on Alice's row accepts her and leaves Carol's row. item_delete then declines
        // Carol, so Bob ends with one friend and Carol with none.
        swipeAndTap(list, 0, R.id.item_tong);
        awaitRows(list, 1);
        assertEquals("carol@example.com", rowText(list, 0, R.id.tv_device_mac));
        swipeAndTap(list, 0, R.id.item_delete);
        awaitRows(list, 0);
        assertEquals(View.VISIBLE, requests.tvNoRequst.getVisibility());
        assertEquals(1, call("bob@example.com", "getFriendList", "{}").getAsJsonArray().size());
        assertEquals(0, call("carol@example.com", "getFriendList", "{}").getAsJsonArray().size());
    }

    /** Slides the row open with a finger, then taps the button it shows. */
    private static void swipeAndTap(RecyclerView list, int position, int button) {
        FriendViewHolder row = (FriendViewHolder) list.findViewHolderForAdapterPosition(position);
        // y is the row's vertical centre, and the first drag runs left from the row's centre by
        // half the row's width.
        float y = row.itemView.getTop() + row.itemView.getHeight() / 2f;
        drag(list, row.itemView.getWidth() / 2f, y, -row.itemView.getWidth() / 2f);
        View shown = row.itemView.findViewById(button);
        // The button's left is in the scrolled row layout's coordinates, so subtracting getScrollX
        // gives its place on screen; a place inside the row width shows that the swipe revealed
        // it.
        float x = shown.getLeft() + shown.getWidth() / 2f - row.itemLayout.getScrollX();
        assertTrue(x < row.itemView.getWidth());
        // dx 0 turns drag into a tap, with down and up at the same point.
        drag(list, x, y, 0);
    }

    private static void drag(RecyclerView list, float x, float y, float dx) {
        // All events share one down time: DOWN at +0, MOVEs at +20 and +40 ms, UP at +60. For
        // example, x 200 with dx -200 moves to 100, then to 0, and lifts at 0.
        long down = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        // The loop is skipped when dx is 0, which leaves only DOWN and UP.
        for (int i = 1; i <= 2 && dx != 0; i++) {
            list.dispatchTouchEvent(MotionEvent.obtain(down, down + 20 * i, MotionEvent.ACTION_MOVE, x + dx * i / 2, y, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(down, down + 60, MotionEvent.ACTION_UP, x + dx, y, 0));
    }

    @Test
    public void friendListSortedRemarkAndDelete() throws Exception {
        registerCarol();
        befriend("carol@example.com", "alice@example.com");
        befriend("alice@example.com", "bob@example.com");
        signIn("alice@example.com", "alice123");
        // The friend list is built with a controller so it can be paused and resumed after the
        // remark.
        ActivityController<FriendListActivity> screen = Robolectric.buildActivity(FriendListActivity.class).setup();
        final RecyclerView list = screen.get().ryView;
        awaitRows(list, 2);
        // Bob is listed by the name "Bob" and Carol by her account, with Bob first.
        assertEquals("Bob", rowText(list, 0, R.id.tv_device_name));
        assertEquals("carol@example.com", rowText(list, 1, R.id.tv_device_name));

        row(list, 0).performClick();
        final FriendInfoActivity info = start(FriendInfoActivity.class, shadowOf(screen.get()).getNextStartedActivity());
        assertEquals("bob@example.com", info.tvAccountFriend.getText().toString());
        // The 9-character "Nine char" is refused as too long, and the 3-character "Zed" is
        // accepted.
        remark(info, "Nine char");
        waitForToast(R.string.remark_name_too_long2);
        remark(info, "Zed");
        waitForToast(R.string.successfully_modified);
        // After the list screen is paused and resumed, the row at position 1 comes to read Zed.
        screen.pause().resume();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return rowText(list, 1, R.id.tv_device_name).equals("Zed");
            }
        });

        info.tvMore.performClick();
        tap(info, R.string.delete_friend);
        confirm();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return info.isFinishing();
            }
        });
        // After the delete, Alice is left with Carol only.
        assertEquals(1, call("alice@example.com", "getFriendList", "{}").getAsJsonArray().size());
    }

    private static void remark(FriendInfoActivity info, String text) {
        info.tvMore.performClick();
        tap(info, R.string.modify_note);
        // Runs the main-looper work due in the next second, so work queued by opening the dialog
        // has run before etName is looked up.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        ((EditText) info.findViewById(R.id.etName)).setText(text);
        tap(info, R.string.confirm);
    }
}
