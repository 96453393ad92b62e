// Stand-in for the eID SDK's native NFC identity-card reader (com.veltefen.jni.EIDReadCardJNI): it reads the
// tag id from the NFC intent and reports through the Handler as the reader does: 10000001 (reading), then
// 30000003 with the request string (7-character header "EID" + id length, then the card id in hex) or
// 90000009 with the error code in arg1. It talks to no eID server: the app posts the card id itself.
package com.veltefen.jni;

import android.content.Context;
import android.content.Intent;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.os.Handler;

import java.util.Locale;

public class EIDReadCardJNI {

    /** arg1 of 90000009: the intent carries no tag id. */
    private static final int ERROR_NO_TAG = 1;

    private final Handler handler;

    // host, port and appId name the eID server, which this stand-in does not call
    public EIDReadCardJNI(Context context, Handler handler, String host, int port, String appId) {
        this.handler = handler;
    }

    public void handleTag(Intent intent) {
        handler.sendEmptyMessage(10000001);
        Tag tag = intent.getParcelableExtra(NfcAdapter.EXTRA_TAG);
        byte[] id = tag != null ? tag.getId() : intent.getByteArrayExtra(NfcAdapter.EXTRA_ID);
        if (id == null || id.length == 0) {
            handler.obtainMessage(90000009, ERROR_NO_TAG, 0).sendToTarget();
            return;
        }
        StringBuilder cardId = new StringBuilder();
        for (byte b : id) {
            cardId.append(String.format("%02X", b));
        }
        String header = String.format(Locale.US, "EID%04d", cardId.length());
        handler.obtainMessage(30000003, header + cardId).sendToTarget();
    }
}
