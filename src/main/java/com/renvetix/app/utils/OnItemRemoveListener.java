package com.renvetix.app.utils;

import android.view.View;

/**
 * Row events of ItemRemoveRecyclerView: a tap on the row, or on one of the two buttons its
 * slide reveals (item_delete, item_tong).
 */
public interface OnItemRemoveListener {

    void onItemClick(View view, int position);

    /**
     * Only the position is passed; the row view is not.
     */
    void onDeleteClick(int position);

    void onTopClick(int position);
}
