package com.bumptech.glide.d;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.support.v4.app.Fragment;

import com.bumptech.glide.RequestManager;

import java.util.HashSet;

public class n extends Fragment {
    private final com.bumptech.glide.d.a ab;
    private RequestManager aa;
    private final l ac;
    private final HashSet<n> ad;
    private n ae;

    public n() {
        this(new com.bumptech.glide.d.a());
    }

    @SuppressLint("ValidFragment")
    public n(com.bumptech.glide.d.a ab) {
        this.ac = new n.a();
        this.ad = new HashSet<n>();
        this.ab = ab;
    }

    private void a(n fragment) {
        this.ad.add(fragment);
    }

    private void b(n fragment) {
        this.ad.remove(fragment);
    }

    com.bumptech.glide.d.a J() {
        return this.ab;
    }

    public RequestManager K() {
        return this.aa;
    }

    public l L() {
        return this.ac;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.ae = k.a().a(this.getActivity().getSupportFragmentManager());
        if (this.ae != this) {
            this.ae.a(this);
        }

    }

    public void a(RequestManager value) {
        this.aa = value;
    }

    @Override
    public void onStart() {
        super.onStart();
        this.ab.a();
    }

    @Override
    public void onStop() {
        super.onStop();
        this.ab.b();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        this.ab.c();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        if (this.aa != null) {
            this.aa.onLowMemory();
        }

    }

    @Override
    public void onDetach() {
        super.onDetach();
        if (this.ae != null) {
            this.ae.b(this);
            this.ae = null;
        }

    }

    private class a implements l {
    }
}
