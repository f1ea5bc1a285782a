/*
 * Lays out and fills the species page for one flower: it sizes the ruler, counter, navigation bar
 * and species box from the screen width, writes the flower's names, scale and credit, and slides a
 * description panel in or out. regleShow must run first because it caches the labels that
 * updateCompteur, updateBoutonsNav, afficheTitre and afficheCredit write to. Inside the panel,
 * prepareImageEtTexte must likewise run before populateTable and affichePetiteImage, since it sets
 * petitePhoto, the two description labels and hauteurTexte1. State is shared through
 * Globales.mainView (refpage, pageImage, imageCache) and static MainView fields (_index,
 * _nombreRangees, _latCom).
 */
package com.zalleria.fleurenpoche;

import android.graphics.Color;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

class Show {

	/**
	 * Captured once in the constructor from mainView; every display method reads this same object.
	 */
	Fleur fleur;

	/**
	 * Number of text lines in the first description block; it sets hauteurTexte1 and the line cap
	 * in calculeFragment1.
	 */
	final int NB_LIGNES = 9;
	/**
	 * Width of the first description column as a percent of screen width, e.g. 1080 px gives
	 * 1080*56/100 = 604 px.
	 */
	final int COLONNE2 = 56; // en pourcentage

	TextView labelEspece;
	TextView labelEspeceLatin;
	TextView dividende;
	TextView diviseur;
	TextView labelCredit;
	TextView boutontout;
	TextView boutonfamille;
	TextView boutongenre;
	/**
	 * Toggled only at the end of activeDescription; activeFamilleGenre reads it to close an open
	 * panel.
	 */
	boolean descriptionVisible = false;
	TextView labelDescription1;
	TextView labelDescription2;
	int largeurTexte1;
	int hauteurTexte1;
	/**
	 * Localized colour names, indexed by the integers stored in fleur.numeric[0].
	 */
	String[] couleursLocales;
	ImageView petitePhoto;
	int margeConteneurReglet;
	int margeGaucheReglet;
	int margeDroiteReglet;
	int tailleReglet;

