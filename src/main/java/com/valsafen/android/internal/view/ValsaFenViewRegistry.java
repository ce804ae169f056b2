/*
 * Process-wide lookup from a player view's getTHEOid value to that view and to the container view
 * found inside it by resource id. onConstructNewTPV adds both entries and onDestroyValsaFenView
 * removes both, so the two maps share keys. The getters return the live maps, so changes made
 * through them change the registry.
 */
package com.valsafen.android.internal.view;

import android.view.View;

import com.valsafen.android.R;
import com.valsafen.android.api.ValsaFenView;
import com.valsafen.android.internal.ValsaFenViewInternal;

import java.util.HashMap;

public class ValsaFenViewRegistry {

    private static final ValsaFenViewRegistry singleton = new ValsaFenViewRegistry();

    public static ValsaFenViewRegistry valsafenViewSharedContext() {
        return singleton;
    }

    private final HashMap<Integer, ValsaFenView> tpvMap;
    private final HashMap<Integer, View> playerContainerMap;

    public ValsaFenViewRegistry() {
        tpvMap = new HashMap<>();
        playerContainerMap = new HashMap<>();
    }

    public View getPlayerContainerForId(int id) {
        return playerContainerMap.get(id);
    }

    public HashMap<Integer, View> getPlayerContainerMap() {
        return playerContainerMap;
    }

    public ValsaFenView getTpvForId(int id) {
        return tpvMap.get(id);
    }

    public HashMap<Integer, ValsaFenView> getTpvMap() {
        return tpvMap;
    }

    public void onConstructNewTPV(ValsaFenViewInternal valsaFenViewInternal) {
        View valsaFenView = valsaFenViewInternal.getView();
        View playerContainer = valsaFenView.findViewById(R.id.theo_player_container);
        ((HashMap) tpvMap).put(valsaFenViewInternal.getTHEOid(), valsaFenView);
        playerContainerMap.put(valsaFenViewInternal.getTHEOid(), playerContainer);
    }

    public void onDestroyValsaFenView(ValsaFenViewInternal valsaFenViewInternal) {
        tpvMap.remove(valsaFenViewInternal.getTHEOid());
        // Removing an id that is not present leaves both maps unchanged.
        playerContainerMap.remove(valsaFenViewInternal.getTHEOid());
    }
}
