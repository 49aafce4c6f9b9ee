// Stand-in for AdMob's banner view: an empty view as high as its size that loads at once.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

public class AdView extends View {
    private AdListener listener;

    public AdView(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
        setContentDescription(adUnitId);
    }

    public void setAdSize(AdSize size) {
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                (int) (size.height * getResources().getDisplayMetrics().density)));
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    /**
     * Loads at once, unlike AdMob, which requests over the network and reports later.
     */
    public void loadAd(AdRequest request) {
        request.load(listener);
    }

    public void pause() {
        Log.i("AdMob", "AdView pause");
    }

    public void resume() {
        Log.i("AdMob", "AdView resume");
    }

    public void destroy() {
        Log.i("AdMob", "AdView destroy");
    }
}
