// Stand-in for Meta Audience Network's com.facebook.ads.AudienceNetworkActivity: the full-screen
// activity InterstitialAd.show() starts. It shows a plain "Ad" text; clicking it reports a click,
// and its destruction (other than for a configuration change) reports the ad dismissed.
package com.facebook.ads;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

public class AudienceNetworkActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView content = new TextView(this);
        content.setText("Ad");
        content.setOnClickListener(v -> InterstitialAd.showingClicked());
        setContentView(content);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (!isChangingConfigurations()) InterstitialAd.showingClosed();
    }
}
