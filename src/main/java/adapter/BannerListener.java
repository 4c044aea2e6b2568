/*
 * A member-free interface; BannerSliderAdapter keeps one in a public field.
 */
package adapter;

public interface BannerListener {
}
