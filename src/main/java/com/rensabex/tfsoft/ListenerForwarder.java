/*
 * Passes each SessionListener callback unchanged to whatever ClientListener the owning
 * SecureClient holds at call time, so later setListener calls take effect.
 */
package com.rensabex.tfsoft;

import com.rensabex.tfsoft.session.SessionListener;

class ListenerForwarder implements SessionListener {
	final SecureClient owner;

	ListenerForwarder(SecureClient owner) {
		this.owner = owner;
	}

	@Override
	public void onStatus(String msg) {
		owner.listener.onStatus(msg);
	}

	@Override
	public void onError(String msg, String code) {
		owner.listener.onError(msg, code);
	}

	@Override
	public void onData(byte[] data) {
		owner.listener.onData(data);
	}
}
