/*
 * Declares no methods, so implementing it adds no behaviour or obligations.
 */
package product;

public interface ProductListener {
}
