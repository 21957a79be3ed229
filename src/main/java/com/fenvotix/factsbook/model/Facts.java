/*
 * Describes a single fact record that serves three roles: an OrmLite row in the "fact" table, a
 * Gson target for JSON with matching key names, and a Parcelable that can be passed in intents.
 * Each field uses the same name for its column and its JSON key. Parceling writes the six fields
 * in a fixed order, and the Parcel constructor reads them back in that order.
 */
package com.fenvotix.factsbook.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.google.gson.annotations.SerializedName;

@DatabaseTable(tableName = "fact")
public class Facts implements Parcelable {

    @DatabaseField(columnName = "category")
    @SerializedName(value = "category")
    private int mCategory;

    /**
     * id = true makes this column the table's primary key, so two records with the same id map to
     * the same row.
     */
    @DatabaseField(columnName = "id", id = true)
    @SerializedName(value = "id")
    private int mId;

    @DatabaseField(columnName = "image")
    @SerializedName(value = "image")
    private String mImage;

    @DatabaseField(columnName = "subcategory")
    @SerializedName(value = "subcategory")
    private int mSubcategory;

    @DatabaseField(columnName = "text")
    @SerializedName(value = "text")
    private String mText;

    @DatabaseField(columnName = "status")
    @SerializedName(value = "status")
    private boolean mStatus;

    public int getCategory() {
        return mCategory;
    }

    public void setCategory(int category) {
        mCategory = category;
    }

    public int getId() {
        return mId;
    }

    public void setId(int id) {
        mId = id;
    }

    public String getImage() {
        return mImage;
    }

    public void setImage(String image) {
        mImage = image;
    }

    public int getSubcategory() {
        return mSubcategory;
    }

    public void setSubcategory(int subcategory) {
        mSubcategory = subcategory;
    }

    public String getText() {
        return mText;
    }

    public void setText(String text) {
        mText = text;
    }

    public boolean isStatus() {
        return mStatus;
    }

    public void setStatus(boolean status) {
        mStatus = status;
    }

    /**
     * Returns only the text, which may be null; string concatenation such as the messaging
     * service's "Fact: " log prints this text.
     */
    @Override
    public String toString() {
        return mText;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The write order must match the read order in Facts(Parcel): category, id, image,
     * subcategory, text, status. Adding a field means changing both places the same way.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.mCategory);
        dest.writeInt(this.mId);
        dest.writeString(this.mImage);
        dest.writeInt(this.mSubcategory);
        dest.writeString(this.mText);
        // The flag is stored as a single byte, 1 for true and 0 for false; the reader treats any
        // nonzero byte as true.
        dest.writeByte(this.mStatus ? (byte) 1 : (byte) 0);
    }

    /**
     * A no-argument constructor lets OrmLite and Gson create an instance before filling in its
     * fields.
     */
    public Facts() {
    }

    protected Facts(Parcel in) {
        this.mCategory = in.readInt();
        this.mId = in.readInt();
        this.mImage = in.readString();
        this.mSubcategory = in.readInt();
        this.mText = in.readString();
        this.mStatus = in.readByte() != 0;
    }

    /**
     * Android looks up this static CREATOR to rebuild a Facts object from a parcel; newArray
     * supports typed arrays of Facts.
     */
    public static final Parcelable.Creator<Facts> CREATOR = new Parcelable.Creator<Facts>() {
        @Override
        public Facts createFromParcel(Parcel source) {
            return new Facts(source);
        }

        @Override
        public Facts[] newArray(int size) {
            return new Facts[size];
        }
    };
}
