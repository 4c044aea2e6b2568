/*
 * Shows the about-us description dialog for one tapped button. Each listener keeps its button's
 * index, takes that index's title and text strings from two parallel tables, and passes both to
 * the activity's showDescription.
 */
package aboutui;

import android.view.View;

import com.evneren.hfiveasia.R;
import com.evneren.hfiveasia.module.about.ui.ActivityAboutUs;

/** The about-us buttons 0..6: each shows its topic in the description dialog. */
public class AboutClickListener implements View.OnClickListener {

    /**
     * Parallel to DESCRIPTIONS: index i picks the pair for button i. The index must lie in 0..6,
     * or onClick throws ArrayIndexOutOfBoundsException.
     */
    private static final int[] TITLES = {R.string.about_title_1, R.string.about_title_2, R.string.about_title_3,
            R.string.about_title_4, R.string.about_title_5, R.string.about_title_6, R.string.about_title_7};
    private static final int[] DESCRIPTIONS = {R.string.about_description_1, R.string.about_description_2, R.string.about_description_3,
            R.string.about_description_4, R.string.about_description_5, R.string.about_description_6, R.string.about_description_7};

    private final ActivityAboutUs activity;
    private final int index;

    public AboutClickListener(ActivityAboutUs activity, int index) {
        this.activity = activity;
        this.index = index;
    }

    @Override
    public void onClick(View view) {
        ActivityAboutUs.showDescription(activity, activity.getString(TITLES[index]), activity.getString(DESCRIPTIONS[index]));
    }
}
