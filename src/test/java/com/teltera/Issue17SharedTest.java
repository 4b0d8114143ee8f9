package com.teltera;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import com.teltera._utils.StringCutter;
import com.teltera._utils.Utils;
import com.teltera.storybook.Category_Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * Issue 17: the shared cutting and loader-dialog code.
 */
@RunWith(RobolectricTestRunner.class)
public class Issue17SharedTest {

    @Test
    public void aBeginMarkerWithoutItsEndCutsNothing() {
        assertEquals("", StringCutter.INSTANCE.cutFromString("<b_id>12", "<b_id>", "</b_id>", 0));
        assertArrayEquals(new String[]{"1"},
                StringCutter.INSTANCE.cutFromStringArray("<v>1</v><v>2", "<v>", "</v>", 0));
    }

    @Test
    public void theLoaderShowsAgainAfterItWasHiddenThroughItsScreen() {
        Category_Activity launcher = Screens.launcher();
        Utils.hideLoaderDialog();
        Utils.showLoaderDialog("", "Kérlek várj", launcher);
        Dialog first = ShadowDialog.getLatestDialog();
        Utils.hideLoaderDialog(launcher);
        Utils.showLoaderDialog("", "Kérlek várj", launcher);
        assertNotSame(first, ShadowDialog.getLatestDialog());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        Utils.hideLoaderDialog();
    }
}
