// Stand-in for the AppLovin MAX interface com.applovin.mediation.MaxError: an error with a
// message, as handed to MaxAdListener.
package com.applovin.mediation;

public interface MaxError {
    String getMessage();
}
