/*
 * Reads two announcement lists from JSON arguments. It shows one list's contents in an alert,
 * separated by blank lines. On the first dismissal it hands the parent fragment the other list,
 * with every entry's isRead set to true.
 */
package dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.evneren.hfiveasia.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import models.AnnouncementData;

/**
 * The unread announcements ("ANNOUNCEMENT_LIST") in one pop-out; closing it marks all of
 * "ANNOUNCEMENT_MODIFIED_LIST" read for the parent fragment.
 */
public class AnnouncementDialog extends DialogFragment {

    /**
     * Ensures the parent is told at most once, even if onDismiss runs again on this instance.
     */
    private boolean reported;

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // An empty or missing list gives an empty message.
        List<String> contents = new ArrayList<>();
        for (AnnouncementData announcement : read("ANNOUNCEMENT_LIST")) {
            contents.add(announcement.content);
        }
        return new AlertDialog.Builder(requireContext())
                .setTitle(R.string.caption_tab_announcement)
                .setMessage(TextUtils.join("\n\n", contents))
                .setPositiveButton(R.string.close, null)
                .create();
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        // Nothing is reported when the parent fragment is absent or is not an
        // AnnouncementDialogListener.
        if (reported || !(getParentFragment() instanceof AnnouncementDialogListener)) {
            return;
        }
        reported = true;
        ArrayList<AnnouncementData> all = read("ANNOUNCEMENT_MODIFIED_LIST");
        for (AnnouncementData announcement : all) {
            announcement.isRead = true;
        }
        ((AnnouncementDialogListener) getParentFragment()).onAnnouncementDialogClosed(all);
    }

    /**
     * Parses a JSON array argument. A missing key reaches Gson as null, which returns null, so an
     * empty list is returned instead and callers can loop without a check.
     */
    private ArrayList<AnnouncementData> read(String key) {
        ArrayList<AnnouncementData> list = new Gson().fromJson(requireArguments().getString(key),
                new TypeToken<ArrayList<AnnouncementData>>() {}.getType());
        return list == null ? new ArrayList<>() : list;
    }
}
