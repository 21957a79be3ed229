/*
 * A category model. Gson fills it from JSON through the SerializedName keys, and Android passes it
 * in intents as a Parcelable. mSubcategories has no SerializedName key and is filled through
 * setSubcategories. When the category is parceled, its subcategories, each with its own facts
 * list, are written with it.
 */
package com.fenvotix.factsbook.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * A category as the server lists it. The subcategories are not sent with it: they are loaded later
 * into the list this object holds, and they travel with it in the "Categories" extra.
 */
public class Category implements Parcelable {

    @SerializedName(value = "id")
    private int mId;

    @SerializedName(value = "name")
    private String mName;

    @SerializedName(value = "image")
    private String mImage;

    @SerializedName(value = "subcategories_count")
    private int mSubCategoryCount;

    /**
     * getSubcategories returns this very list rather than a copy, so anything a caller adds to it
     * is seen by everyone who holds this category.
     */
    private ArrayList<SubCategory> mSubcategories;

    public int getId() {
        return mId;
    }

    public String getName() {
        return mName;
    }

    public String getImage() {
        return mImage;
    }

    public int getSubCategoryCount() {
        return mSubCategoryCount;
    }

    public ArrayList<SubCategory> getSubcategories() {
        return mSubcategories;
    }

    public void setSubcategories(ArrayList<SubCategory> subcategories) {
        mSubcategories = subcategories;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The write order must match the read order in Category(Parcel).
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.mId);
        dest.writeString(this.mName);
        dest.writeString(this.mImage);
        dest.writeInt(this.mSubCategoryCount);
        // writeTypedList writes a length of -1 for a null list, and createTypedArrayList reads
        // that back as null, so a list that is not loaded stays null after the round trip.
        dest.writeTypedList(this.mSubcategories);
    }

    /**
     * Protected, so outside code builds a category from a parcel through CREATOR.
     */
    protected Category(Parcel in) {
        this.mId = in.readInt();
        this.mName = in.readString();
        this.mImage = in.readString();
        this.mSubCategoryCount = in.readInt();
        this.mSubcategories = in.createTypedArrayList(SubCategory.CREATOR);
    }

    public static final Parcelable.Creator<Category> CREATOR = new Parcelable.Creator<Category>() {
        @Override
        public Category createFromParcel(Parcel source) {
            return new Category(source);
        }

        @Override
        public Category[] newArray(int size) {
            return new Category[size];
        }
    };
}
