/*
 * Checks the launcher screen: its daily word text is filled in when the screen is created, and the
 * About menu item starts AboutActivity.
 */
package com.teltera;

import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;

import com.teltera.storybook.AboutActivity;
import com.teltera.storybook.Category_Activity;

import hu.teltera.szentbiblia.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LauncherTest {

    @Test
    public void launcherShowsTheDailyWord() {
        Category_Activity activity = Screens.launcher();
        TextView text = activity.findViewById(R.id.tv_daily_word_text);
        assertFalse(text.getText().toString().isEmpty());
    }

    @Test
    public void aboutOpensFromTheMenu() {
        Category_Activity activity = Screens.launcher();
        shadowOf(activity).clickMenuItem(R.id.About);
        // next fails unless the started intent targets AboutActivity, then builds that screen.
        Screens.next(activity, AboutActivity.class);
    }
}
