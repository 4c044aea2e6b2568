package adapter;

/**
 * The screen that shows the banner slider.
 */
public interface BannerListener {
}
