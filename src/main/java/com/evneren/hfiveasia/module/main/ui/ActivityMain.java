package com.evneren.hfiveasia.module.main.ui;

import work.WorkData;
import work.WorkRequest;
import work.WorkRequestBuilder;

import workspec.WorkSpec;

import workmanager.WorkManagerImpl;

import navmenu.ViewClickAction;

import compat.ContextColors;
import compat.ContextDrawables;

import dialog.AlertDialogBuilder;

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
import main.LoginDialogFragment;
import main.MainActionListener;
import main.SessionConfirmClickListener;
import main.SessionListener;

import appui.ActionBarLayoutParams;
import appui.AlertDialog;
import appui.AlertParams;

import util.DateFormatter;

import java.lang.ref.WeakReference;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.UUID;

import widget.RtlSpacingHelper;

import base.BaseActivity;

import actionbar.ActionBarCompat;
import analytics.EventRequestListener;
import cache.HomeCache;
import device.DeviceInfo;
import drawer.DrawerItem;
import eventbus.EventBus;
import graphics.DrawerArrowDrawable;
import imageoptions.ImageRequestOptions;
import navaction.ItemSelectedListener;
import navui.BottomNavDestinationListener;
import observers.ActivityObserver;
import prefs.SettingsStore;
import prefs.UserPreferences;
import refresh.RefreshManager;
import session.SessionManager;
import tracking.ScreenLogger;
import units.DisplayUtils;
import viewmodel.MainViewModel;

public class ActivityMain extends BaseActivity implements MainActionListener, AppUpdateCallback, SessionListener, ConfirmDialogListener {

    public static final int DEFAULT_TAB_ID = 0;
    public MainViewModel mainViewModel;
    public Toolbar toolbar;
    public DrawerToggle drawerToggle;
    public DrawerLayout drawerLayout;
    public NavigationView navigationView;
    public BottomNavigationView bottomNavigation;
    public TextView balanceText;
    public LoginDialogFragment loadingFragment;

    public AlertDialog alertDialog;
    public ConfirmDialogFragment confirmFragment;
    public View headerView;
    public ProgressBar progressBar;
    public ImageView profileImage;
    public String appUpdateUrl = "";
    public String versionNumber = "";
    public String updateName = "";
    public ArrayList<DrawerItem> drawerItems = new ArrayList<>();
    public boolean finishOnBack = false;

    public NavGraph navGraph;
    public NavController navController;
    public boolean drawerMenuAdded = false;

    @Override
    public final String getScreenName() {
        // The screen name is the class's simple name. It is passed with the home data request and
        // to the destroy logging.
        return getClass().getSimpleName();
    }

    @Override
    public final boolean isLoginRequired() {
        // This screen opens without a logged-in user. Guests see "guest" and a plain balance.
        return false;
    }

    @Override
    public final int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    public final String getSubtitle() {
        return "";
    }

    @Override
    public final void onNothing() {
    }

    @Override
    public final void applyUserSession(
            boolean isAutoLogin,
            String secretKey,
            String userId,
            String username,
            String firstName,
            String lastName,
            String imageSrc
    ) {
        if (isAutoLogin) {
            // The dialog is built once and reused. Repeated auto-login calls show the same
            // instance.
            if (alertDialog == null) {
                AlertDialogBuilder builder = new AlertDialogBuilder(this, R.style.AlertDialogTheme);
                AlertParams params = (AlertParams) builder.params;
                params.title = getString(R.string.logged_in_from_another_login);
                params.message = getString(R.string.if_this_is_not_you_);
                // The continue listener captures these credentials when the dialog is first built.
                // Later auto-login calls reuse that dialog, so they keep the first call's values.
                builder.setPositiveButton(getString(R.string.continue_), new SessionConfirmClickListener(this, secretKey, userId, username, firstName, lastName));
                builder.setNegativeButton(getString(R.string.cancel), new DialogClickAction(4));
                alertDialog = builder.create();
            }
            alertDialog.show();
        } else {
            if (loadingFragment != null) {
                if (loadingFragment.t0 != null && loadingFragment.t0.isShowing()) {
                    loadingFragment.t0.dismiss();
                }
            }

            UserPreferences.getInstance(this).setSecretKey(secretKey);
            UserPreferences.getInstance(this).setUserId(userId);
            UserPreferences.getInstance(this).setUsername(username);
            UserPreferences.getInstance(this).setFirstName(firstName);
            UserPreferences.getInstance(this).setLastName(lastName);
            UserPreferences.getInstance(this).setImageSrc(imageSrc);

            // Clear cached home data and refresh state before relaunching, so the new instance
            // loads content for the new user and not the previous session's.
            HomeCache.getInstance(ActivityMain.this).homeData = null;
            RefreshManager.getInstance(ActivityMain.this).reset();
            SessionManager.getInstance(this).restart();
            ActionBarCompat.onUserChanged(this, userId);

            // Finishing and starting a fresh ActivityMain rebuilds the drawer, header and tabs
            // from the preferences just written.
            ActivityMain.this.finish();
            Intent intent = new Intent(this, ActivityMain.class);
            overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
            startActivity(intent);

        }

    }

