// Stand-in for the AppLovin SDK class com.applovin.adview.AppLovinFullscreenActivity: the screen
// a MAX interstitial is shown in. It shows the text "Ad"; when it is destroyed (not for a
// configuration change) the MaxInterstitialAd that started it reports onAdHidden.
package com.applovin.adview;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;
import com.applovin.mediation.ads.MaxInterstitialAd;

public class AppLovinFullscreenActivity extends Activity {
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
            MaxInterstitialAd.adActivityDestroyed();
        }
    }
}
