/*
 * Drives the fingerprint and card screens of a lock opened over Bluetooth, against a SimulatedLock
 * and the test server, and checks both the screens and the simulated lock's state. openedOverBle
 * fills lock[0], which the helpers and callbacks then read and change as the lock's own memory.
 * The fingerprint tests start with slots 0 and 1 enrolled. The card tests turn NFC on first and
 * deliver tags through newIntent, so their screens are built with an ActivityController.
 */
package com.renvetix.y.activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.coolu.blelibrary.sim.SimulatedLock;
import com.google.gson.JsonObject;
import com.renvetix.via.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNfcAdapter;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The lock's fingerprints (enrol, list, rename, delete, reset) and its cards (over Bluetooth and by NFC). */
public class FingerprintCardJobTest extends OwnedLockSupport {

    /**
     * A one-element array lets openedOverBle hand back the lock it creates, and lets the anonymous
     * Callables, which need final references, read it.
     */
    private final SimulatedLock[] lock = new SimulatedLock[1];

    private FingerprintSettingActivity fingerprints() throws Exception {
        LockSettingActivity settings = settingsOf(openedOverBle(2, "Back door", lock));
        // The two slots are set after the lock is opened but before the fingerprint screen is, so
        // the screen's first query finds two fingerprints enrolled.
        lock[0].fingerprints[0] = true;
        lock[0].fingerprints[1] = true;
        click(settings.tvEnterFingerprint);
        final FingerprintSettingActivity screen = next(settings, FingerprintSettingActivity.class);
        // Waits for both the two rows and a count text ending in 2, the state that the tests below
        // start from.
        await(new Callable<Boolean>() {
            public Boolean call() {
                return screen.recyclerView.getChildCount() == 2
                        && screen.tvCurrentFingerNumber.getText().toString().endsWith("2");
            }
        });
        return screen;
    }

    @Test
    public void enrolRunsToOneHundred() throws Exception {
        FingerprintSettingActivity screen = fingerprints();
        click(screen.btRegisterZw);
        // The screen is built with a controller instead of start() so the test can later pause,
        // stop and destroy it.
        ActivityController<AddFingerprintActivity> controller = Robolectric.buildActivity(AddFingerprintActivity.class,
                shadowOf(screen).getNextStartedActivity()).setup();
        final AddFingerprintActivity add = controller.get();
        await(new Callable<Boolean>() {
            public Boolean call() {
                return add.isFinishing();
            }
        });
        assertEquals(add.getString(R.string.register_success),
                shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getLastSpokenText());
        // Enrolling adds the third fingerprint, slot 2, next to the existing slots 0 and 1.
        assertTrue(lock[0].fingerprints[2]);
        controller.pause().stop().destroy();
        assertFalse(add.handler.hasMessages(2) || add.handler.hasMessages(3)); // the press animation ends with it
    }

    private static View row(FingerprintSettingActivity screen, int position, int button) {
        // getChildAt takes the laid-out child index, which matches the adapter position only while
        // every row is on screen and unscrolled, as holds with the two or three rows here.
        return screen.recyclerView.getChildAt(position).findViewById(button);
    }

    @Test
    public void renameDeleteAndReset() throws Exception {
        final FingerprintSettingActivity screen = fingerprints();
        click(row(screen, 0, R.id.btn_item_rename));
        ((EditText) screen.findViewById(R.id.etName)).setText("Left thumb");
        tap(screen, R.string.confirm);
        await(new Callable<Boolean>() {
            public Boolean call() {
                return "Left thumb".equals(((TextView) row(screen, 0, R.id.tv_fingerprint_name)).getText().toString());
            }
        });
        // The server stores row 0's new name under key "1" for lock 2.
        assertEquals("Left thumb", service.lock(2).fingerprints.get("1"));

        // Slot 2 is enrolled on the lock directly, so only a fresh query can bring the count to 3.
        lock[0].fingerprints[2] = true;
        click(screen.btQueryNumber);
        appears(screen.tvCurrentFingerNumber, "3");
        // Deleting row 1 clears slot 1 and leaves slot 0, which brings the count back to 2.
        click(row(screen, 1, R.id.btn_item_delete));
        await(new Callable<Boolean>() {
            public Boolean call() {
                return !lock[0].fingerprints[1];
            }
        });
        assertTrue(lock[0].fingerprints[0]);
        appears(screen.tvCurrentFingerNumber, "2");

        click(screen.btResetZw);
        click(ShadowDialog.getLatestDialog().findViewById(R.id.bt_ok));
        // later(200) lets the reset finish before its toast and the cleared slot 0 are checked.
        later(200);
        assertToast(R.string.reset_succeed);
        assertFalse(lock[0].fingerprints[0]);
    }

