/*
 * Shows a full-screen splash, sets up ads, fonts, the stored config and a Retrofit client, then
 * checks connectivity one second later. With a network it starts a background config fetch and
 * opens MainActivity. Without one it shows a dialog whose retry button checks again and whose exit
 * button closes the splash. Holder.config is shared static state: it is loaded first through
 * Config.getInstance, then replaced and saved when the fetch returns a body with a status of 200
 * to 210.
 */
package com.fenvotix.factsbook;

import android.app.ActionBar;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;

import com.fenvotix.factsbook.model.Config;
import com.fenvotix.factsbook.model.Holder;

import java.util.Date;

import uk.co.chrisjenx.calligraphy.CalligraphyConfig;
import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

import unnamed.AdsInitializer;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import android.support.v7.app.AppCompatActivity;
import bolts.AppLinks;
import com.j256.ormlite.android.apptools.OpenHelperManager;
import unnamed.FactsApi;
import unnamed.FactsDatabaseHelper;
import unnamed.Analytics;
import unnamed.AnalyticsEvent;
import retrofit2.converter.gson.GsonConverterFactory;
import android.support.v7.app.AlertDialog;
import unnamed.MobileAdsInitializer;
import retrofit2.Retrofit;

public class SplashScreen extends AppCompatActivity {

	private final String TAG = SplashScreen.class.getSimpleName();

	SharedPreferences preferences;
	private Context context;
	private FactsApi apiService;
	private FactsDatabaseHelper database = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		if (!AdsInitializer.isInitialized()) {
			AdsInitializer.initialize(this, new Analytics());
		}

		// Below API 16, full screen is set through a window flag. From API 16 on, the system UI
		// flag hides the status bar, and the platform action bar is hidden only when getActionBar
		// returns one.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
					WindowManager.LayoutParams.FLAG_FULLSCREEN);
		} else {
			View decorView = getWindow().getDecorView();
			int uiOptions = View.SYSTEM_UI_FLAG_FULLSCREEN;
			decorView.setSystemUiVisibility(uiOptions);

			ActionBar actionBar = getActionBar();

			if (actionBar != null) {
				actionBar.hide();
			}
		}

		setContentView(R.layout.activity_splash);

		// This default font only reaches views inflated through the context wrapped in
		// attachBaseContext.
		CalligraphyConfig.initDefault(new CalligraphyConfig.Builder()
				.setDefaultFontPath("font/Almendra_Regular.ttf")
				.setFontAttrId(R.attr.fontPath)
				.build());

		MobileAdsInitializer.initialize(this);

		Intent appLinkIntent = getIntent();
		// An inbound app link's target URL is only logged; startup continues the same way with or
		// without one.
		Uri appLinkData = AppLinks.getTargetUrlFromInboundIntent(this, appLinkIntent);
		if (appLinkData != null) {
			Log.i("Activity", "App Link Target URL: " + appLinkData.toString());
		}

		context = this;

		preferences = PreferenceManager.getDefaultSharedPreferences(context);

		// Holder.config keeps this value until fetchConfig replaces it, and keeps it if the fetch
		// fails.
		Holder.config = Config.getInstance(context);

		initApi();

		// The Handler is created on the main thread, so the check runs on the UI thread 1000 ms
		// after onCreate.
		Handler handler = new Handler();
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				// A splash left with back within the second opens nothing.
				if (isFinishing()) {
					return;
				}
				if(isNetworkAvailable()) {
					openMainActivity();
				} else {
					showErrorDialog(getString(R.string.error_connection_message),
							getString(R.string.error));
				}

			}
		}, 1000);

		Date d = new Date();

		// Date.getHours gives the local hour from 0 to 23, so an open at 14:30 logs DateTime 14.
		Analytics.getInstance().logEvent(new AnalyticsEvent("App Open")
				.putAttribute("DateTime", d.getHours())
				.putAttribute("Status", "Good")
		);
	}

	private boolean isNetworkAvailable() {
		ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
		// Returns false when there is no active network; a network that is still connecting counts
		// as available.
		return activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();
	}

	@Override
	protected void attachBaseContext(Context newBase) {
		super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
	}

	/**
	 * fetchConfig only enqueues the request, so MainActivity starts with the config held at that
	 * moment and the callback may update Holder.config afterwards. Calling finish removes the
	 * splash, so back from MainActivity does not return here.
	 */
	private void openMainActivity() {
		fetchConfig();
		Intent mainIntent = new Intent();
		mainIntent.setClass(context, MainActivity.class);
		startActivity(mainIntent);
		finish();
	}

	private void initApi() {
		String endpoint = getString(R.string.base_endpoint);

		apiService = new Retrofit.Builder()
				.baseUrl(endpoint)
				.addConverterFactory(GsonConverterFactory.create())
				.build()
				.create(FactsApi.class);
	}

	private void fetchConfig() {

		apiService.getConfig()
				.enqueue(new Callback<Config>() {

					@Override
					public void onResponse(Call<Config> call, Response<Config> response) {

						int httpStatus = response.code();

						// Any status from 200 to 210 counts as success. A 204 passes the range,
						// but its null body is skipped; a 304 or 500 leaves the config unchanged.
						if (httpStatus >= 200 && httpStatus <= 210) {

							Config config = response.body();

							if(config != null) {
								Holder.config = config;
								Config.saveInstance(context, Holder.config);
							}

						}
					}

					// A failed request leaves Holder.config and the saved copy as they were.
					@Override
					public void onFailure(Call<Config> call, Throwable t) {

					}
				});
	}
	
	private DialogInterface.OnClickListener exitListener = new DialogInterface.OnClickListener() {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			dialog.dismiss();
			((AppCompatActivity)context).finish();
		}
	};

	private DialogInterface.OnClickListener retryListener =  new DialogInterface.OnClickListener() {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			dialog.dismiss();
			openMainActivity();
		}
	};

	/**
	 * Retry checks the network again, so a device that is still offline gets a fresh copy of this
	 * dialog. setCancelable(false) stops back presses and outside taps from closing it without a
	 * choice. Any exception is printed and swallowed, which leaves the splash open with no dialog.
	 */
	public void showErrorDialog(String message, String title) {
		try {
			AlertDialog.Builder builder = new AlertDialog.Builder(context);
			builder.setTitle(title);
			builder.setMessage(message);

			builder
					.setPositiveButton(getString(R.string.retry), new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();

							if(!isNetworkAvailable()) {
								showErrorDialog(getString(R.string.error_connection_message),
										getString(R.string.error));
							}else {
								openMainActivity();
							}
						}
					})
					.setNegativeButton(getString(R.string.exit), new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							finish();
						}
					})
					.setCancelable(false);
			builder.setIcon(R.drawable.ic_error);
			builder.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onDestroy() {

		// Release the database manager if a helper was set
		if(database != null) {
			OpenHelperManager.releaseHelper();
			database = null;
		}

		super.onDestroy();
	}
}
