/*
 * Native helpers that act on the Marmalade loader activity held in LoaderActivity.m_Activity: a
 * screen wake lock, toasts, private file writes, a rate dialog and opening URLs. UI work is posted
 * with runOnUiThread, so each caller returns before the toast, dialog or browser appears. The rate
 * dialog and putFileContents share a marker file in app-private storage. Tapping the open button
 * writes that file, and once it exists the dialog is no longer offered.
 */
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.PowerManager;
import android.widget.Toast;

import com.ideaworks3d.marmalade.LoaderActivity;

import java.io.FileOutputStream;
import java.io.IOException;

class PlatformUtils
{
	/**
	 * Null until antiSleep first runs, and only that method sets it.
	 */
	private PowerManager.WakeLock wakeLock;

	/**
	 * The wake lock is held with no timeout; later calls keep the same lock.
	 */
	public void antiSleep()
	{
		PowerManager powerManager = (PowerManager) LoaderActivity.m_Activity.getSystemService(Context.POWER_SERVICE);
		if (wakeLock == null)
		{
			wakeLock = powerManager.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK,"My Tag");
			wakeLock.acquire();
		}
	}

	public void showHint(final String message)
	{
				LoaderActivity.m_Activity.runOnUiThread(new Runnable(){
					@Override
					public void run()
					{
						Toast toast = Toast.makeText(LoaderActivity.m_Activity, message, Toast.LENGTH_LONG);
						toast.show();

					}
				});
	}
	
	public void putFileContents(final String fileName, final String contents)
	{
	try {
        // MODE_PRIVATE replaces any existing file, so the file ends up holding just the given
        // text, encoded with the platform default charset; an IOException from opening or writing
        // is caught and ignored.
        FileOutputStream fos = LoaderActivity.m_Activity.openFileOutput(fileName, Context.MODE_PRIVATE);
        try {
        fos.write(contents.getBytes());
        } finally {
        fos.close();
        }
		} catch (IOException e) {}
	}
	
	
	public boolean showRateDialog(final String packageId, final String title, final String message, final String cancelButtonText, final String openButtonText, final String fileName)
	{

		// The marker file decides the outcome: if it already exists, no dialog is shown and false
		// is returned.
		if(!LoaderActivity.m_Activity.getFileStreamPath(fileName).exists())
		{
			LoaderActivity.m_Activity.runOnUiThread(new Runnable(){
			@Override
			public void run(){
			final Context activityFinal = LoaderActivity.m_Activity;
			
			AlertDialog.Builder builder = new AlertDialog.Builder(LoaderActivity.m_Activity);
			builder.setTitle(title);
			builder.setMessage(message);
			builder.setNegativeButton(cancelButtonText, new DialogInterface.OnClickListener() {
				
				public void onClick(DialogInterface dialog, int which)
				{
					
				}
			});
			
			builder.setPositiveButton(openButtonText, new DialogInterface.OnClickListener() {
				
				public void onClick(DialogInterface dialog, int which)
				{
					// The marker is written before the store opens, so later calls skip the
					// dialog; the cancel button writes nothing, so the dialog appears again on the
					// next call.
					putFileContents(fileName, "1");	
					Intent intent = new Intent(Intent.ACTION_VIEW);
					intent.setData(Uri.parse("market://details?id=" + packageId));
					activityFinal.startActivity(intent);
				}
            });
            builder.show();		
			
			}
			});
			
			// The dialog runs later on the UI thread, so this check sees the marker as it stood
			// when the runnable was posted.
			if(LoaderActivity.m_Activity.getFileStreamPath(fileName).exists())
			return true;
		}
	
	return false;
	}
	
	public void openUrl(String url)
	{
	if(!url.startsWith("http://") && !url.startsWith("https://") && !url.startsWith("market://"))
		url = "http://" + url;

		// This local class carries the normalized URL to the UI thread, because the reassigned
		// parameter url is not effectively final.
		class MyRunnable implements Runnable 
		{
				private final String url;
				private MyRunnable(String url) { this.url = url; }
				public void run()
				{
				Context activityFinal = LoaderActivity.m_Activity;
								
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
				activityFinal.startActivity(intent);				
				}
		}

		final String urlFinal = url;		
		LoaderActivity.m_Activity.runOnUiThread(new MyRunnable(urlFinal));
	}
	
	public void openMarket(String url)
	{
		openUrl(url);
	}
}
