package screens;

/**
 * The ad host the launcher hands in.
 */
public interface AdService {
    void showBanner(boolean visible, boolean top);

    void showInterstitial();

    String getRateLink();
}
