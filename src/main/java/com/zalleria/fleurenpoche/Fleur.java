/*
 * Holds one flower's data, copied from MainView's arrays for a row of the shared index; idfleur is
 * the 1-based position in those arrays, and numeric is split on '$'.
 */
package com.zalleria.fleurenpoche;

public class Fleur {
	String nom;
	String nomlatin;
	String famille;
	String description;
	String[] numeric;
	String credit;
	int idfleur=0;
	
	void populate(int numero) {

		idfleur=MainView._index[numero]+1;
		nom=MainView._nomsCommuns[MainView._index[numero]];
		nomlatin=MainView._nomsLatins[MainView._index[numero]];
		famille=MainView._familles[MainView._index[numero]];
		description=MainView._descriptions[MainView._index[numero]];
		numeric=MainView._numerics[MainView._index[numero]].split("[$]");
		credit=MainView._auteurCredit[MainView._index[numero]];
	}

}
