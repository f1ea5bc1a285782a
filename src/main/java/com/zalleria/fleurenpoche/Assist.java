/*
 * Filters flowers by bit codes. initAssist parses one base-36 code per flower for each name order,
 * and regleIndexAssistant picks the codes and letter index for the current order. calc then keeps
 * the flowers whose code holds every bit of codeTest and writes them into MainView's shared search
 * index. An empty result raises an alert that the user can silence.
 */
package com.zalleria.fleurenpoche;

import android.app.Activity;
import android.content.SharedPreferences;

public class Assist {
	long[] indexCodes;
	long[] indexCodesCom;
	long[] indexCodesLat;
	int[] indexAssistant;
	long codeTest=0;
	
	/**
	 * Codes are separated by '*' and read in base 36, so "10" gives 36; fewer than nb entries
	 * makes the loop throw.
	 */
	void initAssist(int nb) {
		String scodescom=Globales._ouvreString("textes/codesfleur_"+MainView._langue+".txt");
		String scodeslat=Globales._ouvreString("textes/codesfleur_lat.txt");
		String[] scodes_com=scodescom.split("[*]");
		String[] scodes_lat=scodeslat.split("[*]");
		indexCodesCom=new long[nb];
		indexCodesLat=new long[nb];
		
		for(int i=0;i<nb;i++) {
			indexCodesCom[i]=Long.parseLong(scodes_com[i], 36);
			indexCodesLat[i]=Long.parseLong(scodes_lat[i], 36);
		}
	}

	
	/**
	 * Must run before calc; the i-th code pairs with the i-th entry of the chosen letter index.
	 */
	void regleIndexAssistant() {
		if (MainView._latCom==MainView.COM) {
			indexAssistant=MainView._indexLettresCom;
			indexCodes=indexCodesCom;
		} else {
			indexAssistant=MainView._indexLettresLat;
			indexCodes=indexCodesLat;
		}
	}
	
	void calc() {
		MainView._nombreRangees=0;
		for(int i=0;i<indexAssistant.length;i++) {
			// The OR leaves the code unchanged only if it already has every bit of codeTest: with
			// codeTest 5, code 7 matches and code 6 does not.
			if (indexCodes[i]==(indexCodes[i] | codeTest)) {
				MainView._indexCherche[MainView._nombreRangees++]=indexAssistant[i];
			}
		}
		MainView._index=MainView._indexCherche;
		Globales.mainView.setBadge(MainView._nombreRangees, 500);
		if (MainView._nombreRangees==0) alerteNulResult();
	}
	
	void alerteNulResult() {
		if (!MainView._alerteNullResult.equals("no")) {
			Globales._ouvreAlerte(Globales.mainView.getString(R.string.aucun_resultat),
					 Globales.mainView.getString(R.string.decochez), 
					 Globales.mainView.getString(R.string.reactiver_montrer), 
					 Globales.mainView.getString(R.string.bouton_ok),
					 Globales.mainView.getString(R.string.bouton_plus_afficher), "nePlusAfficherNullResult");
		}
	}
	
	void nePlusAfficherNullResult() {
		activeNullResult();
		Globales._fermeAlerte(null);
		Globales._ouvreAlerte(Globales.mainView.getString(R.string.alerte_desactivee),
				   Globales.mainView.getString(R.string.reactiver_alerte), 
				   null, 
				   Globales.mainView.getString(R.string.bouton_compris),
				   null, null);
	}
	
	/**
	 * If the alert is silenced, clears the whole options file and resets the flag; otherwise
	 * stores "no" under alerteAssistant and sets the flag.
	 */
	void activeNullResult() {
		SharedPreferences _preferences=Globales.mainView.getSharedPreferences("options", Activity.MODE_PRIVATE);
		SharedPreferences.Editor _pEdit=_preferences.edit();
		if (MainView._alerteNullResult.equals("no")) {
			_pEdit.clear();
			_pEdit.commit();
			MainView._alerteNullResult="";
		} else {
			_pEdit.putString("alerteAssistant","no");
			_pEdit.commit();
			MainView._alerteNullResult="no";
		}
		if (Globales.mainView.glossaireAdapter!=null) Globales.mainView.glossaireAdapter.notifyDataSetChanged();
		
	}
}
