/*
 * Reads the id of an NFC tag held to the phone and returns it to the caller as hex. onCreate
 * builds a PendingIntent aimed back at this activity. While resumed, the screen claims foreground
 * dispatch so tag intents arrive in onNewIntent rather than in other apps, and it gives that up on
 * pause. The first intent carrying a tag sets RESULT_OK with uid and closes the screen.
 */
package com.renvetix.y.activity;

import android.app.PendingIntent;
import android.content.Intent;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.os.Bundle;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.fitsleep.sunshinelibrary.utils.HexUtils;
import com.fitsleep.sunshinelibrary.utils.Navigator;
import com.renvetix.app.utils.FontTextView;
import com.renvetix.via.R;
import com.renvetix.y.base.BaseActivity;

/**
 * 读身份证: waits for an NFC tag and returns its id in hex as extra "uid"
 */
public class ReadActivity extends BaseActivity {
    @BindView(R.id.tv_user)
    FontTextView tvUser;
    @BindView(R.id.title_bar_text)
    TextView titleBarText;

    private NfcAdapter nfcAdapter;
    private PendingIntent pendingIntent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_read);
        ButterKnife.bind(this);
        titleBarText.setText(getString(R.string.read_card));
        // Null on a device without NFC; the resume and pause steps then skip, and no uid can be
        // returned.
        nfcAdapter = NfcAdapter.getDefaultAdapter(this);
        pendingIntent = PendingIntent.getActivity(this, 0,
                new Intent(this, getClass()).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP), 0);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (nfcAdapter != null) {
            // Null filters and tech lists send every tag to this activity.
            nfcAdapter.enableForegroundDispatch(this, pendingIntent, null, null);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (nfcAdapter != null) {
            // Foreground dispatch may only stay on while the activity is resumed, so it is turned
            // off here.
            nfcAdapter.disableForegroundDispatch(this);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Tag tag = intent.getParcelableExtra(NfcAdapter.EXTRA_TAG);
        if (tag != null) {
            setResult(RESULT_OK, new Intent().putExtra("uid", HexUtils.toHexString(tag.getId())));
            Navigator.finishActivity(this);
        }
    }

    @OnClick(R.id.tv_user)
    void setTvUser() {
        // Closes without setResult, so the caller gets the default RESULT_CANCELED and no uid.
        Navigator.finishActivity(this);
    }
}
