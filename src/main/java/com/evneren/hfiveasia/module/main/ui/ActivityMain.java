/*
 * The app's main screen. onCreate reads a start tab and update details from the launching intent,
 * builds the navigation graph with the matching start destination, links the bottom navigation to
 * the NavController, and fills the toolbar and drawer header from values stored in
 * UserPreferences. It then adds a game provider submenu built from cached home data and requests
 * fresh home data through the view model, observed for this activity's lifecycle. Login callbacks
 * either show a confirm dialog or store the new session and restart the activity. startAppUpdate
 * uses appUpdateUrl and updateName, which only onCreate fills from the intent. onPause closes open
 * dialogs, and onDestroy unregisters from EventBus and cancels requests tagged with the screen
 * name.
 */
package com.evneren.hfiveasia.module.main.ui;

import androidx.work.Data;
import androidx.work.OneTimeWorkRequest;

import androidx.work.WorkManager;

import navmenu.ViewClickAction;

import androidx.core.content.ContextCompat;

import common.AppUpdateCallback;
import common.ClickAction;

import confirm.ConfirmDialogFragment;
import confirm.ConfirmDialogListener;
import confirm.DialogClickAction;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.DialogFragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.NavBackStackEntry;
import androidx.navigation.NavController;
import androidx.navigation.NavGraph;
import androidx.navigation.NavInflater;
import androidx.navigation.ui.NavigationUI;
import androidx.navigation.fragment.NavHostFragment;

import com.appsflyer.AppsFlyerLib;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.evneren.hfiveasia.R;
import com.evneren.hfiveasia.common.worker.WorkerDownloadAndInstallNewVersion;
import com.evneren.hfiveasia.server.data.JsonHome;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.navigation.NavigationView;

import main.DrawerToggle;
import mainui.AuthDialogFragment;
import main.MainActionListener;
import main.SessionConfirmClickListener;
import mainui.AuthListener;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;

import util.DateFormatter;

import java.lang.ref.WeakReference;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.HashMap;

import base.BaseActivity;

import analytics.EventRequestListener;
import update.DownloadProgressObserver;
import device.DeviceInfo;
import gametype.GameTypeData;
import org.greenrobot.eventbus.EventBus;
import com.bumptech.glide.request.RequestOptions;
import navigation.NavigationHandler;
import network.ApiClient;
import observers.ActivityObserver;
import prefs.UserPreferences;
import session.SessionData;
import util.AppUtils;
import viewmodel.MainViewModel;

public class ActivityMain extends BaseActivity implements MainActionListener, AppUpdateCallback, AuthListener, ConfirmDialogListener {

    /**
     * Zero is also the TAB_ID default read in onCreate, and it leads to the home start
     * destination.
     */
    public static final int DEFAULT_TAB_ID = 0;
    public MainViewModel mainViewModel;
    public Toolbar toolbar;
    public DrawerToggle drawerToggle;
    public DrawerLayout drawerLayout;
    public NavigationView navigationView;
    public BottomNavigationView bottomNavigation;
    public TextView balanceText;
    public AuthDialogFragment authDialog;

    public AlertDialog alertDialog;
    public ConfirmDialogFragment confirmFragment;
    public View headerView;
    public ProgressBar progressBar;
    public ImageView depositImage;
    /**
     * Filled from the intent extras in onCreate and passed to the update worker. It stays empty
     * when the intent has no extras.
     */
    public String appUpdateUrl = "";
    public String versionNumber = "";
    /**
     * Built in onCreate as versionNumber plus ".apk", so version "2.1" gives "2.1.apk". The
     * download observer also receives it.
     */
    public String updateName = "";
    /**
     * Game provider entries in drawer_list order, so a submenu item's id is its index here.
     * NavigationHandler receives this list.
     */
    public ArrayList<GameTypeData> drawerItems = new ArrayList<>();
    /**
     * When true, handleExit finishes the activity. When false, handleExit only closes a confirm
     * dialog that is showing.
     */
    public boolean finishOnBack = false;

    public NavGraph navGraph;
    public NavController navController;
    /**
     * Once the submenu is built this stays true for the life of this instance.
     */
    public boolean drawerMenuAdded = false;

    @Override
    public final String getScreenName() {
        // This name also tags the home data request and the request cancellation in onDestroy, so
        // both use the same tag.
        return getClass().getSimpleName();
    }

    @Override
    public final boolean shouldShowBackButton() {
        return false;
    }

    @Override
    public final int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    public final String getToolbarTitle() {
        return "";
    }

