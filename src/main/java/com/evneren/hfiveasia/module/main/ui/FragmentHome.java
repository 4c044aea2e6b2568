/*
 * Runs the signed-in home screen: each resume binds the home payload cached in SessionData, or
 * requests it through HomeViewModel when the cache is empty. bindHome pushes that payload into the
 * banner slider, the scrolling marquee, the event campaign list, one ProductFragment tab per game
 * type, and the host activity's drawer header, balance and menu. Pop-out dialogs (campaigns, bonus
 * message, announcements) run one at a time from popOutQueue: showNextPopOut reads the head, and
 * each close or skip path removes the head and calls showNextPopOut again. A draggable floating
 * view treats a short press as a tap that requests the lunar campaign list. onViewCreated must run
 * before loadHome and bindHome, because it creates the views and the slider adapter they use; the
 * lifecycle delivers onResume after it.
 */
package com.evneren.hfiveasia.module.main.ui;

import adapter.BannerListener;
import adapter.BannerSliderAdapter;
import adapter.EventCampaignAdapter;
import adapter.EventCampaignListener;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.SubMenu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import base.BaseFragment;
import base.LoadingState;

import callback.CallbackHandler;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.evneren.hfiveasia.R;
import com.evneren.hfiveasia.module.product.ui.ActivityBrowserWithToolbar;
import com.evneren.hfiveasia.module.wallet.ui.ActivityDeposit;
import com.evneren.hfiveasia.server.data.JsonHome;
import com.evneren.hfiveasia.server.data.JsonLunarCampaignList;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.smarteist.autoimageslider.IndicatorView.animation.type.IndicatorAnimationType;
import com.smarteist.autoimageslider.SliderAnimations;
import com.smarteist.autoimageslider.SliderView;

import dialog.AnnouncementDialog;
import dialog.AnnouncementDialogListener;
import mainui.BonusMessageDialog;
import dialog.CampaignDialog;
import dialog.CampaignDialogListener;
import dialog.HomeCallbacks;
import main.MainActionListener;

import androidx.fragment.app.FragmentActivity;

import gametype.GameTypeData;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import listener.ClickHandler;

import models.AnnouncementData;
import models.SliderItem;

import navigation.NavigationHandler;

import network.ApiClient;
import network.ResponseCallback;

import pager.ProductPagerAdapter;

import paging.PageChangeHandler;

import prefs.UserPreferences;

import product.ProductFragment;
import product.ProductListener;

import repository.HomeRepository;
import repository.LiveDataCallback;

import session.SessionData;

import util.AppUtils;

import viewmodel.HomeViewModel;

/**
 * Implements the listener interfaces so the adapters, dialogs and touch handling set up below can
 * call back into it. The host context must implement MainActionListener (cast in onAttach), and
 * bindHome further casts that host to ActivityMain.
 */
