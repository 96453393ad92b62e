// Stands in for the outside library com.fitsleep.sunshinelibrary, which no registry serves:
// the click listener of AlertView and of the app's adapters.
package com.fitsleep.sunshinelibrary.listener;

public interface OnAlertItemListener {
    /**
     * @param o        the AlertView that was clicked, or whatever the caller passes (adapters pass the row view)
     * @param position the button index (0..n-1), or -1 for cancel
     */
    void onItemClick(Object o, int position);
}
