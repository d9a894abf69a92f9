/*
 * Stand-in for the ad service (banner, interstitial and store rate link) that a phone build hands
 * to the game. It shows no ads: it prints each call it gets. The rate link is the system property
 * rate.link (empty when it is not set).
 */
package host;

import screens.AdService;

public class PrintingAds implements AdService {
    @Override
    public void showBanner(boolean visible, boolean top) {
        System.out.println("ads: showBanner(" + visible + ", " + top + ")");
    }

    @Override
    public void showInterstitial() {
        System.out.println("ads: showInterstitial()");
    }

    @Override
    public String getRateLink() {
        String link = System.getProperty("rate.link", "");
        System.out.println("ads: getRateLink() -> " + link);
        return link;
    }
}
