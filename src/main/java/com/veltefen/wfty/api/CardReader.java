/*
 * A card reader that is fed Android Intents, one per handleIntent call.
 */
package com.veltefen.wfty.api;

import android.content.Intent;

public interface CardReader {
    void handleIntent(Intent intent);
}
