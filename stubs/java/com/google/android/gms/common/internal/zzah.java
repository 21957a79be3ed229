/*
 * Stand-in for the Google Play services class of that name, which is not served here: the field,
 * methods and constructor that ScopedAccountCreator uses.
 */
package com.google.android.gms.common.internal;

import com.google.android.gms.common.api.Scope;

public class zzah {
    public final int a;
    private final int second;
    private final int third;
    private final Scope[] scopes;

    public zzah(int a, int second, int third, Scope[] scopes) {
        this.a = a;
        this.second = second;
        this.third = third;
        this.scopes = scopes;
    }

    public int a() {
        return second;
    }

    public int b() {
        return third;
    }

    public Scope[] c() {
        return scopes;
    }
}
