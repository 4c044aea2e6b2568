package product;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

/**
 * One game type's page, from its arguments PRODUCT_TYPE_ID, PRODUCT_TYPE_NAME and
 * PRODUCT_TYPE_IMAGE_URL. MINIMAL compile-only copy written by issue 4 (it shows the type's name);
 * issue 6 owns the real page.
 */
public class ProductFragment extends Fragment {

    public String productTypeId;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle args = requireArguments();
        productTypeId = args.getString("PRODUCT_TYPE_ID");
        TextView view = new TextView(inflater.getContext());
        view.setText(args.getString("PRODUCT_TYPE_NAME"));
        view.setTag(args.getString("PRODUCT_TYPE_IMAGE_URL"));
        return view;
    }
}
