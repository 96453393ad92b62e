// Stand-in for the push service SDK (com.igexin.sdk.PushManager): only the client id the app gives its
// server. Push messages reach the app as broadcasts com.renvetix.via.utils.config.* with the String extra
// "data", which a run or a test sends itself, as the push service would.
package com.igexin.sdk;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class PushManager {

    private static final PushManager instance = new PushManager();

    public static PushManager getInstance() {
        return instance;
    }

    /** One id per install: made on first use, then kept in the app's preferences. */
    public synchronized String getClientid(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("com.igexin.sdk", Context.MODE_PRIVATE);
        String clientId = preferences.getString("clientId", null);
        // Unlike the push SDK, which returns null until its server has registered the install,
        // this stub makes an id itself and never returns null.
        if (clientId == null) {
            clientId = UUID.randomUUID().toString().replace("-", "");
            preferences.edit().putString("clientId", clientId).apply();
        }
        return clientId;
    }
}
