/*
 * Handles drawer selections on the main screen, but only for listener type 15; any other type
 * leaves the item unhandled. The drawer always closes first. Home-data entries start the browser
 * screen. Agent, free spin and daily quest navigate to their own graph destination with a page URL
 * and an upper-cased title. Every other item navigates straight to the destination with its item
 * id.
 */
package navigation;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.annotation.NonNull;

import com.evneren.hfiveasia.R;
import com.evneren.hfiveasia.module.main.ui.ActivityMain;
import com.evneren.hfiveasia.module.product.ui.ActivityBrowserWithToolbar;
import com.evneren.hfiveasia.server.data.JsonHome;
import com.google.android.material.navigation.NavigationView;

import java.util.ArrayList;

import gametype.GameTypeData;
import network.ApiClient;
import prefs.UserPreferences;
import session.SessionData;

/**
 * The main screen's drawer (15). A home-data drawer entry (group 2, id = its index) opens its page
 * in the browser screen; agent, free spin and daily quest pass their page to their graph destination.
 */
public class NavigationHandler implements NavigationView.OnNavigationItemSelectedListener {

    public final ActivityMain activity;
    public final ArrayList<GameTypeData> drawerList;
    public final int type;

    public NavigationHandler(ActivityMain activity, ArrayList<GameTypeData> drawerList, int type) {
        this.activity = activity;
        this.drawerList = drawerList;
        this.type = type;
    }

    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        if (type != 15) {
            return false;
        }
        // The drawer closes even when the selection is rejected below.
        activity.drawerLayout.closeDrawer(activity.navigationView);
        int id = item.getItemId();
        if (item.getGroupId() == 2) {
            // An id outside drawerList returns false, so NavigationView does not mark the item as
            // selected.
            if (drawerList == null || id < 0 || id >= drawerList.size()) {
                return false;
            }
            Intent intent = new Intent(activity, ActivityBrowserWithToolbar.class);
            intent.putExtra("WEBSITE_URL", drawerList.get(id).url);
            // Upper-casing uses the default locale.
            intent.putExtra("TOOLBAR_TITLE", drawerList.get(id).typeName.toUpperCase());
            activity.startActivity(intent);
        } else if (id == R.id.agentFragment || id == R.id.navFreeSpin || id == R.id.navDailyQuest) {
            JsonHome home = (JsonHome) SessionData.getInstance(activity).homeData;
            String url = id == R.id.agentFragment ? ApiClient.getBaseUrl(activity) + "agent?lang=" + UserPreferences.getInstance(activity).language
                    : id == R.id.navFreeSpin ? (home == null ? "" : home.spin_url)
                    : UserPreferences.getInstance(activity).dailyQuest;
            Bundle args = new Bundle();
            args.putString("WEBSITE_URL", url);
            args.putString("TOOLBAR_TITLE", item.getTitle().toString().toUpperCase());
            // The menu item id is used as the graph destination id, so the two must match.
            activity.navController.navigate(id, args);
        } else {
            activity.navController.navigate(id);
        }
        return true;
    }
}