public class FragmentHome extends BaseFragment implements ProductListener, BannerListener, EventCampaignListener, AnnouncementDialogListener, CampaignDialogListener, View.OnTouchListener {
    /**
     * Longest press, in milliseconds from ACTION_DOWN to ACTION_UP, that onTouch still treats as a
     * tap; a press of 100 ms or more counts as the end of a drag.
     */
    private static final long CLICK_TIME = 100;
    /**
     * Rebuilt from home.game_type_list on every bindHome; each entry becomes one ProductFragment
     * page, in the same order.
     */
    public final ArrayList<GameTypeData> gameTypes = new ArrayList<>();
    public final ArrayList<String> tabTitles = new ArrayList<>();
    public SliderView bannerSlider;
    public MainActionListener mainActivity;
    public HomeViewModel homeViewModel;
    public JsonHome home;
    public BannerSliderAdapter sliderAdapter;
    public PageChangeHandler pageChangeCallback;
    public TabLayoutMediator tabLayoutMediator;
    public TextView scrollingMessage;
    public String pendingText = "";
    /**
     * Page passed to setCurrentItem after each bind; with the retained instance, its value carries
     * over when the view is rebuilt.
     */
    public int currentTab = 0;
    public ViewPager2 viewPager;
    public TabLayout tabLayout;
    public String pendingMessage = "";
    public AnnouncementDialog announcementDialog;
    public BonusMessageDialog bonusMessageDialog;
    public CampaignDialog campaignDialog;
    /**
     * Replaced only when a payload carries a non-empty array, so an earlier list survives a later
     * payload without announcements.
     */
    public JsonHome.Announcements[] announcements;
    /**
     * Starts as an empty object rather than null; showNextPopOut opens the campaign dialog only
     * once at least one of the two level fields is non-null.
     */
    public JsonLunarCampaignList.Campaigns lunarCampaigns = new JsonLunarCampaignList.Campaigns();
    public FrameLayout floatingView;
    public LinearLayout eventCampaignLayout, bonusLayout;
    public RecyclerView eventCampaignList;
    /**
     * Difference between the view's position and the raw touch point at ACTION_DOWN. Adding it to
     * later raw coordinates keeps the view at the same distance from the finger while it is
     * dragged.
     */
    public float touchOffsetX, touchOffsetY;
    public long touchDownTime;
    public ImageView flagImage, depositImage;
    /**
     * Pending pop-outs. Index 0 is the one being shown or decided, and it leaves the queue only
     * when that pop-out is finished or skipped, always followed by showNextPopOut.
     */
    public final ArrayList<JsonHome.PopOutOrder> popOutQueue = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps this fragment instance across configuration changes, so fields such as
        // popOutQueue, currentTab and lunarCampaigns survive while the view is destroyed and
        // recreated.
        setRetainInstance(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_home, container, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // cancel pending requests and remove the page change callback
        ApiClient.cancelRequests(requireActivity(), getRequestTag());
        // viewPager is assigned only in onViewCreated, so the check covers a fragment destroyed
        // before it ever had a view.
        if (viewPager != null) {
            viewPager.unregisterOnPageChangeCallback(pageChangeCallback);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every return to the screen. It either rebinds from the session cache or starts a
        // new request when the cache is empty.
        loadHome();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The provider is scoped to this fragment, so a recreated view gets the same view model
        // instance for this retained fragment.
        homeViewModel = new ViewModelProvider(this).get(HomeViewModel.class);

        // Shared view model streams are handled by HomeCallbacks with selector 3. This is kept
        // apart from selector 0 for the home request, selector 1 for the campaign request and
        // selector 2 for the tab mediator.
        observeViewModel(homeViewModel, new HomeCallbacks(this, 3));

        LinearLayout mainLayout = view.findViewById(R.id.mainLayout);
        FrameLayout colorOverlay = view.findViewById(R.id.colorOverlay);
        LinearLayout linearMarquee = view.findViewById(R.id.linearMarquee);
        tabLayout = view.findViewById(R.id.tabLayout);
        viewPager = view.findViewById(R.id.viewPager);
        CollapsingToolbarLayout toolbarLayout = view.findViewById(R.id.toolbarLayout);
        floatingView = view.findViewById(R.id.floatingView);
        flagImage = view.findViewById(R.id.flagImage);
        depositImage = view.findViewById(R.id.depositImage);
        eventCampaignLayout = view.findViewById(R.id.eventCampaignLayout);
        eventCampaignList = view.findViewById(R.id.eventCampaignList);
        bonusLayout = view.findViewById(R.id.bonusLayout);

        // Three localized category names are appended on each view creation.
        tabTitles.add(requireActivity().getString(R.string.game_category_casino));
        tabTitles.add(requireActivity().getString(R.string.game_category_slot));
        tabTitles.add(requireActivity().getString(R.string.game_category_lottery));
        
        bannerSlider = view.findViewById(R.id.slider);
        scrollingMessage = view.findViewById(R.id.scrollingMessage);

        scrollingMessage.setSelected(true); // start the marquee scrolling

        sliderAdapter = new BannerSliderAdapter();
        // addBanner and bindHome change this list in place, so it must exist before the first
        // addBanner call below.
        sliderAdapter.sliderItems = new ArrayList<>();
        sliderAdapter.listener = this;
        bannerSlider.setSliderAdapter(sliderAdapter);
        bannerSlider.setIndicatorAnimation(IndicatorAnimationType.WORM);
        bannerSlider.setSliderTransformAnimation(SliderAnimations.SIMPLETRANSFORMATION);
        bannerSlider.setAutoCycleDirection(0);
        bannerSlider.setIndicatorSelectedColor(Color.WHITE);
        bannerSlider.setIndicatorUnselectedColor(Color.GRAY);
        // Auto cycling advances one slide every three seconds.
        bannerSlider.setScrollTimeInSec(3);
        bannerSlider.setAutoCycle(true);
        bannerSlider.setInfiniteAdapterEnabled(true);
        bannerSlider.startAutoCycle();

        // An empty-URL placeholder gives the slider one slide before home data arrives; bindHome
        // clears it.
        addBanner("");

        // set system flag image
        String country = UserPreferences.getInstance(requireActivity()).country;
        String language = UserPreferences.getInstance(requireActivity()).language;
        // A flag is chosen only for country sg. Language cn shows ic_zh, and any other language,
        // en included, shows ic_en; other countries keep the layout's own image.
        if (country.equals("sg")) {
            switch (language) {
                case "cn":
                    flagImage.setImageResource(R.drawable.ic_zh);
                    break;
                case "en":
                default:
                    flagImage.setImageResource(R.drawable.ic_en);
                    break;
            }
        }

        // Starts hidden, but its touch listener is attached anyway, so dragging and tapping work
        // once something makes it visible.
        floatingView.setVisibility(View.GONE);
        depositImage.setOnClickListener(new ClickHandler(7, this));
        floatingView.setOnTouchListener(this);

        // The bonus section follows the session's showBonus flag, read once per view creation.
        bonusLayout.setVisibility(SessionData.getInstance(requireActivity()).showBonus ? View.VISIBLE : View.GONE);
    }

    @Override
    public String getRequestTag() {
        // Same tag for sending and cancelling requests, so onDestroy cancels exactly the requests
        // started here.
        return getClass().getSimpleName();
    }

    /**
     * Appends one slide with the given image URL and an empty description, then refreshes the
     * whole adapter. Infinite mode is switched on again after each change so wrapping uses the new
     * slide count. An empty URL is accepted and serves as the placeholder slide.
     */
    public void addBanner(String bannerUrl) {
        SliderItem sliderData = new SliderItem();

        // set data
        sliderData.description = "";
        sliderData.imageUrl = bannerUrl;

        sliderAdapter.sliderItems.add(sliderData);
        sliderAdapter.notifyDataSetChanged();
        bannerSlider.setInfiniteAdapterEnabled(true);
    }

    public void loadHome() {
        // The session cache holds the last home payload; when it is present, binding happens with
        // no network request.
        home = (JsonHome) SessionData.getInstance(requireActivity()).homeData;

        if (home != null) {
            bindHome();
        } else {
            String language = UserPreferences.getInstance(requireActivity()).language;
            String selectedCurrency = UserPreferences.getInstance(requireActivity()).currency;

            SharedPreferences sharedPreferences = UserPreferences.getInstance(requireActivity()).preferences;
            // An id that was never stored is sent as an empty string.
            String appsFlyerId = sharedPreferences.getString("appsFlyerId", "");

            // The default marquee text shows while the request is in flight; bindHome replaces it
            // once data is bound.
            scrollingMessage.setText(R.string.default_scrolling_message);

            // The returned LiveData is observed with this fragment as lifecycle owner, and the
            // result goes to HomeCallbacks with selector 0.
            homeViewModel.getHome(requireActivity(), language, selectedCurrency, appsFlyerId, getRequestTag()).observe(this, new HomeCallbacks(this, 0));
        }
    }

    /**
     * Merges the server announcements with the saved read states, stores the merged list, and
     * opens the announcement dialog when any entry is unread. Otherwise it removes the queue head
     * and moves on. When called from showNextPopOut, that head is the announcements entry that led
     * here.
     */
    public void showAnnouncements() {
        if (announcements != null && announcements.length > 0) {
            List<AnnouncementData> announcementList = new ArrayList<>();
            Gson gson = new Gson();

            // restore the read state of previously saved announcements
            String savedJson = UserPreferences.getInstance(requireActivity()).announcementList;

            List<Integer> savedAnnouncementIds = new ArrayList<>();
            HashMap<Integer, AnnouncementData> savedAnnouncementMap = new HashMap<>();

            // A missing or empty saved string skips parsing, which leaves every announcement
            // unread.
            if (!TextUtils.isEmpty(savedJson)) {
                Type listType = new TypeToken<List<AnnouncementData>>() {}.getType();
                List<AnnouncementData> announcementSavedList = gson.fromJson(savedJson, listType);
                // Ids go into both a list and a map; with duplicate saved ids, the last such entry
                // is the one kept in the map.
                if (announcementSavedList != null && announcementSavedList.size() > 0)
                    for (int idx = 0; idx < announcementSavedList.size(); idx++) {
                        savedAnnouncementIds.add(announcementSavedList.get(idx).id);
                        savedAnnouncementMap.put(announcementSavedList.get(idx).id, announcementSavedList.get(idx));
                    }
            }

            // The new list is built only from the server's current announcements, so saved entries
            // whose ids are no longer sent disappear once the list is written back.
            for (int idx = 0; idx < announcements.length; idx++) {
                AnnouncementData ann = new AnnouncementData();

                // create a new saved announcement list
                ann.id = announcements[idx].id;
                ann.type = announcements[idx].type;
                ann.content = announcements[idx].content;
                ann.image = announcements[idx].image;
                ann.video = announcements[idx].video;
                ann.countdown = announcements[idx].countdown;
                ann.timestamp = announcements[idx].timestamp;
                // check if the user has read the previous announcement
                if (savedAnnouncementIds.contains(ann.id)) {
                    AnnouncementData saved = savedAnnouncementMap.get(announcements[idx].id);
                    if (saved != null && saved.isRead) {
                        ann.isRead = saved.isRead;
                    } else {
                        ann.isRead = false;
                    }
                } else {
                    ann.isRead = false;
                }
                announcementList.add(ann);
            }
            // then save it into pref.
            UserPreferences sharedPref = UserPreferences.getInstance(requireActivity());
            // The merged list overwrites the saved JSON synchronously. The in-memory copy in
            // UserPreferences changes only if commit reports success, so memory and storage stay
            // in step.
            String announcementListString = gson.toJson(announcementList);
            SharedPreferences.Editor editor = sharedPref.preferences.edit();
            editor.putString("announcementList", announcementListString);
            if (editor.commit()) {
                sharedPref.announcementList = announcementListString;
            }

            ArrayList<AnnouncementData> unreadList = new ArrayList<>();
            ArrayList<AnnouncementData> modifiedList = new ArrayList<>();

            // Unread entries get positions 0, 1, 2… in list order, while read entries get 0. With
            // read states [read, unread, unread], unreadList holds the last two at positions 0
            // and 1, and modifiedList holds all three at positions 0, 0 and 1. Both lists share
            // the same objects.
            int unreadIdx = 0;
            for (int idx = 0; idx < announcementList.size(); idx++) {
                if (announcementList.get(idx).isRead) {
                    AnnouncementData ann1 = announcementList.get(idx);
                    ann1.position = 0;
                    modifiedList.add(ann1);
                } else {
                    AnnouncementData ann2 = announcementList.get(idx);
                    ann2.position = unreadIdx;
                    unreadList.add(announcementList.get(idx));
                    modifiedList.add(ann2);
                    unreadIdx++;
                }
            }

            // The dialog receives both lists as JSON arguments. The queue head stays in place
            // while it is open and is removed in onAnnouncementDialogClosed.
            // commitAllowingStateLoss lets the dialog be added even after the host saved its
            // state, at the risk of losing that addition on restore.
            if (unreadList.size() > 0) {
                FragmentManager fm = getChildFragmentManager();
                FragmentTransaction ft = fm.beginTransaction();
                announcementDialog = new AnnouncementDialog();
                Bundle bundle = new Bundle();

                bundle.putString("ANNOUNCEMENT_LIST", gson.toJson(unreadList));
                bundle.putString("ANNOUNCEMENT_MODIFIED_LIST", gson.toJson(modifiedList));

                announcementDialog.setArguments(bundle);
                // The dialog's fragment tag is the localized announcement caption.
                ft.add(announcementDialog, getString(R.string.caption_tab_announcement));
                ft.commitAllowingStateLoss();
            } else {
                // With nothing unread, the head is dropped and the queue continues, so it never
                // stalls on an empty announcements entry.
                if (popOutQueue.size() > 0)
                    popOutQueue.remove(0);
                showNextPopOut();
            }

        } else {
            if (popOutQueue.size() > 0)
                popOutQueue.remove(0);
            showNextPopOut();
        }
    }

    /**
     * Dismisses the dialog if it is still showing, overwrites the saved announcement list with the
     * list passed in, and advances the queue. This replaces whatever showAnnouncements stored when
     * the dialog opened.
     */
    public void onAnnouncementDialogClosed(ArrayList<AnnouncementData> modifyList) {
        if (announcementDialog != null && announcementDialog.getDialog() != null && announcementDialog.getDialog().isShowing()) {
            announcementDialog.getDialog().dismiss();
        }
        // save it into pref.
        Gson gson = new Gson();
        UserPreferences sharedPref = UserPreferences.getInstance(requireActivity());
        String announcementListString = gson.toJson(modifyList);
        SharedPreferences.Editor editor = sharedPref.preferences.edit();
        editor.putString("announcementList", announcementListString);
        if (editor.commit()) {
            sharedPref.announcementList = announcementListString;
        }
        if (popOutQueue.size() > 0)
            popOutQueue.remove(0);
        showNextPopOut();
    }

    /**
     * Closes a visible campaign dialog before starting the deposit screen, so the dialog is not
     * left over the home screen when the user comes back.
     */
    public void openDeposit() {
        if (campaignDialog != null && campaignDialog.getDialog() != null && campaignDialog.getDialog().isShowing()) {
            campaignDialog.getDialog().dismiss();
        }
        startActivity(new Intent(requireActivity(), ActivityDeposit.class));
    }

    public void openPromotion(String url) {
        if (campaignDialog != null && campaignDialog.getDialog() != null && campaignDialog.getDialog().isShowing()) {
            campaignDialog.getDialog().dismiss();
        }
        Intent intent = new Intent(requireActivity(), ActivityBrowserWithToolbar.class);
        intent.putExtra("WEBSITE_URL", url);
        // The toolbar title is the promotion tab caption in upper case, using the default locale.
        intent.putExtra("TOOLBAR_TITLE", requireActivity().getString(R.string.main_tab_promotion).toUpperCase());
        startActivity(intent);
    }

    /**
     * Drag handler for the floating view. DOWN records the offset and the time. MOVE makes the
     * view follow the finger, clamped inside the parent's margins. UP either treats a short press
     * as a tap that requests the lunar campaign list, or snaps the view to a side edge over 300
     * ms. Every branch returns false.
     */
    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // The cast throws ClassCastException unless the parent layout gives the view margin-aware
        // layout params.
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) view.getLayoutParams();

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Example: with the view at x 40 and the finger down at raw x 100, the offset is
                // -60; a later move to raw x 150 places the view at x 90.
                touchOffsetX = view.getX() - event.getRawX();
                touchOffsetY = view.getY() - event.getRawY();
                touchDownTime = Calendar.getInstance().getTimeInMillis();
                return false;
            case MotionEvent.ACTION_MOVE:
                int width = view.getWidth();
                int height = view.getHeight();
                View parentView = (View) view.getParent();
                int parentWidth = parentView.getWidth();
                int parentHeight = parentView.getHeight();
                float newX = event.getRawX() + touchOffsetX;
                // Clamping keeps the left edge at least leftMargin and the right edge at most
                // parentWidth minus rightMargin. Example: parent 1080, view 200 and margins 16
                // give x in the range 16 to 864.
                newX = Math.max(layoutParams.leftMargin, newX);
                newX = Math.min(parentWidth - width - layoutParams.rightMargin, newX);
                float newY = event.getRawY() + touchOffsetY;
                newY = Math.max(layoutParams.topMargin, newY);
                newY = Math.min(parentHeight - height - layoutParams.bottomMargin, newY);
                // A zero duration moves the view at once, so it tracks the finger without lag.
                view.animate().x(newX).y(newY).setDuration(0).start();
                return false;
            case MotionEvent.ACTION_UP:
                long currentTime = Calendar.getInstance().getTimeInMillis();
                if (currentTime - touchDownTime < CLICK_TIME) { // perform onClick
                    String language = UserPreferences.getInstance(requireActivity()).language;
                    String selectedCurrency = UserPreferences.getInstance(requireActivity()).currency;
                    HomeViewModel vm = homeViewModel;

                    FragmentActivity activity = requireActivity();
                    String screenName = getRequestTag();

                    // request the lunar campaign list and show the loading dialog
                    HomeRepository repository = vm.repository;
                    MutableLiveData liveData = new MutableLiveData<>();
                    // The loading state goes onto the repository's shared loadingState before the
                    // request is sent, so the loading dialog appears immediately.
                    repository.loadingState.setValue(LoadingState.DISPLAY_DIALOG_LOADING);
                    LiveDataCallback callback = new LiveDataCallback(repository, liveData, activity, 1);
                    // The URL is the base URL, then "api/", the API version and
                    // "/lunar-campaign-list", with lang and cur query parameters taken from the
                    // saved preferences.
                    Uri.Builder builder = Uri.parse(ApiClient.getBaseUrl(activity) + "api/" + ApiClient.getApiVersion(activity) + "/lunar-campaign-list").buildUpon();
                    builder.appendQueryParameter("lang", language);
                    builder.appendQueryParameter("cur", selectedCurrency);
                    // The request carries getRequestTag, so onDestroy cancels it if it is still
                    // pending.
                    new ApiClient(activity).sendGetRequest(activity, JsonLunarCampaignList.class, builder, screenName, new ResponseCallback(callback, 1));
                    // Each tap creates its own LiveData and adds its own observer, with
                    // HomeCallbacks selector 1 receiving the campaign list.
                    liveData.observe(this, new HomeCallbacks(this, 1));
                } else {
                    int width1 = view.getWidth();
                    int height1 = view.getHeight();
                    View parentView1 = (View) view.getParent();
                    int parentWidth1 = parentView1.getWidth();
                    int parentHeight1 = parentView1.getHeight();
                    float newX1 = 0;
                    // The side is chosen by where the finger is released: past the parent's
                    // midpoint (integer half of its width), the view snaps to the right edge with
                    // an 8 dp gap; otherwise to x 0. Example: parent 1080, view 200, release at
                    // raw x 700 > 540 gives x = 880 minus 8 dp in pixels.
                    if (parentWidth1 / 2 < event.getRawX()) {
                        newX1 = (float) (parentWidth1 - width1) - AppUtils.dpToPx(requireActivity(), 8.0F);
                    }
                    // The vertical position uses the same margin clamp as dragging, so only x
                    // snaps.
                    float newY1 = event.getRawY() + touchOffsetY;
                    newY1 = Math.max(layoutParams.topMargin, newY1);
                    newY1 = Math.min(parentHeight1 - height1 - layoutParams.bottomMargin, newY1);
                    view.animate().x(newX1).y(newY1).setDuration(300).start();
                }
                return false;
            default:
                return false;
        }
    }

    /**
     * Looks at the queue head and shows the matching pop-out. When there is nothing to show for
     * that head, it drops the head and recurses, so several empty entries are skipped in one call.
     * Unknown keys are dropped the same way. Each call opens at most one dialog, and that head
     * stays until the dialog's close path removes it.
     */
    public void showNextPopOut() {
        if (popOutQueue != null && popOutQueue.size() > 0) {
            switch (popOutQueue.get(0).key) {
                case "campaigns":
                    // Campaigns are shown only when at least one festival level is present;
                    // otherwise the entry is skipped.
                    if (lunarCampaigns != null && (lunarCampaigns.lunar_festival_level_1 != null || lunarCampaigns.lunar_festival_level_2 != null)) {
                        showCampaignDialog(lunarCampaigns);
                    } else {
                        if (popOutQueue.size() > 0)
                            popOutQueue.remove(0);
                        showNextPopOut();
                    }
                    break;
                case "bonus_msg":
                    // The bonus pop-out needs a non-empty bonus_msg in the current payload; the
                    // text reaches the dialog as ARG_STRING.
                    if (home != null && !TextUtils.isEmpty(home.bonus_msg)) {
                        FragmentManager fm = getChildFragmentManager();
                        FragmentTransaction ft = fm.beginTransaction();
                        bonusMessageDialog = new BonusMessageDialog(new CallbackHandler(10, this));
                        Bundle bundle = new Bundle();
                        bundle.putString("ARG_STRING", home.bonus_msg);
                        bonusMessageDialog.setArguments(bundle);
                        ft.add(bonusMessageDialog, "BonusMessage");
                        ft.commitAllowingStateLoss();
                    } else {
                        popOutQueue.remove(0);
                        showNextPopOut();
                    }
                    break;
                case "announcements":
                    // showAnnouncements removes the head itself when it has nothing unread to
                    // show.
                    showAnnouncements();
                    break;
                default:
                    popOutQueue.remove(0);
                    showNextPopOut();
                    break;
            }
        }
    }

    /**
     * Pushes the current payload into every section: banners, marquee, the announcement and
     * campaign fields that the pop-out queue reads, event campaigns, product tabs, and then the
     * host's drawer. It reads home's fields before its own null check, so home must be non-null,
     * and it needs the views from onViewCreated.
     */
    public void bindHome() {

        // Clears the placeholder and any earlier slides first, so repeated binds do not duplicate
        // banners.
        sliderAdapter.sliderItems.clear();
        sliderAdapter.notifyDataSetChanged();

        // BannerList
        if (home.banners != null && home.banners.length > 0) {
            for (int counter = 0; counter < home.banners.length; counter++) {
                addBanner(home.banners[counter].banner.mobile);
            }
        } else {
            addBanner("");
        }

        // Scrolling Message
        if (home.cms != null) {
            // A missing or empty CMS message falls back to the default string.
            if (!TextUtils.isEmpty(home.cms.cms_scrolling_message)) {
                scrollingMessage.setText(home.cms.cms_scrolling_message);
            } else {
                scrollingMessage.setText(R.string.default_scrolling_message);
            }
        } else {
            String cmsScrolling = "";
            if (!TextUtils.isEmpty(cmsScrolling)) {
                scrollingMessage.setText(cmsScrolling);
            } else {
                scrollingMessage.setText(R.string.default_scrolling_message);
            }
        }

        if (home.announcements != null && home.announcements.length > 0) {
            announcements = home.announcements;
        }

        if (home.campaigns != null) {
            lunarCampaigns = home.campaigns;
        }

        // The event campaign section is visible only for a non-null, non-empty list, and each bind
        // installs a fresh adapter.
        if (home.event_campaign != null) {
            if (!home.event_campaign.isEmpty()) {
                Context context = requireContext();
                EventCampaignAdapter adapter = new EventCampaignAdapter();
                adapter.context = context;
                adapter.campaigns = home.event_campaign;
                adapter.listener = this;
                eventCampaignList.setAdapter(adapter);
                eventCampaignLayout.setVisibility(View.VISIBLE);
            } else {
                eventCampaignLayout.setVisibility(View.GONE);
            }
        } else {
            eventCampaignLayout.setVisibility(View.GONE);
        }

        // Cleared before refilling, so a repeated bind replaces the game types instead of
        // appending to them.
        gameTypes.clear();

        if (home != null) {
            // get game type from json and add it into array
            List<GameTypeData> drawerList = new ArrayList<>();
            // A null game_type_list leaves gameTypes empty. The pager block below is then skipped,
            // and the pager keeps whatever adapter it already had.
            for (int i = 0; home.game_type_list != null && i < home.game_type_list.length; i++) {
                JsonHome.GameTypeList gameTypeList = home.game_type_list[i];
                GameTypeData gameTypeData = new GameTypeData();
                gameTypeData.type = gameTypeList.type;
                gameTypeData.typeName = gameTypeList.type_name;
                gameTypeData.imageSrc = gameTypeList.image_src;
                gameTypeData.iconSrc = gameTypeList.icon_src;
                gameTypeData.url = gameTypeList.url;
                gameTypes.add(gameTypeData);
            }
            //get drawer list from json and add it into array
            for (int i = 0; home.drawer_list != null && i < home.drawer_list.length; i++) {
                JsonHome.DrawerList drawerListHolder = home.drawer_list[i];
                GameTypeData drawerTypeData = new GameTypeData();
                drawerTypeData.type = drawerListHolder.type;
                drawerTypeData.typeName = drawerListHolder.type_name;
                drawerTypeData.imageSrc = drawerListHolder.image_src;
                drawerTypeData.iconSrc = drawerListHolder.icon_src;
                drawerTypeData.url = drawerListHolder.url;
                drawerList.add(drawerTypeData);
            }
            if (gameTypes != null && gameTypes.size() > 0) {
                // The adapter is built on the child fragment manager and this fragment's
                // lifecycle, so the tab fragments are owned by this fragment.
                FragmentManager fm = getChildFragmentManager();
                Lifecycle lc = getLifecycle();
                ProductPagerAdapter stateAdapter = new ProductPagerAdapter(fm, lc, 1);
                stateAdapter.fragments = new ArrayList<>();

                // add fragment and product type id to product type adapter
                for (int counterGameType = 0; counterGameType < gameTypes.size(); counterGameType++) {
                    String productTypeId = gameTypes.get(counterGameType).type;
                    String productTypeName = gameTypes.get(counterGameType).typeName;
                    String productTypeImageUrl = gameTypes.get(counterGameType).imageSrc;
                    Fragment fragment = new ProductFragment();
                    Bundle bundle = new Bundle();
                    // Each tab fragment reads its type id, name, image URL and URL from these
                    // argument keys.
                    bundle.putString("PRODUCT_TYPE_ID", productTypeId);
                    bundle.putString("PRODUCT_TYPE_NAME", productTypeName);
                    bundle.putString("PRODUCT_TYPE_IMAGE_URL", productTypeImageUrl);
                    bundle.putString("PRODUCT_TYPE_URL", gameTypes.get(counterGameType).url);
                    fragment.setArguments(bundle);
                    stateAdapter.addFragment(fragment);
                }

                // The adapter must be set before attach below, because TabLayoutMediator.attach
                // throws IllegalStateException when the ViewPager2 has no adapter.
                viewPager.setAdapter(stateAdapter);

                // A repeated bind drops the previous callback and mediator before adding new ones.
                if (pageChangeCallback != null) viewPager.unregisterOnPageChangeCallback(pageChangeCallback);
                pageChangeCallback = new PageChangeHandler(2, this);
                viewPager.registerOnPageChangeCallback(pageChangeCallback);

                if (tabLayoutMediator != null) tabLayoutMediator.detach();
                // HomeCallbacks with selector 2 serves as the TabConfigurationStrategy and sets up
                // each tab as the mediator creates it.
                tabLayoutMediator = new TabLayoutMediator(tabLayout, viewPager, new HomeCallbacks(this, 2));
                tabLayoutMediator.attach();

                // keep one page on each side in memory
                viewPager.setOffscreenPageLimit(1);
                // false jumps without a scroll animation. ViewPager2 clamps a currentTab beyond
                // the new page count to the last page.
                viewPager.setCurrentItem(currentTab, false);
            }

            // update the navigation drawer header and menu
            // Requires the host to be ActivityMain, not just a MainActionListener.
            ActivityMain activity = (ActivityMain) mainActivity;

            // The header views are looked up on every bind, so they must exist in the host's
            // headerView.
            TextView toolbarUsername = activity.headerView.findViewById(R.id.user_name_text);
            ImageView profileImage = activity.headerView.findViewById(R.id.profile_image);

            // Username fallback order is home.user.username, then the saved username, then this
            // string resource; without home.user, the string resource is used.
            String username = activity.getString(R.string.sport_books_mirror_box);

            if (home != null && home.user != null) {
                if (!TextUtils.isEmpty(home.user.username)) {
                    username = home.user.username;
                } else {
                    if (!TextUtils.isEmpty(UserPreferences.getInstance(activity).username)) {
                        username = UserPreferences.getInstance(activity).username;
                    }
                }

                if (!TextUtils.isEmpty(home.user.user_rank_image)) {
                    RequestBuilder requestBuilder = Glide.with(activity)
                            .load(UserPreferences.getInstance(activity).userRankImage)
                            .apply(com.bumptech.glide.request.RequestOptions.circleCropTransform());

                    // The same default drawable appears while the image loads and when loading
                    // fails.
                    RequestBuilder withCache = (RequestBuilder) requestBuilder.placeholder(R.drawable.ic_icon_default_bonus);
                    RequestBuilder withError = (RequestBuilder) withCache.error(R.drawable.ic_icon_default_bonus);

                    withError.into(profileImage);
                }
            }

            toolbarUsername.setText(username);


            double balance = UserPreferences.getInstance(activity).balance;
            String country = UserPreferences.getInstance(activity).country;
            String currency = "";
            if (home != null && home.user != null) {
                if (!TextUtils.isEmpty(home.user.currency)) {
                    currency = home.user.currency;
                } else {
                    if (!TextUtils.isEmpty(UserPreferences.getInstance(activity).currency)) {
                        currency = UserPreferences.getInstance(activity).currency;
                    }
                }
            }

            // The currency comes from home.user, else from the saved currency; without home.user
            // it stays empty. Example: currency "MYR" and balance 12.5 give "MYR 12.50", while an
            // empty currency gives " 12.50". Formatting uses the default locale.
            String formattedBalance = currency + " "
                    + String.format("%.2f", balance);
            activity.balanceText.setText(formattedBalance);

            Menu drawerMenu = activity.navigationView.getMenu();
            MenuItem freeSpinItem = drawerMenu.findItem(R.id.navFreeSpin);
            MenuItem dailyQuestItem = drawerMenu.findItem(R.id.navDailyQuest);
            // Free spin is hidden only for country "my"; daily quest appears only when a daily
            // quest value is saved.
            freeSpinItem.setVisible(!country.equals("my"));
            dailyQuestItem.setVisible(!TextUtils.isEmpty(UserPreferences.getInstance(activity).dailyQuest));

            //game provider menu
            if (!drawerList.isEmpty() && !activity.drawerMenuAdded) {

                SubMenu subMenu = drawerMenu.addSubMenu(2, 0, 200, activity.getString(R.string.game_provider));
                for (int i = 0; i < drawerList.size(); i++) {
                    subMenu.add(2, i, i, drawerList.get(i).typeName.toUpperCase());
                }

                activity.drawerMenuAdded = true;
            }

            activity.navigationView.invalidate();
            // The listener is replaced on every bind with the current drawer list; the cast holds
            // because drawerList is created as an ArrayList.
            activity.navigationView.setNavigationItemSelectedListener(new NavigationHandler(activity, (ArrayList<GameTypeData>) drawerList, 15));
        }
    }

    /**
     * Serializes the campaigns to JSON as ARG_STRING and adds the dialog under tag "Campaign".
     * campaignDialog keeps the newest instance, and openDeposit and openPromotion dismiss it.
     */
    public void showCampaignDialog(JsonLunarCampaignList.Campaigns lunarCampaignData) {
        FragmentManager fm = getChildFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        campaignDialog = new CampaignDialog();
        Bundle bundle = new Bundle();
        Gson gson = new Gson();

        bundle.putString("ARG_STRING", gson.toJson(lunarCampaignData));

        campaignDialog.setArguments(bundle);
        ft.add(campaignDialog, "Campaign");
        ft.commitAllowingStateLoss();
    }

    /**
     * The campaign dialog closed: when it was the queue's "campaigns" pop-out, the queue moves on.
     */
    public void onCampaignDialogClosed() {
        // Checking the key means a close while another pop-out sits at the head leaves the queue
        // unchanged.
        if (popOutQueue.size() > 0 && "campaigns".equals(popOutQueue.get(0).key)) {
            popOutQueue.remove(0);
            showNextPopOut();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throws ClassCastException unless the host implements MainActionListener.
        mainActivity = (MainActionListener) context;
    }
}
