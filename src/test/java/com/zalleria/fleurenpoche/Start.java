package com.zalleria.fleurenpoche;

import static com.zalleria.fleurenpoche.Lancement.texte;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import java.io.FileOutputStream;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app under Robolectric, the way a phone's launcher does, prints what the home screen
 * shows and writes a picture of it to target/accueil.png. Run by the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

	@Test
	public void start() throws Exception {
		MainView main = Lancement.lance();
		System.out.println("Home screen: " + texte(main, R.id.splash2));
		System.out.println("Badge (species): " + texte(main, R.id.nombrephotos));
		System.out.println("Notice: " + texte(main, R.id.labeltitre) + " / " + texte(main, R.id.labelmessage1));

		View ecran = main.findViewById(R.id.rootview);
		Bitmap image = Bitmap.createBitmap(ecran.getWidth(), ecran.getHeight(), Bitmap.Config.ARGB_8888);
		// No frame clock runs here: the fades are ended so that the picture shows their last state.
		finitAnimations(ecran);
		ecran.draw(new Canvas(image));
		try (FileOutputStream sortie = new FileOutputStream("target/accueil.png")) {
			image.compress(Bitmap.CompressFormat.PNG, 100, sortie);
		}
		System.out.println("Picture: target/accueil.png");
	}

	private static void finitAnimations(View vue) {
		vue.clearAnimation();
		if (vue instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) vue).getChildCount(); i++) {
				finitAnimations(((ViewGroup) vue).getChildAt(i));
			}
		}
	}
}
