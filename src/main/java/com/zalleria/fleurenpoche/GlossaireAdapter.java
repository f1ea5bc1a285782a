/*
 * Builds the rows of a list that mixes a settings block with glossary entries, reading row content
 * from parallel static lists in MainView indexed by position. Positions 0 to 2 show language
 * choices with a check mark and position 3 shows a radio-style option. Later rows are a text-only
 * entry, a tappable link, or an entry with an asset image on the left. Sizes are fractions of the
 * screen width from Globales, read once when the adapter is built. Rows are recycled through a
 * holder kept in each row's tag, so each branch sets again the visibility, padding and colors
 * another branch may have changed.
 */
package com.zalleria.fleurenpoche;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

public class GlossaireAdapter extends ArrayAdapter<String> {
	Context context; 
	int layoutResourceId;    
	List<String> data = null;
	
	/**
	 * Computed when the adapter is created, so Globales.init must have set the width first. A
	 * width of 1080 gives text size 49, padding 30, link padding 54, left text padding 432 and
	 * header height 108.
	 */
	int corpsTexte=(int)(Globales._largeurEcran*0.046);
	int corpsTitle=(int)(Globales._largeurEcran*0.046);
	int paddingTexte=(int)(Globales._largeurEcran*0.028);
	int paddingLien=(int)(Globales._largeurEcran*0.050);
	int paddingTextLeft=(int)(Globales._largeurEcran/2.5);
	int paddingDrapeau=(int)(Globales._largeurEcran*0.018);
	/**
	 * The image column is the left text padding less half the text padding, e.g. 432 - 15 = 417
	 * for a 1080 width, which leaves a small gap before the text.
	 */
	int largeurImageGlossaire = paddingTextLeft-paddingTexte/2;
	int hauteurHeader=Globales._largeurEcran/10;
	int corpsHeader=(int)(Globales._largeurEcran*0.055);
	/**
	 * fichierImage rewrites this for each row as a side effect and getView reads it right after,
	 * so it only holds for the row being bound.
	 */
	int hauteurImageGlossaire=0;
	
    GlossaireAdapter(Context context, int layoutResourceId, List<String> data) {
        super(context, layoutResourceId, data);
        this.layoutResourceId = layoutResourceId;
        this.context = context;
        this.data = data;
    }

    String enleveAccent(String s){
    	// Replaces each of the four characters in the class with a capital E.
    	return( s.replaceAll("[\u00e9\u0083\u00e6\u00e8]","E"));
    }
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView;
        GlossaireHolder holder = null;
        
