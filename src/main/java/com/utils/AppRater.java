/*
 * Decides when to ask the user to rate the app and keeps its state in the private "apprater"
 * preferences: a launch counter, a first-launch time and a never-again flag. init must run first
 * to set the activity and title. appLaunched, called once per launch, also records the package
 * name used in store links. A prompt appears once the counter reaches 3 and at least 3 days have
 * passed since the stored time, and the dialog buttons reset or disable that schedule.
 */
package com.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public class AppRater {
	private final static int DAYS_UNTIL_PROMPT = 3;
	private final static int LAUNCHES_UNTIL_PROMPT = 3;

	private static AppRater _instance = null;

	public Activity activity = null;

	/**
	 * Guards showRateDialog; it is set on the caller's thread before the dialog work is posted to
	 * the UI thread.
	 */
	private boolean isOpened = false;

	private String APP_TITLE = "";
	/**
	 * Package name placed in market URIs; set by appLaunched.
	 */
	private String APP_PNAME = "";

	public static AppRater getInstance() {
		if (_instance == null) {
			_instance = new AppRater();
		}

		return _instance;
	}

	public void init(String title, Activity a) {
		activity = a;
		APP_TITLE = title;
	}

	public void appLaunched(String pName) {
		if (activity == null)
			return;

		APP_PNAME = pName;

		SharedPreferences prefs = activity.getSharedPreferences("apprater", Context.MODE_PRIVATE);
		if (prefs.getBoolean("dontshowagain", false)) {
			return;
		}

		SharedPreferences.Editor editor = prefs.edit();

		// Counts this launch: a stored 2 becomes 3, which meets LAUNCHES_UNTIL_PROMPT.
		long launch_count = prefs.getLong("launch_count", 0) + 1;
		editor.putLong("launch_count", launch_count);

		Long date_firstLaunch = prefs.getLong("date_firstlaunch", 0);
		// Zero means no time is stored yet, so the current time is saved and the 3-day window
		// starts now.
		if (date_firstLaunch == 0) {
			date_firstLaunch = System.currentTimeMillis();
			editor.putLong("date_firstlaunch", date_firstLaunch);
		}

		// Wait at least n days before opening
		if (launch_count >= LAUNCHES_UNTIL_PROMPT) {
			// 3 * 24 * 60 * 60 * 1000 = 259,200,000 ms, which is three days and still fits in int
			// arithmetic before it is added to the long.
			if (System.currentTimeMillis() >= date_firstLaunch
					+ (DAYS_UNTIL_PROMPT * 24 * 60 * 60 * 1000)) {
				// Passes the same editor so the buttons can save the user's choice; the new launch
				// count is committed below even while the dialog is open.
				showRateDialog(activity, editor);
			}
		}

		editor.commit();
	}

	/**
	 * Counts an event like a launch but commits the count at once and never stores a first-launch
	 * time. When no time is stored, it compares against the current time, so the 3-day check fails
	 * until appLaunched has saved one. Requires init to have run.
	 */
	public void eventRaise() {
		SharedPreferences prefs = activity.getSharedPreferences("apprater", Context.MODE_PRIVATE);
		if (prefs.getBoolean("dontshowagain", false)) {
			return;
		}

		SharedPreferences.Editor editor = prefs.edit();

		long launch_count = prefs.getLong("launch_count", 0) + 1;
		editor.putLong("launch_count", launch_count);
		editor.commit();

		Long date_firstLaunch = prefs.getLong("date_firstlaunch", 0);
		if (date_firstLaunch == 0) {
			date_firstLaunch = System.currentTimeMillis();
		}

		// Wait at least n days before opening
		if (launch_count >= LAUNCHES_UNTIL_PROMPT) {
			if (System.currentTimeMillis() >= date_firstLaunch
					+ (DAYS_UNTIL_PROMPT * 24 * 60 * 60 * 1000)) {
				showRateDialog(activity, editor);
			}
		}
	}

	public void rateNow() {
		// Returns at once when MiscInterface reports no active network connection; a failure to
		// start the store activity is swallowed.
		if (MiscInterface.getInstance().isActiveNetworkConnection() == false)
			return;
		try {
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {

					try {
						activity.startActivity(new Intent(Intent.ACTION_VIEW,
								Uri.parse("market://details?id=" + APP_PNAME)));
					} catch (Exception e) {
					}
				}
			});
		} catch (Exception e) {
		}
	}

	private void showRateDialog(final Context mContext,
			final SharedPreferences.Editor editor) {
		Log.i("game", "showRateDialog");

		// Only one dialog at a time; the flag is cleared by a button press or by cancelling the
		// dialog (back key, tap outside).
		if (isOpened == true)
			return;
		isOpened = true;

		try {
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {

					try {
						final Dialog dialog = new Dialog(mContext);
						dialog.setTitle("Rate " + APP_TITLE);
						dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
							@Override
							public void onCancel(DialogInterface d) {
								isOpened = false;
							}
						});

						LinearLayout ll = new LinearLayout(mContext);
						ll.setOrientation(LinearLayout.VERTICAL);
						ll.setGravity(Gravity.CENTER_HORIZONTAL
								| Gravity.CENTER);

						TextView tv = new TextView(mContext);
						tv.setText("If you enjoy using "
								+ APP_TITLE
								+ ", please take a moment to rate it. Thanks for your support!");
						tv.setPadding(10, 10, 10, 10);
						// The text and each button are fixed at 450 pixels wide.
						tv.setLayoutParams(new LayoutParams(450,
								LayoutParams.WRAP_CONTENT));

						ll.addView(tv);

						Button rate = new Button(mContext);
						rate.setText("Rate " + APP_TITLE);
						rate.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {

								try {
									// Dismissing and clearing the flag come after startActivity,
									// so if the store cannot open, the exception skips them and
									// the dialog stays up. Resetting the time delays the next
									// prompt by three days, while the count stays at 3 or more.
									mContext.startActivity(new Intent(
											Intent.ACTION_VIEW, Uri
													.parse("market://details?id="
															+ APP_PNAME)));
									dialog.dismiss();
									isOpened = false;
									if (editor != null) {
										editor.putLong("date_firstlaunch",
												System.currentTimeMillis());
										editor.commit();
									}
								} catch (Exception e) {
								}
							}
						});

						rate.setLayoutParams(new LayoutParams(450,
								LayoutParams.WRAP_CONTENT));

						ll.addView(rate);

						Button no = new Button(mContext);
						no.setText("No, thanks");
						no.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {

								try {
									if (editor != null) {
										// Once this is committed, appLaunched and eventRaise
										// return immediately on every later call.
										editor.putBoolean("dontshowagain", true);
										editor.commit();
									}

									isOpened = false;

									dialog.dismiss();
								} catch (Exception e) {
								}
							}
						});

						no.setLayoutParams(new LayoutParams(450,
								LayoutParams.WRAP_CONTENT));

						ll.addView(no);

						Button later = new Button(mContext);
						later.setText("Remind me later");
						later.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								try {
									// Resets both the time and the counter, so another 3 launches
									// and 3 days must pass before the next prompt.
									editor.putLong("date_firstlaunch",
											System.currentTimeMillis());
									editor.putLong("launch_count", 0);
									editor.commit();

									isOpened = false;
									dialog.dismiss();
								} catch (Exception e) {
								}
							}
						});

						later.setLayoutParams(new LayoutParams(450,
								LayoutParams.WRAP_CONTENT));

						ll.addView(later);

						dialog.setContentView(ll);
						dialog.show();

					} catch (Exception e) {
					}
				}
			});
		} catch (Exception e) {
		}
	}
}
