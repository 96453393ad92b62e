package com.veltefen.wfty.api;

import android.content.Context;
import android.os.Handler;

import com.veltefen.wfty.impl.CardReaderImpl;

/**
 * 用于创建CardReader的静态工厂类
 */
public class CardReaderFactory {

    /**
     * 静态工厂方法，用于创建单例模式的{@link CardReader}
     *
     * @param handler    传给读卡器的{@link android.os.Handler}
     * @param context    用于创建CardReader的Context
     * @return 已经实例化好的CardReader
     */
    public static CardReader create(Handler handler, Context context, String appId, String host, int port) {
        // Every call reconfigures the one shared reader, so references returned earlier see the
        // new settings.
        return CardReaderImpl.create(handler, context, appId, host, port);
    }

}
