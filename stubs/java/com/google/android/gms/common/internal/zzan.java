/*
 * Stand-in for the Google Play services class of that name, which is not served here: the field
 * and constructor that VersionCreator uses.
 */
package com.google.android.gms.common.internal;

public class zzan {
    public final int a;

    public zzan(int a) {
        this.a = a;
    }
}
