/*
 * Runs a five-tab flower guide inside one activity by swapping inflated layouts (splash,
 * assistant, image browser, list, help) into the container rel and keeping the tab pills and count
 * badge in step. onCreate fixes the language from preferences, sizes the tab bar from the screen
 * width and shows a splash with a spinner. It then starts TacheDeFond, which parses text assets on
 * a background thread into static arrays: names, descriptions, credits, four orderings of flower
 * numbers, their section starts, and the glossary. Every view works on the shared static _index
 * (flower numbers in display order), _nombreRangees (how many of them are in use) and _sections,
 * and each view switch or search reassigns them. The image browser keeps three ImageViews in a
 * horizontal scroll plus a page-keyed drawable cache, and re-centres them after each page turn.
 */
package com.zalleria.fleurenpoche;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.Html;
import android.util.Log;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Implements FleurScrollListener so the image scroll view reports its offsets to
 * scrollViewDidScroll.
 */
public class MainView extends Activity implements FleurScrollListener {


	/**
	 * Asset folder that chargeImage reads from: flower number n is loaded as
	 * baseFolder/dsc(n+1).jpg.
	 */
	final String baseFolder = "IMG3";

	Fleur fleur;
	SegmentAssist segmentAssist;
	Assist assist;
	Cherche cherche;
	Show show;
	Credit credit;
	SegmentBouton segmentBouton;
	/**
	 * Width of one image slot in the scroll content: screen width plus a 20 px gap. On a 480 px
	 * screen it is 500, so the slots start at x = 0, 500 and 1000.
	 */
	int LARGEUR_IMAGE;
	
	/**
	 * Computed in init as (int)(width² / 320²) - 1, and subtracted from the tab text size. A 320
	 * px screen gives 0, 480 gives (int)2.25 - 1 = 1, and 640 gives 3.
	 */
	static int _correcteurCorps;
	static int _hauteurTabs;
	static int _hauteurToolbar;
	static int _hauteurBarreEspece;
	static int _hauteurBarreNavigation;
	static int _hauteurStatus;
	static int _hauteurConteneurMaison;
	static int _hauteurScrollImage;
	static int _largeurBandeIndex;

	static int _corpsCredit;
	static int _corpsCompteur;
	static int _corpsNavigation;
	
	
	/**
	 * Letters drawn on the index strip. changeLangueListe points this at one of the four arrays
	 * below.
	 */
	String[] letters;
	String[] lettrespourindex;
	String[] lettrespourfamille;	
	String[] lettrespourindexlatin;
	String[] lettrespourfamillelatin;


	/**
	 * The strip's touch states take the list's scroll state values, because afficheBandeIndex
	 * reads both.
	 */
	final int UP = OnScrollListener.SCROLL_STATE_IDLE;
	final int DOWN = OnScrollListener.SCROLL_STATE_TOUCH_SCROLL;
	final int MOVE = OnScrollListener.SCROLL_STATE_FLING;
	
	/**
	 * Last state passed to afficheBandeIndex. It starts at 0, which is SCROLL_STATE_IDLE, so a
	 * first idle call changes nothing.
	 */
	int status = 0;
	/**
	 * False only while a finger is on the index strip. The strip is hidden on idle only when this
	 * is true.
	 */
	boolean bandeMasquee = true;

	/**
	 * Current view: 0 splash, 1 assistant, 2 image, 3 list, 4 help. The same number indexes the
	 * tab arrays in activeTabs.
	 */
	int vuecour = 0;
	/**
	 * Start alpha of the next badge fade. setBadge stores each end value here, so the next fade
	 * starts where the last one stopped.
	 */
	float badgeAlpha = 0.3f;
	RelativeLayout vueCourante = null;	
	RelativeLayout rel = null;
	
	private Locale locale = null;

	/**
	 * Number of entries of _index in use. It is set to the full count by the splash, list and help
	 * views, to 1 by activeRow, and read back after a search.
	 */
	static int _nombreRangees;

	static String _alerteNullResult;
	
	static String _langue = "";

	/**
	 * Current display order. Each entry is a zero-based flower number that indexes the name,
	 * description and credit arrays.
	 */
	static int[] _index;
	static int[] _indexLettresCom;
	static int[] _indexLettresLat;
	static int[] _indexFamillesCom;
	static int[] _indexFamillesLat;
	/**
	 * Sized to the full count by TacheDeFond. activeRow writes only slot 0 and then makes _index
	 * point to this array.
	 */
	static int[] _indexCherche;

	static String[] _noms;
	static String[] _nomsCommuns;
	static String[] _nomsLatins;

	static String[] _descriptions;
	static String[] _familles;

	/**
	 * Family names keyed by the list row where each family section starts in the common-name
	 * family order.
	 */
	static SparseArray<String> _nomsFamilles;

	/**
	 * Row positions where each index-strip letter begins. bouge turns a touch height into one of
	 * these positions.
	 */
	static int[] _sections;
	static int[] _sectionsLettresCom;
	static int[] _sectionsLettresLat;
	static int[] _sectionsFamillesCom;
	static int[] _sectionsFamillesLat;


	/**
	 * Chooses common (COM) or Latin (LAT) names. Combined with _famNom (FAM or ESP), it gives the
	 * four list layouts picked in changeLangueListe.
	 */
	static int _latCom = 0;
	static final int COM = 0;
	static final int LAT = 1;

	static int _famNom = 0;
	static final int FAM = 1;
	static final int ESP = 0;

	private ListView listView1;
	private ListView listView2;

	static String[] _pageCredit;
	static String[] _auteurCredit;

	static String[] _numerics;

	static int[] _typeLicence;

	/**
	 * List scroll position saved by saveTableView and restored by jumpListe.
	 */
	Parcelable state;

	FleursScroll scrollView;
	RelativeLayout contenu;
	ImageView image0, image1, image2;
	/**
	 * Drawables keyed by page position (not flower number), holding the pages around refpage. It
	 * is rebuilt by initScrollView.
	 */
	SparseArray<Drawable> imageCache = null;
	/**
	 * Position in _index of the page currently shown in the image view.
	 */
	int refpage;
	/**
	 * True while the image view is shown. scrollViewDidScroll ignores offsets when it is false,
	 * and activeTabs clears it before switching.
	 */
	boolean pageImage = false;

	FleursAdapter adapter;

	GlossaireAdapter glossaireAdapter;

	
	final boolean TYPE_ROW = true;
	final boolean TYPE_SECTION = false;
	/**
	 * Records whether the image view was opened from one list row (TYPE_ROW) or from a section
	 * (TYPE_SECTION). jumpImage uses it to pick the navigation buttons.
	 */
	boolean typeChoix = true;
	

	static List<String> _glossaireTitresSections;
	static List<String> _glossaireTitresRows;
	static List<String> _glossaireTextes;
	static List<String> _glossaireImages;

	/**
	 * First glossary row of each help section, filled by TacheDeFond. defile and the help list
	 * scroll handler read it.
	 */
	static int[] _glossairePositionsSections;
	
	/**
	 * View id passed to addTouchEvent. Because it is 1, the test in refreshListe always rebuilds
	 * the strip.
	 */
	final int BANDE_INDEX = 1;
	
	/**
	 * First visible glossary row, compared with rowPrecedent so the help scroll handler acts once
	 * per row change rather than on every scroll event.
	 */
	int rowCourant = 0;
	int rowPrecedent = 0;
	