    @Override
    public final void startAppUpdate() {
        // The dialog cannot be cancelled and runs from 0 to 100. The observer attached below
        // drives it from the work's progress.
        ProgressDialog progressDialog = new ProgressDialog(ActivityMain.this);
        progressDialog.setCancelable(false);
        progressDialog.setMessage(getString(R.string.s_new_version_downloading));
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setProgress(0);
        progressDialog.setMax(100);
        progressDialog.show();

        HashMap<String, Object> params = new HashMap<>();
        // The key ends in a space ("APP_UPDATE_URL "), and onCreate reads the URL under the same
        // spaced key. Whatever reads this input must use that exact string.
        params.put("APP_UPDATE_URL ", appUpdateUrl);
        params.put("UPDATE_NAME", updateName);
        WorkRequestBuilder builder = new WorkRequestBuilder(WorkerDownloadAndInstallNewVersion.class);
        WorkData data = new WorkData(params);
        WorkData.toByteArray(data);
        ((WorkSpec) builder.workSpec).input = data;

        WorkRequest workRequest = builder.build();
        // The request is enqueued first, then observed by its id.
        WorkManagerImpl.getInstance(ActivityMain.this).enqueue(workRequest);

        WorkManagerImpl.getInstance(getApplicationContext()).getWorkInfoByIdLiveData(workRequest.id)
                .observe(ActivityMain.this, new HomeCache(23, this, progressDialog, false));
    }

    @Override
    public final void handleExit() {
        // finishOnBack decides whether exit closes the screen. Otherwise only an open confirm
        // dialog is dismissed.
        if (finishOnBack) {
            this.finish();
        } else {
            if (confirmFragment != null && confirmFragment.t0 != null && confirmFragment.t0.isShowing()) {
                confirmFragment.t0.dismiss();
            }
        }
    }

    @Override
    public final void onBackPressed() {
        // Back closes an open drawer first. It finishes the activity only when the drawer is
        // already closed.
        if (drawerLayout.isDrawerOpen(navigationView)) {
            drawerLayout.closeDrawer(navigationView);
        } else {
            this.finish();
        }
    }

