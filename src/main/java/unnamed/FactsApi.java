/*
 * A Retrofit service interface. Each method returns a Call that performs one GET and converts the
 * response body into the declared type. The {id} segment takes a category or subcategory id, as
 * returned by getId.
 */
package unnamed;

import com.fenvotix.factsbook.model.Category;
import com.fenvotix.factsbook.model.Config;
import com.fenvotix.factsbook.model.Facts;
import com.fenvotix.factsbook.model.SubCategory;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;

/**
 * The facts server's API, relative to the base_endpoint string.
 */
public interface FactsApi {

    @GET("config")
    Call<Config> getConfig();

    @GET("categories")
    Call<ArrayList<Category>> getCategories();

    @GET("categories/{id}/subcategories")
    Call<ArrayList<SubCategory>> getSubCategories(@Path("id") int categoryId);

    @GET("subcategories/{id}/facts")
    Call<ArrayList<Facts>> getFacts(@Path("id") int subcategoryId);
}
