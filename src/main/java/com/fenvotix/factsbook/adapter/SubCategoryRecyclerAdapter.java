/*
 * Shows a list of subcategories, each row with a name, a facts count, a randomly chosen
 * description and a logo loaded by Picasso. A tap loads that subcategory's facts, only if its list
 * is empty, into the subcategory's own list and at once shows a FactsFragment built from that same
 * list. loadFacts refreshes the static MainActivity.SubCategoriesFragment.adapter when the
 * response arrives.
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
import com.fenvotix.factsbook.model.Facts;
import com.fenvotix.factsbook.model.SubCategory;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Locale;
import java.util.Random;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import android.support.v7.app.AppCompatActivity;
import unnamed.ErrorDialogBuilder;
import unnamed.FactsApi;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.Retrofit;

public class SubCategoryRecyclerAdapter extends RecyclerView.Adapter<SubCategoryRecyclerAdapter.RecyclerViewHolder> {

    private Context context;
    private ArrayList<SubCategory> subCategories;

    public SubCategoryRecyclerAdapter(Context context, ArrayList<SubCategory> subCategories) {
        this.context = context;
        this.subCategories = subCategories;

        // Initialise API client
        initApi();

        // Each description is a format string; onBindViewHolder fills it with the facts count and
        // the subcategory name.
        descriptions = context.getResources().getStringArray(R.array.descriptions);
        descriptionCount = descriptions.length;
    }

    String[] descriptions;
    /**
     * Field initializers run before the constructor body, so this 0 is replaced by the array
     * length set there.
     */
    int descriptionCount = 0;

    private FactsApi apiService;

    @Override
    public SubCategoryRecyclerAdapter.RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.sub_category_list_item, parent, false);
        return new RecyclerViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerViewHolder holder, int position) {
        SubCategory subCategory = subCategories.get(position);
        holder.textViewSubcategoryText.setText(subCategory.getName());
        if(subCategory.getFacts() == null) {
            subCategory.setFacts(new ArrayList<Facts>());
        }
        holder.textViewCategoryQtt.setText(String.valueOf(subCategory.getFactsCount()));

        // With zero facts the description is cleared, so a recycled row does not keep an old text.
        if(subCategory.getFactsCount() > 0) {
            // Load custom description
            int min = 0;
            int max = descriptionCount;

            Random r = new Random();
            // With min 0 and max descriptionCount, the index runs from 0 to count minus 1; for
            // example, 5 descriptions give 0 to 4. A new Random is made on each bind, so a row can
            // show a different description each time it is rebound.
            int randomDescriptionIndex = r.nextInt(max - min) + min;
            String description = descriptions[randomDescriptionIndex];

            // Locale.ENGLISH fixes how the count is formatted, whatever the device locale is.
            String formattedDescription = String.format(Locale.ENGLISH, description,
                    subCategory.getFactsCount(), subCategory.getName());
            holder.textViewSubcategoryDescription.setText(formattedDescription);
        } else {
            holder.textViewSubcategoryDescription.setText("");
        }


        // The logo URL is the base endpoint followed by logos_repo formatted with the image name;
        // the fallback image covers any load error.
        String baseEndpoint = context.getString(R.string.base_endpoint);
        String repoUrl = context.getString(R.string.logos_repo,
                subCategory.getImage());
        String imageUrl = baseEndpoint + repoUrl;

        Uri imageUri = Uri.parse(imageUrl);
        Picasso.with(context)
                .load(imageUri)
                .error(R.drawable.general).into(holder.imageViewPix);
    }

    @Override
    public int getItemCount() {
        // With a null list the adapter shows zero rows, and from then on it keeps its own empty
        // list.
        if (subCategories == null) {
            subCategories = new ArrayList<SubCategory>();
        }

        return subCategories.size();
    }

    private void initApi() {
        String endpoint = context.getString(R.string.base_endpoint);

        apiService = new Retrofit.Builder()
                .baseUrl(endpoint)
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(FactsApi.class);
    }

    public void loadFacts(final ArrayList<Facts> facts, final int subcategoryId) {

        // Appends only for statuses from 200 to 210; other codes are dropped without a message,
        // and a transport failure shows a cancelable error dialog.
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

        @BindView(R.id.textViewSubcategoryText) TextView textViewSubcategoryText;
        @BindView(R.id.textViewSubcategoryDescription) TextView textViewSubcategoryDescription;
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

            // When the row has no position (-1, e.g. during a layout pass) or the position is past
            // the end of the list, the adapter is refreshed instead of indexed, which avoids an
            // IndexOutOfBoundsException.
            if(position == RecyclerView.NO_POSITION || position >= subCategories.size()){
                notifyDataSetChanged();
            } else {
                SubCategory selectedSubCategory = subCategories.get(position);

                if (selectedSubCategory.getFacts() == null) {
                    selectedSubCategory.setFacts(new ArrayList<Facts>());
                }
                // Facts are fetched only while the list is empty, so later taps reuse the loaded
                // facts.
                if (selectedSubCategory.getFacts().size() == 0) {
                    loadFacts(selectedSubCategory.getFacts(), selectedSubCategory.getId());
                }

                // The fragment gets the subcategory's own facts list, so facts appended later by
                // loadFacts land in the list it holds. The cast requires an AppCompatActivity
                // context.
                MainActivity.FactsFragment factsFragment =
                        MainActivity.FactsFragment.newInstance(selectedSubCategory.getFacts(),
                                selectedSubCategory.getName());
                ((AppCompatActivity) context).getSupportFragmentManager().beginTransaction().replace(R.id.content_main,
                        factsFragment, "FACTS").addToBackStack("FACTS").commit();
            }
        }

        @Override
        public boolean onLongClick(View v) {
            // Returning true consumes the long press, so no click follows it.
            return true;
        }
    }
}
