/*
 * Shows an about screen with up to seven buttons. Each button gets an AboutClickListener carrying
 * its position, from 0 to 6. The static showDescription opens a DescriptionDialog with a title and
 * description passed as fragment arguments.
 */
package com.evneren.hfiveasia.module.about.ui;

import aboutui.AboutClickListener;
import aboutui.DescriptionDialog;

import android.os.Bundle;
import android.widget.Button;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import base.BaseActivity;

import com.evneren.hfiveasia.R;

public class ActivityAboutUs extends BaseActivity {

    @Override
    public final int getLayoutId() {
        return R.layout.activity_about_us;
    }

    @Override
    public final String getToolbarTitle() {
        return getString(R.string.about_us);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Button button1 = findViewById(R.id.button1);
        Button button2 = findViewById(R.id.button2);
        Button button3 = findViewById(R.id.button3);
        Button button4 = findViewById(R.id.button4);
        Button button5 = findViewById(R.id.button5);
        Button button6 = findViewById(R.id.button6);
        Button button7 = findViewById(R.id.button7);

        // Each button is checked for null, so a layout that leaves one out still loads and only
        // the buttons present get listeners.
        if (button1 != null) {
            // The index passed is the button's position minus one: button1 gets 0 and button7 gets
            // 6.
            button1.setOnClickListener(new AboutClickListener(this, 0));
        }
        if (button2 != null) {
            button2.setOnClickListener(new AboutClickListener(this, 1));
        }
        if (button3 != null) {
            button3.setOnClickListener(new AboutClickListener(this, 2));
        }
        if (button4 != null) {
            button4.setOnClickListener(new AboutClickListener(this, 3));
        }
        if (button5 != null) {
            button5.setOnClickListener(new AboutClickListener(this, 4));
        }
        if (button6 != null) {
            button6.setOnClickListener(new AboutClickListener(this, 5));
        }
        if (button7 != null) {
            button7.setOnClickListener(new AboutClickListener(this, 6));
        }
    }

    /**
     * It is static and takes the activity explicitly, so a click listener holding only the
     * activity can open the dialog.
     */
    public static void showDescription(ActivityAboutUs activity, String title, String description) {
        FragmentManager fm = activity.getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        Fragment fragment = new DescriptionDialog();
        Bundle args = new Bundle();
        // The dialog receives its text through these two argument keys.
        args.putString("TITLE", title);
        args.putString("DESCRIPTION", description);
        fragment.setArguments(args);
        // added without a container, committed allowing state loss
        ft.add(fragment, activity.getString(R.string.msg_about_us));
        // The commit does not throw if the activity has already saved its state, but a dialog
        // added then can be missing after the activity is restored.
        ft.commitAllowingStateLoss();
    }

    @Override
    public final String getScreenName() {
        // Reports the class's simple name.
        return this.getClass().getSimpleName();
    }

    @Override
    public final boolean shouldShowBackButton() {
        return true;
    }
}
