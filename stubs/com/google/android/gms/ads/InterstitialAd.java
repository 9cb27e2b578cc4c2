// Stand-in for the ad service's interstitial (the ad service is not rebuilt): an ad loads at
// once, and showing it puts up a plain dialog with its ad unit id.
package com.google.android.gms.ads;

import android.app.AlertDialog;
import android.content.Context;

public class InterstitialAd
{
	private final Context context;
	private String adUnitId;
	private boolean loaded;

	public InterstitialAd(Context context)
	{
		this.context = context;
	}

	public void setAdUnitId(String adUnitId)
	{
		this.adUnitId = adUnitId;
	}

	public void loadAd(AdRequest request)
	{
		loaded = true;
	}

	public boolean isLoaded()
	{
		return loaded;
	}

	public void show()
	{
		loaded = false;
		new AlertDialog.Builder(context).setTitle("Ad").setMessage(adUnitId).show();
	}
}
