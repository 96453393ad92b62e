/*
 * Shows the signed-in user's QR card, with an avatar, a nickname, an account and a QR code built
 * from the user's numeric id. initData reads every value from App's current user bean. It loads
 * the avatar through Glide with a circular transformation, or falls back to the launcher icon made
 * round. createQrCode uses ZXing to encode the text into a square black and white bitmap, and
 * overlayBitmap then draws the launcher icon, shrunk relative to the code's width, over the centre
 * of that bitmap. applyTheme only changes the avatar's background selector.
 */
package com.renvetix.y.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.fitsleep.sunshinelibrary.utils.DensityUtils;
import com.fitsleep.sunshinelibrary.utils.ImageUtils;
import com.fitsleep.sunshinelibrary.utils.Navigator;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;
import com.renvetix.via.R;
import com.renvetix.y.app.App;
import com.renvetix.y.base.BaseActivity;
import com.renvetix.app.utils.FontTextView;
import com.renvetix.app.utils.CircleTransformation;
import com.renvetix.y.helper.DrawableHelper;

import java.util.HashMap;
import java.util.Map;

public class QrActivity extends BaseActivity {

	@BindView(R.id.tv_user)
	FontTextView tvUser;
	@BindView(R.id.title_bar_text)
	TextView titleBarText;
	@BindView(R.id.tv_more)
	FontTextView tvMore;
	@BindView(R.id.iv_qr_head)
	ImageView ivQrHead;
	@BindView(R.id.tv_nick_name_qr)
	TextView tvNickNameQr;
	@BindView(R.id.tv_account)
	TextView tvAccount;
	@BindView(R.id.iv_qr_zxing)
	ImageView ivQrZxing;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_qr);
		ButterKnife.bind(this);
		initData();
	}

	private void initData() {
		tvUser.setVisibility(View.VISIBLE);
		tvUser.setText(R.string.back_icon);
		tvUser.setTextSize(25);
		titleBarText.setText(R.string.my_qrcode);
		// An empty or null picture URL falls back to the bundled launcher icon, rounded locally;
		// otherwise Glide loads the picture and rounds it asynchronously.
		if (TextUtils.isEmpty(App.getInstance().getUserBean().getPicUrl())) {
			Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher);
			ivQrHead.setImageBitmap(ImageUtils.toRoundBitmap(bitmap));
		} else {
			Glide.with(this)
					.load(App.getInstance().getUserBean().getPicUrl())
					.transform(new CircleTransformation(this))
					.into(ivQrHead);
		}
		tvNickNameQr.setText(App.getInstance().getUserBean().getNickName());
		// getUserId is the account shown as text, which is separate from getId, the value encoded
		// into the code.
		tvAccount.setText(App.getInstance().getUserBean().getUserId());
		// Decoded separately from the avatar fallback; this bitmap becomes the logo in the centre
		// of the code.
		Bitmap logo = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher);
		// 传入的内容     设置二维码的大小     二维码的logo
		Bitmap bitmap = createQrCode("http://www.qrcode.example?id=" + App.getInstance().getUserBean().getId(),
				DensityUtils.dp2px(this, 300), logo);
		// createQrCode returns null when encoding fails, which leaves the image view as the layout
		// set it.
		if (bitmap != null) {
			ivQrZxing.setImageBitmap(bitmap);
		}
	}

	@Override
	public void applyTheme() {
		// Only the avatar background follows the theme; the QR colours stay fixed at black and
		// white.
		StateListDrawable drawable = DrawableHelper.createSelector(
				ivQrHead.getContext(), App.getInstance().getThemeConfig().getMainColor(), Color.WHITE, Color.WHITE, Color.WHITE);
		ivQrHead.setBackgroundDrawable(drawable);
	}

	/**
	 * Returns a square bitmap with sides of widthAndHeight, or null when ZXing fails to encode; a
	 * null logo returns the plain code.
	 */
	public static Bitmap createQrCode(String str, int widthAndHeight, Bitmap logoBm) {
		try {
			Map<EncodeHintType, Object> hints = new HashMap<>();
			// 设置字符集编码
			hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
			// 设置二维码纠错级别
			hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
			// Requesting the full size makes ZXing scale the modules and the quiet zone to fill
			// widthAndHeight pixels on each side.
			BitMatrix matrix = new QRCodeWriter().encode
					(str, BarcodeFormat.QR_CODE, widthAndHeight, widthAndHeight, hints);
			// 二维码像素点数组
			int[] pixels = new int[widthAndHeight * widthAndHeight];
			// Fills the pixels row by row: pixel (x, y) lands at y * width + x, so x 2 and y 1 in
			// a code 300 wide is index 302.
			for (int y = 0; y < widthAndHeight; y++) {
				for (int x = 0; x < widthAndHeight; x++) {
					if (matrix.get(x, y)) {
						pixels[y * widthAndHeight + x] = Color.BLACK;
					} else {
						pixels[y * widthAndHeight + x] = Color.WHITE;
					}
				}
			}
			// 创建空白Bitmap对象
			Bitmap bitmap = Bitmap.createBitmap(widthAndHeight, widthAndHeight, Bitmap.Config.ARGB_8888);
			// 像素点添加
			bitmap.setPixels(pixels, 0, widthAndHeight, 0, 0, widthAndHeight, widthAndHeight);
			if (logoBm == null) return bitmap;
			return overlayBitmap(bitmap, logoBm);
		} catch (WriterException ex) {
			ex.printStackTrace();
			return null;
		}
	}

	/**
	 * nuclear is the code and target is the logo; a missing or zero-sized code gives null, and a
	 * missing or zero-sized logo returns the code unchanged.
	 */
	private static Bitmap overlayBitmap(Bitmap nuclear, Bitmap target) {
		if (nuclear == null) {
			return null;
		} else if (target == null) {
			return nuclear;
		} else {
			int nuclearW = nuclear.getWidth();
			int nuclearH = nuclear.getHeight();
			int targetW = target.getWidth();
			int targetH = target.getHeight();

			if (nuclearW == 0) {
				return null;
			}
			if (nuclearH == 0) {
				return null;
			}

			if (targetW == 0) {
				return nuclear;
			}
			if (targetH == 0) {
				return nuclear;
			}

			// 缩放logo大小为二维码宽度的5分之一
			float headerScale = 1f * (nuclearW / 5f) / targetW;

			// With a 900 px code and a 300 px logo, headerScale is 180 / 300 = 0.6, so the logo is
			// drawn 180 px wide.
			Bitmap bitmap = Bitmap.createBitmap(nuclearW, nuclearH, Bitmap.Config.ARGB_8888);
			try {
				Canvas canvas = new Canvas(bitmap);
				// The code is drawn before the scale is applied, so only the logo is shrunk.
				canvas.drawBitmap(nuclear, 0, 0, null);
				// 缩放
				canvas.scale(headerScale, headerScale, nuclearW / 2, nuclearH / 2);
				// The logo is placed centred in unscaled coordinates, and the scale is taken about
				// the canvas centre, so it stays centred after shrinking; a 300 px logo on a 900
				// px code is placed at 300 and drawn from 360 to 540.
				canvas.drawBitmap(target, (nuclearW - targetW) / 2, (nuclearH - targetH) / 2, null);
				canvas.save(Canvas.ALL_SAVE_FLAG);
				canvas.restore();
				return bitmap;
			} catch (Exception e) {
				e.getStackTrace();
			}
			return null;
		}
	}

	@OnClick(R.id.tv_user)
	void setTvUser() {
		// The back icon in tv_user just closes the screen without setting a result.
		Navigator.finishActivity(this);
	}
}
