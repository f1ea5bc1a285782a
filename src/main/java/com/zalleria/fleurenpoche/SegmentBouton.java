/*
 * Sets up and highlights two four-part segmented toolbars, one for the help screen and one for the
 * list screen. The constructor picks the off and on background drawables by screen width;
 * positions 0 and 3 have their own images, and positions 1 and 2 share one. regleSegmentsAide and
 * regleSegmentsListe size each toolbar and its labels from _hauteurToolbar and _largeurEcran and
 * register touch-down handlers by method name. The activeSegments methods then reset the
 * backgrounds and mark the chosen segment. The list toolbar works as two pairs: one pair is
 * toggled by changeLangue and seeded from _latCom, and the other by changeFamilleNom and seeded
 * from _famNom, each with a choice of 0 or 1.
 */
package com.zalleria.fleurenpoche;

import android.annotation.TargetApi;
import android.os.Build;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import static com.zalleria.fleurenpoche.Globales._largeurEcran;
import static com.zalleria.fleurenpoche.Globales._ubuntuMedium;
import static com.zalleria.fleurenpoche.Globales.mainView;
import static com.zalleria.fleurenpoche.MainView._correcteurCorps;
import static com.zalleria.fleurenpoche.MainView._famNom;
import static com.zalleria.fleurenpoche.MainView._hauteurToolbar;
import static com.zalleria.fleurenpoche.MainView._latCom;

public class SegmentBouton {
    /**
     * View ids of the help toolbar's segments; idSegsliste holds those of the list toolbar.
     */
    int[] idSegs = new int[4];
    int[] idSegsliste;
    /**
     * Drawables indexed by segment position 0 to 3, filled in by the constructor.
     */
    int[] nonactiveSegs, activeSegs;

    @SuppressWarnings("ResourceType")
    SegmentBouton() {
        idSegs[0] = R.id.seg1;
        idSegs[1] = R.id.seg2;
        idSegs[2] = R.id.seg3;
        idSegs[3] = R.id.seg4;

        idSegsliste = new int[4];
        idSegsliste[0] = R.id.segliste1;
        idSegsliste[1] = R.id.segliste2;
        idSegsliste[2] = R.id.segliste3;
        idSegsliste[3] = R.id.segliste4;

        nonactiveSegs = new int[4];
        activeSegs = new int[4];

        // Three width bands: below 400 px, 400 to 599 px, and 600 px or more; a width of 480, for
        // example, picks the second set.
        if (_largeurEcran < 400) {
            nonactiveSegs[0] = R.drawable.bouseg_m_g;
            nonactiveSegs[1] = R.drawable.bouseg_m_m;
            nonactiveSegs[2] = R.drawable.bouseg_m_m;
            nonactiveSegs[3] = R.drawable.bouseg_m_d;
            activeSegs[0] = R.drawable.bouseg_m_gs;
            activeSegs[1] = R.drawable.bouseg_m_ms;
            activeSegs[2] = R.drawable.bouseg_m_ms;
            activeSegs[3] = R.drawable.bouseg_m_ds;
        } else {
            if (_largeurEcran >= 400 && _largeurEcran < 600) {
                nonactiveSegs[0] = R.drawable.bouseg_h_g;
                nonactiveSegs[1] = R.drawable.bouseg_h_m;
                nonactiveSegs[2] = R.drawable.bouseg_h_m;
                nonactiveSegs[3] = R.drawable.bouseg_h_d;
                activeSegs[0] = R.drawable.bouseg_h_gs;
                activeSegs[1] = R.drawable.bouseg_h_ms;
                activeSegs[2] = R.drawable.bouseg_h_ms;
                activeSegs[3] = R.drawable.bouseg_h_ds;
            } else {
                nonactiveSegs[0] = R.drawable.bouseg_x_g;
                nonactiveSegs[1] = R.drawable.bouseg_x_m;
                nonactiveSegs[2] = R.drawable.bouseg_x_m;
                nonactiveSegs[3] = R.drawable.bouseg_x_d;
                activeSegs[0] = R.drawable.bouseg_x_gs;
                activeSegs[1] = R.drawable.bouseg_x_ms;
                activeSegs[2] = R.drawable.bouseg_x_ms;
                activeSegs[3] = R.drawable.bouseg_x_ds;
            }
        }
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    void regleSegmentsListe() {
        int paddingHaut, paddingLat;
        int[] idtexts = {R.id.textseglangue1, R.id.textseglangue2,
                R.id.textseglangue3, R.id.textseglangue4};
        TextView texte;

        RelativeLayout containerToolbarListe = (RelativeLayout) mainView.findViewById(R.id.containertoolbarliste);
        containerToolbarListe.getLayoutParams().height = _hauteurToolbar;

        LinearLayout segments = (LinearLayout) mainView.findViewById(R.id.segmentsliste);
        LinearLayout labels = (LinearLayout) mainView.findViewById(R.id.textesliste);

        // Padding is a fixed share of the toolbar height: a 100 px toolbar gives 17 px at top and
        // bottom and 23 px on each side, applied identically to the segment row and the label row.
        paddingHaut = (int) (_hauteurToolbar * 0.17f);
        paddingLat = (int) (_hauteurToolbar * 0.23f);

        segments.setPadding(paddingLat, paddingHaut, paddingLat, paddingHaut);
        labels.setPadding(paddingLat, paddingHaut, paddingLat, paddingHaut);

        for (int i = 0; i < 4; i++) {
            texte = (TextView) mainView.findViewById(idtexts[i]);
            // Text size is 4.2% of the width, truncated, minus _correcteurCorps: a width of 720
            // gives 30 px before the correction.
            texte.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (_largeurEcran * 0.042) - _correcteurCorps);
            texte.setTypeface(_ubuntuMedium);
            // Only above API 22 is the view switched to a software layer before the shadow is set.
            // The negative dy puts the shadow above the text; a width of 720 gives radius 0.225 px
            // and offset -2.25 px, in 60% opaque black.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
                texte.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                texte.setShadowLayer(_largeurEcran/3200f, 0, -(_largeurEcran/320f), 0x99000000);
            }
        }

