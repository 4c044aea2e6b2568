/*
 * Gives the parent fragment the announcements marked read when the announcement dialog closes.
 */
package dialog;

import java.util.ArrayList;

import models.AnnouncementData;

public interface AnnouncementDialogListener {

    void onAnnouncementDialogClosed(ArrayList<AnnouncementData> modifyList);
}
