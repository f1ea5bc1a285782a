/*
 * Holds app-wide state and helpers shared by the activity and its views. init stores the MainView,
 * measures the full screen and derives text sizes and paddings from its width, which the glossary
 * adapter and grouped cells read later. The other helpers read text assets and string resources,
 * fit a text size to a width, strip accents, and show or hide a single overlay alert inflated into
 * the root layout. All members are static, so init must run before anything reads mainView or the
 * size fields.
 */
package com.zalleria.fleurenpoche;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Typeface;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.IOException;
import java.io.InputStream;

class Globales {

	/**
	 * Set by init. Every other helper reaches assets, resources and views through it, so calling
	 * them before init fails with a null reference.
	 */
	static MainView mainView;
	/**
	 * Screen size in physical pixels, filled by _setRealDeviceSizeInPixels. Both sizes stay 0
	 * until init runs.
	 */
	static int _hauteurEcran=0;
	static int _largeurEcran=0;
	static Typeface _ubuntuMedium;
	static Typeface _helveticaLight;
	static int _corpsLabels;
	static int _margeLabels;
	static int _corpsGroup;
	static int _paddingLabels;
	static int _paddingGroup;
	/**
	 * Guards _ouvreAlerte so only one alert overlay is inflated at a time; _fermeAlerte clears it.
	 */
	static boolean _alerteVisible=false;
	/**
	 * Stays null until it is assigned, and _affichePub calls equals on it, so it must be set
	 * first. It becomes "yes" once the notice has been shown.
	 */
	static String _alertePub=null;
	
	/**
	 * The screen size has to be measured before the width-based sizes below are derived from it.
	 */
	static void init(MainView main){
		mainView = main;
		_setRealDeviceSizeInPixels();
		_helveticaLight=Typeface.createFromAsset(mainView.getAssets(), "fonts/Helvetic-Light.otf");
		_ubuntuMedium=Typeface.createFromAsset(mainView.getAssets(), "fonts/Ubuntu-Medium.otf");
		
		// Each size is a fixed fraction of the width, truncated by the int cast. For a 1080-pixel
		// width this gives label size 47, label padding 15, group padding 36, group size 46 and
		// label margin 8.
		_corpsLabels=(int)(_largeurEcran*0.044f);
		_paddingLabels=(int)(_largeurEcran*0.014f);
		_paddingGroup=_largeurEcran/30;
		_corpsGroup=_largeurEcran/23;
		_margeLabels=(int)(_largeurEcran*0.008f);
	}

	static String _getStringVariable(String chaine){
		int ref;
		// Resolves a string resource by its name at run time. getIdentifier returns 0 for an
		// unknown name, and getString then throws Resources.NotFoundException.
		ref=mainView.getResources().getIdentifier(chaine, "string", "com.zalleria.fleurenpoche");
		return mainView.getString(ref);
	}
	
	//********************************************************************************
	// Lis les textes bruts
	//********************************************************************************
	static String _ouvreString(String asset){

	    InputStream sr = null;
		try {
            sr = mainView.getAssets().open(asset);
			// available() is taken as the whole asset size and a single read fills the buffer. The
			// bytes are decoded with the platform default charset, and null is returned when
			// opening or reading throws.
			int size = sr.available();
            byte[] buffer = new byte[size];
            sr.read(buffer);
			sr.close();
	    	return new String(buffer);

		} catch (IOException e) {
			if (sr != null) {
				try {sr.close();} catch (IOException e1) {}
			}
		} finally {
		    if (sr != null) {
		        try {sr.close();} catch (IOException e) {}
		    }
		}
		return null;
	}
	
