// Stand-in for Glide's request-manager retriever in its obfuscated package com.bumptech.glide.d
// (Glide's own hands out its own fragment type): one fragment per FragmentManager, added by tag
// when absent.
package com.bumptech.glide.d;

import android.support.v4.app.FragmentManager;

import java.util.HashMap;
import java.util.Map;

public class RequestManagerRetriever {
    static final String FRAGMENT_TAG = "com.bumptech.glide.manager";
    private static final RequestManagerRetriever INSTANCE = new RequestManagerRetriever();

    private final Map<FragmentManager, SupportRequestManagerFragment> pending = new HashMap<FragmentManager, SupportRequestManagerFragment>();

    public static RequestManagerRetriever get() {
        return INSTANCE;
    }

    public SupportRequestManagerFragment getSupportRequestManagerFragment(FragmentManager fm) {
        SupportRequestManagerFragment current = (SupportRequestManagerFragment) fm.findFragmentByTag(FRAGMENT_TAG);
        if (current == null) {
            current = pending.get(fm);
        }
        if (current == null) {
            current = new SupportRequestManagerFragment();
            // Entries are never removed from pending; Glide removes them once the commit runs.
            pending.put(fm, current);
            fm.beginTransaction().add(current, FRAGMENT_TAG).commitAllowingStateLoss();
        }
        return current;
    }
}
