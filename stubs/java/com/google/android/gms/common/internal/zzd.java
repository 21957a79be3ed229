/*
 * Stand-in for the Google Play services class of that name, which is not served here: the fields
 * and constructor that ClientParamsCreator uses.
 */
package com.google.android.gms.common.internal;

import android.os.IBinder;

import com.google.android.gms.common.api.Scope;

public class zzd {
    public final int a;
    public final IBinder b;
    public final Scope[] c;
    public final Integer d;
    public final Integer e;

    public zzd(int a, IBinder b, Scope[] c, Integer d, Integer e) {
        this.a = a;
        this.b = b;
        this.c = c;
        this.d = d;
        this.e = e;
    }
}
