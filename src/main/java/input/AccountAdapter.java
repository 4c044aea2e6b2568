/*
 * Lists AccountItem entries in the platform's one-line layout, showing each item's toString text.
 */
package input;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.ArrayList;

import account.AccountItem;

public class AccountAdapter extends ArrayAdapter<AccountItem> {

    public AccountAdapter(Context context, ArrayList<AccountItem> items) {
        super(context, android.R.layout.simple_list_item_1, items);
    }
}
