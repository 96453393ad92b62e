/*
 * Stands in for the USB-wired lock (barcode type N) on the phone's USB port: a Robolectric shadow of
 * UsbDeviceConnection (register it with @Config(shadows = UsbLockShadow.class)) that hands every OUT
 * bulk transfer to a simulated lock (SimulatedLock.answer) and fills IN bulk transfers from its
 * replies, one 16-byte frame a read. plugIn() attaches the lock as the device the app looks for.
 */
package com.renvetix.server;

import android.content.Context;
import android.hardware.usb.IUsbSerialReader;
import android.hardware.usb.UsbConfiguration;
import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;
import android.os.Parcelable;

import com.coolu.blelibrary.sim.SimulatedLock;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowUsbDeviceConnection;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import static org.robolectric.Shadows.shadowOf;

@Implements(UsbDeviceConnection.class)
public class UsbLockShadow extends ShadowUsbDeviceConnection {

    private static SimulatedLock wired;
    /** Frames the lock has sent and the phone has not read yet. */
    private final LinkedBlockingQueue<byte[]> replies = new LinkedBlockingQueue<>();

    /** Plugs the lock in (VID 0x28E9, PID 0x018A; interface 1: endpoint 0 OUT, 1 IN), permission granted. */
    public static UsbDevice plugIn(Context context, SimulatedLock lock) {
        wired = lock;
        UsbInterface data = new UsbInterface(1, 0, null, UsbConstants.USB_CLASS_CDC_DATA, 0, 0);
        data.setEndpoints(new Parcelable[]{
                new UsbEndpoint(UsbConstants.USB_DIR_OUT | 1, UsbConstants.USB_ENDPOINT_XFER_BULK, 64, 0),
                new UsbEndpoint(UsbConstants.USB_DIR_IN | 2, UsbConstants.USB_ENDPOINT_XFER_BULK, 64, 0)});
        UsbConfiguration configuration = new UsbConfiguration(1, null, 0, 0);
        configuration.setInterfaces(new Parcelable[]{
                new UsbInterface(0, 0, null, UsbConstants.USB_CLASS_COMM, 0, 0), data});
        UsbDevice device = new UsbDevice.Builder("/dev/bus/usb/001/002", 0x28E9, 0x018A, 0, 0, 0, null, null,
                "1.0", new UsbConfiguration[]{configuration}, null, false, false, false, false, false)
                .build(new IUsbSerialReader.Default());
        shadowOf((UsbManager) context.getSystemService(Context.USB_SERVICE)).addOrUpdateUsbDevice(device, true);
        return device;
    }

    /** OUT: the lock takes the frame (-1 when it refuses it); IN: waits up to timeout ms for a frame. */
    @Implementation
    protected int bulkTransfer(UsbEndpoint endpoint, byte[] buffer, int length, int timeout) {
        // A write returns at once with the lock's verdict and ignores the timeout, which a real
        // bulk transfer honours. Only reads wait, for at most timeout ms.
        if (endpoint.getDirection() == UsbConstants.USB_DIR_OUT) {
            List<byte[]> answer = wired.answer(Arrays.copyOf(buffer, length));
            if (answer == null) {
                return -1;
            }
            replies.addAll(answer);
            return length;
        }
        try {
            byte[] frame = replies.poll(timeout, TimeUnit.MILLISECONDS);
            if (frame == null) {
                return -1;
            }
            int n = Math.min(length, frame.length);
            System.arraycopy(frame, 0, buffer, 0, n);
            return n;
        } catch (InterruptedException e) {
            return -1;
        }
    }
}