	//********************************************************************************
	// calcule corps de texte pour prendre une certaine largeur
	//********************************************************************************
	static int _trouveCorpsTexte(String texte,int largeurVoulue,int hauteurVoulue,Typeface fonte) {
		// This start value makes the loop run at least once whenever the target width is 5000
		// pixels or less.
		float largeur=5000f;
		int i=hauteurVoulue;
		Paint p = new Paint();
		p.setTypeface(fonte);
		// The size steps down one pixel at a time from hauteurVoulue until the measured width
		// drops below largeurVoulue, so the result is at most hauteurVoulue minus one. For
		// example, with hauteurVoulue 40 and a target of 300, text measuring 310 at size 39 and
		// 298 at size 38 returns 38.
		while (largeur>=largeurVoulue){
			i--;
			p.setTextSize (i);
			largeur=p.measureText(texte);
		}
		return i;
	}
	
	
	//********************************************************************************
	// Trouve les dimensions réelles de l'ecran (hauteur et largeur) 
	//********************************************************************************
	static void _setRealDeviceSizeInPixels() {
		WindowManager windowManager = mainView.getWindowManager();
		Display display = windowManager.getDefaultDisplay();
		DisplayMetrics displayMetrics = new DisplayMetrics();
		// getMetrics can exclude system decorations such as the navigation bar, so its values
		// serve only as a fallback when the reflective calls below fail.
		display.getMetrics(displayMetrics);
		int mScreenWidth  = displayMetrics.widthPixels;
		int mScreenHeight = displayMetrics.heightPixels;
		// pour API 14 a 16
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH&&Build.VERSION.SDK_INT <Build.VERSION_CODES.JELLY_BEAN_MR1) {
			// The raw-size methods are reached through reflection; any exception leaves the
			// getMetrics values in place.
			try {
				mScreenWidth  = (Integer) Display.class.getMethod("getRawWidth").invoke(display);
				mScreenHeight = (Integer) Display.class.getMethod("getRawHeight").invoke(display);
			} catch (Exception ignored) {
			}
		}
		// pour API 17 et plus
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
			try {
				Point realSize = new Point();
				// getRealSize fills realSize with the full display size, decorations included.
				Display.class.getMethod("getRealSize", Point.class).invoke(display, realSize);
				mScreenWidth  = realSize.x;
				mScreenHeight = realSize.y;
			} catch (Exception ignored) {
			}
		}
		_largeurEcran=mScreenWidth;
		_hauteurEcran=mScreenHeight;
	}
	
	//********************************************************************************
	// enleve les accents d'une string
	//********************************************************************************
	static String _enleveAccents(String chaine1){

		// Works on a char copy of the input so each character can be replaced in place; the length
		// never changes inside the loop.
		char[] charsData = new char[chaine1.length()];
	    int nombreLettres = charsData.length;
	    
	    // extract each char
	    chaine1.getChars(0,nombreLettres,charsData, 0);

		for (int i=0;i<nombreLettres;i++){
			char lettre=charsData[i];

			// ASCII capitals are lowered by their offset from 'A', e.g. 'G' (6 past 'A') becomes
			// 'g'. Every check below tests the original character, not the replaced one.
			if ((lettre>='A')&&(lettre<='Z')) {
				charsData[i]=(char) ((lettre-'A')+'a');
			}
			
			// majuscules accentuees
			if (lettre=='À') { charsData[i]='a'; }
			if (lettre=='Â') { charsData[i]='a'; }
			if (lettre=='Ä') { charsData[i]='a'; }
			if (lettre=='Æ') { charsData[i]='a'; }
			
			// majuscules accentuees
			if (lettre=='Ë') { charsData[i]='e'; }
			if (lettre=='É') { charsData[i]='e'; }
			if (lettre=='È') { charsData[i]='e'; }
			if (lettre=='Ê') { charsData[i]='e'; }
			
			// minuscules accentuees
			if (lettre=='é') { charsData[i]='e'; }
			if (lettre=='è') { charsData[i]='e'; }
			if (lettre=='ë') { charsData[i]='e'; }
			if (lettre=='ê') { charsData[i]='e'; }
			
			// autres minuscules accentuees
			if (lettre=='à') { charsData[i]='a'; }
			if (lettre=='â') { charsData[i]='a'; }
			if (lettre=='ä') { charsData[i]='a'; }
			if (lettre=='æ') { charsData[i]='a'; }
			
			// minuscules accentuees
			if (lettre=='ô') { charsData[i]='o'; }
			if (lettre=='ö') { charsData[i]='o'; }
			if (lettre=='œ') { charsData[i]='o'; }
			if (lettre=='Œ') { charsData[i]='o'; }
			
			// minuscules accentuees
			if (lettre=='ù') { charsData[i]='u'; }
			if (lettre=='û') { charsData[i]='u'; }
			if (lettre=='ü') { charsData[i]='u'; }
			
			// accents
			if (lettre=='ç') { charsData[i]='c'; }
			
			// minuscules accentuees
			if (lettre=='î') { charsData[i]='i'; }
			if (lettre=='ï') { charsData[i]='i'; }
			
			// cas particuliers
			if (lettre=='ß') { charsData[i]='s'; } 
		}

	    String chaineSansAccent=new String(charsData);
	    // After the loop œ and Œ have already become 'o', and this pass also collapses any "oe"
	    // pair. So "Œillet" gives "oillet", and plain "oeillet" gives the same result.
	    chaineSansAccent=chaineSansAccent.replace("oe","o");
	    return chaineSansAccent;
	}
	
	//********************************************************************************
	// Trouve si un entier est present dans une array
	//********************************************************************************
	static boolean inArray(int needle,int[] haystack){
		// Linear scan that returns at the first match; an empty array gives false.
		int nb=haystack.length;
		for (int i=0;i<nb;i++){
			if (needle==haystack[i]) return true;
		}
		return false;
	}

	//********************************************************************************
	// Trouve si une string est presente dans une array de strings
	//********************************************************************************
	static boolean inArray(String needle,String[] haystack){
		int nb=haystack.length;
		for (int i=0;i<nb;i++){
			// Calls equals on needle, so needle must not be null; null entries in haystack simply
			// don't match.
			if (needle.equals(haystack[i])) return true;
		}
		return false;
	}

	//********************************************************************************
	// Ouvre la fenetre alerte
	//	******************************************************************************
	static void _ouvreAlerte(String titre,String texte1,String texte2,String titrebouton1,String titrebouton2,String methode){
		
		// A second call while an alert is shown is ignored entirely, including its texts and its
		// callback.
		if (_alerteVisible==false) {

			LayoutInflater inflater = mainView.getLayoutInflater();

			RelativeLayout rootview=(RelativeLayout)mainView.findViewById(R.id.rootview);
			// The alert layout is added as the last child of rootview, so it draws above existing
			// content. The ids looked up next belong to it.
			rootview.addView(inflater.inflate(R.layout.alerte,rootview,false));
			final TextView labeltitre=(TextView)mainView.findViewById(R.id.labeltitre);
			final TextView labelmessage1=(TextView)mainView.findViewById(R.id.labelmessage1);
			final TextView labelmessage2=(TextView)mainView.findViewById(R.id.labelmessage2);
			final Button boutonalerte1=(Button)mainView.findViewById(R.id.boutonalerte1);
			final Button boutonalerte2=(Button)mainView.findViewById(R.id.boutonalerte2);
			labeltitre.setText(titre);

			// A null argument leaves the matching label or button with whatever visibility the
			// layout gives it.
			if (texte1!=null) {
				labelmessage1.setVisibility(View.VISIBLE);
				labelmessage1.setText(texte1);
				
			} 

			if (texte2!=null) {
				labelmessage2.setVisibility(View.VISIBLE);
				labelmessage2.setText(texte2);
			}

			if (titrebouton1!=null) {
				boutonalerte1.setVisibility(View.VISIBLE);
				boutonalerte1.setText(titrebouton1);
				// The first button is always wired to the method named "fermeAlerte", and the
				// second to the caller's methode name.
				mainView.addTouchUpEvent(boutonalerte1, "fermeAlerte" );
			}

			if (titrebouton2!=null) {
				boutonalerte2.setVisibility(View.VISIBLE);
				boutonalerte2.setText(titrebouton2);
				mainView.addTouchUpEvent(boutonalerte2, methode );
			}


			final RelativeLayout vue=(RelativeLayout)mainView.findViewById(R.id.alerte);
			// A zero-length fade from 0 to 0 with fillAfter hides the overlay at once. Its end
			// listener then fades it in over 300 ms, so the alert does not flash fully opaque
			// before fading.
			Animation animation1 = new AlphaAnimation(0.0f, 0.0f); 
			animation1.setDuration(0); 
			animation1.setFillAfter(true);
			animation1.setAnimationListener(new Animation.AnimationListener() {
				@Override
				public void onAnimationEnd(Animation animation) {
					Animation animation2 = new AlphaAnimation(0.0f, 1.0f); 
					animation2.setDuration(300); 
					animation2.setFillAfter(true);
					vue.startAnimation(animation2);
				}

				@Override
				public void onAnimationRepeat(Animation animation) {}

				@Override
				public void onAnimationStart(Animation animation) {}

			});
			vue.startAnimation(animation1);
			_alerteVisible=true;
		}
	}

	//********************************************************************************
	// Ferme la fenetre alerte
	//	******************************************************************************
	static void _fermeAlerte(View sender){
		RelativeLayout rootview=(RelativeLayout)mainView.findViewById(R.id.rootview);
		RelativeLayout vue=(RelativeLayout)mainView.findViewById(R.id.alerte);
		AlphaAnimation alpha = new AlphaAnimation(1.0F, 0.0F);
		alpha.setDuration(300);
		alpha.setFillAfter(true);
		vue.startAnimation(alpha);
		rootview.removeView(vue);
		// Clearing the flag lets the next _ouvreAlerte add a new overlay.
		_alerteVisible=false;
	}
	
	//********************************************************************************
	// affiche l'alerte pub une seule fois
	//	******************************************************************************
	static void _affichePub(){
		// Ouvre la pub si necessaire
		if (!_alertePub.equals("yes")) {
			SharedPreferences options=mainView.getSharedPreferences("pub",Activity.MODE_PRIVATE);
			SharedPreferences.Editor editor = options.edit();
			editor.putString("alertePub", "yes" );
			editor.commit();
			_alertePub="yes";
						
			// Only the first button gets a title, so the alert offers just the close action.
			_ouvreAlerte(mainView.getString(R.string.merci), mainView.getString(R.string.pub), null, mainView.getString(R.string.fermerpub), null, null);
		}
	}

}