	void init() {

		// Runs before the size computations below, which read Globales._largeurEcran and
		// Globales._hauteurEcran.
		Globales.init(this);

		fleur = new Fleur();
		segmentAssist = new SegmentAssist();
		assist = new Assist();
		cherche = new Cherche();
		show = new Show();
		credit = new Credit();
		segmentBouton = new SegmentBouton();

		LARGEUR_IMAGE = Globales._largeurEcran + 20;

		//correction corps
		_correcteurCorps =(int) (Math.pow( Globales._largeurEcran, 2) / Math.pow(320.0, 2)) - 1;
		
		// Bar sizes are fixed fractions of the screen. A 480 x 800 screen gives tabs 72, toolbar
		// 68, species bar 80, navigation bar 40 and an index strip 40 px wide.
		_hauteurTabs = (int)(Globales._largeurEcran / 6.66f);
		_hauteurToolbar = Globales._largeurEcran / 7;
		_hauteurBarreEspece = Globales._hauteurEcran / 10;
		_hauteurBarreNavigation = Globales._hauteurEcran / 20;
		_largeurBandeIndex = Globales._largeurEcran / 12;

		// On a 480 px screen these font sizes come to 17, 22 and 21 px.
		_corpsCredit = (int) (Globales._largeurEcran * 0.036f);
		_corpsCompteur = (int) (Globales._largeurEcran * 0.046f);
		_corpsNavigation = (int) (Globales._largeurEcran * 0.044f);
		
		rel = (RelativeLayout) findViewById(R.id.vuemaison);
		LayoutInflater inflater = getLayoutInflater();

		// The splash stays with its spinner and loading text until TacheDeFond's onPostExecute
		// inflates it again with the final text.
		rel.addView(inflater.inflate(R.layout.vuesplash, rel, false));
		vueCourante = (RelativeLayout) findViewById(R.id.vuesplash);
		

		// Each resource string is split on single spaces, giving one strip letter per element.
		lettrespourindex = getString(R.string.lettrespourindex).split(" ");
		lettrespourfamille = getString(R.string.lettrespourfamille).split(" ");	

		lettrespourindexlatin = getString(R.string.lettrespourindexlatin).split(" ");
		lettrespourfamillelatin = getString(R.string.lettrespourfamillelatin).split(" ");	


		ProgressBar mProgress = (ProgressBar) findViewById(R.id.progress);
		mProgress.setVisibility(View.VISIBLE);
		
		TextView splash2 = (TextView) findViewById(R.id.splash2);
		splash2.setText(getString(R.string.loading));

	}

	void regleHauteurTabs() {

		// Makes the tab bar _hauteurTabs tall and gives vuemaison a bottom margin of the same
		// height, so the content ends above the tabs.
		RelativeLayout tabs = (RelativeLayout) findViewById(R.id.tabs);
		RelativeLayout vueMaison = (RelativeLayout) findViewById(R.id.vuemaison);

		tabs.getLayoutParams().height = _hauteurTabs;

		LayoutParams params = (LayoutParams) vueMaison.getLayoutParams();
		params.setMargins(0, 0, 0, _hauteurTabs);

		int[] idtexts = { R.id.texttab1, R.id.texttab2, R.id.texttab3,
				R.id.texttab4, R.id.texttab5 };

		for (int i = 0; i < 5; i++) {

			TextView texte = (TextView) findViewById(idtexts[i]);

			// Tab label size is 3.5 % of the width minus the corrector. A 480 px screen gives
			// (int)16.8 - 1 = 15 px.
			int txtsize = (int) (Globales._largeurEcran * 0.035) - _correcteurCorps;
			texte.setTextSize(TypedValue.COMPLEX_UNIT_PX, txtsize);
			texte.setTypeface(Globales._ubuntuMedium);
		}
	}

	void initTabs() {


		int[] idpilules = { R.id.pilule1, R.id.pilule2, R.id.pilule3,
				R.id.pilule4, R.id.pilule5 };

		// Pills 2 to 5 are pushed down by a full tab height so they are hidden. Pill 1 stays at
		// the top to mark the splash tab, which is disabled below because it is already shown.
		for (int i = 1; i < 5; i++) {
			ImageView pil = (ImageView) findViewById(idpilules[i]);
			LinearLayout.LayoutParams param = (LinearLayout.LayoutParams) pil
					.getLayoutParams();

			param.setMargins(0, _hauteurTabs, 0, 0);
		}

		ImageView bouton = (ImageView) findViewById(R.id.tab1);
		bouton.setEnabled(false);

		int[] idtabs = { R.id.tab1, R.id.tab2, R.id.tab3, R.id.tab4, R.id.tab5 };

		for (int i = 0; i < 5; i++) {
			addTouchDownEvent(findViewById(idtabs[i]), "activeTabs");
		}

		// Until the data is loaded, the assistant, list and help tabs are faded to 0.2 at once
		// (duration 0) and disabled. onPostExecute reverses this.
		activeDesactiveTabs(1.0f, 0.2f, false, 0);

	}

	void activeTabs(View sender) {

		// The choice comes from the sender's tag ("0" to "4"). A null sender means the image tab
		// (2), which is how rechercheTexte opens the results.
		int choix;

		if (sender == null) {
			choix = 2;
		} else {
			choix = Integer.parseInt((String) sender.getTag());
		}

		pageImage = false;

		int[] idtabs = { R.id.tab1, R.id.tab2, R.id.tab3, R.id.tab4, R.id.tab5 };
		int[] nonactivetabs = { R.drawable.tabcabane, R.drawable.tabassistant,
				R.drawable.tabbadge, R.drawable.tabliste, R.drawable.tabaide };
		int[] activetabs = { R.drawable.tabcabane1, R.drawable.tabassistant1,
				R.drawable.tabbadge, R.drawable.tabliste1, R.drawable.tabaide1 };

		int[] idpilules = { R.id.pilule1, R.id.pilule2, R.id.pilule3,
				R.id.pilule4, R.id.pilule5 };

		// Resets every pill to its hidden offset and every tab except the badge to its idle
		// picture. The badge background is left to setBadge. The tab of the view being left is
		// re-enabled.
		for (int i = 0; i < 5; i++) {
			ImageView pil = (ImageView) findViewById(idpilules[i]);
			LinearLayout.LayoutParams param = (LinearLayout.LayoutParams) pil
					.getLayoutParams();
			param.setMargins(0, _hauteurTabs, 0, 0);
			pil.setLayoutParams(param);

			if (i != 2) {
				findViewById(idtabs[i]).setBackgroundResource(nonactivetabs[i]);
			}
			findViewById(idtabs[vuecour]).setEnabled(true);
		}

		// Raises the chosen pill and disables the chosen tab, so it cannot be pressed again while
		// its view is shown.
		ImageView pil = (ImageView) findViewById(idpilules[choix]);
		LinearLayout.LayoutParams param = (LinearLayout.LayoutParams) pil.getLayoutParams();
		param.setMargins(0, 0, 0, 0);

		pil.setLayoutParams(param);

		if (choix != 2) {
			findViewById(idtabs[choix]).setBackgroundResource(activetabs[choix]);
		}
		findViewById(idtabs[choix]).setEnabled(false);

		// The chosen view's jump method runs last, after the tab visuals, and reads vuecour as the
		// view being left.
		if (choix == 0) {
			jumpSplash(sender);
		} else if (choix == 1) {
			jumpAssistant(sender);
		} else if (choix == 2) {
			jumpImage(sender);
		} else if (choix == 3) {
			jumpListe(sender);
		} else if (choix == 4) {
			jumpAide(sender);
		}

	}

	void initBadge() {

		TextView nombrePhotos = (TextView) findViewById(R.id.nombrephotos);

		float txtsize = Globales._largeurEcran * 0.04f;
		nombrePhotos.setTextSize(TypedValue.COMPLEX_UNIT_PX, txtsize);

		LayoutParams param = (LayoutParams) nombrePhotos
				.getLayoutParams();
		// Places the count 19 % of a tab height above the bottom of the badge. Then the current
		// _nombreRangees is shown.
		param.setMargins(0, 0, 0, (int) (_hauteurTabs * 0.19));
		nombrePhotos.setLayoutParams(param);

		setBadge(_nombreRangees, 500);

	}

	void setBadge(int nombre, int duration) {

		ImageView badge = (ImageView) findViewById(R.id.tab3);
		TextView nombrePhotos = (TextView) findViewById(R.id.nombrephotos);

		// The background follows the number of digits: 42 uses tabbadge, 250 uses tabbadgecent,
		// and 1500 uses tabbadgemille.
		if (nombre < 100) {
			badge.setBackgroundResource(R.drawable.tabbadge);
		} else if (nombre < 1000) {
			badge.setBackgroundResource(R.drawable.tabbadgecent);
		} else {
			badge.setBackgroundResource(R.drawable.tabbadgemille);
		}
		nombrePhotos.setText("" + nombre);

		float fin;
		// A count of 0 disables the badge tab and fades it to 0.3, so the image view cannot open
		// on an empty index.
		if (nombre > 0) {
			badge.setEnabled(true);
			fin = 1.0f;
		} else {
			badge.setEnabled(false);
			fin = 0.3f;
		}

		// The same fill-after animation is applied to the count text and the badge, so both stay
		// at the end alpha.
		AlphaAnimation alpha = new AlphaAnimation(badgeAlpha, fin);
		alpha.setDuration(duration);
		alpha.setFillAfter(true); // Tell it to persist after the animation
									// ends

		nombrePhotos.startAnimation(alpha);
		badge.startAnimation(alpha);

		badgeAlpha = fin;
	}

