/*
 * Shows and hides a credit panel for the photo of the flower on the current page. ouvreCredit
 * looks up that flower's licence type, inflates the panel into its container and slides it in. It
 * then fills the labels and stores the original-page and licence links as view tags. ouvreLien
 * opens whichever tag the tapped view carries, and fermeCredit slides the panel out and removes
 * it; typesLicences and liensLicences are parallel arrays indexed by the licence type.
 */
package com.zalleria.fleurenpoche;

import android.content.Intent;
import android.net.Uri;
import android.text.Html;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class Credit {
	RelativeLayout toolbar;
	TextView labelpar;
	TextView labellicence;
	TextView resume;
	TextView conditions;
	TextView paternite;
	TextView partage;
	ImageView logoshare;
	TextView afficheoriginal;
	TextView affichelicence;
	
	
	/**
	 * Entry 0 is empty because type 0 means no credit; both arrays have eight entries, so licence
	 * types must lie in 0..7.
	 */
	final String[] typesLicences={"","Creative Commons Attribution-Share Alike 3.0",
						"Creative Commons Attribution-Share Alike 2.5",
						"Creative Commons Attribution-Share Alike 2.1",
						"Creative Commons Attribution-Share Alike 2.0",
						"Creative Commons Attribution 2.0",
						"Public domain",
						"Attribution-NonCommercial-NoDerivs 2.0"};
	final String[] liensLicences={"","http://creativecommons.org/licenses/by-sa/3.0/",
			"http://creativecommons.org/licenses/by-sa/2.5/",
			"http://creativecommons.org/licenses/by-sa/2.1/",
			"http://creativecommons.org/licenses/by-sa/2.0/",
			"http://creativecommons.org/licenses/by/2.0/",
			"http://fr.wikipedia.org/wiki/Domaine_public",
			"http://creativecommons.org/licenses/by-nc-nd/2.0/deed.en"};

	void ouvreCredit(View view) {
		// The flower is located through the current page's row in MainView's shared index.
		int typlic=MainView._typeLicence[MainView._index[Globales.mainView.refpage]];
		if (typlic==0) return; //aucun credit a afficher
		final RelativeLayout conteneur=(RelativeLayout)Globales.mainView.findViewById(R.id.conteneur_credit);
		conteneur.addView(Globales.mainView.getLayoutInflater().inflate(R.layout.vue_credit, conteneur, false));
	
		
		toolbar=(RelativeLayout)Globales.mainView.findViewById(R.id.fondtoolbarcredit);
		// The toolbar takes the shared toolbar height and the back button the same width, giving a
		// square button.
		toolbar.getLayoutParams().height=MainView._hauteurToolbar;
		View buttonRetour=Globales.mainView.findViewById(R.id.retour_description);
		buttonRetour.getLayoutParams().width=MainView._hauteurToolbar;
		final RelativeLayout vue=(RelativeLayout)Globales.mainView.findViewById(R.id.vue_credit);
		
		// A zero-length animation from alpha 0 to 0 with fill-after keeps the panel hidden; when
		// it ends, the panel slides in from one screen width to the right over 400 ms.
		Animation animation1 = new AlphaAnimation(0.0f, 0.0f);
		animation1.setDuration(0);
		animation1.setFillAfter(true);
		animation1.setAnimationListener(new Animation.AnimationListener() {
			public void  	onAnimationEnd(Animation animation) {
				Animation anim = new TranslateAnimation(Globales._largeurEcran,0,0,0);
				anim.setDuration(400);
				vue.startAnimation(anim);
			}
			
			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationStart(Animation animation) {
			}
		});
		vue.startAnimation(animation1);
		

		// Views are looked up only after inflation, so the fields point at the freshly added
		// panel.
		labelpar=(TextView)Globales.mainView.findViewById(R.id.labelpar);
		labellicence=(TextView)Globales.mainView.findViewById(R.id.labellicence);
		resume=(TextView)Globales.mainView.findViewById(R.id.resume);
		conditions=(TextView)Globales.mainView.findViewById(R.id.conditions);
		paternite=(TextView)Globales.mainView.findViewById(R.id.paternite);
		partage=(TextView)Globales.mainView.findViewById(R.id.partage);
		logoshare=(ImageView)Globales.mainView.findViewById(R.id.logoshare);
		afficheoriginal=(TextView)Globales.mainView.findViewById(R.id.afficheoriginal);
		affichelicence=(TextView)Globales.mainView.findViewById(R.id.affichelicence);

		String auteur=MainView._auteurCredit[MainView._index[Globales.mainView.refpage]];
		String licence=typesLicences[typlic];
	
		labelpar.setText(Html.fromHtml(Globales.mainView.getString(R.string.titrepar)+" <b><font color='#345186'>"+auteur+"</font></b>"));
		labellicence.setText(Html.fromHtml(Globales.mainView.getString(R.string.titretypelic)+" <b><font color='#345186'>"+licence+"</font></b> "+Globales.mainView.getString(R.string.titretypelicsuite)));
		
		// These tags carry the URLs that ouvreLien reads when the labels are tapped.
		afficheoriginal.setTag(MainView._pageCredit[MainView._index[Globales.mainView.refpage]]);
		affichelicence.setTag(liensLicences[typlic]);
		
		// Types 1 to 4 show summary, conditions, attribution and share-alike texts; type 5 drops
		// the share-alike text; types 6 and 7 show only a summary.
		if (typlic<5) { //creative commons by sa
			remplit(Globales.mainView.getString(R.string.resume), 
					Globales.mainView.getString(R.string.conditions),
					Globales.mainView.getString(R.string.paternite),
					Globales.mainView.getString(R.string.partage),R.drawable.logo_cc, R.drawable.logo_by_sa, R.drawable.logo_share);
		} else if (typlic==5) { //creative commons by
			remplit(Globales.mainView.getString(R.string.resume), 
					Globales.mainView.getString(R.string.conditions),
					Globales.mainView.getString(R.string.paternite),
					null, R.drawable.logo_cc, R.drawable.logo_by_sa, R.drawable.logo_share);
		} else if (typlic==6) { //public domain
			remplit(Globales.mainView.getString(R.string.publicdomain),null, null,null,
					R.drawable.logo_pd, R.drawable.transparent, R.drawable.logo_public);
		} else if (typlic==7) { //NC ND
			remplit(Globales.mainView.getString(R.string.noncommercial),null, null,null,
					R.drawable.logo_cc, R.drawable.logo_by_nc_nd, R.drawable.logo_nc);
		}

	
	}
	
	/**
	 * A null text leaves its TextView empty, so sections a licence lacks show blank.
	 */
	void remplit(String resum, String condition, String pater, String part, int logcc, int logby, int logshare) {
		resume.setText(resum);
		conditions.setText(condition);
		paternite.setText(pater);
		partage.setText(part);
		logoshare.setImageResource(logshare);
	}
	
	
	void fermeCredit(View view) {
		final RelativeLayout conteneur=(RelativeLayout)Globales.mainView.findViewById(R.id.conteneur_credit);
		final RelativeLayout vue=(RelativeLayout)Globales.mainView.findViewById(R.id.vue_credit);		
		// Mirrors the opening slide: moves the panel from 0 to one screen width over 400 ms and
		// keeps the end position.
		Animation anim = new TranslateAnimation(0,Globales._largeurEcran,0,0);
		anim.setDuration(400);
		anim.setFillAfter(true);
		vue.startAnimation(anim);
		conteneur.removeView(vue);
	}
	
	
	void ouvreLien(View sender) {
		// The tag is the link string set in ouvreCredit; it is handed to whatever app handles
		// ACTION_VIEW for that URI.
		String lien=(String)sender.getTag();
		Intent intent=new Intent(Intent.ACTION_VIEW,Uri.parse(lien));
		Globales.mainView.startActivity(intent);
		
	}
	
}
