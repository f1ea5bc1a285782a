/*
 * Drives the help tab (tab5) through its glossary list, listView2: section headers and segment
 * buttons, the language rows, the assistant-alert toggle row and the link rows. Each test opens
 * the tab in a given language with Lancement.ouvre. Rows are built straight from the adapter, so
 * the tests read the state of the data rather than what is laid out on screen. Clicks are
 * confirmed through the "prefs" and "options" preferences and through the intents that were
 * started.
 */
package com.zalleria.fleurenpoche;

import static com.zalleria.fleurenpoche.Lancement.texte;
import static com.zalleria.fleurenpoche.Lancement.touche;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import java.util.Locale;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AideTest {

	private static MainView ouvreAide(String langue) {
		return Lancement.ouvre(R.id.tab5, langue);
	}

	private static ListView liste(MainView main) {
		return (ListView) main.findViewById(R.id.listView2);
	}

	/**
	 * Asks the adapter for a new row with nothing to recycle, so each call shows the current
	 * state.
	 */
	private static View rangee(MainView main, int position) {
		return Lancement.rangee(main, R.id.listView2, position);
	}

	@Test
	public void glossaryShowsSectionsAndSegmentsJumpToThem() {
		MainView main = ouvreAide("fr");
		assertEquals(12, liste(main).getAdapter().getCount());
		// Twelve rows fall into six sections that start at rows 0, 4, 6, 8, 9 and 10. The last
		// section therefore holds rows 10 and 11, the link rows used below.
		assertArrayEquals(new int[] {0, 4, 6, 8, 9, 10}, MainView._glossairePositionsSections);
		assertEquals("Réglages", texte(rangee(main, 0), R.id.header));
		assertEquals("Fleurs", texte(rangee(main, 6), R.id.header));
		// A row that only continues a section keeps its header at height 0 and has no icon. Row 6
		// opens a section and row 7 continues it.
		assertEquals(0, rangee(main, 7).findViewById(R.id.header).getLayoutParams().height);
		assertNotNull(((ImageView) rangee(main, 6).findViewById(R.id.ics)).getDrawable());
		assertNull(((ImageView) rangee(main, 7).findViewById(R.id.ics)).getDrawable());

		// Touching seg3 brings row 8 to the top, one of the section starts in the positions array.
		// Idling the main looper lets the posted scroll run.
		touche(main.findViewById(R.id.seg3), MotionEvent.ACTION_DOWN);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(8, liste(main).getFirstVisiblePosition());
		// Scrolling to section 3 lights the third segment.
		assertEquals(R.drawable.bouseg_m_ms, shadowOf(main.findViewById(R.id.seg3).getBackground()).getCreatedFromResId());
		assertEquals(R.drawable.bouseg_m_g, shadowOf(main.findViewById(R.id.seg1).getBackground()).getCreatedFromResId());
	}

	@Test
	public void languageChoiceIsSavedAndTheAppRestartsInIt() {
		MainView main = ouvreAide("fr");
		// The check mark follows the saved language. With French saved, row 0 is checked and row
		// 1, English, is not.
		assertEquals(View.VISIBLE, rangee(main, 0).findViewById(R.id.coche).getVisibility());
		assertEquals(View.GONE, rangee(main, 1).findViewById(R.id.coche).getVisibility());

		// Choosing English saves "en", finishes this activity and starts a new MainView, so the
		// language takes effect through a full restart.
		rangee(main, 1).findViewById(R.id.txtTexte).performClick();
		assertEquals("en", main.getSharedPreferences("prefs", 0).getString("langage", ""));
		assertTrue(main.isFinishing());
		assertEquals(MainView.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

		// A launch that writes no language reads the saved "en", so the tabs, the splash text and
		// the static name and section tables all come back in English.
		MainView english = Lancement.lanceSansLangue();
		assertEquals("Home", texte(english, R.id.texttab1));
		assertEquals("Look for a flower by its name, or let the assistant guide you.", texte(english, R.id.splash2));
		assertEquals("Monk's-hood", MainView._nomsCommuns[8]);
		assertEquals("Carthusian pink", MainView._nomsCommuns[MainView._indexLettresCom[0]]);
		assertEquals("Settings", MainView._glossaireTitresSections.get(0));
	}

	@Test
	public void firstLaunchTakesTheDeviceLanguageWhenKnown() {
		// With empty preferences, the device locale decides. German is saved and used. With
		// Spanish, the expected result is French.
		Locale.setDefault(Locale.GERMANY);
		MainView main = Lancement.lanceSansLangue();
		assertEquals("de", main.getSharedPreferences("prefs", 0).getString("langage", ""));
		assertEquals("Start", texte(main, R.id.texttab1));
		main.finish();

		RuntimeEnvironment.getApplication().getSharedPreferences("prefs", 0).edit().clear().commit();
		Locale.setDefault(new Locale("es"));
		main = Lancement.lanceSansLangue();
		assertEquals("fr", MainView._langue);
		assertEquals("Accueil", texte(main, R.id.texttab1));
	}

	@Test
	public void nullResultRowSwitchesTheAssistantAlert() {
		MainView main = ouvreAide("fr");
		// Row 3 toggles the assistant's no-result alert. One click stores "no" under
		// alerteAssistant and shows the radio off. A second click leaves the value reading as
		// empty and shows the radio on.
		rangee(main, 3).findViewById(R.id.txtTexte).performClick();
		assertEquals("no", main.getSharedPreferences("options", 0).getString("alerteAssistant", ""));
		assertEquals(R.drawable.radiooff, shadowOf(((ImageView) rangee(main, 3).findViewById(R.id.ics)).getDrawable()).getCreatedFromResId());

		rangee(main, 3).findViewById(R.id.txtTexte).performClick();
		assertEquals("", main.getSharedPreferences("options", 0).getString("alerteAssistant", ""));
		assertEquals(R.drawable.radioon, shadowOf(((ImageView) rangee(main, 3).findViewById(R.id.ics)).getDrawable()).getCreatedFromResId());
	}

	@Test
	public void linkRowsOpenBrowserOrErrorMail() {
		MainView main = ouvreAide("fr");
		// Rows 10 and 11 form the last section. The first opens a web page with ACTION_VIEW. The
		// second starts an intent that carries an ACTION_SEND mail in EXTRA_INTENT, with the error
		// address and subject.
		rangee(main, 10).findViewById(R.id.txtTexte).performClick();
		Intent page = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, page.getAction());
		assertEquals("http://www.editeur.example", page.getData().toString());

		rangee(main, 11).findViewById(R.id.txtTexte).performClick();
		Intent mail = shadowOf(main).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		assertArrayEquals(new String[] {"erreurs@editeur.example"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
		assertEquals(main.getString(R.string.sujet_mail_erreur), mail.getStringExtra(Intent.EXTRA_SUBJECT));
	}

	@Test
	public void germanTextLinkShowsTheWikiButton() {
		// In German, row 6 has a wiki link, so its button shows and opens the German Wikipedia
		// article. Row 7 has no link, and its button stays gone.
		MainView main = ouvreAide("de");
		View rangee = rangee(main, 6);
		assertEquals("Farbiger Teil der Blüte, meist frei.", texte(rangee, R.id.txtTexte));
		assertEquals(View.VISIBLE, rangee.findViewById(R.id.bouton_wiki).getVisibility());
		rangee.findViewById(R.id.bouton_wiki).performClick();
		assertEquals("http://de.wikipedia.org/wiki/Kronblatt", shadowOf(main).getNextStartedActivity().getData().toString());
		assertEquals(View.GONE, rangee(main, 7).findViewById(R.id.bouton_wiki).getVisibility());
	}
}
