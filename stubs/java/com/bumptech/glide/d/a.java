// Stand-in for Glide's obfuscated fragment lifecycle (com.bumptech.glide.d.a), which no package
// serves: it only keeps the state the fragment n moves it through.
package com.bumptech.glide.d;

public class a {
    // 0 new, 1 started, 2 stopped, 3 destroyed
    private int state;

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