	Show() {
		fleur = Globales.mainView.fleur;
		// Multiplying before dividing keeps integer precision; dividing by 100 first would lose
		// it.
		largeurTexte1 = (Globales._largeurEcran * COLONNE2) / 100;
		couleursLocales = Globales.mainView.getString(R.string.couleurs).split(" ");
	}
	
	
	
	
	/**
	 * Must be called before the other display methods, because it caches the views they write to.
	 */
	void regleShow() {
		
		// REGLE LA ZONE DE LA REGLETTE:			

		margeConteneurReglet = Globales._largeurEcran / 40;
		// For a 1080 px screen: container margin 27, left margin 27+120 = 147, right margin 27+24
		// = 51, so tailleReglet = 1080-147-51 = 882.
		margeGaucheReglet = margeConteneurReglet + Globales._largeurEcran / 9;
		margeDroiteReglet = margeConteneurReglet + Globales._largeurEcran / 45;
		tailleReglet = Globales._largeurEcran - margeGaucheReglet
				- margeDroiteReglet;
		ImageView reglet = (ImageView) Globales.mainView.findViewById(R.id.reglet);
		// Never thinner than 7 px; a 1080 px screen gives 21.
		reglet.getLayoutParams().height = Math.max( 7 ,Globales._largeurEcran/50);

		RelativeLayout conteneurReglet = (RelativeLayout) Globales.mainView
				.findViewById(R.id.conteneurreglet);
		RelativeLayout.LayoutParams paramsConteneur = (RelativeLayout.LayoutParams) conteneurReglet
				.getLayoutParams();
		// Never shorter than 19 px; a 1080 px screen gives 54.
		paramsConteneur.height = Math.max( 19 ,Globales._largeurEcran/20);
		paramsConteneur.setMargins(margeConteneurReglet, 0,
				margeConteneurReglet, margeConteneurReglet);
		conteneurReglet.setLayoutParams(paramsConteneur);
		// This right padding equals the width/45 part of margeDroiteReglet.
		conteneurReglet.setPadding(0, 0, Globales._largeurEcran / 45, 0);

		// REGLE LA ZONE DU COMPTEUR :
		RelativeLayout toolbar = (RelativeLayout) Globales.mainView
				.findViewById(R.id.fondtoolbarshow);
		toolbar.getLayoutParams().height =  MainView._hauteurToolbar;
		
		
		Globales.mainView.findViewById(R.id.chevron_droit).getLayoutParams().width = MainView._hauteurToolbar;
		Globales.mainView.findViewById(R.id.chevron_gauche).getLayoutParams().width = MainView._hauteurToolbar;
		
		dividende = (TextView) Globales.mainView.findViewById(R.id.dividende);
		diviseur = (TextView) Globales.mainView.findViewById(R.id.diviseur);
		labelCredit = (TextView) Globales.mainView.findViewById(R.id.credit);
		dividende.setTextSize(TypedValue.COMPLEX_UNIT_PX, MainView._corpsCompteur);
		diviseur.setTextSize(TypedValue.COMPLEX_UNIT_PX, MainView._corpsCompteur);
		labelCredit.setTextSize(TypedValue.COMPLEX_UNIT_PX, MainView._corpsCredit);
		
		// The handler is registered by method name, so renaming ouvreCredit breaks the link.
		Globales.mainView.addTouchUpEvent(Globales.mainView.findViewById(R.id.credit), "ouvreCredit");		

		// REGLE LA ZONE DE LA BARRE DE NAVIGATION:
		LinearLayout navigation = (LinearLayout)Globales.mainView.findViewById(R.id.barrenavigation);
		navigation.getLayoutParams().height = MainView._hauteurBarreNavigation;
		
		boutontout = (TextView) Globales.mainView.findViewById(R.id.Btout);
		boutonfamille = (TextView) Globales.mainView.findViewById(R.id.Bfamille);
		boutongenre = (TextView) Globales.mainView.findViewById(R.id.Bgenre);
		
		boutontout.setTypeface(Globales._ubuntuMedium );
		boutonfamille.setTypeface(Globales._ubuntuMedium);
		boutongenre.setTypeface(Globales._ubuntuMedium );
		
		boutontout.setTextSize(TypedValue.COMPLEX_UNIT_PX, MainView._corpsNavigation);
		boutonfamille.setTextSize(TypedValue.COMPLEX_UNIT_PX, MainView._corpsNavigation);
		boutongenre.setTextSize(TypedValue.COMPLEX_UNIT_PX, MainView._corpsNavigation);		

		// All three buttons share one handler, which tells them apart by their view tag.
		Globales.mainView.addTouchDownEvent(Globales.mainView.findViewById(R.id.Btout),"activeFamilleGenre");
		Globales.mainView.addTouchDownEvent(Globales.mainView.findViewById(R.id.Bfamille),"activeFamilleGenre");
		Globales.mainView.addTouchDownEvent(Globales.mainView.findViewById(R.id.Bgenre),"activeFamilleGenre");
		// Tapping the species bar toggles the description panel.
		Globales.mainView.addTouchDownEvent(Globales.mainView.findViewById(R.id.fondespece),"activeDescription");		
		
		// REGLE LA ZONE ESPECE:

		RelativeLayout boitespece = (RelativeLayout) Globales.mainView.findViewById(R.id.boitespece);
		boitespece.getLayoutParams().height = MainView._hauteurBarreEspece;

		ImageView fleche = (ImageView) Globales.mainView.findViewById(R.id.fleche_haut);
		// This width derives from screen height, unlike the other sizes.
		fleche.getLayoutParams().width = Globales._hauteurEcran / 10 ;

		labelEspece = (TextView) Globales.mainView.findViewById(R.id.labelespece);
		labelEspeceLatin = (TextView) Globales.mainView.findViewById(R.id.labelespecelatin);
		
		labelEspece.setTypeface(Globales._ubuntuMedium );
		labelEspeceLatin.setTypeface(Globales._ubuntuMedium);
		

	}

