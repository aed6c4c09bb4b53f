// Stand-in for the AdMob mediation adapter class (an ad service, not rebuilt here); the app uses
// it only as the key of its network extras.
package com.google.ads.mediation.admob;

public final class AdMobAdapter {
}
