/*
 * Wraps Google Mobile Ads for the loader activity, keeping one banner AdView and one interstitial
 * in fields that later calls reuse. initBannerAds must run before hideBannerAd, and
 * initInterstitialAds before loadInterstitialAd or showInterstitialAd, since those dereference the
 * fields. View work is posted to the UI thread. The methods return 0, except that
 * showInterstitialAd returns 1 when it queues a show.
 */
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.ideaworks3d.marmalade.LoaderActivity;

class admob
{
	private InterstitialAd interstitial;
	private AdView adView;
	
	/**
	 * The banner is created at once but attached and loaded on the UI thread, so 0 is returned
	 * before any ad loads; horizontalPosition is not read.
	 */
	public int initBannerAds(String idBanner, String horizontalPosition, String verticalPosition)
	{
		final String verticalPositionFinal = verticalPosition;


		
		 // Create an ad
		adView = new AdView(LoaderActivity.m_Activity);

		adView.setAdUnitId(idBanner);
		adView.setAdSize(AdSize.BANNER);
		final AdView adViewFinal = adView;
		
		LoaderActivity.m_Activity.runOnUiThread(new Runnable(){
			@Override
			public void run()
			{
		try
		{
		// Only the exact string "top" pins the banner to the top, and any other value takes the
		// branch below.
		if(verticalPositionFinal.equals("top")) {
		RelativeLayout relativeLayout = new RelativeLayout(LoaderActivity.m_Activity);
		RelativeLayout.LayoutParams params_1 =  new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		
		params_1.addRule(RelativeLayout.ALIGN_PARENT_TOP);
	        LoaderActivity.m_Activity.addContentView(adViewFinal, params_1);
			}
			
		else
		{
		LinearLayout.LayoutParams params_2 = new LinearLayout.LayoutParams(LoaderActivity.m_Activity.getWindowManager().getDefaultDisplay().getWidth(), LoaderActivity.m_Activity.getWindowManager().getDefaultDisplay().getHeight() + LoaderActivity.m_Activity.getWindowManager().getDefaultDisplay().getHeight() - 90);
		LoaderActivity.m_Activity.addContentView(adViewFinal, params_2);
		}
		
		AdRequest adRequest = new AdRequest.Builder().build();
			 adViewFinal.setAdListener(new AdListener() {
			@Override
            public void onAdLoaded() {
              // Once an ad arrives, this raises the banner above the other content views of the
              // activity.
              adViewFinal.bringToFront();
	    }
        });
			adViewFinal.loadAd(adRequest);
		
			adViewFinal.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
			adViewFinal.setBackgroundColor(Color.TRANSPARENT);
  			} catch (Exception ex){}
				}
				});
				
				return 0;
	}
	
	public int showBannerAd()
	{
		return 0;
	}
	
	public int hideBannerAd() {
	    // This destroys the AdView rather than hiding it; showBannerAd only returns 0.
	    adView.destroy();
		return 0;
	}
	
	public int initInterstitialAds(String idInterstitial)
	{
		interstitial = new InterstitialAd(LoaderActivity.m_Activity);


		// Set the ad unit ID for the interstitial ad
		interstitial.setAdUnitId(idInterstitial);
		return 0;
	}
	
	  public int loadInterstitialAd() {
		AdRequest adRequest = new AdRequest.Builder().build();
		interstitial.loadAd(adRequest);
		return 0;
	}
	
	public int showInterstitialAd()
	{
	   // Nothing is shown and 0 is returned until a load has finished, so callers can retry after
	   // loadInterstitialAd.
	   if (interstitial.isLoaded())
		{
			final InterstitialAd interstitialFinal = interstitial;
			LoaderActivity.m_Activity.runOnUiThread(new Runnable(){
			@Override
			public void run() 
			{
				interstitialFinal.show();
			}
			});
			return 1;
		}
		return 0;
	}
	


}
