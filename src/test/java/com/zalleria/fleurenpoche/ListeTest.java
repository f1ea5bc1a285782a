/*
 * Drives the species list tab (tab4) on a wide, short screen. It covers listView1 and its rows,
 * the four order segments segliste1 to segliste4, the family headers, the index strip bandeindex
 * with its letters, and the kept scroll position. The segments switch MainView._index and
 * _sections between static tables for letters or families in common or Latin names, and the
 * adapter's rows follow whichever table is current. Rows are built straight from the adapter with
 * nothing to recycle.
 */
package com.zalleria.fleurenpoche;

import static com.zalleria.fleurenpoche.Lancement.texte;
import static com.zalleria.fleurenpoche.Lancement.touche;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** A wide screen gives tall rows, so the list scrolls to every section. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h470dp")
public class ListeTest {

	private static MainView ouvreListe() {
		return Lancement.ouvre(R.id.tab4);
	}

	private static ListView liste(MainView main) {
		return (ListView) main.findViewById(R.id.listView1);
	}

	private static View rangee(MainView main, int position) {
		return Lancement.rangee(main, R.id.listView1, position);
	}

	private static String titre(MainView main, int position) {
		return texte(rangee(main, position), R.id.txtTitle);
	}

	/**
	 * A height of 0 means the row shows no header.
	 */
	private static int hauteurEntete(MainView main, int position) {
		return rangee(main, position).findViewById(R.id.header).getLayoutParams().height;
	}

	/**
	 * Idles the main looper first so that pending scrolls have run before the position is read.
	 */
	private static int premiereVisible(MainView main) {
		shadowOf(Looper.getMainLooper()).idle();
		return liste(main).getFirstVisiblePosition();
	}