    @Override
    public final void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The up indicator is reloaded and resynced after rotation or other configuration changes,
        // so the drawer icon matches the new configuration.
        if (drawerToggle != null && newConfig != null) {
            drawerToggle.delegate.reloadUpIndicator();
            drawerToggle.syncState();
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mainViewModel = new ViewModelProvider(this).get(MainViewModel.class);
        setupViewModel(mainViewModel);
        RefreshManager.getInstance(this).reset();

        toolbar = findViewById(R.id.toolbar);
        drawerLayout = findViewById(R.id.drawer_layout);
        navigationView = findViewById(R.id.navigation_view);
        bottomNavigation = findViewById(R.id.bottom_navigation);

        int tabId = 0;
        Intent intent = getIntent();
        Bundle extras = intent.getExtras();
        if (extras != null) {
            tabId = extras.getInt("TAB_ID", 0);
            // The key has a trailing space. Senders must include the space or the URL falls back
            // to "".
            appUpdateUrl = extras.getString("APP_UPDATE_URL ", "");
            versionNumber = extras.getString("VERSION_NUMBER", "");
        }

        // The host fragment must be in the layout by now. Without a controller, navigation cannot
        // be set up, so this fails fast.
        NavController navController = ((NavHostFragment) u().B(R.id.nav_host_fragment)).i0;
        if (navController == null) {
            throw new IllegalStateException("NavController is not available before onCreate()");
        }
        this.navController = navController;
        // The graph inflater is created lazily, only when the controller has none yet.
        if (navController.c == null) {
            NavInflater navHostController = new NavInflater();
            navHostController.a = navController.a;
            navHostController.b = navController.k;
            navController.c = navHostController;
        }
        NavGraph inflate = navController.c.inflate(R.navigation.nav_graph);
        this.navGraph = inflate;

        // TAB_ID maps to the start tab: 1 sports, 2 promotions, 3 slots, 4 live casino. 0, a
        // missing extra, or any other value starts on home.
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

        // The start destination must be chosen before setGraph, because the graph opens at its
        // start destination when set.
        this.navController.setGraph(navGraph, null);

        // Handle Bottom Navigation
        BottomNavigationView bottomNav = bottomNavigation;
        NavController navCtrl = navController;
        // A bottom-nav tap navigates through the controller.
        bottomNav.setOnNavigationItemSelectedListener(new ItemSelectedListener(15, navCtrl));
        // A weak reference keeps the destination listener from holding the bottom navigation view
        // alive.
        WeakReference weakRef = new WeakReference<>(bottomNav);
        BottomNavDestinationListener listener = new BottomNavDestinationListener(weakRef, navCtrl);
        ArrayDeque arrayDeque = navCtrl.h_2;
        // The listener is added after the graph is set, so the current top entry is pushed to it
        // once here. This keeps the highlighted tab in step with the start destination.
        if (!arrayDeque.isEmpty()) {
            listener.onDestination(((NavBackStackEntry) arrayDeque.peekLast()).e);
        }
        navCtrl.l.add(listener);

        // Zero every content inset so the custom toolbar view spans the full width.
        if (toolbar != null) {
            toolbar.d();
            RtlSpacingHelper modalPresenter = toolbar.F;
            modalPresenter.isRelative = false;
            modalPresenter.explicitLeft = 0;
            modalPresenter.left = 0;
            modalPresenter.explicitRight = 0;
            modalPresenter.right = 0;
        }

        ActionBarCompat actionBar = t();
        if (actionBar != null) {
            actionBar.enableCustomView();
            actionBar.hideTitle();

            View homeView = getLayoutInflater().inflate(R.layout.include_home_toolbar, null);
            LinearLayout linearLayout = homeView.findViewById(R.id.profileImageContainer);
            FrameLayout profileImageContainer = homeView.findViewById(R.id.profileImage);
            ImageView imageView = homeView.findViewById(R.id.account_image);
            ImageView logo = homeView.findViewById(R.id.logo_image);

            // Load default logo first
            Glide.c(this)
                    .f(this)
                    .m(R.drawable.ic_symbol)
                    .x(logo);

            String customImageSrc = UserPreferences.getInstance(this).headerImageUrl;
            // 2dp converted to pixels, e.g. 6px at a density of 3.0.
            int combinedPadding1P5pt = DisplayUtils.dpToPx(ActivityMain.this, 2.0f);

            // Only load custom image if exists
            if (!TextUtils.isEmpty(customImageSrc)) {
                Glide.c(this)
                        .f(this)
                        .n(customImageSrc)
                        .a(ImageRequestOptions.circleCrop())
                        .x(imageView);

                // Set background and padding for custom content
                profileImageContainer.setBackground(ContextDrawables.getDrawable(this, R.drawable.bg_blue_gradient));
                imageView.setPadding(combinedPadding1P5pt, combinedPadding1P5pt, combinedPadding1P5pt, combinedPadding1P5pt);
                imageView.setColorFilter(null);
            } else {
                // Default state: transparent background, no padding
                imageView.setImageResource(R.drawable.ic_default_avatar);
                profileImageContainer.setBackground(null);
                imageView.setPadding(0, 0, 0, 0);
                imageView.setColorFilter(ContextColors.getColor(this, R.color.colorBlue1));
            }

            linearLayout.setOnClickListener(new ViewClickAction(12, this));

            // -1 by -1 is match_parent in both directions, so the custom view fills the action
            // bar.
            ActionBarLayoutParams layoutParams = new ActionBarLayoutParams(-1, -1);
            layoutParams.gravity = Gravity.CENTER;
            actionBar.setCustomView(homeView, layoutParams);
            actionBar.hideTitle();
            actionBar.enableCustomView();
            actionBar.setDisplayHomeAsUpEnabled(false);
            actionBar.enableHomeButton();
        }

        // The home button is shown as the drawer toggle, and onOptionsItemSelected routes it to
        // the drawer.
        setSupportActionBar(toolbar);
        if (t() != null) {
            t().enableHomeButton();
            t().setDisplayHomeAsUpEnabled(true);
        }

        drawerToggle = new DrawerToggle(this, this, drawerLayout);
        drawerLayout.setDrawerListener(drawerToggle);

        View headerView = navigationView.s.layoutInflater.inflate(R.layout.nav_header_main, navigationView.s.headerLayout, false);
        navigationView.s.headerLayout.addView(headerView);
        // Clears the menu's top and side padding but keeps its existing bottom padding.
        navigationView.s.menuView.setPadding(0, 0, 0, navigationView.s.menuView.getPaddingBottom());

        this.headerView = headerView;
        DrawerArrowDrawable arrowDrawable = drawerToggle.arrowDrawable;
        int color = getResources().getColor(R.color.colorBlack);
        Paint paint = arrowDrawable.paint;
        // Recolour only when the colour differs, avoiding a needless redraw.
        if (color != paint.getColor()) {
            paint.setColor(color);
            arrowDrawable.invalidateSelf();
        }
        TextView userNameText = this.headerView.findViewById(R.id.user_name_text);
        balanceText = this.headerView.findViewById(R.id.amount_text);
        progressBar = this.headerView.findViewById(R.id.progress_bar);
        ImageView userAvatar = this.headerView.findViewById(R.id.profile_image);
        profileImage = this.headerView.findViewById(R.id.action_image);

        // Hidden until a balance load is in progress.
        progressBar.setVisibility(View.GONE);

        String userName = UserPreferences.getInstance(this).displayName;
        double balance = UserPreferences.getInstance(this).balance;
        String currency = UserPreferences.getInstance(this).currency;
        String country = UserPreferences.getInstance(this).country;

        // An empty or null display name shows as "guest".
        userNameText.setText(TextUtils.isEmpty(userName) ? getString(R.string.guest) : userName);
        String formattedBalance;
        if (!TextUtils.isEmpty(currency)) {
            String currencyCode = currency;
            char currencyIndex = 65535;
            // Both branches format the same way: currency "SGD" with balance 12.5 gives "SGD
            // 12.50". An empty currency gives just "12.50". String.format uses the default locale,
            // so the decimal separator can vary.
            switch (currencyCode.hashCode()) {
                case 82032:
                    if (currencyCode.equals("SGD")) {
                        currencyIndex = 1;
                        break;
                    }
                    break;
                case 72343:
                    if (currencyCode.equals("IDR")) {
                        currencyIndex = 0;
                        break;
                    }
                    break;
            }
            if (currencyIndex == 0 || currencyIndex == 1) {
                formattedBalance = currency + " " + String.format("%.2f", balance);
            } else {
                formattedBalance = currency + " " + String.format("%.2f", balance);
            }
        } else {
            formattedBalance = String.format("%.2f", balance);
        }
        balanceText.setText(formattedBalance);

        if (!TextUtils.isEmpty(UserPreferences.getInstance(this).avatarUrl)) {
            RequestBuilder glide = Glide.c(ActivityMain.this).f(ActivityMain.this).
                    n(UserPreferences.getInstance(this).avatarUrl)
                    .a(ImageRequestOptions.circleCrop());
            RequestBuilder placeholderBuilder = (RequestBuilder) glide.j(R.drawable.ic_avatar_placeholder);
            ((RequestBuilder) placeholderBuilder.e(R.drawable.ic_avatar_placeholder)).x(userAvatar);
        }

        profileImage.setOnClickListener(new ClickAction(5, this));

        Menu menu = navigationView.getMenu();
        MenuItem agentItem = menu.findItem(R.id.agentFragment);

        // The agent entry is hidden only for the exact value "my". Any other country, including
        // "", shows it.
        if(country.equals("my")){
            agentItem.setVisible(false);
        } else {
            agentItem.setVisible(true);
        }

        JsonHome data = (JsonHome) HomeCache.getInstance(this).homeData;

        drawerItems = new ArrayList<>();

        // drawerMenuAdded keeps the contact submenu from being added twice. It sits in group 2
        // with order 200, placing it after the static items.
        if (data != null && data.drawer_list != null && data.drawer_list.length > 0 && !drawerMenuAdded) {
            SubMenu subMenu = menu.addSubMenu(2, 0, 200, getString(R.string.contact_us));

            for (int i = 0; i < data.drawer_list.length; i++) {
                JsonHome.DrawerList drawerItem = data.drawer_list[i];
                // Each item's id is its index in drawer_list. drawerItems is filled in the same
                // order, so an item's id indexes its DrawerItem.
                subMenu.add(2, i, i, drawerItem.type_name.toUpperCase());
            }
            drawerMenuAdded = true;

            if (drawerItems == null || drawerItems.isEmpty()) {
                drawerItems = new ArrayList<>();
                for (JsonHome.DrawerList drawerItem : data.drawer_list) {
                    DrawerItem item = new DrawerItem();
                    item.type = drawerItem.type;
                    item.typeName = drawerItem.type_name;
                    item.imageSrc = drawerItem.image_src;
                    item.iconSrc = drawerItem.icon_src;
                    item.url = drawerItem.url;
                    drawerItems.add(item);
                }
            }
        }

        navigationView.invalidate();
        navigationView.setNavigationItemSelectedListener(new SettingsStore(12, this));

        String customerLoginId = UserPreferences.getInstance(this).loginId;
        // Home data is requested with the stored login id and currency. The observer is tied to
        // this activity's lifecycle.
        mainViewModel.getHomeData(this, customerLoginId, UserPreferences.getInstance(this).currency, false, getScreenName())
                .observe(this, new ActivityObserver(23, ActivityMain.this));

        String KEY_FIRST_TIME_OPEN_APP = "appsflyerIsFirstTimeOpen";
        boolean appsflyerIsFirstTimeOpen = ((SharedPreferences) SettingsStore.getInstance(ActivityMain.this).preferences).getBoolean(KEY_FIRST_TIME_OPEN_APP, false);
        // Runs only until the flag is stored, so the first-open event is sent once per install of
        // these preferences.
        if (!appsflyerIsFirstTimeOpen) {
            HashMap<String, Object> eventValues = new HashMap<>();
            // Empty currency, unset (non-positive) timestamps and empty strings are left out of
            // the event, not sent as blanks.
            if (!TextUtils.isEmpty(UserPreferences.getInstance(ActivityMain.this).currency)) {
                eventValues.put("hfive_currency", UserPreferences.getInstance(ActivityMain.this).currency);
            }
            if (UserPreferences.getInstance(ActivityMain.this).getLong("registerAt") > 0L) {
                eventValues.put("hfive_register_date", DateFormatter.format(UserPreferences.getInstance(ActivityMain.this).getLong("registerAt")));
            }
            if (UserPreferences.getInstance(ActivityMain.this).getLong("firstDepositAt") > 0L) {
                eventValues.put("hfive_first_deposit_date", DateFormatter.format(UserPreferences.getInstance(ActivityMain.this).getLong("firstDepositAt")));
            }
            if (!TextUtils.isEmpty(((UUID) DeviceInfo.getInstance(ActivityMain.this).deviceId).toString())) {
                eventValues.put("hfive_device_id", ((UUID) DeviceInfo.getInstance(ActivityMain.this).deviceId).toString());
            }
            if (!TextUtils.isEmpty(UserPreferences.getInstance(ActivityMain.this).getString("signature"))) {
                eventValues.put("signature", UserPreferences.getInstance(ActivityMain.this).getString("signature"));
            }

            AppsFlyerLib.getInstance().logEvent(this, "hfive_first_time_open_app", eventValues, new EventRequestListener());

            // The flag is written after logEvent is called, whatever the request's outcome. commit
            // writes synchronously.
            SharedPreferences.Editor editor = ((SharedPreferences) SettingsStore.getInstance(ActivityMain.this).preferences).edit();
            editor.putBoolean(KEY_FIRST_TIME_OPEN_APP, true);
            editor.commit();
        }

    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        DrawerToggle toggle = drawerToggle;
        // The toolbar home button toggles the drawer. Every other item goes to the superclass.
        if (item != null && item.getItemId() == android.R.id.home) {
            toggle.toggle();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }


    @Override
    public final void onPause() {
        super.onPause();
        // Open dialogs are dismissed whenever the screen pauses, so none stays attached while the
        // screen is not in the foreground.
        if (alertDialog != null && alertDialog.isShowing()) {
            alertDialog.dismiss();
        }
        if (confirmFragment != null) {
            confirmFragment.c0(true, false);
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Unregister only if registered.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        ScreenLogger.onScreenDestroyed(this, getScreenName());
    }

    @Override
    public final void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // The toggle is synced after restore, so the icon reflects whether the drawer was open.
        this.drawerToggle.syncState();
    }

}
