/*
 * Tests the viewer tab (tab3) and the search that leads to it. It covers the page counter
 * (dividende over diviseur), the chevrons and the swipe strip, the family, genus and all filters,
 * the species sheet and its mail, the credit sheet for each licence type, and the HD photo
 * download. Native graphics mode gives bitmaps real widths, so the HD tests can tell a 640-pixel
 * photo from the 320-pixel one shown before. Downloads run as background tasks, and
 * Lancement.termine completes them before the image0 to image2 slots are read.
 */
package com.zalleria.fleurenpoche;

import static com.zalleria.fleurenpoche.Lancement.texte;
import static com.zalleria.fleurenpoche.Lancement.touche;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class VisionneuseTest {

	/**
	 * Sets the text and sends Enter to start the search. Idling the main looper lets what the
	 * search posts finish before the assertions.
	 */
	private static void cherche(MainView main, String texte) {
		EditText recherche = (EditText) main.findViewById(R.id.searchText);
		recherche.setText(texte);
		recherche.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static MainView ouvreVisionneuse() {
		return Lancement.ouvre(R.id.tab3);
	}

	@Test
	public void searchIgnoresAccentsAndOpensMatchesInViewer() {
		MainView main = Lancement.ouvre(R.id.tab1);
		// Capitals and a plain OE still find Œillet des chartreux. A Latin genus finds its two
		// species, and the viewer opens on the first.
		cherche(main, "OEILLET");
		assertEquals("1", texte(main, R.id.nombrephotos));
		assertEquals("Œillet des chartreux", texte(main, R.id.labelespece));
		assertEquals("Dianthus carthusianorum", texte(main, R.id.labelespecelatin));

		touche(main.findViewById(R.id.tab1), MotionEvent.ACTION_DOWN);
		cherche(main, "ranunculus");
		assertEquals("2", texte(main, R.id.diviseur));
		assertEquals("Bouton d'or", texte(main, R.id.labelespece));
	}

	@Test
	public void searchWithoutMatchShowsAlertAndKeepsFullList() {
		MainView main = Lancement.ouvre(R.id.tab1);
		// With no match, the alert title is the recherche1 text followed by the quoted query.
		// _index stays the full common-name letter order with all 9 species.
		cherche(main, "rose des vents");
		assertEquals(main.getString(R.string.recherche1) + " \"rose des vents\"", texte(main, R.id.labeltitre));
		assertNotNull(main.findViewById(R.id.vuesplash));
		assertEquals(9, MainView._nombreRangees);
		assertEquals(MainView._indexLettresCom, MainView._index);

		touche(main.findViewById(R.id.boutonalerte1), MotionEvent.ACTION_UP);
		assertNull(main.findViewById(R.id.alerte));
	}

	@Test
	public void pagesTurnByChevronsAndSwipes() {
		MainView main = ouvreVisionneuse();
		assertEquals("1", texte(main, R.id.dividende));
		assertEquals("9", texte(main, R.id.diviseur));
		assertEquals("Aconit napel", texte(main, R.id.labelespece));
		assertEquals("Ranunculaceae", texte(main, R.id.Bfamille));
		assertEquals("Aconitum", texte(main, R.id.Bgenre));
		assertEquals("Photo : Paul Durand  ▶", texte(main, R.id.credit));
		// On page 1 of 9 only the right chevron is enabled.
		assertFalse(main.findViewById(R.id.chevron_gauche).isEnabled());
		assertTrue(main.findViewById(R.id.chevron_droit).isEnabled());

		main.findViewById(R.id.chevron_droit).performClick();
		assertEquals("2", texte(main, R.id.dividende));
		assertEquals("Bouton d'or", texte(main, R.id.labelespece));
		assertTrue(main.findViewById(R.id.chevron_gauche).isEnabled());

		// Swiping the strip to the right-hand slot turns to the next page.
		main.scrollView.scrollTo(main.LARGEUR_IMAGE * 2, 0);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("3", texte(main, R.id.dividende));
		main.scrollView.scrollTo(0, 0);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("2", texte(main, R.id.dividende));

		main.findViewById(R.id.chevron_gauche).performClick();
		main.findViewById(R.id.chevron_gauche).performClick();
		assertEquals("1", texte(main, R.id.dividende));
		assertFalse(main.findViewById(R.id.chevron_gauche).isEnabled());
	}

	@Test
	public void lastPageAndSinglePageDisableChevrons() {
		MainView main = ouvreVisionneuse();
		// Ten clicks over nine pages stop at page 9, where the right chevron is disabled. A search
		// with a single result disables both chevrons.
		for (int i = 0; i < 10; i++) {
			main.clicSuivant(null);
		}
		assertEquals("9", texte(main, R.id.dividende));
		assertTrue(main.findViewById(R.id.chevron_gauche).isEnabled());
		assertFalse(main.findViewById(R.id.chevron_droit).isEnabled());

		touche(main.findViewById(R.id.tab1), MotionEvent.ACTION_DOWN);
		cherche(main, "coquelicot");
		assertFalse(main.findViewById(R.id.chevron_gauche).isEnabled());
		assertFalse(main.findViewById(R.id.chevron_droit).isEnabled());
	}

	@Test
	public void familyGenusAndAllFilters() {
		MainView main = ouvreVisionneuse();
		main.clicSuivant(null);
		// From page 2, the genus filter keeps 2 species starting at Bouton d'or. The family filter
		// then keeps 3, starting at Aconit napel.
		touche(main.findViewById(R.id.Bgenre), MotionEvent.ACTION_DOWN);
		assertEquals("2", texte(main, R.id.nombrephotos));
		assertEquals("Bouton d'or", texte(main, R.id.labelespece));

		touche(main.findViewById(R.id.Bfamille), MotionEvent.ACTION_DOWN);
		assertEquals("3", texte(main, R.id.diviseur));
		assertEquals("Aconit napel", texte(main, R.id.labelespece));

		// "All" goes back to the list in common names, the names shown first.
		touche(main.findViewById(R.id.Btout), MotionEvent.ACTION_DOWN);
		assertEquals("9", texte(main, R.id.diviseur));
		// All restores the 9 species in common-name letter order, whichever filter came before.
		assertEquals(MainView._indexLettresCom, MainView._index);
		assertEquals("Aconit napel", texte(main, R.id.labelespece));
	}

	@Test
	public void speciesSheetShowsDataAndCloses() {
		MainView main = ouvreVisionneuse();
		touche(main.findViewById(R.id.fondespece), MotionEvent.ACTION_DOWN);
		assertNotNull(main.findViewById(R.id.line_descrip));
		assertEquals("violet, bleu", texte(main, R.id.line_couleur));
		assertEquals("150 cm", texte(main, R.id.line_taille));
		assertEquals("30 mm", texte(main, R.id.line_taille_fleur));
		assertEquals("2600 m", texte(main, R.id.line_altitude));
		assertEquals(View.VISIBLE, main.findViewById(R.id.iconedanger).getVisibility());
		// The flowering caps are sized in twelfths of the text column width largeurTexte1: 5/12 on
		// the left and 3/12 on the right.
		int colonne = main.show.largeurTexte1;
		assertEquals(colonne * 5 / 12, main.findViewById(R.id.capuchon_floraisong).getLayoutParams().width);
		assertEquals(colonne * 3 / 12, main.findViewById(R.id.capuchon_floraisond).getLayoutParams().width);
		// The description is split over two labels, the first with line breaks. Joined with a
		// space, the two give back the whole of _descriptions[8].
		String debut = texte(main, R.id.line_textedescription1).replace("\n", " ").trim();
		String suite = texte(main, R.id.line_textedescription2);
		assertFalse(suite.isEmpty());
		assertEquals(MainView._descriptions[8], debut + " " + suite);
		assertNotNull(((ImageView) main.findViewById(R.id.line_petiteimage)).getDrawable());

		main.findViewById(R.id.retour_description).performClick();
		assertNull(main.findViewById(R.id.line_descrip));

		// Page 4, Coquelicot: not toxic, and a description that fits the first label.
		for (int i = 0; i < 3; i++) {
			main.clicSuivant(null);
		}
		touche(main.findViewById(R.id.fondespece), MotionEvent.ACTION_DOWN);
		// This species has no danger icon, and its description fits the first label, so the second
		// is empty.
		assertEquals(View.GONE, main.findViewById(R.id.iconedanger).getVisibility());
		assertEquals("", texte(main, R.id.line_textedescription2));
	}

	@Test
	public void mailSendsTheSheet() {
		MainView main = ouvreVisionneuse();
		touche(main.findViewById(R.id.fondespece), MotionEvent.ACTION_DOWN);
		// The mail goes through a chooser as an ACTION_SENDTO to "mailto:". The subject holds the
		// species name, and the body holds both names, the description and the link to the HD
		// photo.
		main.findViewById(R.id.enveloppe_mail).performClick();

		Intent choix = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, choix.getAction());
		Intent mail = choix.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SENDTO, mail.getAction());
		assertEquals("mailto:", mail.getData().toString());
		assertEquals("Fiche : Aconit napel", mail.getStringExtra(Intent.EXTRA_SUBJECT));
		String corps = mail.getCharSequenceExtra(Intent.EXTRA_TEXT).toString();
		assertTrue(corps.contains("Aconit napel"));
		assertTrue(corps.contains("Aconitum napellus"));
		assertTrue(corps.contains(MainView._descriptions[8]));
		assertTrue(corps.contains("http://www.editeur.example/fleurshd/dsc9.jpg"));
	}

	@Test
	public void creditShowsLicenceAndOpensLinks() {
		MainView main = ouvreVisionneuse();
		// Releasing a finger on the credit opens the credit sheet with the photographer, the
		// licence, the sharing text and its logo. Its two buttons open the original photo page and
		// the licence page.
		touche(main.findViewById(R.id.credit), MotionEvent.ACTION_UP);
		assertNotNull(main.findViewById(R.id.vue_credit));
		assertEquals(main.getString(R.string.titrepar) + " Paul Durand", texte(main, R.id.labelpar));
		assertTrue(texte(main, R.id.labellicence).contains("Creative Commons Attribution-Share Alike 3.0"));
		assertEquals(main.getString(R.string.partage), texte(main, R.id.partage));
		assertEquals(R.drawable.logo_share, logo(main));

		main.findViewById(R.id.afficheoriginal).performClick();
		Intent page = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, page.getAction());
		assertEquals("http://www.photos-flore.example/dsc9", page.getData().toString());
		main.findViewById(R.id.affichelicence).performClick();
		assertEquals("http://creativecommons.org/licenses/by-sa/3.0/", shadowOf(main).getNextStartedActivity().getData().toString());

		main.findViewById(R.id.retour_description).performClick();
		assertNull(main.findViewById(R.id.vue_credit));
	}

	@Test
	public void creditBranchesByLicenceType() {
		MainView main = ouvreVisionneuse();
		// Pages in French common-name order: 2 Bouton d'or (type 7), 4 Coquelicot (6),
		// 6 Grande marguerite (0), 9 Pissenlit (5).
		main.clicSuivant(null);
		touche(main.findViewById(R.id.credit), MotionEvent.ACTION_UP);
		// Page 2's licence type shows the non-commercial summary, no conditions and the matching
		// logo.
		assertEquals(main.getString(R.string.noncommercial), texte(main, R.id.resume));
		assertEquals("", texte(main, R.id.conditions));
		assertEquals(R.drawable.logo_nc, logo(main));
		main.findViewById(R.id.retour_description).performClick();

		main.clicSuivant(null);
		main.clicSuivant(null);
		touche(main.findViewById(R.id.credit), MotionEvent.ACTION_UP);
		// Page 4 shows the public-domain summary and logo.
		assertEquals(main.getString(R.string.publicdomain), texte(main, R.id.resume));
		assertEquals(R.drawable.logo_public, logo(main));
		main.findViewById(R.id.retour_description).performClick();

		main.clicSuivant(null);
		main.clicSuivant(null);
		// Page 6's credit is empty, so touching it opens no sheet.
		assertEquals("", texte(main, R.id.credit));
		touche(main.findViewById(R.id.credit), MotionEvent.ACTION_UP);
		assertNull(main.findViewById(R.id.vue_credit));

		for (int i = 0; i < 3; i++) {
			main.clicSuivant(null);
		}
		// Page 9 shows the conditions text and no sharing text.
		touche(main.findViewById(R.id.credit), MotionEvent.ACTION_UP);
		assertEquals(main.getString(R.string.conditions), texte(main, R.id.conditions));
		assertEquals("", texte(main, R.id.partage));
	}

	private static int logo(MainView main) {
		return shadowOf(((ImageView) main.findViewById(R.id.logoshare)).getDrawable()).getCreatedFromResId();
	}

	private static int largeurAffichee(ImageView vue) {
		return ((BitmapDrawable) vue.getDrawable()).getBitmap().getWidth();
	}

	@Test
	public void hdPhotoReplacesTheShownPage() {
		MainView main = ouvreVisionneuse();
		main.findViewById(R.id.chargehd).performClick();
		Lancement.termine();
		// The HD photo replaces the shown page in image0, while the next slot keeps its 320-pixel
		// photo.
		assertEquals(640, largeurAffichee(main.image0));
		assertEquals(320, largeurAffichee(main.image1));
	}

	@Test
	public void failedHdDownloadKeepsTheShownPhoto() {
		MainView main = ouvreVisionneuse();
		// The stand-in server has no photo with this number, so the download fails.
		MainView._index = new int[] { 99 };
		main.chargeHD();
		Lancement.termine();
		assertEquals(320, largeurAffichee(main.image0));
	}

	@Test
	public void hdPhotoGoesToTheSlotOfTheShownPage() {
		MainView main = ouvreVisionneuse();
		for (int i = 0; i < 8; i++) {
			main.clicSuivant(null);
		}
		main.chargeHD();
		Lancement.termine();
		// On the last page the shown photo sits in image2, so the HD photo goes there.
		assertEquals(640, largeurAffichee(main.image2));

		touche(main.findViewById(R.id.tab1), MotionEvent.ACTION_DOWN);
		cherche(main, "ficaire");
		main.chargeHD();
		Lancement.termine();
		// After a single-result search there is no image1, and the HD photo goes to image0.
		assertNull(main.image1);
		assertEquals(640, largeurAffichee(main.image0));
	}
}
