package com.bumptech.glide.d;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.support.v4.app.Fragment;

import com.bumptech.glide.RequestManager;

import java.util.HashSet;

public class n extends Fragment {
    private final a lifecycle;
    private RequestManager requestManager;
    private final l requestManagerTreeNode;
    private final HashSet<n> childRequestManagerFragments;
    private n rootRequestManagerFragment;

    public n() {
        this(new a());
    }

    @SuppressLint("ValidFragment")
    public n(a lifecycle) {
        this.requestManagerTreeNode = new SupportFragmentRequestManagerTreeNode();
        this.childRequestManagerFragments = new HashSet<n>();
        this.lifecycle = lifecycle;
    }

    private void addChildRequestManagerFragment(n fragment) {
        this.childRequestManagerFragments.add(fragment);
    }

    private void removeChildRequestManagerFragment(n fragment) {
        this.childRequestManagerFragments.remove(fragment);
    }

    a getLifecycle() {
        return this.lifecycle;
    }

    public RequestManager getRequestManager() {
        return this.requestManager;
    }

    public l getRequestManagerTreeNode() {
        return this.requestManagerTreeNode;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.rootRequestManagerFragment = k.get().getSupportRequestManagerFragment(this.getActivity().getSupportFragmentManager());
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
        if (this.requestManager != null) {
            this.requestManager.onLowMemory();
        }

    }

    @Override
    public void onDetach() {
        super.onDetach();
        if (this.rootRequestManagerFragment != null) {
            this.rootRequestManagerFragment.removeChildRequestManagerFragment(this);
            this.rootRequestManagerFragment = null;
        }

    }

    private class SupportFragmentRequestManagerTreeNode implements l {
    }
}
