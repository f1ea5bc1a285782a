/*
 * Narrows the flower list held in MainView's shared index. Each method rebuilds _indexCherche from
 * a full ordering, points _index at it and stores the match count in _nombreRangees for the list
 * to show.
 */
package com.zalleria.fleurenpoche;

class Cherche {

	void calculeGenre(int numero) {
		
		// The genus is the first word of the Latin name of the tapped row, read before _index is
		// swapped for the family ordering.
		String gen=MainView._nomsLatins[MainView._index[numero]].split(" ")[0];
		if (MainView._latCom==MainView.COM) {
			MainView._sections=MainView._sectionsFamillesCom;
			MainView._index=MainView._indexFamillesCom;
		} else {
			MainView._sections=MainView._sectionsFamillesLat;
			MainView._index=MainView._indexFamillesLat;
		}
		
		int compte=0;
		for(int i=0;i<MainView._index.length;i++) {
			// This is a substring test, so any Latin name containing the genus text matches.
			if (MainView._nomsLatins[MainView._index[i]].contains(gen)) {
				MainView._indexCherche[compte]=MainView._index[i];
				compte++;
			}
		} 

		MainView._index=MainView._indexCherche;
		MainView._nombreRangees=compte;
	}
	
	void calculeFamille(int numero) {
		
		String fam=MainView._familles[MainView._index[numero]];
		if (MainView._latCom==MainView.COM) {
			MainView._sections=MainView._sectionsFamillesCom;
			MainView._index=MainView._indexFamillesCom;
		} else {
			MainView._sections=MainView._sectionsFamillesLat;
			MainView._index=MainView._indexFamillesLat;
		}
		
		int compte=0;
		for(int i=0;i<MainView._index.length;i++) {
			if (MainView._familles[MainView._index[i]].equals(fam)) {
				MainView._indexCherche[compte]=MainView._index[i];
				compte++;
			}
		}

		MainView._index=MainView._indexCherche;
		MainView._nombreRangees=compte;
	}
	
	void calculeCherche(String chaine) {
		int compte=0;
		MainView._index=MainView._latCom==MainView.COM?MainView._indexLettresCom:MainView._indexLettresLat;
		for(int i=0;i<MainView._index.length;i++) {
			String elem=MainView._nomsCommuns[MainView._index[i]];
			String elemLatin=MainView._nomsLatins[MainView._index[i]];
			String mot=Globales._enleveAccents(elem);
			String motLatin=Globales._enleveAccents(elemLatin);
			// Matching ignores accents on both sides; an empty search string is contained in every
			// name, so all flowers are kept.
			String motTest=Globales._enleveAccents(chaine);
			if (mot.contains(motTest)
				|| motLatin.contains(motTest)) {
				MainView._indexCherche[compte++]=MainView._index[i];
			}
		}

		MainView._index=MainView._indexCherche;
		MainView._nombreRangees=compte;
	}
}
