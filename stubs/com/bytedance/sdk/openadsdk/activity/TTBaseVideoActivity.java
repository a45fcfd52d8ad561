// Stand-in for Pangle's com.bytedance.sdk.openadsdk.activity.TTBaseVideoActivity: the activity
// TTFullScreenVideoAd.showFullScreenVideoAd starts. It shows a plain "Ad" text; clicking it reports
// a click, and its destruction (other than for a configuration change) reports the ad closed.
package com.bytedance.sdk.openadsdk.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;

public class TTBaseVideoActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView content = new TextView(this);
        content.setText("Ad");
        content.setOnClickListener(v -> TTFullScreenVideoAd.onAdActivityClicked());
        setContentView(content);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (!isChangingConfigurations()) TTFullScreenVideoAd.onAdActivityClosed();
    }
}
