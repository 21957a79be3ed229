/*
 * Reads and writes zzan objects as safe-parcel objects holding one integer field with id 1. The
 * reader skips any other ids and rejects a parcel whose fields run past the end given in its
 * header.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.zzan;

public class VersionCreator implements Parcelable.Creator {
    public VersionCreator() {
    }

    public static void writeVersion(zzan version, Parcel dest, int flags) {
        int headerStart = SafeParcelWriter.beginObjectHeader(dest);
        SafeParcelWriter.writeInt(dest, 1, version.a);
        SafeParcelWriter.finishObjectHeader(dest, headerStart);
    }

    public zzan readVersion(Parcel source) {
        int end = SafeParcelReader.validateObjectHeader(source);
        // Stays 0 if id 1 is absent; for example, an empty object reads back as new zzan(0).
        int value = 0;

        while (source.dataPosition() < end) {
            int header = SafeParcelReader.readHeader(source);
            switch (SafeParcelReader.getFieldId(header)) {
                case 1:
                    value = SafeParcelReader.readInt(source, header);
                    break;
                default:
                    // Skipping unknown ids keeps parsing aligned when a writer adds fields.
                    SafeParcelReader.skipUnknownField(source, header);
            }
        }

        // Reading past the header's end throws ParseException instead of returning a value.
        if (source.dataPosition() != end) {
            throw new SafeParcelReader.ParseException("Overread allowed size end=" + end, source);
        } else {
            return new zzan(value);
        }
    }

    public zzan[] newVersionArray(int size) {
        return new zzan[size];
    }

    /**
     * These overrides delegate to the typed methods, so Android's untyped Creator interface
     * returns zzan values.
     */
    @Override
    public Object createFromParcel(Parcel source) {
        return this.readVersion(source);
    }

    @Override
    public Object[] newArray(int size) {
        return this.newVersionArray(size);
    }
}
