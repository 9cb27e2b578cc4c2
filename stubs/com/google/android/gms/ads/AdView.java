// Stand-in for the ad service's banner (the ad service is not rebuilt): an ad loads at once
// and shows as a plain placeholder with its ad unit id.
package com.google.android.gms.ads;

import android.content.Context;
import android.widget.TextView;

public class AdView extends TextView
{
	private String adUnitId;
	private AdListener listener;
	private AdSize adSize;

	public AdView(Context context)
	{
		super(context);
	}

	public void setAdUnitId(String adUnitId)
	{
		this.adUnitId = adUnitId;
	}

	public void setAdSize(AdSize adSize)
	{
		this.adSize = adSize;
	}

	public void setAdListener(AdListener listener)
	{
		this.listener = listener;
	}

	public void loadAd(AdRequest request)
	{
		if (adSize == null)
			throw new IllegalStateException("no ad size");
		setText("Ad " + adUnitId);
		if (listener != null)
			listener.onAdLoaded();
	}

	public void destroy()
	{
		setVisibility(GONE);
	}
}
