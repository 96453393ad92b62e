package com.bumptech.glide.d;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.support.v4.app.Fragment;

import com.bumptech.glide.g_2;

import java.util.HashSet;

public class n extends Fragment {
    private final com.bumptech.glide.d.a ab;
    private g_2 aa;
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

    public g_2 K() {
        return this.aa;
    }

    public l L() {
        return this.ac;
    }

    @Override
    public void a(Activity activity) {
        super.a(activity);
        this.ae = k.a().a(this.b().e());
        if (this.ae != this) {
            this.ae.a(this);
        }

    }

    public void a(g_2 value) {
        this.aa = value;
    }

    @Override
    public void i() {
        super.i();
        this.ab.a();
    }

    @Override
    public void l() {
        super.l();
        this.ab.b();
    }

    @Override
    public void n() {
        super.n();
        this.ab.c();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        if (this.aa != null) {
            this.aa.a();
        }

    }

    @Override
    public void p() {
        super.p();
        if (this.ae != null) {
            this.ae.b(this);
            this.ae = null;
        }

    }

    private class a implements l {
    }
}
