/*
 * Ties the main drawer to an action bar toggle, with the open and close descriptions. It adds
 * nothing beyond what it passes to the superclass.
 */
package main;

import android.app.Activity;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.drawerlayout.widget.DrawerLayout;

import com.evneren.hfiveasia.R;
import com.evneren.hfiveasia.module.main.ui.ActivityMain;

public class DrawerToggle extends ActionBarDrawerToggle {

    public DrawerToggle(ActivityMain activityMain, Activity activity, DrawerLayout drawerLayout) {
        super(activity, drawerLayout, R.string.drawer_open, R.string.drawer_close);
    }
}
