// Stand-in for Facebook Audience Network's banner view: an empty view as high as its size that
// loads at once.
package com.facebook.ads;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

public class AdView extends View implements Ad {
    private AbstractAdListener listener;

    public AdView(Context context, String placementId, AdSize size) {
        super(context);
        setContentDescription(placementId);
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                (int) (size.height * getResources().getDisplayMetrics().density)));
    }

    public void setAdListener(AbstractAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        // Reports at once, unlike Audience Network, which loads over the network first.
        if (AdError.failLoads)
            listener.onError(this, AdError.NO_FILL);
        else
            listener.onAdLoaded(this);
    }
}
