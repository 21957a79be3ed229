/*
 * Finds the subcategory row's name text, description text, count text and image by view id and
 * stores them in the holder's fields; a view that is missing or of the wrong type throws an
 * exception. unbind sets all four fields and the target to null, so the row's views can be
 * collected.
 */
package com.fenvotix.factsbook.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.fenvotix.factsbook.R;

import butterknife.internal.Utils;

public class SubCategoryRecyclerAdapter$RecyclerViewHolder_ViewBinding<T extends SubCategoryRecyclerAdapter.RecyclerViewHolder> implements Unbinder  {
    protected T target;
    
    public SubCategoryRecyclerAdapter$RecyclerViewHolder_ViewBinding(T target, View source) {
        this.target = target;
        
        target.textViewSubcategoryText = Utils.findRequiredViewAsType(source, R.id.textViewSubcategoryText, "field 'textViewSubcategoryText'", TextView.class);
        target.textViewSubcategoryDescription = Utils.findRequiredViewAsType(source, R.id.textViewSubcategoryDescription, "field 'textViewSubcategoryDescription'", TextView.class);
        target.textViewCategoryQtt = Utils.findRequiredViewAsType(source, R.id.textViewCategoryQtt, "field 'textViewCategoryQtt'", TextView.class);
        target.imageViewPix = Utils.findRequiredViewAsType(source, R.id.imageViewPix, "field 'imageViewPix'", ImageView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // After the first unbind the target is null, so any repeated call does nothing.
        if (target == null) {
            return;
        }

        target.textViewSubcategoryText = null;
        target.textViewSubcategoryDescription = null;
        target.textViewCategoryQtt = null;
        target.imageViewPix = null;
        this.target = null;
    }
}
