// The start: launches the app, then calls the extension classes by name, as the native side does.
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MarmaladeHost
{
	/**
	 * Finds the launcher activity named in the manifest, loads that class by name and runs it
	 * through setup(), so create, start and resume have run.
	 */
	static Activity launch() throws Exception
	{
		Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		Class<? extends Activity> main = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		return Robolectric.buildActivity(main, intent).setup().get();
	}

	@Test
	public void run() throws Exception
	{
		Activity activity = launch();
		System.out.println("started " + activity.getClass().getName());
		// One instance per class name, so later lines act on the state that earlier lines left.
		Map<String, Object> instances = new HashMap<>();
		// The last toast and dialog seen, so only new ones are printed.
		Object toast = null;
		AlertDialog dialog = null;
		for (String line : Files.readAllLines(Paths.get(System.getProperty("calls"))))
		{
			// The -1 limit keeps trailing empty fields: "C|m|" gives three fields and calls a
			// one-argument method with "".
			String[] f = line.split("\\|", -1);
			System.out.println("> " + line);
			if (f[0].equals("click"))
			{
				// "click|Label" presses each button whose text matches; it needs a dialog seen on
				// an earlier line, otherwise dialog is null.
				for (int which : new int[] {AlertDialog.BUTTON_POSITIVE, AlertDialog.BUTTON_NEGATIVE})
					if (dialog.getButton(which).getText().toString().equals(f[1]))
						dialog.getButton(which).performClick();
			}
			else
			{
				Class<?> type = Class.forName(f[0]);
				Object target = instances.get(f[0]);
				if (target == null)
					instances.put(f[0], target = type.getDeclaredConstructor().newInstance());
				// Every declared method with this name and a parameter count equal to the
				// remaining fields is invoked with those strings; a void method prints "returned
				// null".
				for (Method m : type.getDeclaredMethods())
					if (m.getName().equals(f[1]) && m.getParameterCount() == f.length - 2)
						System.out.println("  returned " + m.invoke(target, (Object[]) Arrays.copyOfRange(f, 2, f.length)));
			}
			// Lets queued main-looper tasks finish before the state is inspected.
			shadowOf(Looper.getMainLooper()).idle();
			if (ShadowToast.getLatestToast() != toast)
			{
				toast = ShadowToast.getLatestToast();
				System.out.println("  toast: " + ShadowToast.getTextOfLatestToast());
			}
			if (ShadowAlertDialog.getLatestAlertDialog() != dialog)
			{
				dialog = ShadowAlertDialog.getLatestAlertDialog();
				System.out.println("  dialog: " + shadowOf(dialog).getTitle() + " / " + shadowOf(dialog).getMessage());
			}
			// Drains every intent started by this step.
			for (Intent started; (started = shadowOf(activity).getNextStartedActivity()) != null; )
				System.out.println("  started: " + started.getAction() + " " + started.getData());
			ViewGroup content = activity.findViewById(android.R.id.content);
			for (int i = 0; i < content.getChildCount(); i++)
			{
				// Each child is cast to TextView, so a child of any other kind would throw
				// ClassCastException.
				View v = content.getChildAt(i);
				System.out.println("  view: " + v.getLayoutParams().width + "x"
						+ v.getLayoutParams().height + (v.getVisibility() == View.VISIBLE ? " visible" : " gone")
						+ " \"" + ((TextView) v).getText() + "\"");
			}
			for (File file : activity.getFilesDir().listFiles())
				System.out.println("  file: " + file.getName() + " = " + new String(Files.readAllBytes(file.toPath())));
			// Prints false when no wake lock has been created.
			System.out.println("  wake lock held: " + (ShadowPowerManager.getLatestWakeLock() != null
					&& ShadowPowerManager.getLatestWakeLock().isHeld()));
		}
	}
}
