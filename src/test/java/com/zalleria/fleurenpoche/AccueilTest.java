package com.zalleria.fleurenpoche;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AccueilTest {

	@Test
	public void launchShowsHomeWithCountAndFirstRunNotice() {
		MainView main = Lancement.lance();

		assertEquals(main.getString(R.string.splash2), ((TextView) main.findViewById(R.id.splash2)).getText().toString());
		assertEquals(View.GONE, main.findViewById(R.id.progress).getVisibility());
		assertEquals("9", ((TextView) main.findViewById(R.id.nombrephotos)).getText().toString());
		assertTrue(main.findViewById(R.id.tab2).isEnabled());
		assertTrue(main.findViewById(R.id.tab4).isEnabled());
		assertTrue(main.findViewById(R.id.tab5).isEnabled());
		assertEquals(View.VISIBLE, main.findViewById(R.id.barrecherche).getVisibility());
		assertEquals(main.getString(R.string.merci), ((TextView) main.findViewById(R.id.labeltitre)).getText().toString());
		assertEquals(main.getString(R.string.pub), ((TextView) main.findViewById(R.id.labelmessage1)).getText().toString());

		MainView second = Lancement.lance();
		assertNull(second.findViewById(R.id.alerte));
	}
}
