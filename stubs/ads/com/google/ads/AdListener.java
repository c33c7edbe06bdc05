// Stand-in for the ad service's listener (AdMob): the app only hands one on, so it has no members.
package com.google.ads;

public interface AdListener {
}
