// Stand-in for Google Mobile Ads' InitializationStatus: the outcome of starting the SDK.
package com.google.android.gms.ads.initialization;

public class InitializationStatus {
}