    @Override
    public final void onNothing() {
    }

    /**
     * With isAutoLogin the session values only go into the Continue listener and nothing is stored
     * here. Otherwise they are saved and the activity restarts.
     */
    @Override
    public final void onAuthSuccess(
            boolean isAutoLogin,
            String token,
            String username,
            String userId,
            String balance,
            String memberCode,
            String currency
    ) {
        if (isAutoLogin) {
            // The dialog is built again unless it is showing, so Continue keeps this call's
            // session (an open dialog keeps the session it was built with).
            if (alertDialog == null || !alertDialog.isShowing()) {
                AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.AlertDialogTheme);
                builder.setTitle(getString(R.string.logged_in_from_another_login));
                builder.setMessage(getString(R.string.if_this_is_not_you_));
                builder.setPositiveButton(getString(R.string.continue_), new SessionConfirmClickListener(this, token, username, userId, balance, memberCode, currency));
                builder.setNegativeButton(getString(R.string.cancel), new DialogClickAction(4));
                alertDialog = builder.create();
            }
            alertDialog.show();
        } else {
            // Closes the login dialog first, so it does not stay on screen while this instance
            // finishes.
            if (authDialog != null) {
                if (authDialog.getDialog() != null && authDialog.getDialog().isShowing()) {
                    authDialog.getDialog().dismiss();
                }
            }

            // The new instance's onCreate reads these stored values to fill the header name,
            // balance and currency.
            UserPreferences.getInstance(this).setToken(token);
            UserPreferences.getInstance(this).setUserId(userId);
            UserPreferences.getInstance(this).setUsername(username);
            UserPreferences.getInstance(this).setBalance(balance);
            UserPreferences.getInstance(this).setMemberCode(memberCode);
            UserPreferences.getInstance(this).setCurrency(currency);

            // With homeData null, the restarted onCreate builds no game provider submenu from the
            // previous session's data until new home data arrives.
            SessionData.getInstance(ActivityMain.this).homeData = null;
            SessionData.getInstance(ActivityMain.this).clear();
            AppsFlyerLib.getInstance().setCustomerUserId(username);

            // Finishing and starting a new instance makes onCreate run again with the new session.
            // The fade animation replaces the default transition.
            ActivityMain.this.finish();
            Intent intent = new Intent(this, ActivityMain.class);
            overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
            startActivity(intent);

        }

    }

    /**
     * Shows a progress dialog the user cannot cancel, with a range of 0 to 100. It then starts a
     * one-time worker that downloads the new version, and passes the dialog to an observer of that
     * worker's status.
     */
    @Override
    public final void startAppUpdate() {
        ProgressDialog progressDialog = new ProgressDialog(ActivityMain.this);
        progressDialog.setCancelable(false);
        progressDialog.setMessage(getString(R.string.s_new_version_downloading));
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setProgress(0);
        progressDialog.setMax(100);
        progressDialog.show();

        // These key strings are copied as they are into the worker's input Data, so the worker has
        // to read exactly the same strings.
        HashMap<String, Object> params = new HashMap<>();
        params.put("APP_UPDATE_URL ", appUpdateUrl);
        params.put("UPDATE_NAME", updateName);
        OneTimeWorkRequest.Builder builder = new OneTimeWorkRequest.Builder(WorkerDownloadAndInstallNewVersion.class);
        Data data = new Data.Builder().putAll(params).build();
        builder.setInputData(data);

        OneTimeWorkRequest workRequest = builder.build();
        WorkManager.getInstance(ActivityMain.this).enqueue(workRequest);

        // The observer is tied to this activity's lifecycle, so progress updates stop when the
        // activity is destroyed.
        WorkManager.getInstance(getApplicationContext()).getWorkInfoByIdLiveData(workRequest.getId())
                .observe(ActivityMain.this, new DownloadProgressObserver(this, progressDialog, updateName));
    }

    @Override
    public final void handleExit() {
        if (finishOnBack) {
            this.finish();
        } else {
            if (confirmFragment != null && confirmFragment.getDialog() != null && confirmFragment.getDialog().isShowing()) {
                confirmFragment.getDialog().dismiss();
            }
        }
    }

    /**
     * If the drawer is open, Back only closes it. Otherwise the activity finishes without calling
     * super.
     */
    @Override
    public final void onBackPressed() {
        if (drawerLayout.isDrawerOpen(navigationView)) {
            drawerLayout.closeDrawer(navigationView);
        } else {
            this.finish();
        }
    }

    @Override
    public final void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // drawerToggle is only created in onCreate, hence the null check. syncState makes the
        // indicator match the drawer again after the change.
        if (drawerToggle != null && newConfig != null) {
            drawerToggle.onConfigurationChanged(newConfig);
            drawerToggle.syncState();
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The view model has to exist before observeViewModel gets it and before the home data
        // request further down.
        mainViewModel = new ViewModelProvider(this).get(MainViewModel.class);
        observeViewModel(mainViewModel);

        toolbar = findViewById(R.id.toolbar);
        drawerLayout = findViewById(R.id.drawer_layout);
        navigationView = findViewById(R.id.navigation_view);
        bottomNavigation = findViewById(R.id.bottom_navigation);

        // With no extras, tabId stays 0 and both update fields stay empty.
        int tabId = 0;
        Intent intent = getIntent();
        Bundle extras = intent.getExtras();
        if (extras != null) {
            tabId = extras.getInt("TAB_ID", 0);
            appUpdateUrl = extras.getString("APP_UPDATE_URL ", "");
            versionNumber = extras.getString("VERSION_NUMBER", "");
            updateName = versionNumber + ".apk";
        }

        // The controller comes from the nav host fragment in the layout. If the controller is
        // null, creation stops with an exception.
        NavController navController = ((NavHostFragment) getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment)).getNavController();
        if (navController == null) {
            throw new IllegalStateException("NavController is not available before onCreate()");
        }
        this.navController = navController;
        NavGraph inflate = navController.getNavInflater().inflate(R.navigation.nav_graph);
        this.navGraph = inflate;

        // Maps TAB_ID to a start destination: 1 Sports, 2 Promotions, 3 Slots, 4 Live Casino, and
        // any other value Home. For example, TAB_ID 3 opens on navSlots.
        if (tabId != 0) {
            switch (tabId) {
                case 1:
                    inflate.setStartDestination(R.id.navSports);
                    break;
                case 2:
                    inflate.setStartDestination(R.id.navPromotions);
                    break;
                case 3:
                    inflate.setStartDestination(R.id.navSlots);
                    break;
                case 4:
                    inflate.setStartDestination(R.id.navLiveCasino);
                    break;
                default:
                    inflate.setStartDestination(R.id.navHome);
                    break;
            }
        } else {
            inflate.setStartDestination(R.id.navHome);
        }

        // The graph is set only after its start destination is chosen, so the controller opens on
        // that destination.
        this.navController.setGraph(navGraph, null);

        // Handle Bottom Navigation
        // A bottom-nav tap navigates through the controller.
        // The highlighted tab follows the shown destination.
        NavigationUI.setupWithNavController(bottomNavigation, navController);

        if (toolbar != null) {
            // Zero insets let the custom toolbar view reach both edges.
            toolbar.setContentInsetsAbsolute(0, 0);
        }

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayShowCustomEnabled(true);
            actionBar.setDisplayShowTitleEnabled(false);

            View homeView = getLayoutInflater().inflate(R.layout.include_home_toolbar, null);
            LinearLayout linearLayout = homeView.findViewById(R.id.profileImageContainer);
            FrameLayout profileImageContainer = homeView.findViewById(R.id.profileImage);
            ImageView imageView = homeView.findViewById(R.id.account_image);
            ImageView logo = homeView.findViewById(R.id.logo_image);

            // Load default logo first
            Glide.with(this)
                    .load(R.drawable.ic_symbol)
                    .into(logo);

            // The rank image URL decides which look the toolbar avatar gets: a circle-cropped
            // image on a gradient with 2dp padding, or the default avatar tinted blue with no
            // background.
            String customImageSrc = UserPreferences.getInstance(this).userRankImage;
            int avatarPadding = AppUtils.dpToPx(ActivityMain.this, 2.0f);

            // Only load custom image if exists
            if (!TextUtils.isEmpty(customImageSrc)) {
                Glide.with(this)
                        .load(customImageSrc)
                        .apply(RequestOptions.circleCropTransform())
                        .into(imageView);

                // Set background and padding for custom content
                profileImageContainer.setBackground(ContextCompat.getDrawable(this, R.drawable.bg_blue_gradient));
                imageView.setPadding(avatarPadding, avatarPadding, avatarPadding, avatarPadding);
                imageView.setColorFilter(null);
            } else {
                // Default state: transparent background, no padding
                imageView.setImageResource(R.drawable.ic_default_avatar);
                profileImageContainer.setBackground(null);
                imageView.setPadding(0, 0, 0, 0);
                imageView.setColorFilter(ContextCompat.getColor(this, R.color.colorBlue1));
            }

            // A tap on the profile container in the toolbar is handled by a ViewClickAction.
            linearLayout.setOnClickListener(new ViewClickAction(12, this));

            // Match parent in both directions, so the custom view fills the action
            // bar.
            ActionBar.LayoutParams layoutParams = new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT, Gravity.CENTER);
            actionBar.setCustomView(homeView, layoutParams);
            actionBar.setDisplayShowTitleEnabled(false);
            actionBar.setDisplayShowCustomEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(false);
            actionBar.setHomeButtonEnabled(true);
        }

        // This runs after the block above and turns home-as-up back on, so the toolbar ends up
        // showing the drawer indicator.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setHomeButtonEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        // Registering the toggle as the drawer listener lets the indicator follow the drawer as it
        // opens and closes. onPostCreate syncs its first state.
        drawerToggle = new DrawerToggle(this, this, drawerLayout);
        drawerLayout.setDrawerListener(drawerToggle);

        View headerView = navigationView.inflateHeaderView(R.layout.nav_header_main);

        this.headerView = headerView;
        // The drawer indicator is tinted black.
        int color = getResources().getColor(R.color.colorBlack);
        drawerToggle.getDrawerArrowDrawable().setColor(color);
        TextView userNameText = this.headerView.findViewById(R.id.user_name_text);
        balanceText = this.headerView.findViewById(R.id.amount_text);
        progressBar = this.headerView.findViewById(R.id.progress_bar);
        ImageView userAvatar = this.headerView.findViewById(R.id.profile_image);
        depositImage = this.headerView.findViewById(R.id.action_image);

        // The header progress bar starts hidden.
        progressBar.setVisibility(View.GONE);

        String userName = UserPreferences.getInstance(this).username;
        double balance = UserPreferences.getInstance(this).balance;
        String currency = UserPreferences.getInstance(this).currency;
        String country = UserPreferences.getInstance(this).country;

        // An empty stored username shows the guest label.
        userNameText.setText(TextUtils.isEmpty(userName) ? getString(R.string.guest) : userName);
        String formattedBalance;
        if (!TextUtils.isEmpty(currency)) {
            // Currency "SGD" with balance 12.5 gives "SGD 12.50". An empty currency gives just
            // "12.50". String.format uses the default locale, so the decimal separator can vary.
            formattedBalance = currency + " " + String.format("%.2f", balance);
        } else {
            formattedBalance = String.format("%.2f", balance);
        }
        balanceText.setText(formattedBalance);

        // The header avatar loads only when a rank image is stored. The placeholder drawable shows
        // while it loads and again if loading fails.
        if (!TextUtils.isEmpty(UserPreferences.getInstance(this).userRankImage)) {
            RequestBuilder glide = Glide.with(ActivityMain.this).
                    load(UserPreferences.getInstance(this).userRankImage)
                    .apply(RequestOptions.circleCropTransform());
            RequestBuilder placeholderBuilder = (RequestBuilder) glide.placeholder(R.drawable.ic_avatar_placeholder);
            ((RequestBuilder) placeholderBuilder.error(R.drawable.ic_avatar_placeholder)).into(userAvatar);
        }

        depositImage.setOnClickListener(new ClickAction(5, this));

        // The agent entry is hidden when the stored country is "my" and shown for any other value.
        Menu menu = navigationView.getMenu();
        MenuItem agentItem = menu.findItem(R.id.agentFragment);

        if(country.equals("my")){
            agentItem.setVisible(false);
        } else {
            agentItem.setVisible(true);
        }

        // Home data cached earlier in SessionData. It is null right after a login restart.
        JsonHome data = (JsonHome) SessionData.getInstance(this).homeData;

        // Cleared on every onCreate, so NavigationHandler gets an empty list when no home data is
        // cached.
        drawerItems = new ArrayList<>();

        // drawerMenuAdded keeps the game provider submenu from being added twice. It sits in group 2
        // with order 200, placing it after the static items.
        if (data != null && data.drawer_list != null && data.drawer_list.length > 0 && !drawerMenuAdded) {
            SubMenu subMenu = menu.addSubMenu(2, 0, 200, getString(R.string.game_provider));

            for (int i = 0; i < data.drawer_list.length; i++) {
                JsonHome.DrawerList drawerItem = data.drawer_list[i];
                // Each item's id is its index in drawer_list. drawerItems is filled in the same
                // order, so an item's id indexes its GameTypeData.
                subMenu.add(2, i, i, drawerItem.type_name.toUpperCase());
            }
            drawerMenuAdded = true;

            // Each GameTypeData copies the type, name, image, icon and url of the drawer entry at
            // the same index.
            if (drawerItems == null || drawerItems.isEmpty()) {
                drawerItems = new ArrayList<>();
                for (JsonHome.DrawerList drawerItem : data.drawer_list) {
                    GameTypeData item = new GameTypeData();
                    item.type = drawerItem.type;
                    item.typeName = drawerItem.type_name;
                    item.imageSrc = drawerItem.image_src;
                    item.iconSrc = drawerItem.icon_src;
                    item.url = drawerItem.url;
                    drawerItems.add(item);
                }
            }
        }

        // Redraws the navigation view. The handler then receives drawerItems together with the
        // submenu, whose item ids index into that list.
        navigationView.invalidate();
        navigationView.setNavigationItemSelectedListener(new NavigationHandler(this, drawerItems, 15));

        String language = UserPreferences.getInstance(this).language;
        // Home data is requested with the stored language and currency. The observer is tied to
        // this activity's lifecycle.
        mainViewModel.getHomeData(this, language, UserPreferences.getInstance(this).currency, false, getScreenName())
                .observe(this, new ActivityObserver(23, ActivityMain.this));

        // The first-open event is sent once per install: a missing flag reads as false, and the
        // flag is stored as true after logging.
        String KEY_FIRST_TIME_OPEN_APP = "appsflyerIsFirstTimeOpen";
        boolean appsflyerIsFirstTimeOpen = UserPreferences.getInstance(ActivityMain.this).preferences.getBoolean(KEY_FIRST_TIME_OPEN_APP, false);
        if (!appsflyerIsFirstTimeOpen) {
            HashMap<String, Object> eventValues = new HashMap<>();
            // Only values that are present go into the event. A registerAt of 0 leaves out the
            // register date, and an empty currency leaves out the currency.
            if (!TextUtils.isEmpty(UserPreferences.getInstance(ActivityMain.this).currency)) {
                eventValues.put("hfive_currency", UserPreferences.getInstance(ActivityMain.this).currency);
            }
            if (UserPreferences.getInstance(ActivityMain.this).getLong("registerAt") > 0L) {
                eventValues.put("hfive_register_date", DateFormatter.format(UserPreferences.getInstance(ActivityMain.this).getLong("registerAt")));
            }
            if (UserPreferences.getInstance(ActivityMain.this).getLong("firstDepositAt") > 0L) {
                eventValues.put("hfive_first_deposit_date", DateFormatter.format(UserPreferences.getInstance(ActivityMain.this).getLong("firstDepositAt")));
            }
            if (!TextUtils.isEmpty(DeviceInfo.getInstance(ActivityMain.this).deviceId.toString())) {
                eventValues.put("hfive_device_id", DeviceInfo.getInstance(ActivityMain.this).deviceId.toString());
            }
            if (!TextUtils.isEmpty(UserPreferences.getInstance(ActivityMain.this).getString("signature"))) {
                eventValues.put("signature", UserPreferences.getInstance(ActivityMain.this).getString("signature"));
            }

            AppsFlyerLib.getInstance().logEvent(this, "hfive_first_time_open_app", eventValues, new EventRequestListener());

            // commit writes synchronously, so the flag is stored before onCreate returns.
            SharedPreferences.Editor editor = UserPreferences.getInstance(ActivityMain.this).preferences.edit();
            editor.putBoolean(KEY_FIRST_TIME_OPEN_APP, true);
            editor.commit();
        }

    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        DrawerToggle toggle = drawerToggle;
        // The toolbar home button goes to the drawer toggle and is treated as handled. Any other
        // item falls through to the base class.
        if (item != null && item.getItemId() == android.R.id.home) {
            toggle.onOptionsItemSelected(item);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }


    @Override
    public final void onPause() {
        super.onPause();
        // Closing the dialogs here keeps them from outliving the paused screen.
        // dismissAllowingStateLoss still works after the state has been saved.
        if (alertDialog != null && alertDialog.isShowing()) {
            alertDialog.dismiss();
        }
        if (confirmFragment != null) {
            confirmFragment.dismissAllowingStateLoss();
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Unregisters only when this activity is registered with EventBus.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        // Cancels pending requests tagged with the screen name, which is the same tag passed with
        // the home data request.
        ApiClient.cancelRequests(this, getScreenName());
    }

    @Override
    public final void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Runs after any saved state is restored, so the indicator matches whether the drawer is
        // open.
        this.drawerToggle.syncState();
    }

}
