// Stand-in for the JD Kepler SDK's com.kepler.jd.sdk.bean.KeplerAttachParameter (the vendor SDK is
// not on any registry): extra parameters attached to a JD jump; the app sets none.
package com.kepler.jd.sdk.bean;

public class KeplerAttachParameter {

    public KeplerAttachParameter() {
    }
}
