// Stand-in for the ad service's ad size (the ad service is not rebuilt).
package com.google.android.gms.ads;

public class AdSize
{
	public static final AdSize BANNER = new AdSize();
}
