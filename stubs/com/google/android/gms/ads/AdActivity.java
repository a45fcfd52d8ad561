// Stand-in for the Google Mobile Ads SDK class com.google.android.gms.ads.AdActivity: the screen
// an interstitial is shown in. It shows the text "Ad"; when it is destroyed (not for a
// configuration change) the interstitial that started it reports its dismissal.
package com.google.android.gms.ads;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;
import com.google.android.gms.ads.interstitial.InterstitialAd;

public class AdActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        text.setText("Ad");
        setContentView(text);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (!isChangingConfigurations()) {
            InterstitialAd.adActivityDestroyed();
        }
    }
}
