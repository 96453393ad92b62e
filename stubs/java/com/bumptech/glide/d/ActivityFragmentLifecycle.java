// Stand-in for Glide's fragment lifecycle in its obfuscated package com.bumptech.glide.d (Glide's
// own class is package-private elsewhere): it only keeps the state the fragment moves it through.
package com.bumptech.glide.d;

public class ActivityFragmentLifecycle {
    // 0 new, 1 started, 2 stopped, 3 destroyed
    private int state;

    /**
     * Only records state; Glide's also notifies listeners.
     */
    public void onStart() {
        state = 1;
    }

    public void onStop() {
        state = 2;
    }

    public void onDestroy() {
        state = 3;
    }

    public int getState() {
        return state;
    }
}
