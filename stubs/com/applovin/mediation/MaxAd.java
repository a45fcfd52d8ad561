// Stand-in for the AppLovin MAX interface com.applovin.mediation.MaxAd: the loaded ad handed to
// MaxAdListener (no members are read).
package com.applovin.mediation;

public interface MaxAd {
}
