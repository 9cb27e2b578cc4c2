/*
 * Robolectric tests that launch the app through MarmaladeHost before each test, then call
 * PlatformUtils and admob methods directly and check what they leave behind through Robolectric
 * shadows: toasts, alert dialogs, started intents, wake locks, files in the activity's files
 * directory and views in the content frame. The private helpers read such a file, show the rate
 * dialog with fixed arguments, click a dialog button and run the main looper's queued work, and
 * format the next started intent as "action data".
 */
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.os.PowerManager;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.ideaworks3d.marmalade.LoaderActivity;
import com.norratec.russian_orthography.Main;

import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AppTest
{
	private Activity activity;
	private final PlatformUtils utils = new PlatformUtils();

	@Before
	public void start() throws Exception
	{
		// A fresh launch per test; launcherOpensMain checks that this activity is also the one
		// published as LoaderActivity.m_Activity.
		activity = MarmaladeHost.launch();
	}

	private String read(String fileName) throws Exception
	{
		// Reads from the app's private files directory, decoding with the platform default
		// charset.
		return new String(Files.readAllBytes(activity.getFileStreamPath(fileName).toPath()));
	}

	private boolean rate()
	{
		// Package "p.q", title, message, button labels and the marker file name "rated";
		// rateDialogUntilMarker shows how each one surfaces.
		return utils.showRateDialog("p.q", "T", "M", "Cancel", "Open", "rated");
	}

	private void click(int which)
	{
		ShadowAlertDialog.getLatestAlertDialog().getButton(which).performClick();
		// Runs the main looper's queued tasks so work posted by the click handler is done before
		// the test asserts.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private String nextStarted()
	{
		// Takes the intent off the shadow's queue; with none started this throws
		// NullPointerException.
		Intent intent = shadowOf(activity).getNextStartedActivity();
		return intent.getAction() + " " + intent.getData();
	}

	@Test
	public void launcherOpensMain()
	{
		assertTrue(activity instanceof Main);
		assertSame(activity, LoaderActivity.m_Activity);
	}

	@Test
	public void antiSleepHoldsWakeLock()
	{
		utils.antiSleep();
		PowerManager.WakeLock lock = ShadowPowerManager.getLatestWakeLock();
		utils.antiSleep();
		// A second call must reuse the wake lock, not acquire a new one.
		assertSame(lock, ShadowPowerManager.getLatestWakeLock());
		assertTrue(lock.isHeld());
	}

	@Test
	public void showHintToastsMessage()
	{
		utils.showHint("Правило");
		assertEquals("Правило", ShadowToast.getTextOfLatestToast());
		assertEquals(Toast.LENGTH_LONG, ShadowToast.getLatestToast().getDuration());
	}

	@Test
	public void putFileContentsReplaces() throws Exception
	{
		utils.putFileContents("f", "first");
		// The shorter second write proves the file is replaced rather than appended to: the result
		// is "2", not "first2".
		utils.putFileContents("f", "2");
		assertEquals("2", read("f"));
	}

	@Test
	public void rateDialogUntilMarker() throws Exception
	{
		assertFalse(rate());
		// Cancelling writes no marker, so the next call shows the dialog again.
		click(AlertDialog.BUTTON_NEGATIVE);
		assertFalse(activity.getFileStreamPath("rated").exists());
		// Clears the latest dialog, so the null check at the end only sees a dialog shown after
		// this point.
		ShadowAlertDialog.reset();
		rate();
		assertEquals("M", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		click(AlertDialog.BUTTON_POSITIVE);
		// Confirming writes "1" to the marker and opens the store page built from the package
		// "p.q".
		assertEquals("1", read("rated"));
		assertEquals("android.intent.action.VIEW market://details?id=p.q", nextStarted());
		ShadowAlertDialog.reset();
		// Once the marker exists, no dialog is shown.
		assertFalse(rate());
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void openUrlAddsHttpOnlyWithoutScheme()
	{
		for (String[] link : new String[][] {{"a.org", "http://a.org"}, {"http://b.org", "http://b.org"},
				{"https://c.org", "https://c.org"}, {"market://details?id=p.q", "market://details?id=p.q"}})
		{
			utils.openMarket(link[0]);
			assertEquals("android.intent.action.VIEW " + link[1], nextStarted());
		}
	}

	@Test
	public void bannerLaysOutByPositionAndHides()
	{
		admob ads = new admob();
		ads.initBannerAds("top-unit", "left", "top");
		ads.initBannerAds("low-unit", "left", "bottom");
		ViewGroup content = activity.findViewById(android.R.id.content);
		TextView top = (TextView) content.getChildAt(0), low = (TextView) content.getChildAt(1);
		assertEquals("Ad top-unit", top.getText().toString());
		assertEquals(ViewGroup.LayoutParams.WRAP_CONTENT, top.getLayoutParams().width);
		Display display = activity.getWindowManager().getDefaultDisplay();
		assertEquals(display.getWidth(), low.getLayoutParams().width);
		// With a display 800 pixels high, for example, the bottom banner's height is 1510.
		assertEquals(2 * display.getHeight() - 90, low.getLayoutParams().height);
		ads.hideBannerAd();
		// Only the most recently added banner, the bottom one, is checked.
		assertEquals(View.GONE, low.getVisibility());
	}

	@Test
	public void interstitialShowsOnlyWhenLoaded()
	{
		admob ads = new admob();
		ads.initInterstitialAds("unit");
		// Before loading, showing returns 0 and puts up no dialog; after loading it returns 1.
		assertEquals(0, ads.showInterstitialAd());
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		ads.loadInterstitialAd();
		assertEquals(1, ads.showInterstitialAd());
		assertEquals("unit", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
	}
}
