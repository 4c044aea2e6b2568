/*
 * Inflates the sign-in layout and fills the country spinner from master data kept in preferences.
 * Each country or language pick is saved to preferences at once, and a country pick rebuilds the
 * language spinner. Sign-in posts the fields with the saved language, currency and signature. On
 * success the host activity is called as an AuthListener; on failure the server's messages go onto
 * the fields.
 */
package mainui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.evneren.hfiveasia.R;
import com.evneren.hfiveasia.module.main.ui.ActivityForgotPassword;
import com.evneren.hfiveasia.module.main.ui.ActivityRegister;
import com.evneren.hfiveasia.server.data.JsonError;
import com.evneren.hfiveasia.server.data.JsonLogin;
import com.evneren.hfiveasia.server.data.JsonMasterData;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import network.ApiClient;
import network.ApiRequests;
import network.ApiListener;

import prefs.UserPreferences;
import session.SessionData;


/**
 * The sign-in dialog: country (currency) and language, each stored at once, then username and
 * password; the host (an AuthListener) gets the session. "IS_CLOSABLE" false: it cannot be closed.
 */
public class AuthDialogFragment extends DialogFragment implements AdapterView.OnItemSelectedListener {

    /**
     * Starts empty, so the loops and the spinner still work when no master data is stored; country
     * spinner positions index this array.
     */
    public JsonMasterData.CurrencyList[] countries = new JsonMasterData.CurrencyList[0];
    public Spinner countrySpinner, languageSpinner;
    public TextInputLayout usernameLayout, passwordLayout;
    public TextInputEditText usernameInput, passwordInput;
    public TextView messageText;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_auth, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // No arguments, or no IS_CLOSABLE key, means the dialog can be closed.
        boolean closable = getArguments() == null || getArguments().getBoolean("IS_CLOSABLE", true);
        // When not closable, the close button is hidden and back presses and outside taps are
        // blocked.
        setCancelable(closable);
        View closeButton = view.findViewById(R.id.closeButton);
        closeButton.setVisibility(closable ? View.VISIBLE : View.GONE);
        // dismissAllowingStateLoss lets the close work even after the host's state has been saved.
        closeButton.setOnClickListener(v -> dismissAllowingStateLoss());

        countrySpinner = view.findViewById(R.id.countrySpinner);
        languageSpinner = view.findViewById(R.id.languageSpinner);
        usernameLayout = view.findViewById(R.id.usernameLayout);
        passwordLayout = view.findViewById(R.id.passwordLayout);
        usernameInput = view.findViewById(R.id.usernameInput);
        passwordInput = view.findViewById(R.id.passwordInput);
        messageText = view.findViewById(R.id.authMessage);

        UserPreferences preferences = UserPreferences.getInstance(requireContext());
        // Without stored master data, or without a currency list in it, the country list stays
        // empty.
        if (!TextUtils.isEmpty(preferences.masterData)) {
            JsonMasterData masterData = new Gson().fromJson(preferences.masterData, JsonMasterData.class);
            if (masterData.currency_list != null) {
                countries = masterData.currency_list;
            }
        }
        List<String> labels = new ArrayList<>();
        int selected = 0;
        for (int i = 0; i < countries.length; i++) {
            // Example: country "th" with currency "THB" gives the label "TH (THB)".
            labels.add(countries[i].country.toUpperCase() + " (" + countries[i].currency + ")");
            // Preselects the stored country; when nothing matches, the first entry stays selected.
            if (countries[i].id.equals(preferences.countryId)) {
                selected = i;
            }
        }
        fill(countrySpinner, labels, selected);
        countrySpinner.setOnItemSelectedListener(this);
        // One listener serves both spinners, and onItemSelected tells them apart by parent.
        languageSpinner.setOnItemSelectedListener(this);

