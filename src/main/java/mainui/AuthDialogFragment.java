package mainui;

import androidx.fragment.app.DialogFragment;

/**
 * The sign-in dialog. Minimal compile-only copy written by issue 4 (the main screen opens it for a
 * guest); issue 3 owns the real dialog, which signs in and tells its host's AuthListener.
 */
public class AuthDialogFragment extends DialogFragment {
}
