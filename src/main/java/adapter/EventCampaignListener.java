/*
 * Receives the URL of the event campaign tapped in EventCampaignAdapter.
 */
package adapter;

public interface EventCampaignListener {

    void openPromotion(String url);
}
