/*
 * Wraps the Chartboost ad SDK behind one shared instance that the game calls to start the SDK,
 * forward activity lifecycle events, and cache and show interstitials, rewarded videos and the
 * "more apps" page. Every cache and show call is posted to the UI thread of the activity stored by
 * init, and a null location becomes "Default". SDK callbacks arrive at the private delegate, which
 * forwards each one to the matching public method of the shared instance. After an interstitial is
 * displayed or dismissed, and after a rewarded video is dismissed, the next one for the same
 * location is requested, so an ad is usually cached before the next show call. One flag gates both
 * interstitial and rewarded-video display.
 */
package com.utils;

import android.app.Activity;
import android.util.Log;
import android.widget.Toast;

import com.chartboost.sdk.Chartboost;
import com.chartboost.sdk.ChartboostDelegate;
import com.chartboost.sdk.Libraries.CBLogging;
import com.chartboost.sdk.Model.CBError;

public class ChartboostInterface {
	
	/**
	 * Set by init. The lifecycle methods skip their work while it is null, but the cache and show
	 * methods dereference it directly, so init must run before any of them.
	 */
	public Activity activity = null;
	/**
	 * Created on the first getInstance call. The delegate glue calls back through getInstance()
	 * rather than through its enclosing object, so SDK callbacks reach this shared instance.
	 */
	private static ChartboostInterface _instance = null;
	/**
	 * Starts true. The SDK reads it through shouldDisplayInterstitial and also through
	 * shouldDisplayRewardedVideo, so clearing it suppresses both kinds of ad.
	 */
	private boolean mCanShowInterstitial = true;
	private boolean mDebugMode =false;
	
	public static ChartboostInterface getInstance()
	{
		if (_instance == null)
			_instance = new ChartboostInterface();
		return _instance;
	}

	private void _log(String msg)
	{
		// Output appears only when mDebugMode is true. The same flag decides whether init raises
		// the SDK log level to ALL.
		if (mDebugMode)
			Log.i("game", "Chartboost - " + msg);
	}

	/**
	 * Always lets the SDK request interstitials. Display is gated separately by
	 * mCanShowInterstitial.
	 */
	public boolean shouldRequestInterstitial(final String location) {
		return true;
	} 

	public boolean shouldDisplayInterstitial(final String location) {
		return mCanShowInterstitial;
	}

	public void setDisplayInterstitial(boolean showInterstitial) {
		mCanShowInterstitial = showInterstitial;
	}

	public void didCacheInterstitial(final String location) {
		_log("didCacheInterstitial");
	} 

	public void didFailToLoadInterstitial(final String location,
			final CBError.CBImpressionError error) {
		_log("didFailToLoadInterstitial - " + location + ", " + error.toString());
	}

	/**
	 * Requests the next interstitial for the same location as soon as the current one is
	 * dismissed.
	 */
	public void didDismissInterstitial(final String location) {
		cacheInterstitial(location);
	}

	public void didCloseInterstitial(final String location) {
	}

	public void didClickInterstitial(final String location) {
	}

	public boolean shouldDisplayLoadingViewForMoreApps() {
		return true;
	}

	public boolean shouldRequestMoreApps() {
		return true;
	} 

	public boolean shouldDisplayMoreApps() {
		return true;
	} 

	public void didCacheMoreApps() {
	}

	public void didFailToLoadMoreApps() {
	}

	public void didDismissMoreApps() {
	}

	public void didCloseMoreApps() {
	}

	public void didClickMoreApps() {
	}

	public void didShowMoreApps() {
	}

	public boolean shouldRequestInterstitialsInFirstSession() {
		return true;
	}

	public boolean shouldPauseClickForConfirmation() {
		return false;
	}

	public boolean shouldDisplayRewardedVideo(final String location) {
		// Uses the interstitial flag on purpose, as a shared switch:
		// setDisplayInterstitial(false) also suppresses rewarded videos.
		return mCanShowInterstitial;
		
	}

	public void didFailToRecordClick() {
	} 

	/**
	 * Requests a fresh rewarded video for the same location once the shown one is dismissed.
	 */
	public void didDismissRewardedVideo(final String location) {
		_log("didDismissRewardedVideo");
		cacheRewardedVideoAd(location);
	} 
	 
	public void didCacheRewardedVideo(final String location) {
		_log("DID CACHE REWARDED VIDEO: '" + (location == null ? "null" : location)
				+ "'");
	} 

	public void didFailToLoadRewardedVideo(final String location,
			final CBError.CBImpressionError error) {
		_log("DID FAIL TO LOAD REWARDED VIDEO: '"
				+ (location == null ? "null" : location) + "', Error:  "
				+ error.name());
	} 
	 
