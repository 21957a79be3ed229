/*
 * Writes the format, filling in the sizes of variable-length values afterwards. beginField writes
 * a zero size word and returns where the value starts; the value is then written, and finishField
 * goes back to store the real length. beginObjectHeader and finishObjectHeader use the same
 * mechanism around all of an object's fields, so they must bracket the field writes in that order.
 */
package unnamed;

import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * Writes objects in the safe parcel format that SafeParcelReader reads. An object starts with a
 * header that declares its length. Each field is written as its id, its size in bytes and its
 * value, so a reader can take fields in any order and skip ids it does not know. A null value is
 * left out unless writeNull is set, in which case it is written with size 0.
 */
public class SafeParcelWriter {
    /**
     * The marker that validateObjectHeader compares against the first int it reads.
     */
    static final int OBJECT_HEADER = 0x4F42;

    private SafeParcelWriter() {
    }

    /**
     * Writes the object header with a placeholder length and returns where the length goes.
     */
    public static int beginObjectHeader(Parcel dest) {
        dest.writeInt(OBJECT_HEADER);
        return beginField(dest);
    }

    public static void finishObjectHeader(Parcel dest, int headerStart) {
        finishField(dest, headerStart);
    }

    public static void writeInt(Parcel dest, int id, int value) {
        dest.writeInt(id);
        // An int field always has size 4, so its size is written directly rather than filled in
        // afterwards.
        dest.writeInt(4);
        dest.writeInt(value);
    }

    public static void writeIntegerObject(Parcel dest, int id, Integer value, boolean writeNull) {
        if (value == null) {
            writeNullField(dest, id, writeNull);
        } else {
            writeInt(dest, id, value);
        }
    }

    public static void writeIBinder(Parcel dest, int id, IBinder value, boolean writeNull) {
        if (value == null) {
            writeNullField(dest, id, writeNull);
        } else {
            dest.writeInt(id);
            int start = beginField(dest);
            dest.writeStrongBinder(value);
            finishField(dest, start);
        }
    }

    public static void writeParcelable(Parcel dest, int id, Parcelable[] values, int flags, boolean writeNull) {
        if (values == null) {
            writeNullField(dest, id, writeNull);
        } else {
            dest.writeInt(id);
            int start = beginField(dest);
            dest.writeTypedArray(values, flags);
            finishField(dest, start);
        }
    }

    /**
     * With writeNull false, neither the id nor a size is written, so the field is absent from the
     * parcel.
     */
    private static void writeNullField(Parcel dest, int id, boolean writeNull) {
        if (writeNull) {
            dest.writeInt(id);
            dest.writeInt(0);
        }
    }

    /**
     * Returns the position just after the zero size word, which is where the value starts.
     */
    private static int beginField(Parcel dest) {
        dest.writeInt(0);
        return dest.dataPosition();
    }

    /**
     * Fills in the size written before the value, which starts at start.
     */
    private static void finishField(Parcel dest, int start) {
        int end = dest.dataPosition();
        // Example: a value that starts at 20 and ends at 32 gets size 12 written at position 16,
        // and writing then resumes at 32.
        dest.setDataPosition(start - 4);
        dest.writeInt(end - start);
        dest.setDataPosition(end);
    }
}