	/**
	 * The denominator is measured with unspecified specs (0 is UNSPECIFIED with size 0), giving
	 * its natural width, and the fraction bar is resized to that width.
	 */
	void updateCompteur() {
		diviseur.setText("" + MainView._nombreRangees);
		diviseur.measure(0, 0);

		View barre = Globales.mainView.findViewById(R.id.barre);
		int width = diviseur.getMeasuredWidth();
		barre.getLayoutParams().width = width;
	}

	/**
	 * All buttons reset to grey, then at most one turns white, with priority tout, then famille,
	 * then genre.
	 */
	void updateBoutonsNav(boolean stateTout, boolean stateFamille, boolean stateGenre) {
		boutontout.setTextColor(Color.parseColor("#999999"));
		boutonfamille.setTextColor(Color.parseColor("#999999"));
		boutongenre.setTextColor(Color.parseColor("#999999"));

		if (stateTout) {			
			boutontout.setTextColor(Color.parseColor("#ffffff"));
		} else if (stateFamille) {			
			boutonfamille.setTextColor(Color.parseColor("#ffffff"));
		} else if (stateGenre) {			
			boutongenre.setTextColor(Color.parseColor("#ffffff"));
		}

	}

	// FONCTIONS ACTIVEES PAR DES CLICS ///

	void activeFamilleGenre(View sender) {

		// The tag must be a String holding an integer; anything else throws before any state
		// changes.
		int choix = Integer.parseInt((String) sender.getTag());
		// 10 = cliqué "tout"; 11 = cliqué "famille"; 12 = cliqué "genre"

		if (choix == 10) {
			// If _latCom is neither COM nor LAT, _index stays as it was.
			if (MainView._latCom == MainView.COM) {
				MainView._index = MainView._indexLettresCom;
			} else if (MainView._latCom == MainView.LAT) {
				MainView._index = MainView._indexLettresLat;
			}
			MainView._nombreRangees = MainView._index.length;
			updateBoutonsNav(true, false, false);

		} else if (choix == 11) {
			// The search gets the current refpage before it is reset to 0 below.
			Globales.mainView.cherche.calculeFamille(Globales.mainView.refpage); // appelle le cherche avec argument famille
			updateBoutonsNav(false, true, false);

		} else if (choix == 12) {
			Globales.mainView.cherche.calculeGenre(Globales.mainView.refpage); // appelle le cherche avec argument genre
			updateBoutonsNav(false, false, true);
		}

		Globales.mainView.setBadge(MainView._nombreRangees, 500 );
		// Reset after the search so navigation restarts at the first result.
		Globales.mainView.refpage = 0;

		if (descriptionVisible) { // rend la page non visible si elle l'est
			// The view argument is not used by activeDescription, so null is accepted.
			activeDescription(null);
		}

		Globales.mainView.initScrollView();

	}

	
	/**
	 * With one row both chevrons are disabled; on the first page only next is enabled; on the last
	 * only previous; otherwise both. For 5 rows and refpage 4: previous on, next off.
	 */
	void activePrevNext(){
		View boutonPrev = Globales.mainView.findViewById(R.id.chevron_gauche);
		View boutonNext = Globales.mainView.findViewById(R.id.chevron_droit);
		
		if (MainView._nombreRangees==1){
			boutonPrev.setEnabled(false);
			boutonNext.setEnabled(false);
		}
		else if (Globales.mainView.refpage==0){
			boutonPrev.setEnabled(false);
			boutonNext.setEnabled(true);			
		}
		else if (Globales.mainView.refpage==MainView._nombreRangees-1){
			boutonPrev.setEnabled(true);
			boutonNext.setEnabled(false);
		
		}
		else{
			boutonPrev.setEnabled(true);
			boutonNext.setEnabled(true);			
		}
	}
	
