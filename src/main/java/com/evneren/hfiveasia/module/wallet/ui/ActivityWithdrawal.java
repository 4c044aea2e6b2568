/*
 * Runs the withdrawal screen. onCreate binds the views, gives each clickable view a ClickHandler,
 * installs an amount input filter and registers two WithdrawalObserver instances on the view model
 * and its repository. Each onResume calls loadPreWithdrawal, which marks the repository as
 * full-page loading and sends a GET whose result feeds a BalanceObserver. openBankList reads the
 * preWithdrawal field to choose between a bank list fragment and the add-bank screen, so it finds
 * banks only after that field holds a response. Requests are tagged with the screen name, and
 * onDestroy cancels them by that tag.
 */
package com.evneren.hfiveasia.module.wallet.ui;


import observers.BalanceObserver;

import filters.AmountInputFilter;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.InputFilter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.MutableLiveData;

import com.evneren.hfiveasia.R;
import com.evneren.hfiveasia.module.account.ui.ActivityBank;
import com.evneren.hfiveasia.server.data.JsonPreWithdrawal;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.Gson;

import java.util.regex.Pattern;

import repository.LiveDataCallback;
import withdrawaldata.WithdrawalRepository;

import walletui.BankListFragment;
import walletui.ActivityConfig;
import walletui.ClickHandler;
import walletui.WithdrawalObserver;

import withdrawalmodel.WithdrawalViewModel;

import network.ApiClient;
import network.ResponseCallback;

import prefs.UserPreferences;

import base.BaseActivity;
import base.LoadingState;

public class ActivityWithdrawal extends BaseActivity implements ActivityConfig {

    public static final int INITIAL_VALUE = 0;
    /**
     * A new instance is built on each openBankList call that finds banks, so this holds only the
     * latest one added.
     */
    public BankListFragment bankListFragment;

    public WithdrawalViewModel viewModel;

    /**
     * Read by openBankList, which treats null, or a null or empty banks array, as no banks and
     * opens ActivityBank instead.
     */
    public JsonPreWithdrawal preWithdrawal;

    public TextView balanceText;
    public TextInputLayout bankLayout, amountLayout;
    public EditText amountEdit;
    public TextInputEditText amountInput;
    public AutoCompleteTextView bankDropdown;

    public Button submitButton;

    public LinearLayout bankCard;
    public TextView bankNameText;

    public TextView minText;
    public TextView maxText;
    public TextView remarkText;

    public MaterialCardView summaryCard;

    public int selectedIndex;

    @Override public final boolean shouldShowBackButton() { return true; }
    @Override public final String getToolbarTitle() { return getString(R.string.withdrawal); }
    @Override public final int getLayoutId() { return R.layout.activity_withdrawal; }
    @Override public final String getScreenName() { return getClass().getSimpleName(); }

    /* ================= LIFECYCLE ================= */

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Scoped to this activity, so the same view model instance survives configuration changes
        // such as rotation.
        viewModel = new ViewModelProvider(this).get(WithdrawalViewModel.class);
        // Two observers that differ only by index: one is registered through the base class
        // helper, and the other watches the repository's responseLiveData directly with this
        // activity as lifecycle owner.
        observeViewModel(viewModel, new WithdrawalObserver(this, 0));
        viewModel.getRepository().responseLiveData.observe(this, new WithdrawalObserver(this, 1));

        balanceText = findViewById(R.id.balanceText);
        amountLayout = findViewById(R.id.amountLayout);
        amountEdit = findViewById(R.id.amountEdit);
        amountInput = findViewById(R.id.amountInput);
        bankLayout = findViewById(R.id.bankLayout);
        bankDropdown = findViewById(R.id.bankDropdown);


        submitButton = findViewById(R.id.submitButton);

        bankCard = findViewById(R.id.bankCard);
        bankNameText = findViewById(R.id.bankNameText);

        minText = findViewById(R.id.minText);
        maxText = findViewById(R.id.maxText);
        remarkText = findViewById(R.id.remarkText);

        summaryCard = findViewById(R.id.summaryCard);

        // The second argument is the only difference between the four handlers attached here.
        bankDropdown.setOnClickListener(new ClickHandler(this,0));
        bankLayout.setEndIconOnClickListener(new ClickHandler(this,1));
        bankCard.setOnClickListener(new ClickHandler(this,2));
        submitButton.setOnClickListener(new ClickHandler(this,3));

