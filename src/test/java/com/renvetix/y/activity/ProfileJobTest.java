/*
 * These tests cover the signed-in user's profile, avatar and personal QR code. Each test signs in,
 * starts the screen directly and acts on its views. It then checks three places: the simulated
 * server's user record, the local database row and what a newly started screen shows. Server calls
 * and the upload run off the main thread, so the tests poll with waitFor before they read results.
 */
package com.renvetix.y.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;

import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.renvetix.server.Host;
import com.renvetix.server.LockService;
import com.renvetix.via.R;
import com.renvetix.y.app.App;
import com.renvetix.y.bean.UserBean;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Profile, avatar and personal QR code of the signed-in user. */
public class ProfileJobTest extends JobSupport {
    @Test
    public void profileSavedThenRealNameLocked() throws Exception {
        signIn("alice@example.com", "alice123");
        final UserInfoActivity info = start(UserInfoActivity.class, new Intent());
        // A blank nickname is refused with a toast before anything is sent, so the server still
        // holds the old nickname.
        info.tvNickName.setText(" ");
        click(info.tvMore);
        assertToast(R.string.need_to_improve_personal_information);
        assertEquals("Alice", service.user("alice@example.com").nickName);

        info.tvNickName.setText("Ally");
        info.tvMz.setText("Alice Smith");
        info.tvUserCard.setText("110101199001011234");
        click(info.tvMore);
        // The screen finishes only after the server accepts the save, so the stored values are
        // read after it closes.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return info.isFinishing();
            }
        });
        assertToast(R.string.submission_of_success);
        LockService.User stored = service.user("alice@example.com");
        assertEquals("Ally", stored.nickName);
        assertEquals("Alice Smith", stored.userName);
        assertEquals("110101199001011234", stored.idCard);
        // The local row is updated too, with the status set to 1 once real name and ID are given.
        UserBean row = App.getInstance().getDaoSession().getUserBeanDao().loadAll().get(0);
        assertEquals(1, row.getUStatus());
        assertEquals("Ally", row.getNickName());

        // A new screen shows the saved real name, locks the real name and ID fields, and leaves
        // the nickname editable.
        UserInfoActivity again = start(UserInfoActivity.class, new Intent());
        assertEquals("Alice Smith", again.tvMz.getText().toString());
        assertFalse(again.tvMz.isEnabled());
        assertFalse(again.tvUserCard.isEnabled());
        assertTrue(again.tvNickName.isEnabled());
    }

    @Test
    public void chosenPictureBecomesTheAvatar() throws Exception {
        signIn("alice@example.com", "alice123");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.CAMERA",
                "android.permission.WRITE_EXTERNAL_STORAGE");
        final UserActivity user = start(UserActivity.class, new Intent());
        click(user.ivUserHead);
        // Tapping the avatar starts a picker for a result, and that request is replayed below with
        // a chosen file.
        Intent pick = shadowOf(user).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());

        // A 64 by 64 blue PNG is written to the cache directory to stand as the gallery picture.
        Bitmap picture = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.BLUE);
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "gallery.png");
        FileOutputStream out = new FileOutputStream(file);
        picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        shadowOf(user).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        // The upload and profile update are asynchronous, so the test waits until the server's
        // picture URL is non-empty.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return !service.user("alice@example.com").picUrl.isEmpty();
            }
        });
        String url = service.user("alice@example.com").picUrl;
        byte[] sent = Files.readAllBytes(file.toPath());
        // The upload server's file, named by the URL's last path segment, must hold exactly the
        // bytes of the chosen file.
        assertArrayEquals(sent, Host.servers().uploadServer().file(url.substring(url.lastIndexOf('/') + 1)));
        waitForToast(R.string.upload_successfully);
        // The same URL is stored in the local user row.
        assertEquals(url, App.getInstance().getDaoSession().getUserBeanDao().loadAll().get(0).getPicUrl());
        final UserActivity reopened = start(UserActivity.class, new Intent());
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // the picture from its URL, in place of the launcher icon
                return reopened.ivUserHead.getDrawable() != null
                        && reopened.ivUserHead.getDrawable().getCurrent() instanceof GlideBitmapDrawable;
            }
        });
    }

    @Test
    public void qrCodeCarriesTheUserId() throws Exception {
        UserBean alice = signIn("alice@example.com", "alice123");
        QrActivity qr = start(QrActivity.class, new Intent());
        assertEquals("Alice", qr.tvNickNameQr.getText().toString());
        assertEquals("alice@example.com", qr.tvAccount.getText().toString());
        // The shown bitmap's pixels are copied into an int array and read back with ZXing's
        // QRCodeReader, so the test checks the encoded text rather than the picture.
        Bitmap code = ((BitmapDrawable) qr.ivQrZxing.getDrawable()).getBitmap();
        int[] pixels = new int[code.getWidth() * code.getHeight()];
        code.getPixels(pixels, 0, code.getWidth(), 0, 0, code.getWidth(), code.getHeight());
        String text = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(code.getWidth(), code.getHeight(), pixels)))).getText();
        // The decoded text must end with the signed-in user's id.
        assertEquals("http://www.qrcode.example?id=" + alice.getId(), text);
    }
}