	////////// GESTION DE L'AFFICHAGE DE LA PAGE COURANTE ////////////////
	// refpage = le numero (de 0 à nombre-1) de la page en cours d'affichage
	//////////////////////////////////////////////////////////////////////
	
	void afficheTout(){
		// Chevrons are set first, then title, scale and credit for refpage.
		activePrevNext();
		afficheTitre(Globales.mainView.refpage);
		afficheEchelle(Globales.mainView.refpage);
		afficheCredit(Globales.mainView.refpage);
	}
	
	
	/**
	 * numero only drives the 1-based counter; names come from fleur, and nothing happens unless
	 * pageImage is true.
	 */
	void afficheTitre(int numero){
		if (Globales.mainView.pageImage) {

			dividende.setText("" + (numero + 1));

			final String titrePrimaire; // le titre que l'on va afficher en premier
			// _latCom == LAT puts the Latin name first, any other value the common name.
			if (MainView._latCom == MainView.LAT) {
				titrePrimaire = fleur.nomlatin;
			} else {
				titrePrimaire = fleur.nom;
			}
			
			final String titreSecondaire;
			if (MainView._latCom == MainView.LAT) {
				titreSecondaire = fleur.nom;
			} else {
				titreSecondaire = fleur.nomlatin;
			}
			

			// Leaves room of 1.5 species-bar heights; a 1080 px screen with a 100 px bar gives 930
			// px. The primary name's size ceiling is 6% of width minus _correcteurCorps, the
			// secondary's 4%.
			int largeurLabel = Globales._largeurEcran - (int) (MainView._hauteurBarreEspece * 1.5F);			
			int corpsPrimaire = Globales._trouveCorpsTexte(titrePrimaire, largeurLabel, (int)(Globales._largeurEcran * 0.060F - MainView._correcteurCorps), Globales._ubuntuMedium);
			int corpsSecondaire = Globales._trouveCorpsTexte(titreSecondaire, largeurLabel, (int)(Globales._largeurEcran * 0.040F - MainView._correcteurCorps), Globales._ubuntuMedium);
			// Padding sits above the primary label and below the secondary one.
			final int paddingLabels = (int)(Globales._largeurEcran * 0.020F + MainView._correcteurCorps);

			labelEspece.setTextSize(TypedValue.COMPLEX_UNIT_PX, corpsPrimaire);
			labelEspeceLatin.setTextSize(TypedValue.COMPLEX_UNIT_PX, corpsSecondaire);
			
			labelEspece.setPadding(0, paddingLabels,0,0);
			labelEspeceLatin.setPadding(0,0,0, paddingLabels);

			
			// Both branches set the same texts; only the order differs.
			if (MainView._latCom == MainView.COM) {
				labelEspece.setText(titrePrimaire);
				labelEspeceLatin.setText(titreSecondaire);
			} else {
				labelEspeceLatin.setText(titreSecondaire);
				labelEspece.setText(titrePrimaire);
			}
			
			

			boutonfamille.setText(fleur.famille);
			
			// The genus is the Latin name up to its first space; a name with no space gives -1 and
			// substring throws.
			int index = fleur.nomlatin.indexOf(' ');
			String genre = fleur.nomlatin.substring(0, index);
			boutongenre.setText(genre);
		}

	}

	
	/**
	 * numeric[6] is a percentage of tailleReglet; the right margin takes up the rest. With 882 px
	 * and 40: 882-352.8 = 529, leaving a 353 px bar from margeGaucheReglet.
	 */
	void afficheEchelle(int numero){	
		if (Globales.mainView.pageImage ) {

			int dataEchelle = Integer.parseInt(fleur.numeric[6]);		
			int margeReglet = (int) (tailleReglet - (tailleReglet * dataEchelle) / 100.00F);
			
			ImageView reglet = (ImageView) Globales.mainView.findViewById(R.id.reglet);
			((ViewGroup.MarginLayoutParams) reglet.getLayoutParams()).setMargins(
					margeGaucheReglet, 0, margeReglet, 0);

		}
	}
	
