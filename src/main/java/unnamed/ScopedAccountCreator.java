/*
 * Parcels zzah objects in the safe-parcel format. writeScopedAccount emits four tagged fields
 * inside a length-prefixed object header, and readScopedAccount walks the tagged fields up to the
 * header's end, keeping ids 1 to 4 and skipping the rest. The Creator overrides pass parcels and
 * array sizes to these typed methods, so the class can be used wherever Android expects a
 * Parcelable.Creator.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.internal.zzah;

public class ScopedAccountCreator implements Parcelable.Creator {
    public ScopedAccountCreator() {
    }

    public static void writeScopedAccount(zzah account, Parcel dest, int flags) {
        int headerStart = SafeParcelWriter.beginObjectHeader(dest);
        // Id 1 comes from the field a, and ids 2 to 4 come from the accessor methods; the reader
        // hands them to the constructor in the same id order.
        SafeParcelWriter.writeInt(dest, 1, account.a);
        SafeParcelWriter.writeInt(dest, 2, account.a());
        SafeParcelWriter.writeInt(dest, 3, account.b());
        SafeParcelWriter.writeParcelable(dest, 4, account.c(), flags, false);
        SafeParcelWriter.finishObjectHeader(dest, headerStart);
    }

    public zzah readScopedAccount(Parcel source) {
        // Each local keeps 0 or null when its id is absent, so an empty object yields a zzah built
        // from zeros and a null scope array.
        int thirdValue = 0;
        int end = SafeParcelReader.validateObjectHeader(source);
        Scope[] scopes = null;
        int secondValue = 0;
        int versionCode = 0;

        while (source.dataPosition() < end) {
            int header = SafeParcelReader.readHeader(source);
            switch (SafeParcelReader.getFieldId(header)) {
                case 1:
                    versionCode = SafeParcelReader.readInt(source, header);
                    break;
                case 2:
                    secondValue = SafeParcelReader.readInt(source, header);
                    break;
                case 3:
                    thirdValue = SafeParcelReader.readInt(source, header);
                    break;
                case 4:
                    scopes = SafeParcelReader.createTypedArray(source, header, Scope.CREATOR);
                    break;
                default:
                    // Skipping uses the size in the field header, which keeps the read position
                    // aligned for the next field.
                    SafeParcelReader.skipUnknownField(source, header);
            }
        }

        // Ending past the header's end throws ParseException rather than building an object from
        // misaligned data.
        if (source.dataPosition() != end) {
            throw new SafeParcelReader.ParseException("Overread allowed size end=" + end, source);
        } else {
            return new zzah(versionCode, secondValue, thirdValue, scopes);
        }
    }

    public zzah[] newScopedAccountArray(int size) {
        return new zzah[size];
    }

    @Override
    public Object createFromParcel(Parcel source) {
        return this.readScopedAccount(source);
    }

    @Override
    public Object[] newArray(int size) {
        return this.newScopedAccountArray(size);
    }
}