	/**
	 * Sends a touch at height y on the index strip, timed at the current uptime.
	 */
	private static void toucheBande(MainView main, int action, float y) {
		main.findViewById(R.id.bandeindex).dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, 1, y, 0));
	}

	@Test
	public void listShowsSpeciesAndARowOpensIt() {
		MainView main = ouvreListe();
		assertEquals(9, liste(main).getAdapter().getCount());
		assertEquals("Aconit napel", titre(main, 0));
		assertEquals("Pissenlit", titre(main, 8));
		assertNotNull(((android.widget.ImageView) rangee(main, 0).findViewById(R.id.ics)).getDrawable());

		// Clicking a row's title opens the viewer on just that species.
		rangee(main, 1).findViewById(R.id.txtTitle).performClick();
		assertEquals("1", texte(main, R.id.nombrephotos));
		assertEquals("1", texte(main, R.id.diviseur));
		assertEquals("Bouton d'or", texte(main, R.id.labelespece));
	}

	@Test
	public void segmentsSwitchTheFourOrdersAndTheirSections() {
		MainView main = ouvreListe();
		// segliste2 orders the Latin names by letter. The list now starts at Aconitum napellus,
		// the strip holds 8 letters, and the segment's background shows it as the chosen one.
		touche(main.findViewById(R.id.segliste2), MotionEvent.ACTION_DOWN);
		assertEquals(MainView._indexLettresLat, MainView._index);
		assertEquals(MainView._sectionsLettresLat, MainView._sections);
		assertEquals("Aconitum napellus", titre(main, 0));
		assertEquals(8, ((LinearLayout) main.findViewById(R.id.lettresIndex)).getChildCount());
		assertEquals(R.drawable.bouseg_x_ds, shadowOf(main.findViewById(R.id.segliste2).getBackground()).getCreatedFromResId());
		assertEquals(R.drawable.bouseg_x_g, shadowOf(main.findViewById(R.id.segliste1).getBackground()).getCreatedFromResId());

		// segliste4 orders by family in Latin names. segliste1 orders by family in common names,
		// with families shortened on the strip, "Ast" first. segliste3 orders common names by
		// letter, with 7 letters on the strip.
		touche(main.findViewById(R.id.segliste4), MotionEvent.ACTION_DOWN);
		assertEquals(MainView._indexFamillesLat, MainView._index);
		assertEquals(MainView._sectionsFamillesLat, MainView._sections);
		assertEquals("Bellis perennis", titre(main, 0));

		touche(main.findViewById(R.id.segliste1), MotionEvent.ACTION_DOWN);
		assertEquals(MainView._indexFamillesCom, MainView._index);
		assertEquals("Grande marguerite", titre(main, 0));
		assertEquals("Ast", ((TextView) ((LinearLayout) main.findViewById(R.id.lettresIndex)).getChildAt(0)).getText().toString());

		touche(main.findViewById(R.id.segliste3), MotionEvent.ACTION_DOWN);
		assertEquals(MainView._indexLettresCom, MainView._index);
		assertEquals(MainView._sectionsLettresCom, MainView._sections);
		assertEquals(7, ((LinearLayout) main.findViewById(R.id.lettresIndex)).getChildCount());
	}

	@Test
	public void familyHeadersOnlyAtSectionStartsInFamilyMode() {
		MainView main = ouvreListe();
		// In the default letter order no row has a header.
		assertEquals(0, hauteurEntete(main, 0));

		touche(main.findViewById(R.id.segliste4), MotionEvent.ACTION_DOWN);
		int hauteur = hauteurEntete(main, 0);
		// In family mode a header is a seventh of the 800dp width set for this class: 800 / 7 =
		// 114.
		assertEquals(800 / 7, hauteur);
		assertEquals("Asteraceae", texte(rangee(main, 0), R.id.texteheader));
		assertEquals(0, hauteurEntete(main, 1));
		assertEquals(hauteur, hauteurEntete(main, 3));
		assertEquals("Campanulaceae", texte(rangee(main, 3), R.id.texteheader));
		assertEquals("Ranunculaceae", texte(rangee(main, 6), R.id.texteheader));
	}

	@Test
	public void indexStripJumpsToTheSectionUnderTheFinger() {
		MainView main = ouvreListe();
		touche(main.findViewById(R.id.segliste4), MotionEvent.ACTION_DOWN);
		View bande = main.findViewById(R.id.bandeindex);
		RelativeLayout.LayoutParams lettres = (RelativeLayout.LayoutParams) main.findViewById(R.id.lettresIndex).getLayoutParams();
		// The test divides the strip into five steps. A touch one pixel past three steps lands on
		// row 5. A move below the strip stops at row 6 and one above it at row 0, so positions are
		// clamped to the strip. The letters slide in (right margin 0) while the finger is down and
		// back out by _largeurBandeIndex on release.
		int etage = bande.getHeight() / 5;

		toucheBande(main, MotionEvent.ACTION_DOWN, etage * 3 + 1);
		assertEquals(5, premiereVisible(main));
		assertEquals(0, lettres.rightMargin);
		toucheBande(main, MotionEvent.ACTION_MOVE, bande.getHeight() + 100);
		assertEquals(6, premiereVisible(main));
		toucheBande(main, MotionEvent.ACTION_MOVE, -50);
		assertEquals(0, premiereVisible(main));
		toucheBande(main, MotionEvent.ACTION_UP, 0);
		assertEquals(-MainView._largeurBandeIndex, lettres.rightMargin);
	}

	@Test
	public void familyHeaderOpensItsFamily() {
		MainView main = ouvreListe();
		touche(main.findViewById(R.id.segliste4), MotionEvent.ACTION_DOWN);
		// Clicking row 6's header opens the viewer on that family: 3 species, starting at Aconit
		// napel.
		rangee(main, 6).findViewById(R.id.texteheader).performClick();
		assertEquals("3", texte(main, R.id.diviseur));
		assertEquals("Ranunculaceae", texte(main, R.id.Bfamille));
		assertEquals("Aconit napel", texte(main, R.id.labelespece));
	}

	@Test
	public void scrollPositionIsKeptWhenComingBack() {
		MainView main = ouvreListe();
		// The first visible row is kept when the home tab is opened and the list is opened again.
		liste(main).setSelection(4);
		assertEquals(4, premiereVisible(main));
		touche(main.findViewById(R.id.tab1), MotionEvent.ACTION_DOWN);
		touche(main.findViewById(R.id.tab4), MotionEvent.ACTION_DOWN);
		assertEquals(4, premiereVisible(main));
	}
}
