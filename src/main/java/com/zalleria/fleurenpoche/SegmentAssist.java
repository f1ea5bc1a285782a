/*
 * Drives the assistant's selection bands: it sizes the five bands and their labels from the screen
 * width, wires each band's image buttons to a touch-down handler given by method name, and keeps
 * each button's tag, background and the shared bitmask mainView.assist.codeTest in step. A
 * button's tag is its index plus 1000 when off and plus 2000 when on, and bit index of codeTest
 * mirrors that state; every toggle flips the bit and then calls calc(). reRegle rebuilds the
 * visuals from codeTest, so it expects the buttons to still carry their off tags.
 */
package com.zalleria.fleurenpoche;

import android.util.TypedValue;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import static com.zalleria.fleurenpoche.Globales._getStringVariable;
import static com.zalleria.fleurenpoche.Globales._largeurEcran;
import static com.zalleria.fleurenpoche.Globales._trouveCorpsTexte;
import static com.zalleria.fleurenpoche.Globales._ubuntuMedium;
import static com.zalleria.fleurenpoche.Globales.mainView;

public class SegmentAssist {

    /**
     * Backgrounds for a button that is off (fondBande) and one that is on (fondBandes).
     */
    int fondBande = R.drawable.afeuillefond,
        fondBandes = R.drawable.afeuillefonds;
    int[] bandes = {R.id.fleurs, R.id.couleurs, R.id.dispos, R.id.feuilles, R.id.structs};

    SegmentAssist() {
    }

    void reglageAssist() {
        // Band heights follow the screen width, and the second band is shorter: a width of 720
        // gives 120 px for bands 1, 3, 4 and 5, and 72 px for the second.
        int[] hauteurs = {_largeurEcran/6, _largeurEcran/10, _largeurEcran/6, _largeurEcran/6, _largeurEcran/6};

        for (int i = 0; i < 5; i++) {
            mainView.findViewById(bandes[i]).getLayoutParams().height = hauteurs[i];
        }
    }

    void reglageLabelsAssist() {
        int txtsize = (int) (_largeurEcran * 0.05f);
        int[] idchamp = {R.id.formefleurs, R.id.dispofleurs, R.id.formefeuilles, R.id.structfeuilles};
        for (int aIdchamp : idchamp) {
            ((TextView) mainView.findViewById(aIdchamp)).setTextSize(TypedValue.COMPLEX_UNIT_PX, txtsize);
        }

        int corps = _trouveCorpsTexte(mainView.getString(R.string.titre_assistant), _largeurEcran - 20, _largeurEcran / 12, _ubuntuMedium);
        TextView etiquetteAssistant = (TextView) mainView.findViewById(R.id.titreassistant);
        etiquetteAssistant.setTextSize(TypedValue.COMPLEX_UNIT_PX, corps);
        etiquetteAssistant.setTypeface(_ubuntuMedium);
    }

    void initializeSimple(int id) {
        LinearLayout bande = (LinearLayout) mainView.findViewById(id);
        int childcount = bande.getChildCount(),
                i;
        ImageButton bouton;

        // Every child must be an ImageButton or the cast fails, and the handler string must match
        // the name activeSimple.
        for (i = 0; i < childcount; i++) {
            bouton = (ImageButton) bande.getChildAt(i);
            mainView.addTouchDownEvent(bouton, "activeSimple");
        }
    }

    void initializeMultiple(int id) {
        LinearLayout bande = (LinearLayout) mainView.findViewById(id);
        int childcount = bande.getChildCount(),
                i;
        ImageButton bouton;

        for (i = 0; i < childcount; i++) {
            bouton = (ImageButton) bande.getChildAt(i);
            mainView.addTouchDownEvent(bouton, "activeMultiple");
        }

    }

    void activeMultiple(View bouton) {
        // Example: tag "1007" gives indice 7 and actif false, so the tag becomes "2007" and bit 7
        // is set; "2007" gives actif true and goes back to "1007".
        int tag = Integer.parseInt((String) bouton.getTag()),
            indice = tag % 100;
        boolean actif = (tag / 2000 > 0);

        bouton.setTag(actif ? "" + (indice + 1000) : "" + (indice + 2000));

        bouton.setBackgroundResource(actif ? fondBande : fondBandes);
        mainView.assist.codeTest ^= 1L << indice;
        mainView.assist.calc();
    }

    void activeSimple(View bouton) {
        int tag = Integer.parseInt((String) bouton.getTag()),
                indice = tag % 100;
        boolean actif = (tag / 2000 > 0);
        LinearLayout bande, conteneur;
        int childcount, j, i, t;
        ImageButton bout;
        TextView texte;

        bande = (LinearLayout) bouton.getParent();

        childcount = bande.getChildCount();
        // Acts as a radio group: each sibling is forced off, and its bit is cleared only if its
        // tag said it was on, so after a click at most one bit of this band is set.
        for (j = 0; j < childcount; j++) {
            bout = (ImageButton) bande.getChildAt(j);
            if (bout != bouton) {
                t = Integer.parseInt((String) bout.getTag());
                i = t%100;
                bout.setBackgroundResource(fondBande);
                bout.setPadding(0, 0, 0, 0);
                bout.setTag("" + (i+1000));
                if (t / 2000 > 0)
                    mainView.assist.codeTest ^= 1L << i;
            }
        }

        bouton.setTag(actif ? "" + (indice+1000) : "" + (indice+2000));
        bouton.setBackgroundResource(actif ? fondBande : fondBandes);
        bouton.setPadding(0, 0, 0, 0);
        conteneur = (LinearLayout) bande.getParent();
        texte = (TextView) conteneur.findViewWithTag("label");
        // Turning the button off restores the label named by the container's tag; turning it on
        // shows the string keyed by "a" plus the 1000-based tag, e.g. "a1007".
        texte.setText(actif ?  _getStringVariable((String) conteneur.getTag()) : _getStringVariable("a" + (indice+1000)));

        mainView.assist.codeTest ^= 1L << indice;

        mainView.assist.calc();
    }

    void reRegle() {
        int i;

        // Only the 36 lowest bits are scanned; each set bit re-lights its button without toggling
        // codeTest, and calc() runs once at the end.
        for (i=0; i < 36; i++)
            if (((mainView.assist.codeTest>>i)&1L) == 1L)
                reActive(i);

        mainView.assist.calc();
    }

    void reActive(int touche) {

        String tag = "" + (touche+1000),
               newtag = "" + (touche+2000);
        LinearLayout affiche;

        affiche = (LinearLayout) mainView.findViewById(R.id.colonnedessous);
        // The search uses the off tag, so the button must not already be marked on.
        ImageButton bouton = (ImageButton) affiche.findViewWithTag(tag);

        bouton.setBackgroundResource(fondBandes);
        bouton.setPadding(0, 0, 0, 0);
        bouton.setTag(newtag);

        TextView texte = (TextView) ((LinearLayout) bouton.getParent().getParent()).findViewWithTag("label");
        texte.setText(_getStringVariable("a" + (touche + 1000)));
    }
}
