/*
 * Drives the app's main screen: a side drawer whose items open SearchActivity with a "do" extra
 * naming the section, a text field for a VIN or plate, and two ways to pay for a search. onCreate
 * binds views through initialViews, may show a rating prompt and wires the click handlers.
 * onResume shows any pending error left in the "ERROR" preferences and connects the billing
 * client, caching the "check.auto" product details in sSkuDetails. Both search buttons check the
 * input length first, then rely on a stored paid flag, a purchase, or 15 credits from a stored
 * balance before searchAuto opens the result screen. The rating dialogs share the RAIT_PREF
 * preferences file, and the chosen star value decides which follow-up dialog appears.
 */
package com.zenviro.probivauto.ui.main;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.format.DateUtils;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.zenviro.probivauto.R;
import com.zenviro.probivauto.SearchActivity;
import com.zenviro.probivauto.model.Profile;
import com.zenviro.probivauto.purchases.StartBillingClient;
import com.zenviro.probivauto.ui.dialogs.ToastDialog;
import com.zenviro.probivauto.utils.AppLog;
import com.balysv.materialripple.MaterialRippleLayout;

/**
 * Класс главного экрана
 */

public class MainActivity extends AppCompatActivity {

	private EditText inputInfo;
	private ProgressBar progressBar;
	private LinearLayout btnSearch;
	private LinearLayout ads_search;
	private ImageButton drawerButton;
	private DrawerLayout mDrawerLayout;
	private MaterialRippleLayout restore_purchases;
	private MaterialRippleLayout check_auto;
	private MaterialRippleLayout history;
	private TextView balance;
	private MaterialRippleLayout refunds;
	private MaterialRippleLayout feedback;
	private TextView subscribe_info;
	private TextView check_info;
	/**
	 * Product details for "check.auto", filled asynchronously after billing connects in onResume
	 * and handed to the purchase flow by the search button.
	 */
	private SkuDetails sSkuDetails;
	/**
	 * Preferences file shared by the rating prompt logic in onCreate and the three rating dialogs.
	 */
	private static final String RAIT_PREF = "RAIT_PREF";

	/**
	 * Reassigned on every onResume with a new listener bound to this activity.
	 */
	private StartBillingClient startBillingClient;

	/**
	 * Keys inside RAIT_PREF: first-launch time and last-prompt time in epoch milliseconds, the
	 * stored star rating as a float (0 means not rated yet), and a flag set when feedback is
	 * opened from a rating dialog.
	 */
	private static final String TIME_OF_ABSOLUTE_FIRST_LAUNCH = "TIME_OF_ABSOLUTE_FIRST_LAUNCH";
	private static final String RAIT = "RAIT";
	private static final String TIME_OF_LAST_PROMPT = "TIME_OF_LAST_PROMPT";
	private static final String IS_RATING_FEEDBACK = "IS_RATING_FEEDBACK";

