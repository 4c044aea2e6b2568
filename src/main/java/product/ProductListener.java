package product;

/**
 * The screen that shows product pages. (Issue 4 wrote this compile-only copy; issue 6 owns it.)
 */
public interface ProductListener {
}
