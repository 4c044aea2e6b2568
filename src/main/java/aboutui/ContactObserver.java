/*
 * Fills the contact-us page each time the loading state changes. A successful load with no contact
 * block in the session's home data becomes the empty page. Any state other than success goes to
 * the activity and stops there. On success, each of the three contact rows gets its text, is
 * hidden when its value is empty, and opens an intent built from that value when tapped.
 */
package aboutui;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.lifecycle.Observer;

import base.LoadingState;

import com.evneren.hfiveasia.R;
import com.evneren.hfiveasia.module.about.ui.ActivityContactUs;
import com.evneren.hfiveasia.server.data.JsonHome;

import session.SessionData;

/**
 * Contact us once its page is ready: the contacts the home data holds, each row opening its app
 * (mail, Skype, Telegram); rows without a contact are hidden. No home data: the empty page.
 */
public class ContactObserver implements Observer<LoadingState> {

    private final ActivityContactUs activity;

    public ContactObserver(ActivityContactUs activity) {
        this.activity = activity;
    }

    @Override
    public void onChanged(LoadingState state) {
        JsonHome home = (JsonHome) SessionData.getInstance(activity).homeData;
        // Success alone is not enough, because the contacts come from the shared session home
        // data. A missing home, cms or contact block shows the empty page instead.
        if (state == LoadingState.SUCCESS_API && (home == null || home.cms == null || home.cms.cms_contact_us == null)) {
            state = LoadingState.FULL_PAGE_EMPTY;
        }
        activity.showLoadingState(state);
        if (state != LoadingState.SUCCESS_API) {
            return;
        }
        JsonHome.CmsContactUs contact = home.cms.cms_contact_us;
        show(R.id.layoutEmail, R.id.textViewEmail, contact.email, "mailto:" + contact.email, Intent.ACTION_SENDTO);
        show(R.id.layoutSkype, R.id.textViewSkype, contact.skype, "skype:" + contact.skype + "?chat", Intent.ACTION_VIEW);
        show(R.id.layoutTelegram, R.id.textViewTelegram, contact.telegram, "https://t.me/" + contact.telegram, Intent.ACTION_VIEW);
        activity.scrollView.setVisibility(View.VISIBLE);
    }

    /**
     * Fills one row. The row is still given its text and click listener when hidden, so a later
     * non-empty value only needs the visibility to change.
     */
    private void show(int rowId, int textId, String value, String uri, String action) {
        View row = activity.findViewById(rowId);
        row.setVisibility(TextUtils.isEmpty(value) ? View.GONE : View.VISIBLE);
        ((TextView) activity.findViewById(textId)).setText(value);
        // When no installed app handles the intent, startActivity throws
        // ActivityNotFoundException, and a toast is shown instead of a crash.
        row.setOnClickListener(v -> {
            try {
                activity.startActivity(new Intent(action, Uri.parse(uri)));
            } catch (ActivityNotFoundException e) {
                Toast.makeText(activity, R.string.no_app_to_open, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