	@SuppressLint("SetTextI18n")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_main);

		// Must run before the listeners below are attached, since they use the views it looks up.
		initialViews();

		SharedPreferences sharedPreferences = getSharedPreferences(RAIT_PREF, Context.MODE_PRIVATE);

		// Cleared on each creation; the feedback links in showDialog and showSadDialog set it to
		// true.
		sharedPreferences.edit().putBoolean(IS_RATING_FEEDBACK, false).apply();

		long absoluteFirstLaunchTimestamp =
				sharedPreferences.getLong(TIME_OF_ABSOLUTE_FIRST_LAUNCH, 0);

		long now = System.currentTimeMillis();

		// A stored value of 0 means no launch was recorded yet, so the current time becomes the
		// first-launch time and is used right away for this run.
		if (absoluteFirstLaunchTimestamp == 0) {
			sharedPreferences.edit().putLong(TIME_OF_ABSOLUTE_FIRST_LAUNCH, now).apply();
			absoluteFirstLaunchTimestamp = now;
		}

		long lastPromptTimestamp = sharedPreferences.getLong(TIME_OF_LAST_PROMPT, 0);
		long timeSinceFirstLaunch = now - absoluteFirstLaunchTimestamp;
		// Prompt only after a day since first launch, while no rating is stored, and either never
		// prompted before or at least seven days since the last prompt. Example: first launch on
		// day 0, reopening on day 2 shows the prompt and records day 2; day 5 is only 3 days later
		// so nothing shows; day 9 shows it again if still unrated.
		if (timeSinceFirstLaunch >= 1 * DateUtils.DAY_IN_MILLIS &&
				sharedPreferences.getFloat(RAIT, 0) == 0.0f &&
				(lastPromptTimestamp == 0 ||
						(now - lastPromptTimestamp >= 7 * DateUtils.DAY_IN_MILLIS))){
			// Recording the prompt time before showing the dialog starts the seven-day wait even
			// if the user closes the dialog without rating.
			sharedPreferences.edit().putLong(TIME_OF_LAST_PROMPT, now).apply();
			sharedPreferences.edit().apply();
			showDialog();
		}

		// A value of 1 marks an active subscription, whose end is shown after the sub_to label.
		if (Profile.getIsSub() == 1){
			subscribe_info.setText(String.format("%s %s", getString(R.string.sub_to), Profile.getSub()));
		}

		drawerButton.setOnClickListener(view -> mDrawerLayout.openDrawer(GravityCompat.START));

		check_auto.setOnClickListener(view -> mDrawerLayout.closeDrawer(GravityCompat.START));

		restore_purchases.setOnClickListener(view -> {
			if (Profile.getIsSub()!= 1){
				ToastDialog.getInstance(this, R.string.error_title, R.string.no_subs);
			}
		});

		// Looked up here rather than in initialViews, so this field is only usable after this
		// line.
		balance = findViewById(R.id.balance);
		history.setOnClickListener(view -> {
			mDrawerLayout.closeDrawer(GravityCompat.START);
			Intent intent = new Intent(MainActivity.this, SearchActivity.class);
			intent.putExtra("do", "history");
			startActivity(intent);
		});

		balance.setOnClickListener(view -> {
			mDrawerLayout.closeDrawer(GravityCompat.START);
			Intent intent = new Intent(MainActivity.this, SearchActivity.class);
			intent.putExtra("do", "credits");
			startActivity(intent);
		});

		refunds.setOnClickListener(view -> {
			mDrawerLayout.closeDrawer(GravityCompat.START);

			Intent intent = new Intent(MainActivity.this, SearchActivity.class);
			intent.putExtra("do", "returns");
			startActivity(intent);
		});

		feedback.setOnClickListener(view -> {
			mDrawerLayout.closeDrawer(GravityCompat.START);
			Intent intent = new Intent(MainActivity.this, SearchActivity.class);
			intent.putExtra("do", "feedback");
			startActivity(intent);
		});

		check_info.setOnClickListener(view -> {
			Intent intent = new Intent(MainActivity.this, SearchActivity.class);
			intent.putExtra("do", "search");
			intent.putExtra("type", true);
			intent.putExtra("vin", true);
			startActivity(intent);
		});

		btnSearch.setOnClickListener(view -> {
			AppLog.getInstance(getApplicationContext()).click_auto();
			// Accepts a length of exactly 17 (VIN) or of 8 or 9 (plate); for example 17 or 8
			// characters pass, while 7 or 10 show the error dialog. searchAuto repeats the same
			// length split to choose the vin extra.
			if (!(((inputInfo.getText().toString().length() == 17)) || (inputInfo.getText().toString().length() > 7) && inputInfo.getText().toString().length() < 10)) {
				ToastDialog.getInstance(MainActivity.this,"Очень жаль!","Вы ввели некорректный vin или госномер");
			} else {
				// Once the PAY flag is true, searches skip billing; it is set in onPurchaseState
				// after a successful purchase.
				boolean isPurchase = getSharedPreferences("PAY_PREF", Context.MODE_PRIVATE).getBoolean("PAY", false);
				if (isPurchase) {
					searchAuto();
				} else {
					// The purchase result returns through onPurchaseState, which then starts the
					// search itself.
					startBillingClient.launchPurchaseFlow(MainActivity.this, sSkuDetails);
				}
			}
		});

		ads_search.setOnClickListener(view -> {
			AppLog.getInstance(getApplicationContext()).click_ads_auto();
			if (!(((inputInfo.getText().toString().length() == 17)) || (inputInfo.getText().toString().length() > 7) && inputInfo.getText().toString().length() < 10)) {
				ToastDialog.getInstance(MainActivity.this,"Очень жаль!","Вы ввели некорректный vin или госномер");
			} else {
				// Credits path: each search costs 15 from the stored balance, so a balance of 40
				// becomes 25 after one search; below 15 the user is sent to the credits screen and
				// nothing is deducted.
				int balance = getSharedPreferences("BALANCE_PREF", Context.MODE_PRIVATE).getInt("BALANCE", 0);
				if (balance >= 15) {
					balance = balance - 15;
					getSharedPreferences("BALANCE_PREF", Context.MODE_PRIVATE).edit().putInt("BALANCE", balance).apply();
					searchAuto();
				} else {

					Intent intent = new Intent(MainActivity.this, SearchActivity.class);
					intent.putExtra("do", "credits");
					startActivity(intent);
				}
			}
		});
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}

	/**
	 * Builds the search intent from the current input; the length test matches the click handlers,
	 * so input of any other length starts nothing.
	 */
	private void searchAuto(){
		inProgress(true);
		String searchInfo = inputInfo.getText().toString();
		inProgress(false);

		Intent intent = new Intent(MainActivity.this, SearchActivity.class);
		intent.putExtra("do", "search");
		intent.putExtra("type", false);
		intent.putExtra("searchInfo", searchInfo);

		if (searchInfo.length() == 17) {
			intent.putExtra("vin", true);
			startActivity(intent);
		}else if (searchInfo.length() > 7 && searchInfo.length() < 10){
			intent.putExtra("vin", false);
			startActivity(intent);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Another screen can leave an error code here; every nonzero code is reset to 0 after
		// handling so its message appears once. Code 1 means nothing was found, code 2 means the
		// number or VIN was likely wrong, and other codes are cleared silently.
		int error_type = getSharedPreferences("ERROR", Context.MODE_PRIVATE).getInt("ERROR_TYPE", 0);
		if (error_type != 0){
			switch (error_type){
				case 1:
					ToastDialog.getInstance(MainActivity.this, "Очень жаль!", "Ничего не найдено");
					getSharedPreferences("ERROR", Context.MODE_PRIVATE).edit().putInt("ERROR_TYPE", 0).apply();
					break;
				case 2:
					ToastDialog.getInstance(MainActivity.this, "Очень жаль!", "Видимо вы ввели некорректный номер или VIN");
					getSharedPreferences("ERROR", Context.MODE_PRIVATE).edit().putInt("ERROR_TYPE", 0).apply();
					break;
				default:
					getSharedPreferences("ERROR", Context.MODE_PRIVATE).edit().putInt("ERROR_TYPE", 0).apply();
			}
		}
		// The final argument 1 is passed as given to the billing helper; its meaning lies in that
		// class.
		startBillingClient = StartBillingClient.getInstance(MainActivity.this, new StartBillingClient.OnBillingListener() {
			@Override
			public void onBillingReady(boolean ready) {
				if (ready) {
					// Scans the in-app product list and keeps the entry whose SKU is "check.auto";
					// if several matched the last one wins, and an empty list leaves sSkuDetails
					// unchanged.
					StartBillingClient.querySkuDetails(skuDetailsList -> {
						if (skuDetailsList.size()!=0) {
							for(int i = 0; i < skuDetailsList.size(); i++) {
								if (skuDetailsList.get(i).getSku().equals("check.auto")) {
									sSkuDetails = skuDetailsList.get(i);
								}
							}
						}
					}, BillingClient.SkuType.INAPP, 1);
				}
			}

			@Override
			public void onPurchaseState(boolean ready, Purchase purchase) {
				if (ready) {
					// The paid flag is stored for any successful purchase, while a search starts
					// only for the "check.auto" SKU.
					getSharedPreferences("PAY_PREF", Context.MODE_PRIVATE).edit().putBoolean("PAY", true).apply();
					if (purchase.getSku().equals("check.auto")) {
						AppLog.getInstance(getApplicationContext()).Pay_auto();
						searchAuto();
					}
				}
			}
		}, 1);
	}

	/**
	 * Swaps the search button for the progress bar and back; searchAuto calls it with true and
	 * then false around reading the input.
	 */
	private void inProgress(boolean show) {
		if (show) {
			progressBar.setVisibility(View.VISIBLE);
			btnSearch.setVisibility(View.GONE);
		} else {
			progressBar.setVisibility(View.GONE);
			btnSearch.setVisibility(View.VISIBLE);
		}
	}

	private void initialViews() {
		inputInfo = findViewById(R.id.vin);
		progressBar = findViewById(R.id.progressBar);
		btnSearch = findViewById(R.id.start_search);
		ads_search = findViewById(R.id.ads_search);
		drawerButton = findViewById(R.id.drawerButton);
		mDrawerLayout = findViewById(R.id.activity_main);
		restore_purchases = findViewById(R.id.restore_purchases);
		check_auto = findViewById(R.id.check_auto);
		history = findViewById(R.id.history);
		refunds = findViewById(R.id.refunds);
		feedback = findViewById(R.id.feedback);
		subscribe_info = findViewById(R.id.subscribe_info);
		check_info = findViewById(R.id.check_info);
	}

	/**
	 * Shown from onCreate when the prompt rules hold; it cannot be cancelled by back or an outside
	 * touch, only closed by rating, the feedback link or the close button.
	 */
	private void showDialog() {
		final Dialog dialog = new Dialog(this, R.style.Theme_Transparent);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setCancelable(false);

		dialog.setContentView(R.layout.fragment_rate);

		SharedPreferences sharedPreferences = getSharedPreferences(RAIT_PREF, Context.MODE_PRIVATE);

		RatingBar ratingBar = dialog.findViewById(R.id.ratingBar);

		LayerDrawable ratingStars = (LayerDrawable)ratingBar.getProgressDrawable();
		// In a RatingBar's layered progress drawable, layer 2 is the filled progress, so only the
		// selected stars take the stars color.
		Drawable filled = ratingStars.getDrawable(2);
		filled.setColorFilter(getResources().getColor(R.color.stars), PorterDuff.Mode.SRC_ATOP);

		ratingBar.setOnRatingBarChangeListener((bar, ratings, fromUser) -> {
			// Locking the bar on the first change keeps later touches from firing this listener
			// again while the dialog closes.
			bar.setIsIndicator(true);
			// Storing a nonzero rating stops the onCreate prompt from appearing again.
			sharedPreferences.edit().putFloat(RAIT, ratings).apply();
			logRating((int)ratings);
			// Ratings up to 3 lead to the apology dialog with a feedback link; 4 and above lead to
			// the dialog asking for a store rating.
			if (ratings <= 3) {
				showSadDialog();
			} else {
				showHappyDialog();
			}
			dialog.dismiss();
		});

		TextView learnMore = dialog.findViewById(R.id.feedback);
		learnMore.setText(Html.fromHtml("<u>Написать отзыв<u>"));

		learnMore.setOnClickListener(v -> {
			sharedPreferences.edit().putBoolean(IS_RATING_FEEDBACK, true).apply();
			Intent intent = new Intent(MainActivity.this, SearchActivity.class);
			intent.putExtra("do", "feedback");
			startActivity(intent);
			dialog.dismiss();
		});

		ImageButton imageButton = dialog.findViewById(R.id.close);
		imageButton.setOnClickListener(view -> dialog.dismiss());
		dialog.show();
	}

	private void showHappyDialog() {
		final Dialog dialog = new Dialog(this, R.style.Theme_Transparent);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setCancelable(false);

		dialog.setContentView(R.layout.fragment_its_good);

		SharedPreferences sharedPreferences = getSharedPreferences(RAIT_PREF, Context.MODE_PRIVATE);
		// Reads back the value just stored by showDialog and shows it on a locked indicator bar.
		float ratings = sharedPreferences.getFloat(RAIT, 0.0f);

		RatingBar ratingBar = dialog.findViewById(R.id.ratingBar);

		LayerDrawable ratingStars = (LayerDrawable)ratingBar.getProgressDrawable();
		Drawable filled = ratingStars.getDrawable(2);
		filled.setColorFilter(getResources().getColor(R.color.stars), PorterDuff.Mode.SRC_ATOP);
		ratingBar.setIsIndicator(true);
		ratingBar.setRating(ratings);

		TextView learnMore = dialog.findViewById(R.id.feedback);
		learnMore.setText(Html.fromHtml("<u>Поставить оценку<u>"));

		learnMore.setOnClickListener(v -> {
			Uri uri;
			String packageName = getPackageName();
			try {
				// Tries the Play Store app link first; if no app can handle it, startActivity
				// throws ActivityNotFoundException and the web address of the same listing is
				// opened instead.
				uri = Uri.parse("market://details?id=" + packageName);
				Intent intent = new Intent(Intent.ACTION_VIEW, uri);
				startActivity(intent);
			} catch (ActivityNotFoundException anfe) {
				uri = Uri.parse("https://play.google.com/store/apps/details?id=" + packageName);
				Intent intent = new Intent(Intent.ACTION_VIEW, uri);
				startActivity(intent);
			}
			dialog.dismiss();
		});

		ImageButton imageButton = dialog.findViewById(R.id.close);
		imageButton.setOnClickListener(view -> dialog.dismiss());
		dialog.show();
	}

	private void showSadDialog() {
		final Dialog dialog = new Dialog(this, R.style.Theme_Transparent);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setCancelable(false);

		dialog.setContentView(R.layout.fragment_im_sorry);

		SharedPreferences sharedPreferences = getSharedPreferences(RAIT_PREF, Context.MODE_PRIVATE);
		// Same display as in showHappyDialog, but the link leads to the feedback section instead
		// of the store.
		float ratings = sharedPreferences.getFloat(RAIT, 0.0f);

		RatingBar ratingBar = dialog.findViewById(R.id.ratingBar);

		LayerDrawable ratingStars = (LayerDrawable)ratingBar.getProgressDrawable();
		Drawable filled = ratingStars.getDrawable(2);
		filled.setColorFilter(getResources().getColor(R.color.stars), PorterDuff.Mode.SRC_ATOP);
		ratingBar.setIsIndicator(true);
		ratingBar.setRating(ratings);

		TextView learnMore = dialog.findViewById(R.id.feedback);
		learnMore.setText(Html.fromHtml("<u>Написать отзыв<u>"));

		learnMore.setOnClickListener(v -> {
			// Marks that feedback was reached through the rating flow.
			sharedPreferences.edit().putBoolean(IS_RATING_FEEDBACK, true).apply();
			Intent intent = new Intent(MainActivity.this, SearchActivity.class);
			intent.putExtra("do", "feedback");
			startActivity(intent);
			dialog.dismiss();
		});

		ImageButton imageButton = dialog.findViewById(R.id.close);
		imageButton.setOnClickListener(view -> dialog.dismiss());
		dialog.show();
	}


	/* Метод логирует рейтинг*/
	private void logRating(int rate) {
		// The float rating is truncated to int before this call, so a value such as 3.5 logs as
		// three stars, and any value outside 1 to 5 logs nothing.
		AppLog instance = AppLog.getInstance(MainActivity.this);
		switch (rate) {
			case 1:
				instance.logOneStar();
				break;
			case 2:
				instance.logTwoStar();
				break;
			case 3:
				instance.logThreeStar();
				break;
			case 4:
				instance.logFourStar();
				break;
			case 5:
				instance.logFiveStar();
				break;
		}
	}
}
