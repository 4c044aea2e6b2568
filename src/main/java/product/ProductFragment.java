/*
 * Shows the type's providers from a session cache keyed by type id when present, otherwise fetches
 * them, caches the answer and shows it. Each provider becomes a ProductItem in items, which the
 * adapter draws and onItemClick reads by position. Requests are tagged with the class name plus
 * the type id, and that tag cancels them when the fragment is destroyed.
 */
package product;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.evneren.hfiveasia.R;
import com.evneren.hfiveasia.module.product.ui.ActivityGameList;
import com.evneren.hfiveasia.module.product.ui.ActivityProductCategoryAndTypeList;
import com.evneren.hfiveasia.server.data.JsonProduct;
import com.google.gson.Gson;

import java.util.ArrayList;

import adapter.ProductTypeAdapter;
import listener.OnItemClickListener;
import model.ProductItem;
import network.ApiClient;
import prefs.UserPreferences;
import session.SessionData;
import viewmodel.ProductViewModel;

/**
 * The page of one home game-type tab: the type's image, which opens its category screen, over
 * the type's providers from the server. A provider played on the web launches at once; any other
 * opens the game list at its tab. Arguments: PRODUCT_TYPE_ID, PRODUCT_TYPE_NAME, PRODUCT_TYPE_IMAGE_URL,
 * PRODUCT_TYPE_URL (the type's own page, e.g. the spin wheel's).
 */
public class ProductFragment extends Fragment implements OnItemClickListener {

    /**
     * show refills this list in place rather than replacing it.
     */
    public final ArrayList<ProductItem> items = new ArrayList<>();
    public String productTypeId;
    public String productTypeName;
    public String productTypeImageUrl;
    public String productTypeUrl;
    public ProductViewModel viewModel;
    public ProductTypeAdapter adapter;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_product, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        productTypeId = requireArguments().getString("PRODUCT_TYPE_ID", "");
        productTypeName = requireArguments().getString("PRODUCT_TYPE_NAME", "");
        productTypeImageUrl = requireArguments().getString("PRODUCT_TYPE_IMAGE_URL", "");
        productTypeUrl = requireArguments().getString("PRODUCT_TYPE_URL", "");
        viewModel = new ViewModelProvider(this).get(ProductViewModel.class);

        ImageView typeImage = view.findViewById(R.id.productTypeImage);
        // The grey colour stands in while the image loads.
        Glide.with(this).load(productTypeImageUrl).placeholder(R.color.grey).into(typeImage);
        typeImage.setOnClickListener(v -> openCategory());

        RecyclerView grid = view.findViewById(R.id.productGrid);
        grid.setLayoutManager(new GridLayoutManager(getContext(), 3));
        adapter = new ProductTypeAdapter(requireContext(), items, this);
        grid.setAdapter(adapter);

        // A hit skips the request entirely, so the grid shows without a network call.
        JsonProduct cached = SessionData.getInstance(requireContext()).products.get(productTypeId);
        if (cached != null) {
            show(cached);
        } else {
            UserPreferences preferences = UserPreferences.getInstance(requireContext());
            viewModel.getProductDetail(requireActivity(), preferences.token, preferences.language, productTypeId, getScreenName())
                    .observe(getViewLifecycleOwner(), product -> {
                        // Cached before showing, so a later view for the same type id reads it
                        // from the cache instead of asking again.
                        SessionData.getInstance(requireContext()).products.put(productTypeId, product);
                        show(product);
                    });
        }
    }

    public String getScreenName() {
        // Example: type id "3" gives "ProductFragment3", which keeps each tab's requests apart
        // when they are cancelled.
        return getClass().getSimpleName() + productTypeId;
    }

    public void show(JsonProduct product) {
        items.clear();
        // A missing game_list gives an empty grid.
        for (JsonProduct.GameList game : product.game_list == null ? new JsonProduct.GameList[0] : product.game_list) {
            ProductItem item = new ProductItem();
            item.productId = game.product_id;
            item.name = game.name;
            item.wallet = game.wallet;
            item.requiredAuth = game.required_auth;
            item.webPlay = game.web_play;
            item.img = game.img;
            item.icon = game.icon;
            item.hotGame = game.isHotGame;
            // Each item copies the product-wide banner.
            item.banner = product.banner;
            items.add(item);
        }
        adapter.notifyDataSetChanged();
    }

    public void openCategory() {
        Intent intent = new Intent(requireContext(), ActivityProductCategoryAndTypeList.class);
        intent.putExtra("PRODUCT_CATEGORY_ID", productTypeId);
        intent.putExtra("PRODUCT_CATEGORY_NAME", productTypeName);
        intent.putExtra("PRODUCT_TYPE_IMAGE", productTypeImageUrl);
        intent.putExtra("PRODUCT_TYPE_URL", productTypeUrl);
        startActivity(intent);
    }

    @Override
    public void onItemClick(int position) {
        ProductItem item = items.get(position);
        // Web-play providers skip the game list: an empty game code launches the provider's own
        // page, tagged with this fragment's screen name.
        if (item.webPlay) {
            GameLauncher.launch(requireActivity(), item.wallet, "", getScreenName());
            return;
        }
        Intent intent = new Intent(requireContext(), ActivityGameList.class);
        // The next screen receives every provider of this type as JSON together with the tapped
        // position.
        intent.putExtra("PRODUCT_TYPE_LIST", new Gson().toJson(items));
        intent.putExtra("SELECTED_PRODUCT_POSITION", position);
        intent.putExtra("PRODUCT_TYPE_ID", productTypeId);
        intent.putExtra("PRODUCT_CATEGORY_NAME", productTypeName);
        startActivity(intent);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels this tab's requests by its tag; the fragment is still attached during onDestroy,
        // so requireContext returns its context.
        ApiClient.cancelRequests(requireContext(), getScreenName());
    }
}
