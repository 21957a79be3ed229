/*
 * Shows a list of categories, each row with a name, a subcategory count and a logo loaded by
 * Picasso. A tap on a row loads that category's subcategories, only if its list is still empty,
 * and at once shows a SubCategoriesFragment. Each loaded subcategory that has no facts then starts
 * its own facts request. Both loaders append into lists passed by reference and refresh the static
 * MainActivity.SubCategoriesFragment.adapter, so the shown screen fills in as the responses
 * arrive.
 */
package com.fenvotix.factsbook.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.fenvotix.factsbook.MainActivity;
import com.fenvotix.factsbook.R;
import com.fenvotix.factsbook.model.AppError;
import com.fenvotix.factsbook.model.Category;
import com.fenvotix.factsbook.model.Facts;
import com.fenvotix.factsbook.model.SubCategory;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import android.support.v7.app.AppCompatActivity;
import unnamed.ErrorDialogBuilder;
import unnamed.FactsApi;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.Retrofit;

public class CategoryRecyclerAdapter extends RecyclerView.Adapter<CategoryRecyclerAdapter.RecyclerViewHolder> {

    private Context context;
    private ArrayList<Category> categories;

    public CategoryRecyclerAdapter(Context context, ArrayList<Category> categories) {
        this.context = context;
        this.categories = categories;

        // Initialise API client
        initApi();
    }
    private FactsApi apiService;

    @Override
    public CategoryRecyclerAdapter.RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.category_list_item, parent, false);
        return new RecyclerViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerViewHolder holder, int position) {
        Category category = categories.get(position);
        holder.textViewCategoryText.setText(category.getName());
        // A null list becomes an empty one here, so a list object exists for a later tap to load
        // into.
        if(category.getSubcategories() == null) {
            category.setSubcategories(new ArrayList<SubCategory>());
        }
        holder.textViewCategoryQtt.setText(String.valueOf(category.getSubCategoryCount()));

        // The logo URL is the base endpoint followed by logos_repo formatted with the category's
        // image name. When loading fails, Picasso shows R.drawable.general.
        String baseEndpoint = context.getString(R.string.base_endpoint);
        String repoUrl = context.getString(R.string.logos_repo,
                category.getImage());
        String imageUrl = baseEndpoint + repoUrl;

        Uri imageUri = Uri.parse(imageUrl);
        Picasso.with(context)
                .load(imageUri)
                .error(R.drawable.general).into(holder.imageViewPix);
    }

    @Override
    public int getItemCount() {
        // With a null list the adapter shows zero rows. The new list belongs only to the adapter
        // and is not shared with the caller.
        if (categories == null) {
            categories = new ArrayList<Category>();
        }

        return categories.size();
    }

    private void initApi() {
        String endpoint = context.getString(R.string.base_endpoint);

        apiService = new Retrofit.Builder()
                .baseUrl(endpoint)
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(FactsApi.class);
    }

    public void loadSubCategories(final ArrayList<SubCategory> subCategories, final int categoryId) {

        // Fetched subcategories are appended to the list passed in, which is the category's own
        // list. If three of them come back with no facts, three more requests follow. Status codes
        // outside 200 to 210 are ignored without a message, while a transport failure shows a
        // cancelable error dialog.
        apiService.getSubCategories(categoryId)
                .enqueue(new Callback<ArrayList<SubCategory>>() {

                    @Override
                    public void onResponse(Call<ArrayList<SubCategory>> call, Response<ArrayList<SubCategory>> response) {

                        int httpStatus = response.code();

                        if (httpStatus >= 200 && httpStatus <= 210) {
                            subCategories.addAll(response.body());

                            MainActivity.SubCategoriesFragment.adapter.notifyDataSetChanged();
                            // Load Child Categories
                            for (SubCategory subCategory : subCategories) {
                                // Check for null object
                                if (subCategory.getFacts() == null || subCategory.getFacts().size() == 0) {
                                    subCategory.setFacts(new ArrayList<Facts>());
                                    loadFacts(subCategory.getFacts(), subCategory.getId());
                                }
                            }
                            Log.e("BranchRecyclerAdapter", "Subcategories: " + categoryId + " : " + subCategories);
                        }
                    }

                    @Override
                    public void onFailure(Call<ArrayList<SubCategory>> call, Throwable t) {

                        AppError error = new AppError(1, "No Network", false, "Error");
                        ErrorDialogBuilder.create(context).setError(error).setCancelable(true).show();
                    }
                });
    }

    /**
     * The response is appended to the given list.
     */
    public void loadFacts(final ArrayList<Facts> facts, final int subcategoryId) {

        // Uses the same status rule as loadSubCategories. After appending, it notifies the static
        // subcategory adapter, so the counts shown there update.
        apiService.getFacts(subcategoryId)
                .enqueue(new Callback<ArrayList<Facts>>() {

                    @Override
                    public void onResponse(Call<ArrayList<Facts>> call, Response<ArrayList<Facts>> response) {

                        int httpStatus = response.code();

                        if (httpStatus >= 200 && httpStatus <= 210) {
                            facts.addAll(response.body());
                            MainActivity.SubCategoriesFragment.adapter.notifyDataSetChanged();

                            Log.e("BranchRecyclerAdapter", "Facts: " + subcategoryId + " : " + facts);
                        }
                    }

                    @Override
                    public void onFailure(Call<ArrayList<Facts>> call, Throwable t) {

                        AppError error = new AppError(1, "No Network", false, "Error");
                        ErrorDialogBuilder.create(context).setError(error).setCancelable(true).show();
                    }
                });
    }


    public class RecyclerViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener,
            View.OnLongClickListener {

        /**
         * These fields are filled by the generated ViewBinding when ButterKnife.bind runs in the
         * constructor.
         */
        @BindView(R.id.textViewCategoryText) TextView textViewCategoryText;
        @BindView(R.id.textViewCategoryQtt) TextView textViewCategoryQtt;
        @BindView(R.id.imageViewPix) ImageView imageViewPix;

        public RecyclerViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);

            itemView.setOnClickListener(this);
            itemView.setOnLongClickListener(this);
        }

        @Override
        public void onClick(View v) {
            int position = getAdapterPosition();
            // A row without a position (during a layout pass) opens nothing.
            if (position == RecyclerView.NO_POSITION) {
                return;
            }
            Category selectedCategory = categories.get(position);

            if(selectedCategory.getSubcategories() == null) {
                selectedCategory.setSubcategories(new ArrayList<SubCategory>());
            }
            // Subcategories are fetched only while the list is empty, so a tap after they have
            // arrived reuses them.
            if(selectedCategory.getSubcategories().size() == 0) {
                loadSubCategories(selectedCategory.getSubcategories(), selectedCategory.getId());
            }

            // The fragment gets only the position and the name. Replacing content_main and adding
            // the change to the back stack lets back return to the category list. The cast
            // requires the adapter's context to be an AppCompatActivity.
            MainActivity.SubCategoriesFragment subCategoriesFragment =
                    MainActivity.SubCategoriesFragment.newInstance(position, selectedCategory.getName());
            ((AppCompatActivity)context).getSupportFragmentManager().beginTransaction().replace(R.id.content_main,
                    subCategoriesFragment, "SUBCATEGORIES").addToBackStack("SUBCATEGORIES").commit();
        }

        @Override
        public boolean onLongClick(View v) {
            // Returning true consumes the long press, so no click follows it.
            return true;
        }
    }
}
