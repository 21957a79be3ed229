/*
 * A subcategory model with three roles. Gson reads it from JSON through the SerializedName keys,
 * OrmLite stores the DatabaseField fields as columns, and it travels as a Parcelable inside its
 * Category. The facts list is written only when the object is parceled, after the five scalar
 * fields.
 */
package com.fenvotix.factsbook.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.ArrayList;

/**
 * Stored in the "subcategory" table with id as the primary key. The facts are not a column: they
 * are loaded later into the list this object holds.
 */
@DatabaseTable(tableName = "subcategory")
public class SubCategory implements Parcelable {

    /**
     * id = true makes this the primary key. FactsDatabaseHelper's createOrUpdate uses it to choose
     * between an insert and an update.
     */
    @DatabaseField(columnName = "id", id = true)
    @SerializedName(value = "id")
    private int mId;

    /**
     * A plain int column, not an OrmLite foreign reference to a Category row.
     */
    @DatabaseField(columnName = "category")
    @SerializedName(value = "category")
    private int mCategory;

    @DatabaseField(columnName = "name")
    @SerializedName(value = "name")
    private String mName;

    @DatabaseField(columnName = "image")
    @SerializedName(value = "image")
    private String mImage;

    @DatabaseField(columnName = "facts_count")
    @SerializedName(value = "facts_count")
    private int mFactsCount;

    private ArrayList<Facts> mFacts;

    public int getId() {
        return mId;
    }

    public String getName() {
        return mName;
    }

    public String getImage() {
        return mImage;
    }

    public int getFactsCount() {
        return mFactsCount;
    }

    public ArrayList<Facts> getFacts() {
        return mFacts;
    }

    public void setFacts(ArrayList<Facts> facts) {
        mFacts = facts;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The write order must match the read order in SubCategory(Parcel).
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.mId);
        dest.writeInt(this.mCategory);
        dest.writeString(this.mName);
        dest.writeString(this.mImage);
        dest.writeInt(this.mFactsCount);
        dest.writeTypedList(this.mFacts);
    }

    /**
     * OrmLite creates objects through this no-argument constructor when it reads rows, so it has
     * to stay.
     */
    public SubCategory() {
    }

    /**
     * As in Category, a facts list written as null comes back as null.
     */
    protected SubCategory(Parcel in) {
        this.mId = in.readInt();
        this.mCategory = in.readInt();
        this.mName = in.readString();
        this.mImage = in.readString();
        this.mFactsCount = in.readInt();
        this.mFacts = in.createTypedArrayList(Facts.CREATOR);
    }

    public static final Parcelable.Creator<SubCategory> CREATOR = new Parcelable.Creator<SubCategory>() {
        @Override
        public SubCategory createFromParcel(Parcel source) {
            return new SubCategory(source);
        }

        @Override
        public SubCategory[] newArray(int size) {
            return new SubCategory[size];
        }
    };
}
