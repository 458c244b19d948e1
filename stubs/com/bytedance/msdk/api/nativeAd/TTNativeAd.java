// Stand-in for the ad SDK's native ad (com.bytedance.msdk.api.nativeAd); the stand-in serves none.
package com.bytedance.msdk.api.nativeAd;

public interface TTNativeAd {
}
