package adapter;

/**
 * Opens an event campaign's page.
 */
public interface EventCampaignListener {

    void openPromotion(String url);
}