	/**
	 * An empty credit clears the label. "Photo : " is 8 characters, so credits longer than 22
	 * characters are cut to 30 characters plus "...".
	 */
	void afficheCredit  (int numero){
		
		if (Globales.mainView.pageImage){
			if (!(fleur.credit).equals("")){
				String credit = "Photo : " + fleur.credit;
				if (credit.length() > 30) {
					credit = credit.substring(0,30) + "...";
				}
				labelCredit.setText(credit+"  ▶");
				
			}	
			else{
				labelCredit.setText(null);
				
			}
			
		}
		
	}	
	

	//// DESCRIPTION ///

	public void activeDescription(View view) {

		// GESTION DU CONTENEUR DE DESCRIPTION:
		RelativeLayout contdescr = (RelativeLayout) Globales.mainView
				.findViewById(R.id.conteneurdescription);
		// Opening inflates line_descrip into the container, fills it and slides it up from the
		// toolbar-plus-scroll-image height over 500 ms; closing slides it down by that height and
		// removes it.
		LayoutInflater inflater = Globales.mainView.getLayoutInflater();

		ImageView fleche = (ImageView) Globales.mainView.findViewById(R.id.fleche_haut);
		ImageView bouton = (ImageView) Globales.mainView.findViewById(R.id.fondespece);
		

		if (!descriptionVisible) {
			fleche.setImageResource(R.drawable.chevron_bas);
			bouton.setBackgroundResource(R.drawable.barrespece_as);
			// Must happen before the lookup below and before prepareImageEtTexte, which find views
			// inside this layout.
			contdescr.addView(inflater.inflate(R.layout.line_descrip, contdescr, false));
			RelativeLayout description = (RelativeLayout) Globales.mainView.findViewById(R.id.line_descrip);

			prepareImageEtTexte();
			populateTable();
			affichePetiteImage();

			Animation animation = new TranslateAnimation(0, 0,
					MainView._hauteurScrollImage+MainView._hauteurToolbar, 0);
			animation.setDuration(500);
			description.startAnimation(animation);

		} else {
			fleche.setImageResource(R.drawable.chevron_haut);
			bouton.setBackgroundResource(R.drawable.barrespece_a);
			RelativeLayout description = (RelativeLayout) Globales.mainView.findViewById(R.id.line_descrip);

			// Adding the panel's scroll offset to the travel distance accounts for scrolled
			// content when sliding down.
			int offset = description.getScrollY();
			Animation animation = new TranslateAnimation(0, 0, 0,
					MainView._hauteurScrollImage+MainView._hauteurToolbar+offset);
			animation.setDuration(500);

			description.startAnimation(animation);
			contdescr.removeView(description);

		}

		descriptionVisible = !descriptionVisible;

	}
	
