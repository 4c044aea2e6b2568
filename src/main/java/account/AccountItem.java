package account;

/** A wallet as a transfer's source or target: its code (id) and its name. */
public class AccountItem {

    public String id;
    public String name;

    public AccountItem(String id, String name) {
        this.id = id;
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
