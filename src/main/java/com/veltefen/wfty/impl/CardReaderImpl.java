package com.veltefen.wfty.impl;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import com.veltefen.jni.EIDReadCardJNI;
import com.veltefen.wfty.api.CardReader;

public class CardReaderImpl implements CardReader {
    private static Context context;
    private EIDReadCardJNI reader;
    private static String cardNumber;

    private static CardReaderImpl instance = new CardReaderImpl();

    public static CardReader create(Handler handler, Context context, String cardNumber,
                                    String deviceCode, int order) {
        CardReaderImpl.context = context;
        CardReaderImpl.cardNumber = cardNumber;
        instance.createReader(CardReaderImpl.context, handler, deviceCode, order);
        return instance;
    }

    private void createReader(Context context, Handler handler, String deviceCode, int order) {
        reader = new EIDReadCardJNI(context, handler, deviceCode, order, cardNumber);
    }

    @Override
    public void handleIntent(Intent intent) {
        reader.handleTag(intent);
    }
}