	void prepareImageEtTexte(){
		
		
		
		
		// prépare la toolbar:
		RelativeLayout toolbardescr = (RelativeLayout) Globales.mainView.findViewById(R.id.fondtoolbardescription);
		toolbardescr.getLayoutParams().height =  MainView._hauteurToolbar;
		
		Globales.mainView.findViewById(R.id.retour_description).getLayoutParams().width = MainView._hauteurToolbar;
		Globales.mainView.findViewById(R.id.enveloppe_mail).getLayoutParams().width = MainView._hauteurToolbar;
		
		
		petitePhoto = (ImageView) Globales.mainView.findViewById(R.id.line_petiteimage);
		labelDescription1 = (TextView) Globales.mainView.findViewById(R.id.line_textedescription1);
		labelDescription2 = (TextView) Globales.mainView.findViewById(R.id.line_textedescription2);		

		labelDescription1.setTextSize(TypedValue.COMPLEX_UNIT_PX, Globales._corpsLabels);
		labelDescription2.setTextSize(TypedValue.COMPLEX_UNIT_PX, Globales._corpsLabels);
	
		// Nine line heights plus double padding; with 40 px lines and 10 px padding: 380 px. The
		// photo is shorter by _margeLabels.
		hauteurTexte1 = labelDescription1.getLineHeight() * NB_LIGNES + Globales._paddingLabels*2;
		petitePhoto.getLayoutParams().height = hauteurTexte1 - Globales._margeLabels;
		labelDescription1.getLayoutParams().height = hauteurTexte1;
		labelDescription1.getLayoutParams().width = largeurTexte1;
		
		labelDescription1.setPadding(Globales._paddingLabels*2, 0, Globales._paddingLabels*2, 0);
		// A negative top margin pulls the second label up under the first by _margeLabels.
		labelDescription2.setPadding(Globales._paddingLabels*2, 0, Globales._paddingLabels*2, Globales._paddingLabels*2);

		((ViewGroup.MarginLayoutParams) labelDescription2.getLayoutParams()).setMargins(
				0, -Globales._margeLabels, 0, 0);		

	}
	
	
	void affichePetiteImage() {
		// The thumbnail comes from the image cache entry for refpage.
		petitePhoto.setImageDrawable(Globales.mainView.imageCache.get(Globales.mainView.refpage));
	}

	/**
	 * Field layout: numeric[0] colour indices joined by "-", [1] plant height in cm, [2] flower
	 * size in mm, [3] altitude in m, [4] danger flag, [5] flowering months "start-end", [6] ruler
	 * percent.
	 */
	void populateTable() { // affiche les infos dans la table:

		// COULEUR:
		String[] indexCouleurs = fleur.numeric[0].split("[-]");
		String couleurs = "";
		// "2-5" becomes the names at indices 2 and 5 joined as "a, b, ", trimmed below.
		for (String s : indexCouleurs) {
			couleurs = couleurs + couleursLocales[Integer.parseInt(s)] + ", ";
		}
		// Removes the trailing ", "; an empty numeric[0] fails earlier in parseInt.
		couleurs = couleurs.substring(0, couleurs.length() - 2);

		TextView couleur = (TextView) Globales.mainView.findViewById(R.id.line_couleur);
		couleur.setText(couleurs);

		// FLORAISON
		String[] periode = fleur.numeric[5].split("[-]");
		float DF = Float.parseFloat(periode[0]); // date d'entrée en fleur
		float FF = Float.parseFloat(periode[1]); // date de sortie de floraison

		// Caps hide the months outside flowering: with width 604, start 4 and end 9 each cap is
		// 604*3/12 = 151 px.
		int debutFloraison = (int) ((largeurTexte1 * (DF - 1)) / 12); // 0 si
																	// DF = 1
		int finFloraison = (int) ((largeurTexte1 * (12 - FF)) / 12); // 0 si
																	// FF = 12

		View capg = Globales.mainView.findViewById(R.id.capuchon_floraisong);
		View capd = Globales.mainView.findViewById(R.id.capuchon_floraisond);
		capg.getLayoutParams().width = debutFloraison;
		capd.getLayoutParams().width = finFloraison;

		
		
		// TAILLE ARBRE:
		TextView arbre = (TextView) Globales.mainView.findViewById(R.id.line_taille);
		arbre.setText(fleur.numeric[1] + " cm");

		// TAILLE FLEUR:
		TextView tailleFleur = (TextView) Globales.mainView.findViewById(R.id.line_taille_fleur);
		tailleFleur.setText(this.fleur.numeric[2] + " mm");
		

		// ALTITUDE:
		TextView altitude = (TextView) Globales.mainView.findViewById(R.id.line_altitude);
		altitude.setText(this.fleur.numeric[3] + " m");

		// DANGER:
		int dataToxi = Integer.parseInt(fleur.numeric[4]); // 1 = dangerereux, 0
															// sinon
		ImageView iconedanger = (ImageView) Globales.mainView
				.findViewById(R.id.iconedanger);
		// Values other than 0 and 1 leave the icon's visibility unchanged.
		if (dataToxi == 1) {
			iconedanger.setVisibility(View.VISIBLE);
		} else if (dataToxi == 0) {
			iconedanger.setVisibility(View.GONE);

		}
		

		// TEXTE DESCRIPTION:
		String fragment1 = calculeFragment1(this.fleur.description);
		labelDescription1.setText(fragment1);
		
		
		// The rest goes to the second label, with +1 skipping the space that followed line nine. A
		// short text padded with empty lines makes fragment1 at least as long as the description,
		// so the second label is cleared.
		if (fragment1.length() < this.fleur.description.length()){
			labelDescription2.setText(this.fleur.description.substring(fragment1.length()+1,this.fleur.description.length()));
		}
		else {
			labelDescription2.setText("");
		}
		
	}
	
