package com.zalleria.fleurenpoche;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Robolectric;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/** Launches MainView as the phone's launcher does and lets its background tasks run to the end. */
final class Lancement {

	static PausedExecutorService taches;

	static MainView lance() {
		// The app's statics outlive an activity, and Robolectric keeps them from one test to the next.
		Globales._alerteVisible = false;
		MainView._latCom = MainView.COM;
		MainView._famNom = MainView.ESP;
		taches = new PausedExecutorService();
		ShadowPausedAsyncTask.overrideExecutor(taches);
		Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("com.zalleria.fleurenpoche");
		MainView main = Robolectric.buildActivity(MainView.class, intent).setup().get();
		termine();
		return main;
	}

	/** Runs the waiting AsyncTasks and their onPostExecute. */
	static void termine() {
		taches.runAll();
		shadowOf(Looper.getMainLooper()).idle();
	}
}
