/*
 * Binds QrActivity's title bar and QR card views onto its fields, and makes the tv_user view a
 * debounced click target that calls setTvUser. Because tv_user serves as both a field and a click
 * target, it is looked up once and also kept in QrBindings. unbind on QrBindings nulls all seven
 * fields, detaches that listener, and throws if it is called a second time.
 */
package com.renvetix.y.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.renvetix.via.R;

public class QrActivity$$ViewBinder<T extends QrActivity> implements ViewBinder<T> {
	@Override
	public Unbinder bind(Finder finder, final T target, Object source) {
		QrBindings<T> unbinder = createUnbinder(target);
		View view;
		// A single lookup serves both the field and the listener, so the description names both
		// members for the failure message.
		view = finder.findRequiredView(source, R.id.tv_user, "field 'tvUser' and method 'setTvUser'");
		target.tvUser = finder.castView(view, R.id.tv_user, "field 'tvUser'");
		unbinder.userView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.setTvUser();
			}
		});
		target.titleBarText = finder.castView(finder.findRequiredView(source, R.id.title_bar_text, "field 'titleBarText'"), R.id.title_bar_text, "field 'titleBarText'");
		target.tvMore = finder.castView(finder.findRequiredView(source, R.id.tv_more, "field 'tvMore'"), R.id.tv_more, "field 'tvMore'");
		target.ivQrHead = finder.castView(finder.findRequiredView(source, R.id.iv_qr_head, "field 'ivQrHead'"), R.id.iv_qr_head, "field 'ivQrHead'");
		target.tvNickNameQr = finder.castView(finder.findRequiredView(source, R.id.tv_nick_name_qr, "field 'tvNickNameQr'"), R.id.tv_nick_name_qr, "field 'tvNickNameQr'");
		target.tvAccount = finder.castView(finder.findRequiredView(source, R.id.tv_account, "field 'tvAccount'"), R.id.tv_account, "field 'tvAccount'");
		target.ivQrZxing = finder.castView(finder.findRequiredView(source, R.id.iv_qr_zxing, "field 'ivQrZxing'"), R.id.iv_qr_zxing, "field 'ivQrZxing'");
		return unbinder;
	}

	protected QrBindings<T> createUnbinder(T target) {
		return new QrBindings<>(target);
	}

	/**
	 * Keeps only userView, because it is the only view given a listener.
	 */
	protected static class QrBindings<T extends QrActivity> implements Unbinder {
		View userView;
		private T activity;

		protected QrBindings(T target) {
			this.activity = target;
		}

		@Override
		public final void unbind() {
			if (this.activity == null) {
				throw new IllegalStateException("Bindings already cleared.");
			} else {
				this.clearViews(this.activity);
				this.activity = null;
			}
		}

		protected void clearViews(T target) {
			// Removes the listener through the saved view before target.tvUser is nulled; both
			// refer to the same view.
			this.userView.setOnClickListener(null);
			target.tvUser = null;
			target.titleBarText = null;
			target.tvMore = null;
			target.ivQrHead = null;
			target.tvNickNameQr = null;
			target.tvAccount = null;
			target.ivQrZxing = null;
		}
	}
}
