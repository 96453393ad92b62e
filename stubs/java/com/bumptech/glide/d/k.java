// Stand-in for Glide's obfuscated request-manager retriever (com.bumptech.glide.d.k), which no
// package serves: one fragment n per FragmentManager, added by tag when absent.
package com.bumptech.glide.d;

import android.support.v4.app.FragmentManager;

import java.util.HashMap;
import java.util.Map;

public class k {
    static final String FRAGMENT_TAG = "com.bumptech.glide.manager";
    private static final k INSTANCE = new k();

    private final Map<FragmentManager, n> pending = new HashMap<FragmentManager, n>();

    public static k get() {
        return INSTANCE;
    }

    public n getSupportRequestManagerFragment(FragmentManager fm) {
        n current = (n) fm.findFragmentByTag(FRAGMENT_TAG);
        if (current == null) {
            current = pending.get(fm);
        }
        if (current == null) {
            current = new n();
            pending.put(fm, current);
            fm.beginTransaction().add(current, FRAGMENT_TAG).commitAllowingStateLoss();
        }
        return current;
    }
}