        mainView.addTouchDownEvent(mainView.findViewById(R.id.segliste1), "changeLangue");
        mainView.addTouchDownEvent(mainView.findViewById(R.id.segliste2), "changeLangue");
        // Handlers are registered first, then the current _latCom value selects the initial
        // highlight; the same order applies to _famNom below.
        activeSegmentsLangue(_latCom);

        mainView.addTouchDownEvent(mainView.findViewById(R.id.segliste3), "changeFamilleNom");
        mainView.addTouchDownEvent(mainView.findViewById(R.id.segliste4), "changeFamilleNom");
        activeSegmentsFamille(_famNom);

    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    void regleSegmentsAide() {
        int paddingHaut, paddingLat, i;
        int[] idtexts = {R.id.textsegment1, R.id.textsegment2,
                R.id.textsegment3, R.id.textsegment4},
                idsegs = {R.id.seg1, R.id.seg2,
                R.id.seg3, R.id.seg4};
        TextView texte;

        RelativeLayout containerToolbarAide = (RelativeLayout) mainView.findViewById(R.id.containertoolbaraide);
        containerToolbarAide.getLayoutParams().height = _hauteurToolbar;

        LinearLayout segments = (LinearLayout) mainView.findViewById(R.id.segmentsboutonaide);
        LinearLayout labels = (LinearLayout) mainView.findViewById(R.id.textesboutonaide);

        paddingHaut = (int) (_hauteurToolbar * 0.17f);
        paddingLat = (int) (_hauteurToolbar * 0.23f);

        segments.setPadding(paddingLat, paddingHaut, paddingLat, paddingHaut);
        labels.setPadding(paddingLat, paddingHaut, paddingLat, paddingHaut);

        for (i = 0; i < 4; i++) {
            // All four help segments share the defile handler.
            mainView.addTouchDownEvent(mainView.findViewById(idsegs[i]), "defile");

            texte = (TextView) mainView.findViewById(idtexts[i]);
            texte.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (_largeurEcran * 0.042) - _correcteurCorps);
            texte.setTypeface(_ubuntuMedium);
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
                texte.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                texte.setShadowLayer(_largeurEcran/3200f, 0, -(_largeurEcran/320f), 0x99000000);
            }
        }

    }

    void activeSegmentsAide(int choix) {
        int i;

        for (i = 0; i < 4; i++)
            mainView.findViewById(idSegs[i]).setBackgroundResource(nonactiveSegs[i]);

        // choix must be 0 to 3; the loop above first clears any earlier highlight.
        mainView.findViewById(idSegs[choix]).setBackgroundResource(activeSegs[choix]);
    }
    void activeSegmentsLangue(int choix) {
        // choix 0 uses position 0's image and choix 1 uses position 3's, so each segment of the
        // pair keeps the same shaped image whether on or off.
        int i = (choix == 1) ? 3 : 0;

        mainView.findViewById(idSegsliste[0]).setBackgroundResource(nonactiveSegs[0]);
        mainView.findViewById(idSegsliste[1]).setBackgroundResource(nonactiveSegs[3]);

        mainView.findViewById(idSegsliste[choix]).setBackgroundResource(activeSegs[i]);
    }
    void activeSegmentsFamille(int choix) {
        int i = (choix == 1) ? 3 : 0;

        mainView.findViewById(idSegsliste[2]).setBackgroundResource(nonactiveSegs[0]);
        mainView.findViewById(idSegsliste[3]).setBackgroundResource(nonactiveSegs[3]);

        // choix 0 or 1 is offset by 2 to address segliste3 or segliste4, with the same image
        // mapping as activeSegmentsLangue.
        mainView.findViewById(idSegsliste[choix+2]).setBackgroundResource(activeSegs[i]);
    }
}