    private static Intent tag(String id) {
        // Each pair of hex characters becomes one byte: "A1B2" gives {0xA1, 0xB2}, 16 characters
        // give an 8-byte id, and an odd last character is dropped.
        byte[] bytes = new byte[id.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(id.substring(2 * i, 2 * i + 2), 16);
        }
        // The mock tag lists no technologies and no extras, so its id is all the screen gets from
        // it.
        return new Intent(NfcAdapter.ACTION_TAG_DISCOVERED)
                .putExtra(NfcAdapter.EXTRA_TAG, Tag.createMockTag(bytes, new int[0], new Bundle[0], 0));
    }

    private static void appears(final TextView view, final String text) throws Exception {
        await(new Callable<Boolean>() {
            public Boolean call() {
                return view.getText().toString().contains(text);
            }
        });
    }

    /** The card screen of lock 1, opened from its settings on a phone with NFC. */
    private ActivityController<CardSettingActivity> cardScreen() throws Exception {
        // The hardware, the system feature and the adapter's enabled state are all set, so the
        // card screen finds NFC present and on.
        ShadowNfcAdapter.setNfcHardwareExists(true);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_NFC, true);
        shadowOf(NfcAdapter.getDefaultAdapter(RuntimeEnvironment.getApplication())).setEnabled(true);
        LockSettingActivity settings = settingsOf(openedOverBle(1, "Front door", lock));
        click(settings.findViewById(R.id.tv_enter_card));
        // Built with a controller so the tests can hand NFC tags to the running screen through
        // newIntent.
        return Robolectric.buildActivity(CardSettingActivity.class, shadowOf(settings).getNextStartedActivity()).setup();
    }

    /** Binds the identity card: the read screen reads its tag and hands the id back. */
    private static void bind(CardSettingActivity cards, String id) throws Exception {
        click(cards.btBind);
        // The read screen gets its tag through newIntent, and back() then returns to the card
        // screen with what it read.
        ActivityController<ReadActivity> read = Robolectric.buildActivity(ReadActivity.class,
                shadowOf(cards).getNextStartedActivity()).setup();
        read.newIntent(tag(id));
        back(cards, read.get());
        appears(cards.tvContent, "身份证id:" + id);
    }

    @Test
    public void cardsOverBluetoothAndIdentityCardByNfc() throws Exception {
        ActivityController<CardSettingActivity> controller = cardScreen();
        CardSettingActivity cards = controller.get();
        appears(cards.tvContent, "已写入身份证数量:0");
        // The lock presents a card over Bluetooth, the screen shows that card's id, and writing
        // stores the id in the lock's card list.
        lock[0].presentCard("A1B2C3D4");
        appears(cards.tvContent, "身份证id:A1B2C3D4");
        click(cards.btWrite);
        appears(cards.tvContent, "写入成功");
        assertEquals("[A1B2C3D4]", lock[0].cards.toString());

        // This NFC tag goes to the card screen itself, and the screen then shows a name line for
        // the identity card.
        controller.newIntent(tag("0123456789ABCDEF"));
        appears(cards.tvContent, "姓名:Zhang San");
        bind(cards, "0123456789ABCDEF");
        click(cards.btUpload);
        // The upload reaches the server after the tap returns, so the test waits until the server
        // holds a card.
        await(new Callable<Boolean>() {
            public Boolean call() {
                return !service.cards().isEmpty();
            }
        });
        JsonObject card = service.cards().get(0);
        assertEquals("0123456789ABCDEF", card.get("uid").getAsString());
        assertEquals("Zhang San", card.get("name").getAsString());
        // lockId is 1, the lock this card screen was opened for.
        assertEquals(1, card.get("lockId").getAsInt());
    }

    @Test
    public void uploadBeforeTheCardWasRead() throws Exception {
        CardSettingActivity cards = cardScreen().get();
        // Only the id is bound and the card screen never got a tag, so the upload is refused at
        // once with a toast.
        bind(cards, "0123456789ABCDEF");
        click(cards.btUpload);
        assertEquals("身份证信息还没有读取", ShadowToast.getTextOfLatestToast());
    }
}
