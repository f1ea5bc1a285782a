/*
 * Launches the app in French and checks the home screen after the background tasks have finished:
 * the splash text, the hidden progress view, the species badge, the enabled tabs, the search bar
 * and the first-run notice. A second launch in the same test expects that notice to be gone.
 */
package com.zalleria.fleurenpoche;

import static com.zalleria.fleurenpoche.Lancement.texte;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AccueilTest {

	@Test
	public void launchShowsHomeWithCountAndFirstRunNotice() {
		MainView main = Lancement.lance();

		assertEquals(main.getString(R.string.splash2), texte(main, R.id.splash2));
		assertEquals(View.GONE, main.findViewById(R.id.progress).getVisibility());
		// With no filter applied, the badge counts all nine species.
		assertEquals("9", texte(main, R.id.nombrephotos));
		assertTrue(main.findViewById(R.id.tab2).isEnabled());
		assertTrue(main.findViewById(R.id.tab4).isEnabled());
		assertTrue(main.findViewById(R.id.tab5).isEnabled());
		assertEquals(View.VISIBLE, main.findViewById(R.id.barrecherche).getVisibility());
		assertEquals(main.getString(R.string.merci), texte(main, R.id.labeltitre));
		assertEquals(main.getString(R.string.pub), texte(main, R.id.labelmessage1));

		MainView second = Lancement.lance();
		assertNull(second.findViewById(R.id.alerte));
	}
}
