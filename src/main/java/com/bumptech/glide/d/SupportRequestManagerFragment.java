/*
 * A support Fragment that passes its own start, stop and destroy callbacks to an
 * ActivityFragmentLifecycle, and low-memory callbacks to a RequestManager set from outside. On
 * attach it asks RequestManagerRetriever for the root fragment of the host activity's support
 * FragmentManager. If that root is another instance, it joins the root's child set, and onDetach
 * undoes this. The request manager is null until setRequestManager runs, so onLowMemory checks it
 * first.
 */
package com.bumptech.glide.d;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.support.v4.app.Fragment;

import com.bumptech.glide.RequestManager;

import java.util.HashSet;

public class SupportRequestManagerFragment extends Fragment {
    /**
     * Either a fresh instance from the no-argument constructor or one passed in; it gets start,
     * stop and destroy only after the Fragment's own handling.
     */
    private final ActivityFragmentLifecycle lifecycle;
    private RequestManager requestManager;
    private final RequestManagerTreeNode requestManagerTreeNode;
    /**
     * Only the root instance fills this, through other fragments' onAttach; being a set, a
     * fragment added twice is kept once.
     */
    private final HashSet<SupportRequestManagerFragment> childRequestManagerFragments;
    /**
     * Set in onAttach and cleared in onDetach; it may point to this same fragment when it is the
     * root.
     */
    private SupportRequestManagerFragment rootRequestManagerFragment;

    public SupportRequestManagerFragment() {
        this(new ActivityFragmentLifecycle());
    }

    @SuppressLint("ValidFragment")
    public SupportRequestManagerFragment(ActivityFragmentLifecycle lifecycle) {
        this.requestManagerTreeNode = new SupportFragmentRequestManagerTreeNode();
        this.childRequestManagerFragments = new HashSet<SupportRequestManagerFragment>();
        this.lifecycle = lifecycle;
    }

    private void addChildRequestManagerFragment(SupportRequestManagerFragment fragment) {
        this.childRequestManagerFragments.add(fragment);
    }

    private void removeChildRequestManagerFragment(SupportRequestManagerFragment fragment) {
        this.childRequestManagerFragments.remove(fragment);
    }

    ActivityFragmentLifecycle getLifecycle() {
        return this.lifecycle;
    }

    public RequestManager getRequestManager() {
        return this.requestManager;
    }

    public RequestManagerTreeNode getRequestManagerTreeNode() {
        return this.requestManagerTreeNode;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Runs after super.onAttach, so getActivity() already returns the host and its support
        // FragmentManager can be used for the lookup.
        this.rootRequestManagerFragment = RequestManagerRetriever.get().getSupportRequestManagerFragment(this.getActivity().getSupportFragmentManager());
        // The root does not add itself, so its child set holds only other fragments.
        if (this.rootRequestManagerFragment != this) {
            this.rootRequestManagerFragment.addChildRequestManagerFragment(this);
        }

    }

    public void setRequestManager(RequestManager value) {
        this.requestManager = value;
    }

    @Override
    public void onStart() {
        super.onStart();
        this.lifecycle.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
        this.lifecycle.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        this.lifecycle.onDestroy();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        // Null until setRequestManager has been called, so low memory before that is ignored.
        if (this.requestManager != null) {
            this.requestManager.onLowMemory();
        }

    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Clearing the reference after removal makes a second detach do nothing and stops the root
        // from being held after detach.
        if (this.rootRequestManagerFragment != null) {
            this.rootRequestManagerFragment.removeChildRequestManagerFragment(this);
            this.rootRequestManagerFragment = null;
        }

    }

    private class SupportFragmentRequestManagerTreeNode implements RequestManagerTreeNode {
    }
}
