/*
 * Builds a promotion alert from its arguments with an OK button. An image view, loaded by Glide,
 * is added only when image display is asked for and an image string is given.
 */
package dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.bumptech.glide.Glide;
import com.evneren.hfiveasia.R;

/** A promotion's title, details and (when IS_SHOW_IMAGE and there is one) its image. */
public class PromotionFragment extends DialogFragment {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle arguments = requireArguments();
        AlertDialog.Builder builder = new AlertDialog.Builder(requireContext())
                .setTitle(arguments.getString("PROMOTION_TITLE"))
                .setMessage(arguments.getString("PROMOTION_DETAILS"))
                .setPositiveButton(R.string.ok, null);
        String image = arguments.getString("PROMOTION_IMAGE");
        // A missing or empty image skips the view even when IS_SHOW_IMAGE is true; a missing flag
        // reads as false.
        if (arguments.getBoolean("IS_SHOW_IMAGE") && !TextUtils.isEmpty(image)) {
            ImageView imageView = new ImageView(requireContext());
            // Lets the view resize its bounds to keep the image's aspect ratio.
            imageView.setAdjustViewBounds(true);
            // Tying Glide to this fragment makes the load follow the fragment's lifecycle.
            Glide.with(this).load(image).into(imageView);
            builder.setView(imageView);
        }
        return builder.create();
    }
}