        // For filtering decimal place, and integer place -> "[0-9]{0,integer}+((\\.[0-9]{0,decimal})?)||(\\.)?"
        // Here: up to 16 integer digits and 1 decimal place
        AmountInputFilter amountFilter = new AmountInputFilter(1);
        // Read as a full match, the regex accepts "1234.5", "12." and a lone "." (through the
        // (\.)? branch), and empty text matches too. It rejects "12.34" and a 17-digit integer,
        // because the possessive {0,16}+ takes 16 digits and leaves one it cannot match.
        amountFilter.pattern = Pattern.compile("[0-9]{0," + 16 + "}+((\\.[0-9]{0," + 1 + "})?)||(\\.)?");
        // setFilters replaces the whole filter array, so any filters set on amountInput earlier,
        // such as one from the layout, are dropped.
        amountInput.setFilters(new InputFilter[]{amountFilter});

    }

    /* ================= NETWORK ================= */

    // Requests the pre-withdrawal data for the current language and currency
    public final void loadPreWithdrawal() {
        // Language and currency are read on every call, so a preference change takes effect on the
        // next onResume.
        String lang = UserPreferences.getInstance(this).language;
        String cur = UserPreferences.getInstance(this).currency;
        String screenName = getScreenName();
        WithdrawalRepository repository = viewModel.repository;
        // Each call creates a fresh LiveData and adds a new BalanceObserver to it, bound to this
        // activity's lifecycle.
        MutableLiveData result = new MutableLiveData();
        // The loading state is set before the request is sent, so the full-page loader is up
        // before any response can arrive.
        repository.loadingState.setValue(LoadingState.FULL_PAGE_LOADING);
        LiveDataCallback callback = new LiveDataCallback(repository, result, this, 0);
        // The URL is the base URL + "api/" + version + "/withdrawal", followed by
        // ?lang=<language>&cur=<currency>. The pieces are joined with no separator, so the base
        // URL must end with a slash.
        Uri.Builder builder = Uri.parse(ApiClient.getBaseUrl(this) + "api/" + ApiClient.getApiVersion(this) + "/withdrawal").buildUpon();
        builder.appendQueryParameter("lang", lang);
        builder.appendQueryParameter("cur", cur);
        // The screen name is the request tag that onDestroy cancels by, and the response is parsed
        // as JsonPreWithdrawal.
        new ApiClient(this).sendGetRequest(this, JsonPreWithdrawal.class, builder, screenName, new ResponseCallback(callback, 4));
        result.observe(this, new BalanceObserver(this, cur, 22));
    }

    /* ================= LIFECYCLE ================= */

    @Override
    public final void onResume() {
        super.onResume();
        // Loading here rather than in onCreate refreshes the data each time the screen returns,
        // for example after openBankList has sent the user to ActivityBank.
        loadPreWithdrawal();
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Cancels requests tagged with getScreenName(), the same tag every loadPreWithdrawal call
        // uses.
        ApiClient.cancelRequests(this,getScreenName());
    }

    // Shows the bank list when banks exist, otherwise opens the add-bank screen
    public static void openBankList(ActivityWithdrawal activity){

        // The method is static and takes the activity explicitly, reading and writing that
        // activity's fields.
        JsonPreWithdrawal preWithdrawal = activity.preWithdrawal;
        if (preWithdrawal != null){
            JsonPreWithdrawal.Banks[] banks = preWithdrawal.banks;
            if (banks != null && banks.length > 0){

                FragmentManager fragmentManager = activity.getSupportFragmentManager();
                FragmentTransaction ft = fragmentManager.beginTransaction();

                activity.bankListFragment = new BankListFragment();
                Bundle b = new Bundle();
                // The whole preWithdrawal object, not just its banks, is passed as a Gson JSON
                // string under PRE_WITHDRAWAL_BANK_LIST.
                b.putString("PRE_WITHDRAWAL_BANK_LIST", new Gson().toJson(activity.preWithdrawal));
                activity.bankListFragment.setArguments(b);
                // The fragment is added with only a tag, the localized bank list title, and no
                // container id, so it is not placed into this layout.
                ft.add(activity.bankListFragment, activity.getString(R.string.title_bank_list));
                // commitAllowingStateLoss avoids the IllegalStateException a plain commit throws
                // after onSaveInstanceState, but the transaction may then be lost on restore.
                ft.commitAllowingStateLoss();
                // Returning here keeps the add-bank fallback below from also running.
                return;

            }
        }
        // Reached when preWithdrawal is null, banks is null, or banks has length 0.
        Intent intent = new Intent(activity, ActivityBank.class);
        intent.putExtra("IS_OPEN_ADD_BANK_DIALOG_FRAGMENT",true);
        activity.startActivity(intent);

    }

}
