// Stand-in for ShareSDK (cn.sharesdk.framework.authorize): AuthorizeAdapter, customises the authorisation page
// (there is none here, so nothing is shown).
package cn.sharesdk.framework.authorize;

public class AuthorizeAdapter {
    private boolean mLogoHidden;

    public void onCreate() {
    }

    public void hideShareSDKLogo() {
        mLogoHidden = true;
    }
}