	/**
	 * Fades the assistant, list and help tabs from debut to fin over duree ms and sets their
	 * enabled state. It is called with (1, 0.2, false, 0) at start and with (0.2, 1, true, 500)
	 * once the data is loaded.
	 */
	void activeDesactiveTabs(float debut, float fin, boolean etat, int duree) {

		ImageView tab2 = (ImageView) findViewById(R.id.tab2);
		ImageView tab4 = (ImageView) findViewById(R.id.tab4);
		ImageView tab5 = (ImageView) findViewById(R.id.tab5);

		AlphaAnimation alpha = new AlphaAnimation(debut, fin);
		alpha.setDuration(duree);
		alpha.setFillAfter(true); // Tell it to persist after the animation ends
		tab2.startAnimation(alpha);
		tab2.setEnabled(etat);
		tab4.startAnimation(alpha);
		tab4.setEnabled(etat);
		tab5.startAnimation(alpha);
		tab5.setEnabled(etat);

	}

	void chargeHD() {

		// Starts a new ChargeImageHD each time, because an AsyncTask instance runs only once.
		ChargeImageHD charge = new ChargeImageHD();
		charge.execute();

	}

	/**
	 * Called from onPostExecute on the UI thread. It replaces only the drawable of the visible
	 * slot, so imageCache still holds the asset image for that page.
	 */
	void appliqueImageHD(Bitmap imageHD) {

		// The shown page sits in slot 0 when first, in slot 2 when last of three or more, else in slot 1.
		ImageView slot = refpage == 0 ? image0 : (refpage == _nombreRangees - 1 && _nombreRangees > 2 ? image2 : image1);
		slot.setImageBitmap(imageHD);

	}

	void initSearchBar() {

		final EditText searchText = (EditText) findViewById(R.id.searchText);

		searchText.setOnEditorActionListener(new OnEditorActionListener() {
			
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				
				boolean consumed = false;

				// Handles only hardware-style key events for Enter or Back. When event is null,
				// the editor action is not consumed and nothing runs.
				if ((event != null)
						&& ((event.getKeyCode() == KeyEvent.KEYCODE_ENTER)
								|| (event.getKeyCode() == KeyEvent.KEYCODE_BACK))) {
					InputMethodManager in = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					in.hideSoftInputFromWindow(
							searchText.getApplicationWindowToken(),
							InputMethodManager.HIDE_NOT_ALWAYS);

					String chaineRecherche = searchText.getText().toString();

					// Enter also sends its key-up here; the search runs once, on key-down.
					if (event.getAction() == KeyEvent.ACTION_DOWN) {
						rechercheTexte(chaineRecherche);
					}

					consumed = true;
				}

				return consumed;
			}
		});

		searchText.setTextSize(TypedValue.COMPLEX_UNIT_PX, _corpsCompteur);

		RelativeLayout barreCherche = (RelativeLayout) findViewById(R.id.barrecherche);

		barreCherche.getLayoutParams().height = _hauteurToolbar;

		// Each side piece is half the toolbar height. The integer division happens before the
		// +0.5, so a 68 or 69 px toolbar both give 34.
		findViewById(R.id.fondcherchegauche).getLayoutParams().width = (int) ((float) (_hauteurToolbar / 2) + 0.5f);
		findViewById(R.id.fondcherchedroit).getLayoutParams().width = (int) ((float) (_hauteurToolbar / 2) + 0.5f);
		findViewById(R.id.loupecherche).getLayoutParams().width = _hauteurToolbar;