	/**
	 * Wraps words greedily, measuring each growing line in a fresh TextView at _corpsLabels
	 * against largeurTexte1 minus four paddings. It stops after NB_LIGNES lines and returns
	 * exactly NB_LIGNES lines, padded with empty ones.
	 */
	private String calculeFragment1 (String chaine){
		String[] mots = chaine.split(" "); // tableau de tous les mots
		String motstest = mots[0];
		// A single word skips the loop and is returned as-is, then padded.
		String motsretour = mots.length == 1 ? motstest : ""; // un seul mot : la boucle ne tourne pas
		String motsfinal = "";
		int nbmots = mots.length;
		int line = 1;
	
		for (int i = 1; i < nbmots ; i++) { // boucle sur tous les mots une première fois pour créer une chaine contenant tous les mots avec \n : bouclage sur toutes les lignes
			
			
				TextView textView = new TextView(Globales.mainView);
				textView.setPadding(0,0,0,0);
				textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, Globales._corpsLabels);
				
				motstest = motstest + " " + mots[i];		
				textView.setText(motstest);
				int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(0,
						View.MeasureSpec.UNSPECIFIED);
				
				// Height is capped at one line, rounded: 380/9 + 0.5 gives 42.
				int heightMeasureSpec = View.MeasureSpec.makeMeasureSpec((int) (hauteurTexte1/(float) NB_LIGNES+0.5F),
						View.MeasureSpec.AT_MOST);
	
				textView.measure(widthMeasureSpec, heightMeasureSpec);
				
				// On overflow, everything before the last space becomes a finished line and the
				// newest word starts the next line.
				if (textView.getMeasuredWidth() > largeurTexte1 - Globales._paddingLabels*4) { // si la largeur dépasse, on rajoute un \n et on retire le mot:
					motsretour = motsretour + (motstest.substring(0, motstest.lastIndexOf(" ")));
					motsretour = motsretour +"\n";
					motstest = motstest.substring(motstest.lastIndexOf(" ") + 1);
					line++;
				}
								
				// On the final word, the pending group becomes the last line.
				if (i == (nbmots - 1)) { // si on est à la fin, on ajoute le dernier groupe de mots		
					motsretour = motsretour + motstest;
					break;
				}
				
				// Exceeding NB_LIGNES means nine lines are complete; the pending words are dropped
				// here and shown by the second label instead.
				if (line > NB_LIGNES) { // si on a trouvé le nombre de lignes, on arrête
					break;
				}
		}
	
	
		// Splitting accepts both \n and \r\n.
		String[] lignes = motsretour.split("\\r?\\n");
		// Keeps at most NB_LIGNES lines and adds empty ones so the block always fills its height.
		for (int i = 0; i < NB_LIGNES ; i++) {			
			if (i < lignes.length) {
				motsfinal = motsfinal + lignes[i];			
			}
			if (i<(NB_LIGNES-1)) {
					motsfinal = motsfinal + "\n";
			}		
		}
		return motsfinal;
	}
}
