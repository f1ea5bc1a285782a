/*
 * Builds the rows of the flower list. getView recycles row views through a FleursHolder, shows
 * data[_index[position]] as the title and loads a thumbnail from the assets. In family mode it
 * opens a section header at the positions listed in _sections. Row dimensions are fractions of the
 * screen width, computed once per adapter.
 */
package com.zalleria.fleurenpoche;

import android.app.Activity;
import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.IOException;
import java.io.InputStream;

public class FleursAdapter extends ArrayAdapter<String> {
	int layoutResourceId;
	Context context;
	String data[] = null;
	AssetManager manager;
	/**
	 * With a 720-pixel screen: header 102, cell 118 (720/6.1 truncated), right padding 21, left
	 * padding 153 (118 × 1.12 = 132, plus 21), and separator 2, never below 1.
	 */
	int hauteurHeader=Globales._largeurEcran/7;
	int corpstexteHeader=((int)(Globales._largeurEcran*0.065f));
	int hauteurCellule=((int)(Globales._largeurEcran/6.1f));
	int corpsCellule=((int)(Globales._largeurEcran*0.045f));
	int paddingRight=((int)(Globales._largeurEcran*0.03f));
	int paddingLeft=((int)(hauteurCellule*112.0f/100.0f)+paddingRight);
	int hauteurSep=Math.max(1,(Globales._largeurEcran/320));
	
	FleursAdapter(Context context, int layoutResourceId, String[] data, AssetManager manager) {
		super(context, layoutResourceId, data);
		this.layoutResourceId = layoutResourceId;
		this.context = context;
		this.data=data;
		this.manager=manager;
		
		
	}

	/**
	 * Replaces only the titles read by getView; positions still go through MainView._index.
	 */
	void setLists(String[] data) {
		this.data=data;
	}

	 String enleveAccent(String s) {
		return s.replaceAll("[\u00e9\u0083\u00e6\u00e8]", "E");
	}

	
	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		View row = convertView;
		FleursHolder holder = null;
		// Sizes, padding and typeface are set once when a row is inflated; recycled rows keep them
		// and only their content is updated below.
		if(row == null)	{
			LayoutInflater inflater = ((Activity)context).getLayoutInflater();
			row = inflater.inflate(layoutResourceId, parent, false);
			holder = new FleursHolder();
			holder.cell=(RelativeLayout)row.findViewById(R.id.cell);
			holder.header=(RelativeLayout)row.findViewById(R.id.header);
			holder.txtTitle = (TextView)row.findViewById(R.id.txtTitle);
			holder.ics=(ImageView)row.findViewById(R.id.ics);
			holder.texteHeader=(TextView)row.findViewById(R.id.texteheader);
			holder.separateur=row.findViewById(R.id.separateur);
			holder.txtTitle.setPadding(paddingLeft,0, paddingRight, 0);
			
			holder.texteHeader.setTypeface(Globales._helveticaLight);
			
			holder.cell.getLayoutParams().height=hauteurCellule;
			holder.txtTitle.getLayoutParams().height=hauteurCellule;
			holder.ics.getLayoutParams().height=hauteurCellule;

			row.setTag(holder);
		}else {
			holder = (FleursHolder)row.getTag();
		}
		
		String titre=data[MainView._index[position]];
		// Header height is set in both branches because a recycled row may have been a header
		// before; when a header shows, the separator is collapsed to 0.
		if (MainView._famNom==MainView.FAM && Globales.inArray(position,MainView._sections)) {
			RelativeLayout.LayoutParams params=(RelativeLayout.LayoutParams)holder.header.getLayoutParams();
			params.height=hauteurHeader;
			holder.header.setLayoutParams(params);
			holder.texteHeader.setText(MainView._nomsFamilles.get(position));
			holder.separateur.getLayoutParams().height=0;
		} else {
			RelativeLayout.LayoutParams params=(RelativeLayout.LayoutParams)holder.header.getLayoutParams();
			params.height=0;
			holder.header.setLayoutParams(params);
			holder.separateur.getLayoutParams().height=hauteurSep;
		}
		
		holder.txtTitle.setText(titre);
		holder.txtTitle.setTag(""+position);
		holder.texteHeader.setTag(""+position);
		

		int nombre=MainView._noms.length;
		// Thumbnail files are numbered from 1 by master index and capped at the number of names:
		// index 4 loads IMIC/dsc5.jpg.
		String chemin="IMIC/dsc"+Math.min(nombre, MainView._index[position]+1)+".jpg";
		InputStream ims = null;
	    try
	    {
	        // If opening fails, the ImageView is left unchanged; the stream is closed in every
	        // case.
	        ims = manager.open(chemin);
	        // load image as Drawable
	        Drawable d = Drawable.createFromStream(ims, null);
	        // set image to ImageView
	        holder.ics.setImageDrawable(d);
	    }
	    catch(IOException ex)
	    {
	    }
	    finally {        	
	    	// Clean up by closing the inputStream.
	    	if (ims!=null) try {ims.close();} catch(IOException ex) {}
	    }

		return row;
	}

	/**
	 * Caches a row's child views in its tag so getView avoids repeated lookups.
	 */
	static class FleursHolder
	{
		RelativeLayout cell;
		RelativeLayout header;
		TextView txtTitle;
		TextView texteHeader;
		ImageView ics;
		View separateur;
	}

}
