// Stand-in for the ad service's request (AdMob): no ad is ever fetched.
package com.google.ads;

public class AdRequest {
}