		barreCherche.setVisibility(View.VISIBLE);

	}

	/**
	 * Hides the soft keyboard and clears the search field's focus. It does not run a search.
	 */
	public void fermeClavier(View sender) {

		InputMethodManager in = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		in.hideSoftInputFromWindow(((EditText) findViewById(R.id.searchText))
				.getWindowToken(), 0);

		((EditText) findViewById(R.id.searchText)).clearFocus();

	}

	void rechercheTexte(String chaine) {

		// The result count is read back from _nombreRangees once calculeCherche returns.
		cherche.calculeCherche(chaine);

		// With no match, the alert quotes the searched text, then the full count and the letter
		// order matching _latCom are restored, so the other views keep a usable index.
		if (_nombreRangees == 0) {
			Globales._ouvreAlerte(
					getString(R.string.recherche1)  + " \"" + chaine + "\"",
					getString(R.string.recherche2), getString(R.string.recherche3), "OK", null,
					null);
			_nombreRangees = _indexLettresCom.length;
			_index = _latCom == COM ? _indexLettresCom : _indexLettresLat;
		} else {

			// With matches, the image tab is opened as if tapped, and the badge shows the match
			// count.
			activeTabs(null);

			setBadge(_nombreRangees, 500);
		}
	}

	void achete(View v) {
		Intent browser = new Intent(Intent.ACTION_VIEW, Uri
				.parse("market://details?id=com.zalleria.fleurenpoche"));
		startActivity(browser);
	}

	
	
	/**
	 * Routes a touch-down to the method named by methode. The name must match one of the strings
	 * below exactly. Every ACTION_DOWN is consumed, even for an unknown name, and all other
	 * actions are passed on.
	 */
	public void addTouchDownEvent(View view, final String methode) {

		view.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {

				boolean consumed = false;

				if (event.getAction() == MotionEvent.ACTION_DOWN) {

					// performClick lets accessibility services see the touch as a click before the
					// action runs.
					v.performClick();

					if (methode.equals("activeDescription")) {
						show.activeDescription(v);
					} else if (methode.equals("changeLangue")) {
						changeLangue(v);
					} else if (methode.equals("changeFamilleNom")) {
						changeFamilleNom(v);
					} else if (methode.equals("activeFamilleGenre")) {
						show.activeFamilleGenre(v);
					} else if (methode.equals("activeSimple")) {
						segmentAssist.activeSimple(v);
					} else if (methode.equals("activeMultiple")) {
						segmentAssist.activeMultiple(v);
					} else if (methode.equals("activeTabs")) {
						activeTabs(v);
					} else if (methode.equals("defile")) {
						defile(v);
					}

					consumed = true;

				}

				return consumed;
			}
		});

	}

	/**
	 * Same routing as addTouchDownEvent but on ACTION_UP. The name checks are separate ifs, and
	 * the event is consumed for any non-empty name even if nothing matched.
	 */
	void addTouchUpEvent(View view, final String methode) {

		view.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {

				boolean consumed = false;

				if (event.getAction() == MotionEvent.ACTION_UP) {

					v.performClick();

					if (methode.equals("fermeAlerte")) {
						Globales._fermeAlerte(v);
					}

					if (methode.equals("nePlusAfficherNullResult")) {
						assist.nePlusAfficherNullResult();
					}

					if (methode.equals("achete")) {
						achete(v);
					}

					if (methode.equals("ouvreCredit")) {
						credit.ouvreCredit(v);
					}
					if (methode.equals("fermeCredit")) {
						credit.fermeCredit(v);
					}
					if (methode.equals("ouvreLien")) {
						credit.ouvreLien(v);
					}
					if (!methode.equals("")) {
						consumed = true;
					}
				}

				return consumed;
			}
		});

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		// Reads the saved language before super.onCreate, so changeLangage can apply it before
		// setContentView inflates localized resources.
		regleLangue(); //la langue est réglée avant la creation

		SharedPreferences optionspref = getSharedPreferences("options", MODE_PRIVATE);
		// Both flags default to the empty string when the preference was never written.
		_alerteNullResult = optionspref.getString("alerteAssistant", "");
		Log.i("main","nullREsult : " + _alerteNullResult);

		SharedPreferences pubpref = getSharedPreferences("pub", MODE_PRIVATE);
		Globales._alertePub = pubpref.getString("alertePub", "");
		
		super.onCreate(savedInstanceState);

		changeLangage(_langue);

		setContentView(R.layout.mainview);

		// The order matters: init computes the sizes that regleHauteurTabs, initTabs and initBadge
		// use, and the loading task starts only after the views exist.
		init();
		regleHauteurTabs();
		initTabs();
		initBadge();

		TacheDeFond tache = new TacheDeFond();
		tache.execute();

	}

	////////// gestion des utilitaires ///////////////

	public void clicRow(View sender) {

		String tag = (String) sender.getTag();

		// Choosing a different language saves it under "langage" and restarts the activity, so
		// onCreate re-reads it. Tapping the current language does nothing.
		if (tag.equals("fr") || tag.equals("en") || tag.equals("de")) {
			if (!_langue.equals(tag)) {
				SharedPreferences languagepref = getSharedPreferences("prefs",
						MODE_PRIVATE);
				SharedPreferences.Editor editor = languagepref.edit();
				editor.putString("langage", tag);
				editor.commit();

				finish();
				Intent myIntent = new Intent(this, MainView.class);
				startActivity(myIntent);
			}
		} else if (tag.equals("lienWiki")) {
			Log.i("glossaire","lien wiki");
		}

		else if (tag.equals("chargeHD")) {
			chargeHD();
		}

		else if (tag.equals("nullResult")) {
			assist.activeNullResult();
		}

		else if (tag.equals("fermeCredit")) {
			credit.fermeCredit(sender);
		}

		else if (tag.equals("activeDescription")) {
			show.activeDescription(sender);
		}

		else if (tag.equals("envoiFiche")) {
			envoiFiche();
		}

		else if (tag.length() > 8 && tag.substring(0, 4).equals("http")) {
			Intent browser = new Intent(Intent.ACTION_VIEW, Uri.parse(tag));
			startActivity(browser);
		}

		else if (tag.length() > 8 && tag.substring(0, 7).equals("mailto:")) {

			Intent maile = new Intent(Intent.ACTION_SEND);
			Log.i("main","erreur mail");

			maile.setType("message/rfc822");
			maile.putExtra(Intent.EXTRA_EMAIL,
					new String[] { "erreurs@editeur.example" });

			maile.putExtra(Intent.EXTRA_SUBJECT,
					getString(R.string.sujet_mail_erreur));

			maile.putExtra(Intent.EXTRA_TEXT, "");

			try {
				startActivity(Intent.createChooser(maile, "Send mail..."));
			} catch (ActivityNotFoundException ex) {
				Log.i("Mainview", "Email : pas de client email trouvé");
			}
		}
	}

	/**
	 * Mails the current flower's card. The body is HTML with its name, Latin name and description
	 * plus a link to the large photo numbered by fleur.idfleur. Html.fromHtml turns it into styled
	 * text, and ACTION_SENDTO with a bare mailto: keeps the choice to mail apps.
	 */
	void envoiFiche() {

		Log.i("show","envoi fiche");

		String lien = "http://www.editeur.example/fleurshd/dsc" + fleur.idfleur
				+ ".jpg";

		Intent maile = new Intent(Intent.ACTION_SENDTO);

		maile.setData(Uri.parse("mailto:"));
		maile.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.sujet_mail_fiche)
				+ fleur.nom);

		String debut = "<html><body><p><b>Nom : " + fleur.nom + "</b></p>";
		String ligneNomLatin = "<p>Nom latin : " + fleur.nomlatin + "</p>";
		String ligneDescription = "<p><small>Description : "
				+ fleur.description + "</small></p>";

		String fin = "<a href='" + lien + "'>" + lien + "</a></body></html>";

		maile.putExtra(Intent.EXTRA_TEXT, Html.fromHtml(debut + ligneNomLatin
				+ ligneDescription + fin));

		try {
			startActivity(Intent.createChooser(maile, "Send mail..."));
		} catch (ActivityNotFoundException ex) {
			Log.i("Mainview", "Email : pas de client email trouvé");
		}

	}

	
	/**
	 * Applies the language code as the default locale and pushes it into the resources
	 * configuration. It does nothing when the default locale already equals it.
	 */
	void changeLangage(String langage) {
		
        locale = new Locale(langage);
		Locale systemLocale = Locale.getDefault();

		if (systemLocale == null || !systemLocale.equals(locale)) {

			Locale.setDefault(locale);
			Configuration config = new Configuration();
			config.locale = locale;

			getResources().updateConfiguration(config,
					getResources().getDisplayMetrics());
		}

	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {

		super.onConfigurationChanged(newConfig);
		// Puts the chosen locale back into each new configuration, so a configuration change does
		// not bring back the system language.
		if (locale != null) {
			newConfig.locale = locale;
			Locale.setDefault(locale);
			getBaseContext()
					.getResources()
					.updateConfiguration(newConfig,
							getBaseContext().getResources()
									.getDisplayMetrics());
		}

	}

	
	void regleLangue() {

		SharedPreferences languagepref = getSharedPreferences("prefs", MODE_PRIVATE);

		_langue = languagepref.getString("langage", "");
		String defaultLangue = Locale.getDefault().getLanguage();

		// On first run, the device language is kept if it is fr, en or de, and otherwise "fr" is
		// used (a device set to "es" gets "fr"). The choice is then saved.
		if (_langue == null || _langue.equals("")) {

			if (defaultLangue.equals("fr") || defaultLangue.equals("en")
					|| defaultLangue.equals("de"))
				_langue = defaultLangue;
			else
				_langue = "fr";

			SharedPreferences.Editor editor = languagepref.edit();
			editor.putString("langage", _langue);
			editor.commit();
		}
	}

	
	
	// //////// menu ///////////////

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		// Returning false means no options menu is shown.
		return false;
	}

	// ////////// vues //////////////

	void animateVue() {

		// Slides vueCourante right by one screen width over 500 ms. Callers run it before
		// removeAllViews and before reassigning vueCourante, so it targets the view being left.
		AnimationSet set = new AnimationSet(true);

		Animation translate = new TranslateAnimation(0.0f, Globales._largeurEcran, 0.0f, 0.0f);

		set.addAnimation(translate);
		set.setDuration(500);
		vueCourante.startAnimation(set);
	}

	/**
	 * Saves the list's scroll position. It must run before the view is
	 * removed and before vuecour changes, because it checks that the list is the view being left.
	 */
	void saveTableView() {
		if (vuecour == 3) {
			listView1 = (ListView) findViewById(R.id.listView1);
			state = listView1.onSaveInstanceState();
		}
	}

	// ////////// splash

	void jumpSplash(View view) {

		saveTableView();
		animateVue();
		rel.removeAllViews();
		vuecour = 0;

		LayoutInflater inflater = getLayoutInflater();
		rel.addView(inflater.inflate(R.layout.vuesplash, rel, false));

		vueCourante = (RelativeLayout) findViewById(R.id.vuesplash);

		initSearchBar();
		resizeTexteSplash();

		// Returning to the splash restores the full count in the badge.
		_nombreRangees = _indexLettresCom.length;
		setBadge(_nombreRangees, 500);
	}

	void resizeTexteSplash() {

		float txtsize = Globales._largeurEcran * 0.05f;
		((TextView) findViewById(R.id.splash2)).setTextSize(
				TypedValue.COMPLEX_UNIT_PX, txtsize);
	}

	// ////////// assistant

	void jumpAssistant(View view) {

		saveTableView();
		animateVue();
		rel.removeAllViews();
		vuecour = 1;

		LayoutInflater inflater = getLayoutInflater();
		rel.addView(inflater.inflate(R.layout.vueassist, rel, false));

		vueCourante = (RelativeLayout) findViewById(R.id.vueassist);

		// The five choice groups are set up first, and only then the assistant index and the final
		// reRegle.
		segmentAssist.initializeSimple(R.id.fleurs);
		segmentAssist.initializeSimple(R.id.couleurs);
		segmentAssist.initializeSimple(R.id.dispos);
		segmentAssist.initializeSimple(R.id.feuilles);
		segmentAssist.initializeSimple(R.id.structs);
		segmentAssist.reglageAssist();
		segmentAssist.reglageLabelsAssist();
		assist.regleIndexAssistant();
		segmentAssist.reRegle();

	}

	// ////////// image

	void jumpImage(View view) {

		// Logs the first entry, so _index must hold at least one entry here.
		Log.i("show","liste : " + _index[0] + " NBR : " + _nombreRangees);

		// rien à faire si la vue image est déjà affichée
		if (vuecour != 2) {

			pageImage = true;

			saveTableView();
			animateVue();

			rel.removeAllViews();

			LayoutInflater inflater = getLayoutInflater();
			rel.addView(inflater.inflate(R.layout.vueshow, rel, false));

			vueCourante = (RelativeLayout) findViewById(R.id.vueshow);

			show.regleShow();

			//si toutes les fleurs sont affichées
			if (_nombreRangees == _indexLettresCom.length) {
				if (_latCom == LAT) {
					_index = _indexLettresLat;
				} else {
					_index = _indexLettresCom;
				}
				show.updateBoutonsNav(true, false, false);
				
			}
			//si le controlleur d'image est ouvert depuis splash ou assistant
			else if (vuecour == 0) {
				show.updateBoutonsNav(false, false, false);			
			}
			else if (vuecour == 1) {
				show.updateBoutonsNav(false, false, false);			
			}
			// si le controlleur d'image est ouvert depuis la liste
			else if (vuecour == 3) {
				// From the list, a single row (TYPE_ROW) and a section (TYPE_SECTION) get
				// different navigation buttons.
				if (typeChoix) {
					show.updateBoutonsNav(false, false, false);
				} else {
					show.updateBoutonsNav(false, true, false);	
				}
			}

			show.descriptionVisible = false;
			vuecour = 2;

			// The browser always opens on the first page of the current index.
			refpage = 0;

			initScrollView();

		}

	}

	/**
	 * Builds one slot image: screen width by _hauteurScrollImage, offset by marge into its slot,
	 * centre-cropped. The tag is ref + 1000, so slot 0 is "1000", which initScrollView looks up.
	 */
	public ImageView makeImage(Drawable image, int ref, int marge) {

		ImageView imageView = new ImageView(this);
		imageView.setImageDrawable(image);
		LayoutParams param = new LayoutParams(Globales._largeurEcran, _hauteurScrollImage);
		param.setMargins(marge, 0, 0, 0);
		imageView.setLayoutParams(param);
		imageView.setTag("" + (ref + 1000));
		imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		imageView.setBackgroundColor(Color.parseColor("#ff3366cc"));

		return imageView;

	}

	/**
	 * Loads the asset for flower number ref: ref 0 gives IMG3/dsc1.jpg. Any read failure is
	 * swallowed and replaced by the dsc11 drawable, so a page always has an image. The stream is
	 * closed in finally.
	 */
	public Drawable chargeImage(int ref) {

		String fichier = baseFolder + "/dsc" + (ref + 1) + ".jpg";
		AssetManager manager = getAssets();

		InputStream stream = null;
		Drawable image = null;

		try {
			stream = manager.open(fichier);
			image = Drawable.createFromStream(stream, null);
		} catch (IOException e) {
		} finally {
			if (stream != null) {
				try {
					stream.close();
				} catch (IOException e) {
				}
			}
		}

		if (image == null) {
			image = getResources().getDrawable(R.drawable.dsc11);
		}

		return image;
	}

	
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public void initScrollView() {

		scrollView = (FleursScroll) findViewById(R.id.scrollViewImage);

		// Over-scroll glow is turned off only on API levels above 8, where setOverScrollMode
		// exists.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.FROYO) {
			scrollView.setOverScrollMode(View.OVER_SCROLL_NEVER);
		}

		scrollView.setScrollViewListener(this);

		// The content width follows the page count. On a 480 px screen, 1 page gives 480, 2 give
		// 980, and 3 or more give 1480. A count of 0 keeps 320.
		int largeurScroll = 320;

		if (_nombreRangees == 1) {
			largeurScroll = Globales._largeurEcran;
		} else if (_nombreRangees == 2) {
			largeurScroll = Globales._largeurEcran + LARGEUR_IMAGE;
		} else if (_nombreRangees > 2) {
			largeurScroll = Globales._largeurEcran + LARGEUR_IMAGE*2;
		}

		contenu = (RelativeLayout) findViewById(R.id.contenu_scroll_view);
		contenu.removeAllViews();
		contenu.getLayoutParams().width = largeurScroll;

		contenu.invalidate();

		// Pages 0 to 2 go into the three slots. Page 3 is only cached, so the first forward turn
		// can fill the right slot without loading.
		imageCache = new SparseArray<Drawable>();
		imageCache.put(0, chargeImage(_index[0]));
		contenu.addView(makeImage(imageCache.get(0), 0, 0));
		
		if (_nombreRangees > 1) {
			imageCache.put(1, chargeImage(_index[1]));
			contenu.addView(makeImage(imageCache.get(1), 1, LARGEUR_IMAGE));
		}
		if (_nombreRangees > 2) {
			imageCache.put(2, chargeImage(_index[2]));
			contenu.addView(makeImage(imageCache.get(2), 2, LARGEUR_IMAGE*2));
		}
		if (_nombreRangees > 3) {
			imageCache.put(3, chargeImage(_index[3]));
		}
		
		// findViewWithTag returns null for absent slots, so image1 and image2 are null when there
		// are fewer than two or three pages.
		image0 = (ImageView) contenu.findViewWithTag("1000");
		image1 = (ImageView) contenu.findViewWithTag("1001");
		image2 = (ImageView) contenu.findViewWithTag("1002");

		show.updateCompteur();
		fleur.populate(refpage);
		show.afficheTout();
		scrollView.scrollTo(0, 0);

	}

	/**
	 * Advances one page, stopping at the last. On the last page the view only scrolls to the right
	 * slot, which already holds it. Otherwise the slots are re-centred on refpage, one page ahead
	 * is preloaded and one old page is dropped. From refpage 2 with keys 0 to 4, refpage becomes
	 * 3, the slots show keys 2, 3 and 4, key 5 gets _index[5] and key 0 is removed.
	 */
	public void clicSuivant(View sender) {

		refpage = Math.min(_nombreRangees - 1, refpage + 1);
		fleur.populate(refpage);
		show.afficheTout();

		// Only the _index lookup is clamped. Near the end, the cache key refpage + 2 can hold the
		// last flower's image.
		int indexnouveau = Math.min(_nombreRangees - 1, refpage + 2);

		if (refpage == _nombreRangees - 1) {
			scrollView.scrollTo(LARGEUR_IMAGE * 2, 0);

		} else {
			scrollView.scrollTo(LARGEUR_IMAGE, 0);
			image0.setImageDrawable(imageCache.get(refpage - 1));
			image1.setImageDrawable(imageCache.get(refpage));
			image2.setImageDrawable(imageCache.get(refpage + 1));
			imageCache.put((refpage + 2), chargeImage(_index[indexnouveau]));
			imageCache.delete((refpage - 3));
		}

	}

	/**
	 * Mirror of clicSuivant. On page 0 it scrolls to the left slot, which already holds it.
	 * Otherwise it re-centres, loads key refpage - 2 (its _index lookup clamped at 0) and drops
	 * key refpage + 3.
	 */
	public void clicPrecedent(View sender) {

		refpage = Math.max(0, refpage - 1);
		fleur.populate(refpage);
		show.afficheTout();

		int indexnouveau = Math.max(0, refpage - 2);

		if (refpage == 0) {
			scrollView.scrollTo(0, 0);

		} else {
			scrollView.scrollTo(LARGEUR_IMAGE, 0);
			image0.setImageDrawable(imageCache.get(refpage - 1));
			image1.setImageDrawable(imageCache.get(refpage));
			image2.setImageDrawable(imageCache.get(refpage + 1));
			imageCache.put((refpage - 2), chargeImage(_index[indexnouveau]));
			imageCache.delete((refpage + 3));
		}
	}

	@Override
	public void scrollViewDidScroll(FleursScroll scrollView, int x, int y,
			int oldx, int oldy) {

		// Offsets near the middle slot snap back to it, and reaching either edge slot turns a
		// page. With LARGEUR_IMAGE 500, a rightward drag reaching 470 snaps to 500, and reaching x
		// = 1000 calls clicSuivant.
		if (pageImage) {

			// si l'image se trouvent entre Gauche et Centre
			if (x > LARGEUR_IMAGE - 40 && x <= LARGEUR_IMAGE && oldx < x) {
				// On the first page the middle slot holds page 1, so snapping to the centre also
				// moves refpage to 1.
				if (refpage == 0) {
					refpage = 1;
					fleur.populate(refpage);
					show.afficheTout();
				}
				scrollView.smoothScrollTo(LARGEUR_IMAGE, 0);
			}

			// si l'image se trouve entre Centre et Droite
			else if (x < LARGEUR_IMAGE + 40 && x >= LARGEUR_IMAGE && oldx > x) {
				// On the last page the middle slot holds the page before it, so refpage drops to
				// _nombreRangees - 2.
				if (refpage == _nombreRangees - 1) {
					refpage = _nombreRangees - 2;

					fleur.populate(refpage);
					show.afficheTout();
				}

				scrollView.smoothScrollTo(LARGEUR_IMAGE, 0);
			}

			// si il y a eu une translation vers la gauche
			if (x == LARGEUR_IMAGE * 2) {
				this.clicSuivant(null);
			}

			// si il y a eu une contre translation vers la droite
			else if (x == 0) {
				this.clicPrecedent(null);
			}

		}

	}

	// ////////// liste

	public void jumpListe(View view) {

		// Leaving another view for the list shows every row again, because changeLangueListe
		// restores a full index. The scroll position saved by saveTableView is put back.
		saveTableView();
		animateVue();
		rel.removeAllViews();
		vuecour = 3;

		LayoutInflater inflater = getLayoutInflater();
		rel.addView(inflater.inflate(R.layout.vueliste, rel, false));
		vueCourante = (RelativeLayout) findViewById(R.id.vueliste);

		segmentBouton.regleSegmentsListe();

		changeLangueListe();

		// The count is reset to the full length of the index chosen by changeLangueListe, so the
		// list always shows every row.
		_nombreRangees = _index.length;

		setBadge(_nombreRangees, 500);

		AssetManager manager = getAssets();

		// The adapter gets the current name array. changeLangue and refreshListe later swap it
		// with setLists.
		adapter = new FleursAdapter(this, R.layout.listview_item_row, _noms,
		manager);

		listView1 = (ListView) findViewById(R.id.listView1);
		listView1.setAdapter(adapter);

		if (state != null) {
			listView1.onRestoreInstanceState(state);
		}

		// The strip is built after changeLangueListe so that letters already matches the chosen
		// layout.
		fabriqueBandeIndex();
		ajouteEspionScrollView();

	}

	//active une ligne - et passe automatiquement en mode image
	public void activeRow(View sender) {

		// vuecour is still 3 here, so the list position is saved and jumpListe can restore it
		// later.
		saveTableView();

		sender.setBackgroundColor(Color.parseColor("#ff3366cc"));
		((TextView) sender).setTextColor(Color.parseColor("#ffffffff"));

		// The tag is the row position in the current _index. Its flower number becomes the single
		// entry of _indexCherche, and _index is pointed at that array.
		int position = Integer.parseInt((String) sender.getTag());

		// place l'élément dans l'array de recherche
		_indexCherche[0] = _index[position];
		_nombreRangees = 1;

		typeChoix = TYPE_ROW;

		// l'index passe dans l'array de recherche
		_index = _indexCherche;
		
		suiteActiveRowSection();
		
	}
	
	
	//active une section - et passe automatiquement en mode image
	//attention les cellules sélectionnées peuvent correspondre à plusieurs genres de familles
	public void activeSection(View sender) {
		
		saveTableView();		
		
		sender.setBackgroundColor(Color.parseColor("#3366cc"));
		((TextView) sender).setTextColor(Color.parseColor("#ffffff"));
		
		int position = Integer.parseInt((String) sender.getTag());
		
		cherche.calculeFamille(position); // crée l'index de recherche avec la famille
				
		typeChoix = TYPE_SECTION;
		
		suiteActiveRowSection();
		
	}
	
	
	/**
	 * jumpImage is called directly rather than through activeTabs, so the tab visuals are set
	 * here: the list tab is re-enabled with its pill lowered, and the badge tab is marked as
	 * current. vuecour is still 3 when jumpImage runs, so it picks buttons by typeChoix.
	 */
	public void suiteActiveRowSection() {


		findViewById(R.id.tab4).setBackgroundResource(R.drawable.tabliste);
		findViewById(R.id.tab4).setEnabled(true);

		ImageView pil = (ImageView) findViewById(R.id.pilule4);
		LinearLayout.LayoutParams param = (LinearLayout.LayoutParams) pil
				.getLayoutParams();
		param.setMargins(0, _hauteurTabs, 0, 0);

		findViewById(R.id.tab3).setBackgroundResource(R.drawable.tabbadge);
		findViewById(R.id.tab3).setEnabled(false);

		pil = (ImageView) findViewById(R.id.pilule3);
		param = (LinearLayout.LayoutParams) pil.getLayoutParams();
		param.setMargins(0, 0, 0, 0);

		setBadge(_nombreRangees, 500);
		jumpImage(null);
		
	}
	
	public void fabriqueBandeIndex() {

		View bandeIndex = findViewById(R.id.bandeindex);
		LinearLayout lettresIndex = (LinearLayout) findViewById(R.id.lettresIndex);

		 // Attaches the touch handler to the strip.
		 addTouchEvent(BANDE_INDEX);

		LayoutParams paramBandeIndex = (LayoutParams) bandeIndex
				.getLayoutParams();
		paramBandeIndex.width = _largeurBandeIndex;
		bandeIndex.setLayoutParams(paramBandeIndex);

		LayoutParams paramLettresIndex = (LayoutParams) lettresIndex
				.getLayoutParams();
		paramLettresIndex.width = _largeurBandeIndex;
		lettresIndex.setLayoutParams(paramLettresIndex);

		int length = letters.length;

		RelativeLayout window = (RelativeLayout) findViewById(R.id.rootview);
		// The strip gets the root height minus the toolbar and tab bar. A quarter of that is kept
		// free, and the rest is shared by the letters. For 600 px and 27 letters, floor(450 / 27)
		// = 16 px.
		int hauteurBandeIndex = window.getHeight() - _hauteurToolbar
				- _hauteurTabs;

		int textSize = (int) Math.floor(((float) hauteurBandeIndex - hauteurBandeIndex / 4) / length);

		// Old letters are removed first, so rebuilding from refreshListe does not stack
		// duplicates.
		lettresIndex.removeAllViews();

		for (int i = 0; i < length; i++) {

			TextView tv = new TextView(this);

			// Each letter gets weight 1, so the letters share the strip height equally.
			LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 1.0f);

			tv.setPadding(0, 0, 0, 0);
			tv.setGravity(Gravity.CENTER);
			tv.setText(letters[i]);
			tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
			tv.setTextColor(Color.parseColor("#aa000000"));
			tv.setLayoutParams(param);
			lettresIndex.addView(tv);
		}
	}
	
	
	/**
	 * Tabs are disabled while the list scrolls or flings, so a tab cannot swap the view
	 * mid-scroll.
	 */
	void ajouteEspionScrollView() {

		listView1.setOnScrollListener(new OnScrollListener() {

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) { }

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// When the list is idle, the badge tab is enabled only if there are rows, and the
				// list tab only outside the list view.
				if (scrollState == SCROLL_STATE_IDLE) {

					findViewById(R.id.tab1).setEnabled(true);
					findViewById(R.id.tab2).setEnabled(true);
					findViewById(R.id.tab3).setEnabled(_nombreRangees > 0);
					findViewById(R.id.tab4).setEnabled(vuecour != 3);
					findViewById(R.id.tab5).setEnabled(true);

				} else if (scrollState == SCROLL_STATE_TOUCH_SCROLL || scrollState == SCROLL_STATE_FLING) {

					findViewById(R.id.tab1).setEnabled(false);
					findViewById(R.id.tab2).setEnabled(false);
					findViewById(R.id.tab3).setEnabled(false);
					findViewById(R.id.tab4).setEnabled(false);
					findViewById(R.id.tab5).setEnabled(false);

				}

				// The scroll state is passed on, so the strip appears while the list moves.
				afficheBandeIndex(scrollState);
			}
		});
	}
	
	public void afficheBandeIndex(int state) {

		// Acts only when the state changes, so repeated scroll or move events do not redo the
		// layout.
		if (status != state) {

			status = state;

			LinearLayout lettresIndex = (LinearLayout) findViewById(R.id.lettresIndex);

			LayoutParams paramsLettresIndex = (LayoutParams) lettresIndex
					.getLayoutParams();

			// When idle, a negative right margin of one strip width pushes the letters off-screen,
			// unless a finger is still on the strip. Scrolling or flinging brings them back with
			// margin 0.
			if (status == OnScrollListener.SCROLL_STATE_IDLE && bandeMasquee) {
				paramsLettresIndex.setMargins(0, 0, -_largeurBandeIndex, 0);
			} else if (status == OnScrollListener.SCROLL_STATE_TOUCH_SCROLL || status == OnScrollListener.SCROLL_STATE_FLING) {
				paramsLettresIndex.setMargins(0, 0, 0, 0);
			}

			lettresIndex.setLayoutParams(paramsLettresIndex);
		}
	}

	/**
	 * Splits the strip into equal bands, one per section, and jumps the list to the band under
	 * pos. With a 600 px strip and 20 sections, each band is 30 px, so y = 95 gives band 3 and row
	 * _sections[3]. Touches above or below the strip are clamped to the first or last band.
	 */
	public void bouge(View bande, int pos) {

		int nombreEtages = _sections.length;

		int hauteurBandeIndex = bande.getHeight();

		float hauteurEtages = (float) hauteurBandeIndex / nombreEtages;

		listView1 = (ListView) findViewById(R.id.listView1);

		int etage = (int) Math.floor(pos / hauteurEtages);
		etage = Math.min(nombreEtages - 1, Math.max(0, etage));
		listView1.setSelection(_sections[etage]);

	}

	/**
	 * Shows the current _noms and rebuilds the strip, because letters may have changed with the
	 * layout.
	 */
	public void refreshListe() {
		adapter.setLists(_noms);
		adapter.notifyDataSetChanged();

		if (BANDE_INDEX>0) {
			fabriqueBandeIndex();
		}

	}

	public void addTouchEvent(int vue) {

		if (vue == BANDE_INDEX) {

			View bandeIndex = findViewById(R.id.bandeindex);

			bandeIndex.setOnTouchListener(new OnTouchListener() {

				@Override
				public boolean onTouch(View v, MotionEvent event) {

					boolean consumed = true;

					int y = (int) event.getY();

					// Down shows the strip and jumps, move keeps jumping, and up lets it hide. The
					// touch states reuse the scroll state values, so afficheBandeIndex treats them
					// like list scrolling. Other actions are not consumed.
					if (event.getAction() == MotionEvent.ACTION_DOWN) {

						v.performClick();

						bandeMasquee = false;
						bouge(v, y);
						afficheBandeIndex(DOWN);

					} else if (event.getAction() == MotionEvent.ACTION_MOVE) {

						v.performClick();
						bouge(v, y);
						afficheBandeIndex(MOVE);

					} else if (event.getAction() == MotionEvent.ACTION_UP) {

						v.performClick();

						bandeMasquee = true;
						afficheBandeIndex(UP);

					} else {
						consumed = false;
					}
					return consumed;
				}
			});
		}
	}

	// ////////// aide

	public void jumpAide(View view) {

		saveTableView();
		animateVue();

		rel.removeAllViews();
		vuecour = 4;

		LayoutInflater inflater = getLayoutInflater();
		rel.addView(inflater.inflate(R.layout.vueaide, rel, false));
		vueCourante = (RelativeLayout) findViewById(R.id.vueaide);

		// Help shows the full count in the badge and starts on segment 0.
		_nombreRangees = _indexLettresCom.length;
		setBadge(_nombreRangees, 500);

		segmentBouton.regleSegmentsAide();

		segmentBouton.activeSegmentsAide(0);

		glossaireAdapter = new GlossaireAdapter(this, R.layout.row_glossaire,
				_glossaireTextes);

		listView2 = (ListView) findViewById(R.id.listView2);
		listView2.setAdapter(glossaireAdapter);
		
		 
		listView2.setOnScrollListener(new OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {}
			
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

				rowCourant = listView2.getFirstVisiblePosition();
				
				//une fois par ligne
				if (rowPrecedent != rowCourant) {
				
					rowPrecedent = rowCourant;
					
					//on parcourt les sections
					for(int i=0; i<_glossairePositionsSections.length; i++) {

						//si on est au debut d'une section
						if (rowCourant == _glossairePositionsSections[i]) {
							autoDefile(Math.min(5,i));
						}
						
						//si on est à la fin d'une section
						if (rowCourant == _glossairePositionsSections[i]-1) {
							autoDefile(Math.max(0,i-1));
						}
					}
				}
			}
			
		});

	}

	/**
	 * The button's tag is a section number. The glossary list jumps to that section's first row.
	 */
	public void defile(View sender) {

		int tag = Integer.parseInt((String) sender.getTag());
		listView2.setSelection(_glossairePositionsSections[tag]);
		
	}

	/**
	 * Maps the six help sections onto four segment buttons: sections 0 and 1 give 0, 2 gives 1, 3
	 * and 4 give 2, and 5 gives 3. choix must be 0 to 5.
	 */
	public void autoDefile(int choix) {
		
		int[] indices = new int[6];
	
		indices[0] = 0;
		indices[1] = 0;
		indices[2] = 1;
		indices[3] = 2;
		indices[4] = 2;
		indices[5] = 3;
		
		segmentBouton.activeSegmentsAide(indices[choix]);
	}


	/**
	 * Picks the section starts, display order and strip letters as one set from the four
	 * combinations of grouping (_famNom) and name language (_latCom). These three must always
	 * change together.
	 */
	public void changeLangueListe() {

		if (_famNom == FAM && _latCom == LAT) {
			_sections = _sectionsFamillesLat;
			_index = _indexFamillesLat;
			letters = lettrespourfamillelatin;
		} else if (_famNom == FAM && _latCom == COM) {
			_sections = _sectionsFamillesCom;
			_index = _indexFamillesCom;
			letters = lettrespourfamille;
		} else if (_famNom == ESP && _latCom == LAT) {
			_sections = _sectionsLettresLat; 
			_index = _indexLettresLat;
			letters = lettrespourindexlatin;
		} else if (_famNom == ESP && _latCom == COM) {
			_sections = _sectionsLettresCom; 
			_index = _indexLettresCom;
			letters = lettrespourindex;
		}

	}

	/**
	 * The tag "0" or "1" sets COM or LAT. The name array is swapped before changeLangueListe, and
	 * refreshListe redraws with both.
	 */
	public void changeLangue(View sender) {

		_latCom = Integer.parseInt((String) sender.getTag());

		segmentBouton.activeSegmentsLangue(_latCom);

		if (_latCom == COM) {
			_noms = _nomsCommuns;
		} else {
			_noms = _nomsLatins;
		}

		changeLangueListe();
		refreshListe();

	}

	/**
	 * The tag chooses species (0) or family (1) grouping. The list is then redrawn.
	 */
	public void changeFamilleNom(View sender) {

		int choix = Integer.parseInt((String) sender.getTag());

		segmentBouton.activeSegmentsFamille(choix);

		_famNom = choix;
		changeLangueListe();

		refreshListe();

	}

	
	/**
	 * Downloads the large photo for the shown page on a background thread. The file number is
	 * _index[refpage] + 1, read when the task runs. Any exception is printed and leaves monimage
	 * null.
	 */
	private class ChargeImageHD extends AsyncTask<Void, Void, Void> {

		Bitmap monimage;

		@Override
		protected Void doInBackground(Void... params) {

			try {
				final String adresse = "http://www.editeur-images.example/IMGC/dsc"
						+ (_index[refpage] + 1) + ".jpg";
				final URL url = new URL(adresse);
				InputStream content = (InputStream) url.getContent();
				monimage = BitmapFactory.decodeStream(content);
				content.close();

			} catch (Exception e) {
				System.out.println("Exc=" + e);
			}

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			// Runs on the UI thread. After a failure the shown photo stays.
			if (monimage != null) {
				appliqueImageHD(monimage);
			}
		}
	}

	
	
	// ************************** chargement des données

	private class TacheDeFond extends AsyncTask<Void, Void, Void> {

		@Override
		protected Void doInBackground(Void... params) {

			// Description records are split on '*', and each record on '#' into common name and
			// description. The file must hold at least as many records as the data file.
			String str = Globales._ouvreString("textes/description_" + _langue+ ".txt");
			String[] sarraydescriptions = str.split("[*]");

			str = Globales._ouvreString("textes/donnees.txt");
			// Each data record holds six '#' fields: Latin name, a numeric field, credit author,
			// credit page, licence type (an integer) and family. The number of records sets
			// _nombreRangees.
			String[] sarraydonnees = str.split("[*]");

			_nombreRangees = sarraydonnees.length;
			
			_nomsCommuns = new String[_nombreRangees];
			_nomsLatins = new String[_nombreRangees];
			_descriptions = new String[_nombreRangees];
			_familles = new String[_nombreRangees];
			_numerics = new String[_nombreRangees];
			_auteurCredit = new String[_nombreRangees];
			_pageCredit = new String[_nombreRangees];
			_typeLicence = new int[_nombreRangees];

			
			for (int j = 0; j < _nombreRangees; j++) {
				
				String[] champsDescription = sarraydescriptions[j].split("[#]");
				_nomsCommuns[j] = champsDescription[0];
				_descriptions[j] = champsDescription[1];
				
				String[] champsDonnees = sarraydonnees[j].split("[#]");
				_nomsLatins[j] = champsDonnees[0];
				_numerics[j] = champsDonnees[1];
				_auteurCredit[j] = champsDonnees[2];
				_pageCredit[j] = champsDonnees[3];
				_typeLicence[j] = Integer.parseInt(champsDonnees[4]);
				
				_familles[j] = champsDonnees[5];
			}

			
			// Common names are shown by default, matching _latCom = COM.
			_noms = _nomsCommuns;

			_glossaireTitresSections = new ArrayList<String>();
			_glossaireTitresRows = new ArrayList<String>();
			_glossaireTextes = new ArrayList<String>();
			_glossaireImages = new ArrayList<String>();


			String[] titresSections = getString(R.string.sections_aide).split("[*]");

			// Glossary rows are split on '#', and each row on '*' into section number, title, text
			// and image.
			String[] glossaireniveau1 = Globales._ouvreString("GLOSSAIRE/glossaire_" + _langue + ".txt").split("[#]");
			int countrows = glossaireniveau1.length;

			
			
			_glossairePositionsSections = new int[titresSections.length];
			
			int sect = 0;
			
			for (int j = 0; j < countrows; j++) {

				String[] glossaireniveau2 = glossaireniveau1[j].split("[*]");
				
				// Section numbers start at 1 and rise by one. A row whose number passes the
				// counter marks the start of section sect. With row numbers 1,1,2,2,2,3, the
				// section starts are rows 0, 2 and 5, and the titles list is t0,"0",t1,"0","0",t2.
				// A jump of two records only one start.
				int rangeeSection = Integer.parseInt(glossaireniveau2[0]);
				
				if (rangeeSection > sect) {
					
					_glossairePositionsSections[sect] = j;
					_glossaireTitresSections.add(titresSections[sect]);
					
					sect++;
					
				} else {
					_glossaireTitresSections.add("0");
				}
				
				_glossaireTitresRows.add(glossaireniveau2[1]);
				_glossaireTextes.add(glossaireniveau2[2]);				
				_glossaireImages.add(glossaireniveau2[3]);
				
			}
			

			
			// Each index file is a '*'-separated list of flower numbers, one per flower, giving
			// the display order for that layout.
			String[] sarrayindexscommuns = Globales._ouvreString("textes/indexs_lettres_" + _langue + ".txt").split("[*]");
			String[] sarrayindexslatin = Globales._ouvreString("textes/indexs_lettres_lat.txt").split("[*]");

			String[] sarrayindexsfamillescommuns = Globales._ouvreString("textes/indexs_familles_" + _langue + ".txt").split("[*]");
			String[] sarrayindexsfamilleslatin = Globales._ouvreString("textes/indexs_familles_lat.txt").split("[*]");

			
			_indexLettresCom = new int[_nombreRangees];
			_indexLettresLat = new int[_nombreRangees];
			_indexFamillesCom = new int[_nombreRangees];
			_indexFamillesLat = new int[_nombreRangees];

			for (int i = 0; i < _nombreRangees; i++) {
				_indexLettresCom[i] = Integer.parseInt(sarrayindexscommuns[i]);
				_indexLettresLat[i] = Integer.parseInt(sarrayindexslatin[i]);
				_indexFamillesCom[i] = Integer.parseInt(sarrayindexsfamillescommuns[i]);
				_indexFamillesLat[i] = Integer.parseInt(sarrayindexsfamilleslatin[i]);
			}

			assist.initAssist(_nombreRangees);

			
			// Each section file lists the row positions where its strip letters or families start.
			String[] arraysectionscommuns = Globales._ouvreString("textes/sections_lettres_" + _langue + ".txt").split("[*]");
			_sectionsLettresCom = new int[arraysectionscommuns.length];
			for (int i = 0; i < arraysectionscommuns.length; i++) {
				_sectionsLettresCom[i] = Integer.parseInt(arraysectionscommuns[i]);
			}
			String[] arraysectionslatin = Globales._ouvreString("textes/sections_lettres_lat.txt").split("[*]");
			_sectionsLettresLat = new int[arraysectionslatin.length];
			for (int i = 0; i < arraysectionslatin.length; i++) {
				_sectionsLettresLat[i] = Integer.parseInt(arraysectionslatin[i]);
			}

			String[] arrayfamillescommuns = Globales._ouvreString("textes/sections_familles_" + _langue + ".txt").split("[*]");
			_sectionsFamillesCom = new int[arrayfamillescommuns.length];
			for (int i = 0; i < arrayfamillescommuns.length; i++) {
				_sectionsFamillesCom[i] = Integer.parseInt(arrayfamillescommuns[i]);
			}
			String[] arrayfamilleslatin = Globales._ouvreString("textes/sections_familles_lat.txt").split("[*]");
			_sectionsFamillesLat = new int[arrayfamilleslatin.length];
			for (int i = 0; i < arrayfamilleslatin.length; i++) {
				_sectionsFamillesLat[i] = Integer.parseInt(arrayfamilleslatin[i]);
			}

			String[] nomsFamilles = Globales._ouvreString("textes/familles.txt").split("[*]");
			_nomsFamilles = new SparseArray<String>();
			for (int i = 0; i < nomsFamilles.length; i++) {
				// Family names are matched by position with the common-name family sections, and
				// each is keyed by its start row.
				_nomsFamilles.put(_sectionsFamillesCom[i], nomsFamilles[i]);
			}

			
			// The list starts in the common-name letter order.
			_index = _indexLettresCom;
			_sections = _sectionsLettresCom;

			_indexCherche = new int[_nombreRangees];

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {

			// The badge tab is enabled here. The image view needs _hauteurScrollImage, which is
			// only set at the end of this method.
			findViewById(R.id.tab3).setEnabled(true);

			setBadge(_nombreRangees, 500);
			activeDesactiveTabs(0.2f, 1.0f, true, 500);
			ProgressBar mProgress = (ProgressBar) findViewById(R.id.progress);
			mProgress.setVisibility(View.GONE);

			// The locale is applied again before the splash is re-inflated with the loaded text.
			changeLangage(_langue);
			
			// rafraichissement des vues
			LayoutInflater inflater = getLayoutInflater();
			rel.removeAllViews();
			rel.addView(inflater.inflate(R.layout.vuesplash, rel, false));

			TextView splash2 = (TextView) findViewById(R.id.splash2);
			splash2.setText(getString(R.string.splash2));

			resizeTexteSplash();

			vueCourante = (RelativeLayout) findViewById(R.id.vuesplash);
			
			Globales._affichePub();
			
			initSearchBar();
			
			RelativeLayout conteneurmaison = (RelativeLayout) findViewById(R.id.conteneurmaison);
			// The status bar height is taken as the screen height minus the measured home
			// container. The image height then removes every bar from the screen height. On a 480
			// x 800 screen with a 25 px status bar: 800 - 72 - 68 - 80 - 40 - 25 = 515 px.
			_hauteurConteneurMaison = conteneurmaison.getHeight();
			
			_hauteurStatus = Globales._hauteurEcran - _hauteurConteneurMaison;
			
			_hauteurScrollImage = Globales._hauteurEcran - _hauteurTabs - _hauteurToolbar - _hauteurBarreEspece - _hauteurBarreNavigation - _hauteurStatus;

		}
	}

}
