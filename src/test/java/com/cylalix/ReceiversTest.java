/*
 * Feeds intents straight into the headset, USB and Bluetooth receivers under Robolectric and
 * checks what each one does. Headset receivers change the music volume; the other receivers post
 * messages to a handler that collects their what codes. Posted messages reach the handler only
 * after the main looper is idled, so every check idles it before reading messages.
 */
package com.cylalix;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.hardware.usb.UsbManager;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.cylalix.bluetooth.manage.util.BlueToothReceiver;
import com.cylalix.bluetooth.manage.util.BluetoothState;
import com.cylalix.usb.util.USBReceiver;
import com.cylalix.usb.util.UsbState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ReceiversTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final List<Message> messages = new ArrayList<Message>();
    private final Handler handler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // The looper recycles a Message once handleMessage returns, so a copy is stored;
            // keeping msg itself would later show cleared fields.
            Message copy = new Message();
            copy.copyFrom(msg);
            messages.add(copy);
            return true;
        }
    });

    /**
     * Runs one broadcast, lets the main looper dispatch whatever it posted, and returns those what
     * codes in order. Clearing the list keeps each call's result apart from the next call's.
     */
    private List<Integer> deliver(BroadcastReceiver receiver, Intent intent) {
        receiver.onReceive(context, intent);
        shadowOf(Looper.getMainLooper()).idle();
        List<Integer> whats = new ArrayList<Integer>();
        for (Message m : messages) {
            whats.add(m.what);
        }
        messages.clear();
        return whats;
    }

    @Test
    public void headsetRaisesMusicToMaximumAndRestoresIt() throws Exception {
        AudioManager audio = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        int max = audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        // Each name is a package holding its own HeadsetReceiver, loaded by reflection; the name
        // also labels a failing assertion.
        for (String copy : new String[]{"D", "I", "II", "III", "IV", "V", "VI"}) {
            BroadcastReceiver receiver = (BroadcastReceiver) Class.forName(
                    "com.cylalix.audio.driver.core." + copy + ".headset.HeadsetReceiver").newInstance();
            // The volume starts at 3 so the unplug step can show that the earlier level comes back
            // rather than staying at max.
            audio.setStreamVolume(AudioManager.STREAM_MUSIC, 3, 0);
            receiver.onReceive(context, new Intent(Intent.ACTION_HEADSET_PLUG).putExtra("state", 1));
            assertEquals(copy, max, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
            receiver.onReceive(context, new Intent(Intent.ACTION_HEADSET_PLUG).putExtra("state", 0));
            assertEquals(copy, 3, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        }
    }

    @Test
    public void usbReceiverPostsPermissionAndDetach() {
        USBReceiver receiver = new USBReceiver(handler);
        Intent granted = new Intent(UsbState.usbPermissionAction).putExtra(UsbManager.EXTRA_PERMISSION_GRANTED, true);
        Intent refused = new Intent(UsbState.usbPermissionAction).putExtra(UsbManager.EXTRA_PERMISSION_GRANTED, false);
        // A detach is expected to be reported as 4 even when the device extra is null.
        Intent detached = new Intent(UsbManager.ACTION_USB_DEVICE_DETACHED).putExtra(UsbManager.EXTRA_DEVICE, (String) null);
        // Granted permission posts 2 and refused permission posts 3, one message each.
        assertEquals(java.util.Arrays.asList(2), deliver(receiver, granted));
        assertEquals(java.util.Arrays.asList(3), deliver(receiver, refused));
        assertEquals(java.util.Arrays.asList(4), deliver(receiver, detached));
    }

    @Test
    public void bluetoothReceiverReportsFoundDeviceAndForgetsItOnDisconnect() {
        BlueToothReceiver receiver = new BlueToothReceiver(handler);
        BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice("00:11:22:33:44:55");
        receiver.onReceive(context, new Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, device));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, messages.get(0).what);
        assertSame(device, messages.get(0).obj);
        messages.clear();

        // The disconnect is for the current device, so it is expected to be reported as 4 and the
        // stored address cleared to null.
        BluetoothState.currentBtAddress = device.getAddress();
        assertEquals(java.util.Arrays.asList(4),
                deliver(receiver, new Intent(BluetoothDevice.ACTION_ACL_DISCONNECTED).putExtra(BluetoothDevice.EXTRA_DEVICE, device)));
        assertNull(BluetoothState.currentBtAddress);
    }
}
