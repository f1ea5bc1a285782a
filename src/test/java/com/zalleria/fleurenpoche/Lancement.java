package com.zalleria.fleurenpoche;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Robolectric;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/** Launches MainView as the phone's launcher does and lets its background tasks run to the end. */
final class Lancement {

	static PausedExecutorService taches;

	static MainView lance() {
		return lance("fr");
	}

	/** Launches with the language already chosen, as after a first launch. */
	static MainView lance(String langue) {
		RuntimeEnvironment.getApplication().getSharedPreferences("prefs", 0).edit().putString("langage", langue).commit();
		return lanceSansLangue();
	}

	static MainView lanceSansLangue() {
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

	/** Launches in French, closes the first-run notice and touches the tab. */
	static MainView ouvre(int onglet) {
		return ouvre(onglet, "fr");
	}

	static MainView ouvre(int onglet, String langue) {
		MainView main = lance(langue);
		Globales._fermeAlerte(null);
		touche(main.findViewById(onglet), MotionEvent.ACTION_DOWN);
		return main;
	}

	/** The row that the list's adapter makes for that position. */
	static View rangee(MainView main, int liste, int position) {
		ListView vue = (ListView) main.findViewById(liste);
		return vue.getAdapter().getView(position, null, vue);
	}

	/** A finger going down or up on the view, as the app's touch handlers read it. */
	static void touche(View vue, int action) {
		vue.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 1, 1, 0));
		shadowOf(Looper.getMainLooper()).idle();
	}

	static String texte(MainView main, int id) {
		return ((TextView) main.findViewById(id)).getText().toString();
	}

	/** The text of a view inside a list's row. */
	static String texte(View rangee, int id) {
		return ((TextView) rangee.findViewById(id)).getText().toString();
	}

	/** Runs the waiting AsyncTasks and their onPostExecute. */
	static void termine() {
		taches.runAll();
		shadowOf(Looper.getMainLooper()).idle();
	}
}
