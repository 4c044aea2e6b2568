package promotion;

/** A promotion a transfer may claim; id 0 claims none. */
public class PromotionItem {

    public int id;
    public String name;
    public boolean haveDetails;
    public String details;
    public String image;

    @Override
    public String toString() {
        return name;
    }
}
