/*
 * Exercises the assistant tab (tab2), where feature buttons in colonnedessous narrow down the
 * species and the nombrephotos badge shows how many remain. A button is found by its tag: "1000"
 * plus the feature's bit while off, "2000" plus the bit once chosen. Buttons are pressed with
 * ACTION_DOWN. The tests cover the counts, one choice per band, the band labels, the choices kept
 * across tabs and the no-result alert.
 */
package com.zalleria.fleurenpoche;

import static com.zalleria.fleurenpoche.Lancement.texte;
import static com.zalleria.fleurenpoche.Lancement.touche;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AssistantTest {

	private static MainView ouvreAssistant() {
		return Lancement.ouvre(R.id.tab2);
	}

	/**
	 * Tries the off tag first and then the on tag, so a bit finds its button in either state. Bit
	 * 7 gives "1007" or "2007".
	 */
	private static View bouton(MainView main, int bit) {
		View bouton = main.findViewById(R.id.colonnedessous).findViewWithTag("" + (1000 + bit));
		return bouton != null ? bouton : main.findViewById(R.id.colonnedessous).findViewWithTag("" + (2000 + bit));
	}

	private static void choisit(MainView main, int bit) {
		touche(bouton(main, bit), MotionEvent.ACTION_DOWN);
	}

	/**
	 * A band's label is the view tagged "label" in the parent of the band's view. It shows the
	 * band title until a choice replaces it with that choice's text.
	 */
	private static String label(MainView main, int bande) {
		return ((TextView) ((View) main.findViewById(bande).getParent()).findViewWithTag("label")).getText().toString();
	}

	@Test
	public void choicesNarrowTheCountAndTheBadgeOpensThem() {
		MainView main = ouvreAssistant();
		assertEquals("9", texte(main, R.id.nombrephotos));
		choisit(main, 3); // marguerite
		assertEquals("2", texte(main, R.id.nombrephotos));
		choisit(main, 33); // en rosette
		assertEquals("1", texte(main, R.id.nombrephotos));

		// Touching the tab3 badge opens the viewer on the one species left, so the page count is
		// 1.
		touche(main.findViewById(R.id.tab3), MotionEvent.ACTION_DOWN);
		assertEquals("1", texte(main, R.id.diviseur));
		assertEquals("Pâquerette", texte(main, R.id.labelespece));
	}

	@Test
	public void speciesMatchOnlyWithEveryChosenFeature() {
		MainView main = ouvreAssistant();
		choisit(main, 7); // jaune
		// A species stays only if it has every chosen feature. Yellow leaves 3, isolated leaves 2,
		// entire leaves 1, and that one is read through _index.
		assertEquals(3, MainView._nombreRangees);
		choisit(main, 16); // isolée
		assertEquals(2, MainView._nombreRangees);
		choisit(main, 24); // entière
		assertEquals(1, MainView._nombreRangees);
		assertEquals("Ranunculus ficaria", MainView._nomsLatins[MainView._index[0]]);
	}

	@Test
	public void oneChoicePerBandAndTouchingAgainTurnsItOff() {
		MainView main = ouvreAssistant();
		choisit(main, 3);
		// Bits 3 and 5 share the fleurs band, so choosing 5 turns 3 back off and the label shows
		// 5's text. Touching 5 again clears the band and all 9 species return.
		choisit(main, 5); // pissenlit, same band
		assertEquals("1003", bouton(main, 3).getTag());
		assertEquals("2005", bouton(main, 5).getTag());
		assertEquals(main.getString(R.string.a1005), label(main, R.id.fleurs));
		assertEquals(1, MainView._nombreRangees);

		choisit(main, 5);
		assertEquals("1005", bouton(main, 5).getTag());
		assertEquals(main.getString(R.string.titrefleurs), label(main, R.id.fleurs));
		assertEquals(9, MainView._nombreRangees);
	}

	@Test
	public void choicesAreShownAgainAfterComingBack() {
		MainView main = ouvreAssistant();
		choisit(main, 7);
		choisit(main, 16);
		touche(main.findViewById(R.id.tab1), MotionEvent.ACTION_DOWN);
		assertEquals("9", texte(main, R.id.nombrephotos));

		touche(main.findViewById(R.id.tab2), MotionEvent.ACTION_DOWN);
		// Coming back to the tab restores each chosen button, its band label and the narrowed
		// count.
		assertEquals("2007", bouton(main, 7).getTag());
		assertEquals("2016", bouton(main, 16).getTag());
		assertEquals(main.getString(R.string.a1007), label(main, R.id.couleurs));
		assertEquals(main.getString(R.string.a1016), label(main, R.id.dispos));
		assertEquals("2", texte(main, R.id.nombrephotos));
	}

	@Test
	public void noResultAlertCanBeSwitchedOff() {
		MainView main = ouvreAssistant();
		choisit(main, 0); // en cloche
		choisit(main, 9); // rouge
		assertEquals("0", texte(main, R.id.nombrephotos));
		assertFalse(main.findViewById(R.id.tab3).isEnabled());
		assertEquals(main.getString(R.string.aucun_resultat), texte(main, R.id.labeltitre));

		// Releasing the second alert button switches the alert off and saves "no" under
		// alerteAssistant. The first button closes the alert, and the next empty result then shows
		// no alert at all.
		touche(main.findViewById(R.id.boutonalerte2), MotionEvent.ACTION_UP);
		assertEquals(main.getString(R.string.alerte_desactivee), texte(main, R.id.labeltitre));
		assertEquals("no", main.getSharedPreferences("options", 0).getString("alerteAssistant", ""));
		touche(main.findViewById(R.id.boutonalerte1), MotionEvent.ACTION_UP);

		choisit(main, 10); // rose instead of rouge: still none
		assertEquals(0, MainView._nombreRangees);
		assertNull(main.findViewById(R.id.alerte));
	}
}
