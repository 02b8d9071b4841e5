package k3;

/** A screen whose banner ads can be reloaded. */
public interface BannerRefreshListener {
    void refreshBannerAds();
}
