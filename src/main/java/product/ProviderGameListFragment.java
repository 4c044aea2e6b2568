package product;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

/** A provider's games under the provider's own image (argument ARG_ICON_IMAGE). */
public class ProviderGameListFragment extends GamePageFragment {

    @Override
    public int getColumnCount() {
        return 3;
    }

    @Override
    public void showHeader(ImageView header) {
        String image = requireArguments().getString("ARG_ICON_IMAGE", "");
        header.setVisibility(TextUtils.isEmpty(image) ? View.GONE : View.VISIBLE);
        Glide.with(this).load(image).into(header);
    }
}
