/*
 * Checks that the three SafeParcel creators and their write methods round-trip values through a
 * Parcel, and that SafeParcelReader matches fields by id in any order, skips ids it doesn't know
 * and leaves unwritten ones null. It also checks that sizes that don't fit raise ParseException,
 * and that StringResolver looks up the app's string resources by name.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;

import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.internal.zzah;
import com.google.android.gms.common.internal.zzan;
import com.google.android.gms.common.internal.zzd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SafeParcelTest {
    private static final Scope[] SCOPES = {new Scope("email"), new Scope("profile")};

    /**
     * Writing leaves the position at the end, so reading must start again from 0.
     */
    private static Parcel rewind(Parcel parcel) {
        parcel.setDataPosition(0);
        return parcel;
    }

    @Test
    public void eachCreatorReadsBackWhatItWrote() {
        IBinder binder = new Binder();
        Parcel parcel = Parcel.obtain();
        // The five constructor arguments come back in a to e, in the order given.
        ClientParamsCreator.writeClientParams(new zzd(3, binder, SCOPES, 7, 9), parcel, 0);
        zzd params = (zzd) new ClientParamsCreator().createFromParcel(rewind(parcel));
        assertEquals(3, params.a);
        // The same Binder object comes back within the process, not a proxy.
        assertSame(binder, params.b);
        assertEquals("profile", params.c[1].toString());
        assertEquals(Integer.valueOf(7), params.d);
        assertEquals(Integer.valueOf(9), params.e);

        parcel = Parcel.obtain();
        ScopedAccountCreator.writeScopedAccount(new zzah(1, 2, 3, SCOPES), parcel, 0);
        zzah account = (zzah) new ScopedAccountCreator().createFromParcel(rewind(parcel));
        assertEquals(1, account.a);
        assertEquals(2, account.a());
        assertEquals(3, account.b());
        assertEquals("email", account.c()[0].toString());

        parcel = Parcel.obtain();
        VersionCreator.writeVersion(new zzan(42), parcel, 0);
        assertEquals(42, ((zzan) new VersionCreator().createFromParcel(rewind(parcel))).a);
    }

    @Test
    public void fieldsComeInAnyOrderUnknownOnesAreSkippedAbsentOnesAreNull() {
        Parcel parcel = Parcel.obtain();
        // Returns the header's position so that finishObjectHeader can fill in the length once the
        // fields are written.
        int header = SafeParcelWriter.beginObjectHeader(parcel);
        // Fields go in out of order, 5, 99, 4 then 1; id 99 is unknown to this creator and is
        // skipped.
        SafeParcelWriter.writeIntegerObject(parcel, 5, 9, false);
        SafeParcelWriter.writeInt(parcel, 99, 1234);
        // Written as null, it reads back as null.
        SafeParcelWriter.writeIntegerObject(parcel, 4, null, true);
        SafeParcelWriter.writeInt(parcel, 1, 3);
        SafeParcelWriter.finishObjectHeader(parcel, header);
        zzd params = (zzd) new ClientParamsCreator().createFromParcel(rewind(parcel));
        assertEquals(3, params.a);
        assertNull(params.b);
        assertNull(params.c);
        assertNull(params.d);
        assertEquals(Integer.valueOf(9), params.e);
    }

    @Test
    public void aDeclaredSizeThatDoesNotMatchThrows() {
        Parcel parcel = Parcel.obtain();
        VersionCreator.writeVersion(new zzan(42), parcel, 0);
        // The object's declared length, just after its header id, says one byte less.
        parcel.setDataPosition(4);
        // The total size less the 8 bytes of id and length gives the real body length; one less
        // makes the reader run past the declared end.
        parcel.writeInt(parcel.dataSize() - 8 - 1);
        try {
            new VersionCreator().createFromParcel(rewind(parcel));
            fail("read past the declared end");
        } catch (SafeParcelReader.ParseException expected) {
        }

        parcel = Parcel.obtain();
        int header = SafeParcelWriter.beginObjectHeader(parcel);
        // Field id 1 with a declared size of 8 and a long after it, where this creator reads an
        // int.
        parcel.writeInt(1);
        parcel.writeInt(8);
        parcel.writeLong(42L);
        SafeParcelWriter.finishObjectHeader(parcel, header);
        try {
            new VersionCreator().createFromParcel(rewind(parcel));
            fail("an int field of size 8 was read");
        } catch (SafeParcelReader.ParseException expected) {
        }
    }

    @Test
    public void stringResolverFindsTheAppsStringsByName() {
        StringResolver resolver = new StringResolver(RuntimeEnvironment.getApplication());
        assertEquals("Factsbook", resolver.getString("app_name"));
        // A name with no matching resource gives null rather than throwing.
        assertNull(resolver.getString("no_such_string"));
    }
}
