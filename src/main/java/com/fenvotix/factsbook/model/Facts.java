package com.fenvotix.factsbook.model;

import android.os.Parcel;
import android.os.Parcelable;

import unnamed.DatabaseColumn;
import unnamed.DatabaseTable;
import unnamed.SerializedName;

/**
 * Stored in the "fact" table with id as the primary key. The same field names are used as JSON
 * keys when a push "fact" payload is parsed.
 */
@DatabaseTable(name = "fact")
public class Facts implements Parcelable {

    @DatabaseColumn(name = "category")
    @SerializedName(value = "category")
    private int mCategory;

    @DatabaseColumn(name = "id", primaryKey = true)
    @SerializedName(value = "id")
    private int mId;

    @DatabaseColumn(name = "image")
    @SerializedName(value = "image")
    private String mImage;

    @DatabaseColumn(name = "subcategory")
    @SerializedName(value = "subcategory")
    private int mSubcategory;

    @DatabaseColumn(name = "text")
    @SerializedName(value = "text")
    private String mText;

    @DatabaseColumn(name = "status")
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
     * Used when logging a received fact. It returns the text, which may be null.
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
     * subcategory, text. Adding a field means changing both places the same way.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.mCategory);
        dest.writeInt(this.mId);
        dest.writeString(this.mImage);
        dest.writeInt(this.mSubcategory);
        dest.writeString(this.mText);
    }

    public Facts() {
    }

    protected Facts(Parcel in) {
        this.mCategory = in.readInt();
        this.mId = in.readInt();
        this.mImage = in.readString();
        this.mSubcategory = in.readInt();
        this.mText = in.readString();
    }

    /**
     * Required by Parcelable so Facts can travel as the "fact" intent extra.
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