	/**
	 * Stores the activity immediately, then runs the SDK setup on the UI thread. Any exception
	 * there is only logged, so the activity can be set while the SDK never started.
	 */
	public void init(Activity activity, final String appId, final String appSignature) {
		this.activity = activity;
		this.activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				try {
					Chartboost.startWithAppId(
						ChartboostInterface.this.activity, 
						appId, 
						appSignature
						);
					if (mDebugMode)
						Chartboost.setLoggingLevel(CBLogging.Level.ALL);
					// The delegate is attached after startWithAppId, and before onCreate, so
					// callbacks from later requests reach the glue.
					Chartboost.setDelegate(chartboostDelegateGlue);
					Chartboost.onCreate(ChartboostInterface.this.activity);
					_log("is inited...." );
				}
				catch(Exception exp)
				{
					_log("init - exp: " + exp.toString());
				}
			}
		});
	}

	/**
	 * onStart, onStop and onDestroy all do nothing before init has set the activity, and they
	 * discard any SDK exception.
	 */
	public void onStart() {
		if (activity != null)
		{
			_log("onStart");
			try {
				Chartboost.onStart(activity);
			} catch (Exception exp) {
			}			
		}
	}

	public void onStop() {
		if (activity != null)
		{
			_log("onStop");
			try {
				Chartboost.onStop(activity);
			} catch (Exception exp) {
			}
		}
	}

	public void onDestroy() {
		if (activity != null)
		{
			_log("onDestroy");
			try {
				Chartboost.onDestroy(activity);
			} catch (Exception exp) {
			}
		}
	}

	/**
	 * Passes on the SDK's answer. If the SDK throws, this returns true, which is also the starting
	 * value of ok.
	 */
	public boolean onBackPressed() {
		boolean ok = true;
		try {
			ok = Chartboost.onBackPressed();
		} catch (Exception exp) {
		}
		return ok;
	}
	
	/**
	 * Reached from the glue's didDisplayInterstitial. It starts caching the next interstitial
	 * while the current one is on screen.
	 */
	public void didShowInterstitial(final String location)
	{
		_log("didShowInterstitial");
		cacheInterstitial(location);
	}
	
	/**
	 * Checks the cache on the calling thread, then on the UI thread either shows the ad or
	 * requests one. For example, a first call with nothing cached returns false and starts
	 * caching; a later call after didCacheInterstitial returns true and shows the ad.
	 */
	public boolean showInterstitial(String location) {
		final String loc = location == null ? "Default" : location;
		_log("chartboost->showInterstitial - 0");
		// Passes the raw location, but hasCachedInterstitial maps null to "Default" too, so the
		// check and the show use the same key.
		final boolean hasCached = hasCachedInterstitial(location);
		activity.runOnUiThread(new Runnable(){
			@Override
			public void run() {							
				try {
					_log("chartboost->showInterstitial - 1");
					if (hasCached) {
						_log("chartboost->showInterstitial - 2");
						Chartboost.showInterstitial(loc);
					}
					else
					{
						cacheInterstitial(loc);
					}
				}
				catch(Exception exp)
				{
					_log("chartboost->showInterstitial - exp: " + exp.toString());
				}
			}
		});		
		// Reflects the cache check made before posting, not whether the SDK actually displayed the
		// ad.
		return hasCached;
	}

	/**
	 * The caching runs asynchronously on the UI thread. Success or failure is reported later
	 * through didCacheInterstitial or didFailToLoadInterstitial.
	 */
	public void cacheInterstitial(final String location) {
		final String loc = location == null ? "Default" : location;
		
		activity.runOnUiThread(new Runnable(){
			@Override
			public void run() {							
				try {
					_log("cacheInterstitial");
					Chartboost.cacheInterstitial(loc);
				}
				catch(Exception exp)
				{
					_log("chartboost->cacheInterstitial - exp: " + exp.toString());
				}				
			}
		});
	}

	/**
	 * Runs synchronously on the calling thread. It reports false when the SDK throws as well as
	 * when nothing is cached.
	 */
	public boolean hasCachedInterstitial(final String location) {
		String loc = location == null ? "Default" : location;
		boolean hasCached = false;
		try {
			hasCached = Chartboost.hasInterstitial(loc);
		}
		catch(Exception exp)
		{
			
		}		
		return hasCached;
	}

	/**
	 * Always uses the fixed location "Default", matching showMoreApps.
	 */
	public void cacheMoreApps() {
		activity.runOnUiThread(new Runnable(){
			@Override
			public void run() {							
				try {
					Chartboost.cacheMoreApps("Default");
				}
				catch(Exception exp)
				{
					_log("chartboost->cacheMoreApps - exp: " + exp.toString());
				}				
			}
		});
	}

	/**
	 * Checks network connectivity on the UI thread and shows a long toast instead of the page when
	 * it is down. The catch here covers only the posting of the Runnable.
	 */
	public void showMoreApps() {
		try {
			activity.runOnUiThread(new Runnable(){
				@Override
				public void run() {							
					if (MiscInterface.getInstance().isActiveNetworkConnection())
					{	
						Chartboost.showMoreApps("Default");
					}
					else
					{
						Toast.makeText(ChartboostInterface.this.activity,
								"Applications are not available temporary. Please, check your internet connection!",
								Toast.LENGTH_LONG).show();
					}
				}
			});
		}
		catch(Exception exp)
		{
			_log("chartboost->showMoreApps - exp: " + exp.toString());
		}
	}

	public void cacheRewardedVideoAd(final String location) {
		final String loc = location == null ? "Default" : location;

		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				try {
					_log("cacheRewardedVideoAd");
					Chartboost.cacheRewardedVideo(loc);
				} catch (Exception exp) {
					_log("chartboost->cacheRewardedVideoAd - exp: "
							+ exp.toString());
				}
			}
		});
	}

	/**
	 * Unlike showInterstitial, the cache check runs inside the UI-thread task, and no result is
	 * returned to the caller.
	 */
	public void showRewardedVideoAd(String location) {
		final String loc = location == null ? "Default" : location;
		_log("chartboost->showRewardedVideoAd - 0");
		activity.runOnUiThread(new Runnable(){
			@Override
			public void run() {							
				try {
					_log("chartboost->showRewardedVideoAd - 1");
					if (Chartboost.hasRewardedVideo(loc)) {
						_log("chartboost->showRewardedVideoAd - 2");
						Chartboost.showRewardedVideo(loc);
					}
					else
					{
						cacheRewardedVideoAd(loc);
					}
				}
				catch(Exception exp)
				{
					_log("chartboost->showRewardedVideoAd - exp: " + exp.toString());
				}
			}
		});		
	}

	/**
	 * Returns false when the SDK throws as well as when no rewarded video is cached for the
	 * location.
	 */
	public boolean hasCachedRewardedVideoAd(String location) {
		String loc = location == null ? "Default" : location;
		boolean res = false;
		try {
			res = Chartboost.hasRewardedVideo(loc);
		}
		catch(Exception exp)
		{
			
		}		
		_log("chartboost->hasCachedRewardedVideoAd - " + res);
		return res;
	}

	/**
	 * Empty hook that is called from the glue's didCompleteRewardedVideo with the completed
	 * location.
	 */
	private void onDidShowRewardedVideoAdCb(String location) {
	}
	
	/**
	 * Implements the SDK callback interface. Each callback delegates to the shared instance; the
	 * rewarded-video close, click, complete, display and willDisplay callbacks only log.
	 */
	private ChartboostDelegate chartboostDelegateGlue = new ChartboostDelegate() {
		public boolean shouldRequestInterstitial(String location) {
            return ChartboostInterface.getInstance().shouldRequestInterstitial(location);
        }

			/*
			 * Controls whether an interstitial may be displayed.
			 */
		@Override
		public boolean shouldDisplayInterstitial(String location) {
            return ChartboostInterface.getInstance().shouldDisplayInterstitial(location);
        }

			/*
			 * Called when an interstitial has successfully been loaded.
			 */
		@Override
		public void didCacheInterstitial(String location) {
            ChartboostInterface.getInstance().didCacheInterstitial(location);
        }

			/*
			 * Called when an interstitial has failed to load.
			 */
		@Override
		public void didFailToLoadInterstitial(String location, CBError.CBImpressionError error) {
            ChartboostInterface.getInstance().didFailToLoadInterstitial(location, error);
        }

			/*
			 * Called when an interstitial has been dismissed; caches the next one.
			 */
		@Override
		public void didDismissInterstitial(String location) {
            ChartboostInterface.getInstance().didDismissInterstitial(location);
        }

			/*
			 * Called when an interstitial has been closed.
			 */
		@Override
		public void didCloseInterstitial(String location) {
            ChartboostInterface.getInstance().didCloseInterstitial(location);
        }

			/*
			 * Called when an interstitial has been clicked.
			 */
		@Override
		public void didClickInterstitial(String location) {
            ChartboostInterface.getInstance().didClickInterstitial(location);
        }

			/*
			 * Called when an interstitial is displayed.
			 */
		@Override
		public void didDisplayInterstitial(String location) {
			ChartboostInterface.getInstance().didShowInterstitial(location);
        }

			/*
			 * Controls whether a more apps page may be pre-loaded.
			 */
		@Override
		public boolean shouldRequestMoreApps(String location) {
            return ChartboostInterface.getInstance().shouldRequestMoreApps();
        }

			/*
			 * Controls whether a more apps page may be displayed.
			 */
		@Override
		public boolean shouldDisplayMoreApps(String location) {
            return ChartboostInterface.getInstance().shouldDisplayMoreApps();
        }

			/*
			 * Called when a more apps page has successfully been loaded.
			 */
		@Override
		public void didCacheMoreApps(String location) {
            ChartboostInterface.getInstance().didCacheMoreApps();
        }

			/*
			 * Called when a more apps page has failed to load.
			 */
		@Override
		public void didFailToLoadMoreApps(String location, CBError.CBImpressionError error) {
            ChartboostInterface.getInstance().didFailToLoadMoreApps();
        }

			/*
			 * Called when the more apps page has been dismissed.
			 */
		@Override
		public void didDismissMoreApps(String location) {
            ChartboostInterface.getInstance().didDismissMoreApps();
        }

			/*
			 * Called when a more apps page has been closed.
			 */
		@Override
		public void didCloseMoreApps(String location) {
            ChartboostInterface.getInstance().didCloseMoreApps();
        }

			/*
			 * Called when the more apps page is clicked.
			 */
		@Override
		public void didClickMoreApps(String location) {
            ChartboostInterface.getInstance().didClickMoreApps();
        }

			/*
			 * Called when the more apps page has been displayed.
			 */
		@Override
		public void didDisplayMoreApps(String location) {
            ChartboostInterface.getInstance().didShowMoreApps();
        }

			/*
			 * Called when a click was registered but failed to be recorded.
			 */
		@Override
		public void didFailToRecordClick(String location, CBError.CBClickError error) {
            ChartboostInterface.getInstance().didFailToRecordClick();
        }

		/*
		 * Controls whether a rewarded video may be displayed.
		 */
		@Override
		public boolean shouldDisplayRewardedVideo(String location) {
			// Uses the enclosing object's _log, so this output follows the same mDebugMode flag.
			_log(String.format("SHOULD DISPLAY REWARDED VIDEO: '%s'",
					location != null ? location : "null"));
			return  ChartboostInterface.getInstance().shouldDisplayRewardedVideo(location);
		}

		/*
		 * Called when a rewarded video has successfully been loaded.
		 */
		@Override
		public void didCacheRewardedVideo(String location) {
            ChartboostInterface.getInstance().didCacheRewardedVideo(location);
        }

		/*
		 * Called when a rewarded video has failed to load.
		 */
		@Override
		public void didFailToLoadRewardedVideo(String location, CBError.CBImpressionError error) {
            ChartboostInterface.getInstance().didFailToLoadRewardedVideo(location, error);
        }

		/*
		 * Called when a rewarded video has been dismissed; caches the next one.
		 */
		@Override
		public void didDismissRewardedVideo(String location) {
            _log(String.format("DID DISMISS REWARDED VIDEO '%s'", location != null ? location : "null"));
            ChartboostInterface.getInstance().didDismissRewardedVideo(location);
        }

		/*
		 * Called when a rewarded video has been closed.
		 */
		@Override
		public void didCloseRewardedVideo(String location) {
            _log(String.format("DID CLOSE REWARDED VIDEO '%s'", location == null ? "null" : location));
		} 
		    
		/*
		 * Called when a rewarded video has been clicked.
		 */
		@Override
		public void didClickRewardedVideo(String location) {
			_log(String.format("DID CLICK REWARDED VIDEO '%s'", location == null ? "null"
					: location));
		}

		@Override
		public void didCompleteRewardedVideo(String location, int reward) {
			_log(String.format("DID COMPLETE REWARDED VIDEO '%s' FOR REWARD %d",
					location != null ? location : "null", reward));
			// The reward amount is only logged; the hook receives just the location.
			onDidShowRewardedVideoAdCb(location);
		}

		@Override
		public void didDisplayRewardedVideo(String location) {
			// String.format prints a null location as "null".
			_log(String.format("DID DISPLAY REWARDED VIDEO '%s' FOR REWARD", location));
		}

		@Override
		public void willDisplayVideo(String location) {
            _log(String.format("WILL DISPLAY VIDEO '%s", location));
		} 
		    
	};    
}