        // A new row inflates the layout, caches its views in a holder and applies the settings
        // shared by every row; a recycled row only fetches its holder back.
        if(row == null)
        {
            LayoutInflater inflater = ((Activity)context).getLayoutInflater();
            row = inflater.inflate(layoutResourceId, parent, false);
           
            holder = new GlossaireHolder();
            holder.txtTitle = (TextView)row.findViewById(R.id.txtTitle);
            holder.txtTexte = (TextView)row.findViewById(R.id.txtTexte);
            holder.ics = (ImageView)row.findViewById(R.id.ics);
            holder.header = (TextView)row.findViewById(R.id.header);
            holder.coche = (ImageView)row.findViewById(R.id.coche);
            holder.boutonWiki = (TextView)row.findViewById(R.id.bouton_wiki);
            
            row.setTag(holder);
            
            holder.header.setTypeface(Globales._helveticaLight);
            holder.header.setPadding(paddingTexte, 0, 0, 0);
            holder.header.setTextSize(TypedValue.COMPLEX_UNIT_PX, corpsHeader);
            
            holder.txtTexte.setGravity(Gravity.LEFT);
            holder.txtTexte.setTextSize(TypedValue.COMPLEX_UNIT_PX, corpsTexte);
            
            holder.txtTitle.setTypeface(Globales._ubuntuMedium);
            holder.txtTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, corpsTitle);
 
        }
        else
        {
            holder = (GlossaireHolder)row.getTag();
        }
        
        // Reads from MainView's lists rather than the adapter's data list, so those lists must
        // hold at least as many entries as data.
        String titreSection=MainView._glossaireTitresSections.get(position);
        String titre = MainView._glossaireTitresRows.get(position);
        String texte = MainView._glossaireTextes.get(position);
        String lienWiki = null;
        
        // For German only, the text after the last "$" is a wiki link: it is cut off the displayed
        // text and stored on the wiki button's tag. A "$" at index 0 is not treated as a
        // separator.
        if( MainView._langue.equals( "de" ) && texte.lastIndexOf( "$" )>0) {
        	lienWiki = texte.substring( texte.lastIndexOf( "$" )+1);
        	texte = texte.substring( 0 , texte.lastIndexOf( "$" ) );
        	holder.boutonWiki.setTag( lienWiki );
        }
        
        // A section title of "0" means no header, and the header is collapsed by setting its
        // height to 0 rather than by changing its visibility.
        if (!titreSection.equals("0")) {
        	RelativeLayout.LayoutParams paramsHeader = (RelativeLayout.LayoutParams)holder.header.getLayoutParams();
        	paramsHeader.height=hauteurHeader;
        	holder.header.setLayoutParams(paramsHeader);
	        holder.header.setText(titreSection);
        }
        else {
        	RelativeLayout.LayoutParams paramsHeader = (RelativeLayout.LayoutParams)holder.header.getLayoutParams();
        	paramsHeader.height=0;
        	holder.header.setLayoutParams(paramsHeader);	
        }
        	
        holder.txtTitle.setText(titre);
        holder.txtTexte.setText(texte);
        // The header's tag carries the row position as a string.
        holder.header.setTag(""+position);
        
        holder.txtTitle.setPadding(paddingTexte, paddingTexte+Globales._largeurEcran/240, 0, paddingTexte);
        
        // Prepare les layouts parameters
        RelativeLayout.LayoutParams imageparams = (RelativeLayout.LayoutParams)holder.ics.getLayoutParams();
        RelativeLayout.LayoutParams cocheparams = (RelativeLayout.LayoutParams)holder.coche.getLayoutParams();
        
        // Must be called before any branch reads hauteurImageGlossaire, because it sets that field
        // for this row.
        Drawable fichier=fichierImage(position);

    	// Rows 0 to 2 list languages. The icon is a square sized to the measured text height, and
    	// the check mark shows only on the row whose title equals the current language.
    	if (position<3) {
    		holder.txtTexte.setBackgroundResource(R.drawable.cellule);
        	holder.txtTexte.setTextColor(getContext().getResources().getColorStateList(R.drawable.cellule_texte));
    		holder.txtTexte.setPadding((int)(Globales._largeurEcran/5.5), 0, 0, 0);
    		holder.txtTexte.setClickable(true);
    		holder.txtTexte.setTag(titre);
    		holder.txtTexte.setTypeface(Typeface.DEFAULT);
    		// Measured after the padding and typeface are set, because both change the height.
    		int hauteurDuTexte=calculeHauteurDuTexte(holder.txtTexte); // hauteur du texte
    		imageparams.height=hauteurDuTexte;
    		imageparams.width=hauteurDuTexte;
    		imageparams.setMargins(0, 0, 0, 0);
    		holder.ics.setImageDrawable(fichier);
    		holder.ics.setLayoutParams(imageparams);
    		if (MainView._langue.equals(titre)) {
    			holder.coche.setVisibility(View.VISIBLE);
    		}
    		else {
    			holder.coche.setVisibility(View.GONE);
    		}
    		cocheparams.height=Globales._largeurEcran/10;
    		cocheparams.width=Globales._largeurEcran/10;
    		cocheparams.setMargins(0, 0, paddingTexte*2, 0);
    		holder.coche.setLayoutParams(cocheparams);
    		
    		holder.txtTitle.setVisibility(View.GONE);
    		holder.boutonWiki.setVisibility(View.GONE);
    	}
    	else if (position==3) {
    		// Row 3 reserves paddingTextLeft on the right and pushes a square icon to the right
    		// edge through its left margin, e.g. 1080 - 100 - 30 = 950 for text 100 pixels high.
    		// The icon is radiooff when MainView._alerteNullResult is "no" and radioon otherwise.
    		holder.txtTexte.setPadding(paddingTexte, paddingTexte, paddingTextLeft, paddingTexte);
    		holder.txtTexte.setClickable(true);
    		holder.txtTexte.setBackgroundColor(Color.parseColor("#00000000"));
        	holder.txtTexte.setTextColor(Color.parseColor("#000000"));
    		holder.txtTexte.setTag(titre);
    		holder.txtTexte.setTypeface(Typeface.DEFAULT);
    		int hauteurDuTexte=calculeHauteurDuTexte(holder.txtTexte); // hauteur du texte
    		imageparams.height=hauteurDuTexte;
    		imageparams.width=hauteurDuTexte;
    		imageparams.setMargins(Globales._largeurEcran-hauteurDuTexte-paddingTexte, 0, 0, 0);
    		if (MainView._alerteNullResult.equals("no")) {
    			holder.ics.setImageResource(R.drawable.radiooff);
    		}
    		else {
    			holder.ics.setImageResource(R.drawable.radioon);
    		}
    		holder.ics.setLayoutParams(imageparams);
    		
    		holder.coche.setVisibility(View.GONE);
    		
    		holder.txtTitle.setVisibility(View.GONE);
    		holder.boutonWiki.setVisibility(View.GONE);
    	}
    	else {
 
    		// An image name of "image" marks a text-only entry. The icon collapses to 0 by 0, the
    		// title spans the screen, and the text's top padding equals the title's measured
    		// height so the text starts below it.
    		if (MainView._glossaireImages.get(position).equals("image")) {
				holder.ics.setImageDrawable(null);
				imageparams.height=0;
				imageparams.width=0;
				imageparams.setMargins(0, 0, 0, 0);
	    		holder.ics.setLayoutParams(imageparams);
	    		holder.txtTitle.setWidth(Globales._largeurEcran);
	    		holder.txtTitle.setVisibility(View.VISIBLE);
	    		int hauteurDuTexte=calculeHauteurDuTexte(holder.txtTitle); // hauteur du texte
	    		holder.txtTexte.setClickable(false);
	    		holder.txtTexte.setTag("");
	    		holder.txtTexte.setBackgroundColor(Color.parseColor("#00000000"));
	        	holder.txtTexte.setTextColor(Color.parseColor("#000000"));
	    		holder.txtTexte.setPadding(paddingTexte, hauteurDuTexte, paddingTexte, paddingTexte);
	    		holder.txtTexte.setTypeface(Typeface.DEFAULT);
	    		
	    		holder.coche.setVisibility(View.GONE);
	    		
	    		if (lienWiki!=null) {
		    		holder.boutonWiki.setVisibility(View.VISIBLE);
	    		}
	    		else {
	    			holder.boutonWiki.setVisibility(View.GONE);
	    		}
				
			}
    		else if ((titre.length()>8)&&(titre.substring(0, 4).equals("http")||titre.substring(0, 7).equals("mailto:"))) {
	    		holder.txtTexte.setClickable(true);
	    		holder.txtTexte.setTag(titre);
	    		holder.txtTexte.setBackgroundResource(R.drawable.cellule);
	        	holder.txtTexte.setTextColor(getContext().getResources().getColorStateList(R.drawable.texte_lien));
	    		holder.txtTexte.setPadding(paddingTexte, paddingLien, 0, paddingLien);
	    		holder.txtTexte.setTypeface(Globales._ubuntuMedium);
	    		int hauteurDuTexte=calculeHauteurDuTexte(holder.txtTexte); // hauteur du texte
	    		imageparams.height=hauteurDuTexte;
	    		imageparams.width=hauteurDuTexte;
	    		// A left margin of the width minus the icon size places the square icon against
	    		// the right edge.
	    		imageparams.setMargins(Globales._largeurEcran-hauteurDuTexte, 0, 0, 0);
	    		holder.ics.setImageDrawable(fichier);
	    		holder.ics.setLayoutParams(imageparams);
	    		
	    		holder.txtTitle.setVisibility(View.GONE);
	    		holder.coche.setVisibility(View.GONE);
	    		holder.boutonWiki.setVisibility(View.GONE);
	    		
	    	}
	    	else {
	    		// Default entries show the asset image on the left at the column width, with a
	    		// height proportional to the bitmap, shifted below the title by one text size plus
	    		// two paddings. The text is padded left by paddingTextLeft so it sits beside the
	    		// image.
	    		holder.ics.setImageDrawable(fichier);
	    		imageparams.height=hauteurImageGlossaire;
	    		imageparams.width=largeurImageGlossaire;
	    		imageparams.setMargins(0, corpsTitle+paddingTexte+paddingTexte, 0, 0);
	    		holder.ics.setLayoutParams(imageparams);
	    		holder.txtTexte.setClickable(false);
		    	holder.txtTexte.setTag("");
		    	holder.txtTexte.setBackgroundColor(Color.parseColor("#00000000"));
	        	holder.txtTexte.setTextColor(Color.parseColor("#000000"));
		    	holder.txtTexte.setPadding(paddingTextLeft, paddingTexte, paddingTexte, paddingTexte);
		    	holder.txtTexte.setTypeface(Typeface.DEFAULT);
	    
	    		holder.txtTitle.setWidth(largeurImageGlossaire);
	    		holder.txtTitle.setVisibility(View.VISIBLE);
	    		
	    		holder.coche.setVisibility(View.GONE);
	    		if (lienWiki!=null) {
		    		holder.boutonWiki.setVisibility(View.VISIBLE);
	    		}
	    		else {
	    			holder.boutonWiki.setVisibility(View.GONE);
	    		}
	    	}
    	}
    	
    	
    	return row;
    }
    
    int calculeHauteurDuTexte(TextView texte){
		// Measures at most the screen width with unconstrained height, giving the height the view
		// needs with its current text, padding and typeface.
		int specWidth = View.MeasureSpec.makeMeasureSpec(Globales._largeurEcran, View.MeasureSpec.AT_MOST);
		int specHeight = View.MeasureSpec.makeMeasureSpec(
		    0 /* any */, View.MeasureSpec.UNSPECIFIED);
		texte.measure(specWidth, specHeight);
		return texte.getMeasuredHeight();
    }
    
    
    Drawable fichierImage(int position){

    	String chemin;
		Drawable fichier = null;
		// "image" entries get no drawable and an image height of 0.
		if (MainView._glossaireImages.get(position).equals("image")) {
			hauteurImageGlossaire=0;
		}
		else {
			// Loads GLOSSAIRE/L200/<name>.png from the assets; on IOException the drawable stays
			// null and the error is logged.
			chemin = "GLOSSAIRE/L200/" + MainView._glossaireImages.get(position) +".png";
			InputStream sr = null;
			try {
				sr = getContext().getAssets().open(chemin);
				Bitmap bitmap = BitmapFactory.decodeStream(sr);
				fichier = new BitmapDrawable(getContext().getResources(), bitmap);
				
				// Puis appliquer la proportionalite
				float largeur = bitmap.getWidth();
				float hauteur = bitmap.getHeight();
				// Keeps the bitmap's aspect ratio at the column width, e.g. a 200 by 150 bitmap at
				// width 417 gives 150 / 200 * 417 = 312 after truncation.
				hauteurImageGlossaire=(int) (hauteur/largeur*largeurImageGlossaire);

				} catch (IOException e) {
					Log.i("Main", "Erreur : " + e.toString() );
				} finally {
				    if (sr != null) {
				        try {sr.close();} catch (IOException e) {}
				    }
				}
		}

    	return fichier;

    }
    
    /**
     * Caches a row's view lookups so recycled rows skip findViewById.
     */
    static class GlossaireHolder
    {
        TextView txtTitle; 
        TextView txtTexte;
        ImageView ics;
        ImageView coche;
        TextView header;
        TextView boutonWiki;
        
    }
}
