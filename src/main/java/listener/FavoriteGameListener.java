/*
 * Declares no methods, so implementing it adds no behavior.
 */
package listener;

public interface FavoriteGameListener {
}
