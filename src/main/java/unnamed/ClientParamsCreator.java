/*
 * Converts zzd objects to and from a Parcel in the safe-parcel layout: an object header with a
 * length, followed by fields each tagged with a numeric id. Writing emits ids 1 to 5 in order.
 * Reading loops over tagged fields up to the recorded end, assigning each known id to a local and
 * skipping unknown ids, so the input order of fields does not matter. The Parcelable.Creator
 * overrides just delegate to the typed read and array methods.
 */
package unnamed;

import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.internal.zzd;

public class ClientParamsCreator implements Parcelable.Creator {
    public ClientParamsCreator() {
    }

    public static void writeClientParams(zzd params, Parcel dest, int flags) {
        // beginObjectHeader returns the start position that finishObjectHeader takes back after
        // the fields, so every field write must sit between the two calls.
        int headerStart = SafeParcelWriter.beginObjectHeader(dest);
        SafeParcelWriter.writeInt(dest, 1, params.a);
        SafeParcelWriter.writeIBinder(dest, 2, params.b, false);
        SafeParcelWriter.writeParcelable(dest, 3, params.c, flags, false);
        SafeParcelWriter.writeIntegerObject(dest, 4, params.d, false);
        SafeParcelWriter.writeIntegerObject(dest, 5, params.e, false);
        SafeParcelWriter.finishObjectHeader(dest, headerStart);
    }

    public zzd readClientParams(Parcel source) {
        int end = SafeParcelReader.validateObjectHeader(source);
        // Locals start at 0 or null, so any id missing from the parcel leaves that value in the
        // result.
        int versionCode = 0;
        Integer firstOptional = null;
        Scope[] scopes = null;
        IBinder binder = null;
        Integer secondOptional = null;

        // The loop stops at the end recorded in the header; each pass consumes exactly one tagged
        // field.
        while (source.dataPosition() < end) {
            int header = SafeParcelReader.readHeader(source);
            switch (SafeParcelReader.getFieldId(header)) {
                case 1:
                    versionCode = SafeParcelReader.readInt(source, header);
                    break;
                case 2:
                    binder = SafeParcelReader.readIBinder(source, header);
                    break;
                case 3:
                    // Id 3 is read as an array of Scope through Scope.CREATOR.
                    scopes = SafeParcelReader.createTypedArray(source, header, Scope.CREATOR);
                    break;
                case 4:
                    firstOptional = SafeParcelReader.readIntegerObject(source, header);
                    break;
                case 5:
                    secondOptional = SafeParcelReader.readIntegerObject(source, header);
                    break;
                default:
                    // Unknown ids are skipped using the size in their header, so a parcel with
                    // extra fields still parses.
                    SafeParcelReader.skipUnknownField(source, header);
            }
        }

        // A position past end means a field read ran over the object's bounds, so parsing fails
        // instead of returning partial data.
        if (source.dataPosition() != end) {
            throw new SafeParcelReader.ParseException("Overread allowed size end=" + end, source);
        } else {
            return new zzd(versionCode, binder, scopes, firstOptional, secondOptional);
        }
    }

    public zzd[] newClientParamsArray(int size) {
        return new zzd[size];
    }

    @Override
    public Object createFromParcel(Parcel source) {
        return this.readClientParams(source);
    }

    @Override
    public Object[] newArray(int size) {
        return this.newClientParamsArray(size);
    }
}
