/*
 * Static helpers for reading the format one field at a time. A caller reads the object header with
 * validateObjectHeader to get the object's end position. Then, for each field, readHeader gives
 * the field id and the caller picks the matching read method, or skipUnknownField for an id it has
 * no read for. Every read method consumes the field's size word first, so exactly one of them must
 * follow each readHeader.
 */
package unnamed;

import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * Reads what SafeParcelWriter writes. A field's header is its id; its size follows it, and every
 * read checks that size, so inconsistent data throws ParseException instead of being misread.
 */
public class SafeParcelReader {

    private SafeParcelReader() {
    }

    /**
     * Reads the object header and returns the position where the object ends.
     */
    public static int validateObjectHeader(Parcel source) {
        int header = readHeader(source);
        if (header != SafeParcelWriter.OBJECT_HEADER) {
            throw new ParseException("Expected object header, got " + header, source);
        }
        int size = readSize(source);
        // The end is the position after the size word plus the size, taken as an absolute position
        // that the caller compares against.
        int end = source.dataPosition() + size;
        if (end > source.dataSize()) {
            throw new ParseException("Size read is invalid start=" + source.dataPosition() + " end=" + end, source);
        }
        return end;
    }

    public static int readHeader(Parcel source) {
        return source.readInt();
    }

    public static int getFieldId(int header) {
        return header;
    }

    public static int readInt(Parcel source, int header) {
        // The size must be exactly 4, the bytes of one int, so a field written as another type
        // fails here instead of being read as an int.
        checkSize(source, readSize(source), 4);
        return source.readInt();
    }

    /**
     * A field written as null, with size 0, reads back as null.
     */
    public static Integer readIntegerObject(Parcel source, int header) {
        // Size 0 is how SafeParcelWriter writes a null when writeNull is set. Any other size must
        // be 4.
        int size = readSize(source);
        if (size == 0) {
            return null;
        }
        checkSize(source, size, 4);
        return source.readInt();
    }

    public static IBinder readIBinder(Parcel source, int header) {
        int size = readSize(source);
        if (size == 0) {
            return null;
        }
        // The binder's length is not known before reading it, so afterwards the position is
        // checked against the end that the size declared.
        int end = source.dataPosition() + size;
        IBinder binder = source.readStrongBinder();
        checkEnd(source, end);
        return binder;
    }

    public static <T> T[] createTypedArray(Parcel source, int header, Parcelable.Creator<T> creator) {
        int size = readSize(source);
        if (size == 0) {
            return null;
        }
        int end = source.dataPosition() + size;
        // Example: if a field declares 24 bytes but createTypedArray consumes only 20, checkEnd
        // throws, because the elements did not match the creator.
        T[] values = source.createTypedArray(creator);
        checkEnd(source, end);
        return values;
    }

    /**
     * Moves past the value by its declared size. readSize has already checked that the jump stays
     * inside the data.
     */
    public static void skipUnknownField(Parcel source, int header) {
        int size = readSize(source);
        source.setDataPosition(source.dataPosition() + size);
    }

    private static int readSize(Parcel source) {
        int size = source.readInt();
        // Example: if the position is 8 after the size word is read, a size of 40 needs a dataSize
        // of at least 48. A negative size is rejected as well, so the position can never move
        // backwards.
        if (size < 0 || source.dataPosition() + size > source.dataSize()) {
            throw new ParseException("Field size is invalid: " + size, source);
        }
        return size;
    }

    private static void checkSize(Parcel source, int size, int expected) {
        if (size != expected) {
            throw new ParseException("Expected size " + expected + " got " + size, source);
        }
    }

    private static void checkEnd(Parcel source, int end) {
        if (source.dataPosition() != end) {
            throw new ParseException("Field did not end at its size, end=" + end, source);
        }
    }

    /**
     * Unchecked, so that Parcelable creators, which cannot throw checked exceptions, need no try
     * blocks. The message ends with the parcel's position and size, which show where reading
     * stopped.
     */
    public static class ParseException extends RuntimeException {
        public ParseException(String message, Parcel parcel) {
            super(message + " Parcel: pos=" + parcel.dataPosition() + " size=" + parcel.dataSize());
        }
    }
}
