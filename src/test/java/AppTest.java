import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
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
		activity = MarmaladeHost.launch();
	}

	private String read(String fileName) throws Exception
	{
		return new String(Files.readAllBytes(activity.getFileStreamPath(fileName).toPath()));
	}

	private void click(int which)
	{
		ShadowAlertDialog.getLatestAlertDialog().getButton(which).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private String nextStarted()
	{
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
		assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());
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
		utils.putFileContents("f", "2");
		assertEquals("2", read("f"));
	}

	@Test
	public void rateDialogUntilMarker() throws Exception
	{
		assertFalse(utils.showRateDialog("p.q", "T", "M", "Cancel", "Open", "rated"));
		click(AlertDialog.BUTTON_NEGATIVE);
		assertFalse(activity.getFileStreamPath("rated").exists());
		ShadowAlertDialog.reset();
		utils.showRateDialog("p.q", "T", "M", "Cancel", "Open", "rated");
		assertEquals("M", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		click(AlertDialog.BUTTON_POSITIVE);
		assertEquals("1", read("rated"));
		assertEquals("android.intent.action.VIEW market://details?id=p.q", nextStarted());
		ShadowAlertDialog.reset();
		assertFalse(utils.showRateDialog("p.q", "T", "M", "Cancel", "Open", "rated"));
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
}
