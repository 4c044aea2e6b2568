package dialog;

import java.util.ArrayList;

import models.AnnouncementData;

/**
 * Told when the announcement pop-out closes, with every announcement and its read flag.
 */
public interface AnnouncementDialogListener {

    void onAnnouncementDialogClosed(ArrayList<AnnouncementData> modifyList);
}
