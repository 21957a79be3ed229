/*
 * Finds the category row's name text, count text and image by view id and stores them in the
 * holder's fields; a view that is missing or of the wrong type throws. unbind clears those fields
 * and the target, so the row's views are no longer held.
 */
package com.fenvotix.factsbook.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.fenvotix.factsbook.R;

import butterknife.internal.Utils;

public class CategoryRecyclerAdapter$RecyclerViewHolder_ViewBinding<T extends CategoryRecyclerAdapter.RecyclerViewHolder> implements Unbinder  {
    protected T target;
    
    public CategoryRecyclerAdapter$RecyclerViewHolder_ViewBinding(T target, View source) {
        this.target = target;
        
        target.textViewCategoryText = Utils.findRequiredViewAsType(source, R.id.textViewCategoryText, "field 'textViewCategoryText'", TextView.class);
        target.textViewCategoryQtt = Utils.findRequiredViewAsType(source, R.id.textViewCategoryQtt, "field 'textViewCategoryQtt'", TextView.class);
        target.imageViewPix = Utils.findRequiredViewAsType(source, R.id.imageViewPix, "field 'imageViewPix'", ImageView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // After the first unbind the target is null, so any later call returns at once.
        if (target == null) {
            return;
        }

        target.textViewCategoryText = null;
        target.textViewCategoryQtt = null;
        target.imageViewPix = null;
        this.target = null;
    }
}
