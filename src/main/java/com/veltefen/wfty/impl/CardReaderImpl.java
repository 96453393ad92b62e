/*
 * A single shared CardReader that hands each Intent to an EIDReadCardJNI reader. Each create call
 * stores the context and appId in static fields, builds a new reader from them and the given host
 * and port, and returns the same instance.
 */
package com.veltefen.wfty.impl;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import com.veltefen.jni.EIDReadCardJNI;
import com.veltefen.wfty.api.CardReader;

public class CardReaderImpl implements CardReader {
    private static Context context;
    private EIDReadCardJNI reader;
    private static String appId;

    /**
     * Created eagerly; since each create swaps its reader, everyone holding the instance uses the
     * newest reader.
     */
    private static CardReaderImpl instance = new CardReaderImpl();

    public static CardReader create(Handler handler, Context context, String appId,
                                    String host, int port) {
        CardReaderImpl.context = context;
        CardReaderImpl.appId = appId;
        instance.createReader(CardReaderImpl.context, handler, host, port);
        return instance;
    }

    private void createReader(Context context, Handler handler, String host, int port) {
        reader = new EIDReadCardJNI(context, handler, host, port, appId);
    }

    @Override
    public void handleIntent(Intent intent) {
        // create must run first, because reader stays null until then.
        reader.handleTag(intent);
    }
}