        view.findViewById(R.id.loginButton).setOnClickListener(v -> signIn());
        view.findViewById(R.id.forgotPasswordText).setOnClickListener(v ->
                startActivity(new Intent(requireContext(), ActivityForgotPassword.class)));
        // on the registration form itself the form is already open
        view.findViewById(R.id.registerText).setVisibility(requireActivity() instanceof ActivityRegister ? View.GONE : View.VISIBLE);
        view.findViewById(R.id.registerText).setOnClickListener(v -> {
            startActivity(new Intent(requireContext(), ActivityRegister.class));
            // Dismissed after starting registration so it does not stay open over the form.
            dismissAllowingStateLoss();
        });
    }

    /**
     * Replaces the spinner's adapter with the labels and selects the given position, which is 0
     * for an empty list.
     */
    void fill(Spinner spinner, List<String> labels, int selected) {
        spinner.setAdapter(new ArrayAdapter<>(requireContext(), android.R.layout.simple_spinner_dropdown_item, labels));
        spinner.setSelection(selected);
    }

    /** A country pick stores it with its currency and calling code, and lists its languages. */
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Even a language pick reads the country spinner's current entry, so the language position
        // indexes that country's language array.
        JsonMasterData.CurrencyList country = countries[countrySpinner.getSelectedItemPosition()];
        UserPreferences preferences = UserPreferences.getInstance(requireContext());
        if (parent == languageSpinner) {
            // A language pick saves only its ID and changes nothing else.
            preferences.setLanguage(country.language[position].id);
            return;
        }
        // Only a flag starting with "http" is kept; anything else, including null, is saved as an
        // empty string.
        String flag = country.flag != null && country.flag.startsWith("http") ? country.flag : "";
        // Example: a mobile_code of 60 is saved as "+60".
        preferences.setCountry(country.id, country.country, "+" + country.mobile_code, flag);
        preferences.setCurrency(country.currency);
        List<String> labels = new ArrayList<>();
        int selected = 0;
        // A null language array gives no labels.
        for (int i = 0; country.language != null && i < country.language.length; i++) {
            labels.add(country.language[i].label);
            // Keeps the stored language when the new country offers it; otherwise the first
            // language is selected.
            if (country.language[i].id.equals(preferences.language)) {
                selected = i;
            }
        }
        fill(languageSpinner, labels, selected);
        // Saves the selected language at once, so preferences match the new country right away. A
        // country with no languages leaves the old language saved.
        if (!labels.isEmpty()) {
            preferences.setLanguage(country.language[selected].id);
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }

    /** Empty fields are refused here and nothing is sent; the server checks the rest. */
    public void signIn() {
        // Only the username is trimmed; the password is sent exactly as typed.
        String username = String.valueOf(usernameInput.getText()).trim();
        String password = String.valueOf(passwordInput.getText());
        // Both fields are checked, so each empty one shows its error in the same pass, and a
        // filled field clears any earlier error.
        usernameLayout.setError(username.isEmpty() ? getString(R.string.field_required) : null);
        passwordLayout.setError(password.isEmpty() ? getString(R.string.field_required) : null);
        // Clears the message left by an earlier attempt.
        messageText.setText("");
        if (username.isEmpty() || password.isEmpty()) {
            return;
        }
        UserPreferences preferences = UserPreferences.getInstance(requireContext());
        Map<String, String> params = new HashMap<>();
        params.put("username", username);
        params.put("password", password);
        params.put("lang", preferences.language);
        params.put("cur", preferences.currency);
        params.put("signature", preferences.getString("signature"));
        // Posts to the login endpoint and parses the reply as JsonLogin.
        new ApiClient(requireContext()).postRequest(requireContext(), JsonLogin.class, ApiRequests.url(requireContext(), "login"), params, "AuthDialogFragment", new ApiListener<JsonLogin>() {
            @Override
            public void onResponse(JsonLogin login) {
                // The reply can arrive after the dialog is gone; checking isAdded keeps
                // requireContext and requireActivity from throwing.
                if (isAdded()) {
                    // The typed password is kept in SessionData. The host activity must implement
                    // AuthListener, and it gets balance "0" with the encrypted user ID as member
                    // code.
                    SessionData.getInstance(requireContext()).password = password;
                    ((AuthListener) requireActivity()).onAuthSuccess(false, login.access_token, login.username,
                            login.user_id, "0", login.user_encrypted_id, login.currency);
                }
            }

            @Override
            public void onError(JsonError error, int statusCode) {
                if (!isAdded()) {
                    return;
                }
                // With no error body, only the generic load-failed text is shown.
                if (error == null) {
                    messageText.setText(R.string.load_failed);
                    return;
                }
                // Shows the first message of each field's array; a missing array clears that
                // field's error.
                usernameLayout.setError(error.username == null ? null : error.username[0]);
                passwordLayout.setError(error.password == null ? null : error.password[0]);
                // A missing general message clears the text.
                messageText.setText(error.general == null ? "" : error.general[0]);
            }
        });
    }
}
