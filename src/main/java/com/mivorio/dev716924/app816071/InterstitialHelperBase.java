/*
 * Base for interstitial ad helpers: a subclass supplies the ad operations and its AdState, and
 * show stores an action to run. Depending on that state, the action runs before the ad, right
 * after showAd, or when the ad is shown or closed, and each run also refreshes the banner. A
 * nested receiver records the audio item from a paused-playback broadcast while playPending is
 * set.
 */
package com.mivorio.dev716924.app816071;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class InterstitialHelperBase
{
	/**
	 * Held until one of the AdState triggers fires; runPendingAction nulls it after running, so it
	 * runs at most once per show call.
	 */
	private Runnable pendingAction;
	static boolean playPending = false;

	static Context appContext = null;
	static AudioItem currentAudioItem = null;

	static AudioServiceReceiver audioReceiver = null;

	boolean adsEnabled = true;

	protected abstract boolean isAvailable();
	
	protected abstract boolean init(Activity activity);
	
	protected abstract int getAdState();
	
	protected abstract boolean isLoaded();
	
	protected abstract boolean showAd();
	
	protected abstract void loadAd();

	protected void destroy()
	{

	}

	protected final void onAdClosed() {
		if(getAdState() == AdState.RUN_ON_CLOSE || getAdState() == AdState.RUN_ON_SHOW)
		{
			runPendingAction();
		}
		AdBannerHelper.refresh();
	}
	
	protected final void onAdShown() {
		if(getAdState() == AdState.RUN_ON_SHOW)
		{
			runPendingAction();
		}
		AdBannerHelper.refresh();
	}
	
	private void runPendingAction()
	{
		if(pendingAction != null)
		{
			pendingAction.run();
			pendingAction = null;
		}
	}
	
	/**
	 * If the ad does not show, the action still runs at once; with RUN_BEFORE it has already run,
	 * so the later call finds nothing left to run.
	 */
	public final boolean show(Runnable action) 
	{
		pendingAction = action;
		if(getAdState() == AdState.RUN_BEFORE)
		{
			runPendingAction();
			AdBannerHelper.refresh();
		}
		boolean loaded = showAd();
		if(!loaded || getAdState() == AdState.RUN_IMMEDIATELY)
		{
			runPendingAction();
			AdBannerHelper.refresh();
		}
		return loaded;
	}

	public static class AudioServiceReceiver extends BroadcastReceiver {

		/**
		 * Reads the state name extra and converts it with valueOf; only Paused with playPending
		 * set stores the parcelable item and clears the flag.
		 */
		public void onReceive(Context ctx, Intent intent) {

			if (intent != null && "".equals(intent.getAction())) {
				String stateName = intent.getStringExtra("");
				AudioPlayback.PlaybackState playbackState = AudioPlayback.PlaybackState.valueOf(stateName);
				switch (playbackState) {
					case Preparing:
						break;
					case Playing:
						break;
					case Stopped:
						break;
					case Paused:
						if (InterstitialHelperBase.playPending) {
							InterstitialHelperBase.currentAudioItem = intent.getParcelableExtra("");
							InterstitialHelperBase.playPending = false;
						}
					default:
						break;
				}
			}
		}
	}
}
