/*
 * Tests the reader's "more versions" screen. The helpers at the end chain together: openReader
 * opens the reader from the launcher, tapMoreVersions opens the version panel and the download
 * screen, loadedList waits for the server's list, and titles reads every row's title. The tests
 * cover the list's titles and order, a row's info dialog, and a download unpacked onto external
 * storage. They also cover the toast shown offline and Manager.deleteRecursive on a file, a tree
 * and a missing path.
 */
package com.teltera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.teltera._utils.translations.Constans;
import com.teltera.gallery.manager.Manager;
import com.teltera.reader.NewTranslationDownload_Activity;
import com.teltera.reader.ReaderBible_Activity;

import hu.teltera.szentbiblia.R;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Issue 8: from the reader's "more versions" entry, the translations the server offers, their
 * descriptions and their download onto external storage. The stand-in server offers the
 * translations the app ships, in the app's order.
 */
@RunWith(RobolectricTestRunner.class)
public class Issue8TranslationsTest {

    @Test
    public void theListShowsTheTranslationsTheServerOffers() throws Exception {
        // The local server lists the shipped translation folders in the order of
        // Constans.translationsPath, so the titles must match translationsArray in order.
        assertEquals(Arrays.asList(Constans.translationsArray), titles(loadedList()));
    }

    @Test
    public void anInfoIconShowsItsTranslationsDescription() throws Exception {
        ListView list = loadedList();
        // Row 1 is the "Új fordítás (MBT)" translation, whose dialog message must be the
        // translation_info_mbt string.
        list.getChildAt(1).findViewById(R.id.listitem_info).performClick();
        Screens.idle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Új fordítás (MBT)", shadowOf(dialog).getTitle().toString());
        assertEquals(list.getContext().getString(R.string.translation_info_mbt),
                ((TextView) shadowOf(dialog).getView().findViewById(R.id.textmsg)).getText().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Screens.idle();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void aTappedTranslationEndsUnpackedWithNoZipLeft() throws Exception {
        // The unpacked folder is named after the translation's title, not after the zip it came
        // from.
        File translations = new File(Environment.getExternalStorageDirectory(), "Biblia_temakereso/translations");
        File folder = new File(translations, "Új fordítás (MBT)");
        ListView list = loadedList();
        shadowOf(list).performItemClick(1);
        Screens.waitFor(() -> "A fordítás letöltése kész.".equals(ShadowToast.getTextOfLatestToast()));
        // The extra idle runs any work posted after the toast, before the files are checked.
        Screens.idle();
        assertTrue(new File(folder, "books.txt").isFile());
        // Books are named with two digits, so book 1 is 01.xml and book 43 is 43.xml.
        for (int book = 1; book <= 66; book++) {
            assertTrue("book " + book, new File(folder, String.format("%02d.xml", book)).isFile());
        }
        // The unpacked 43.xml must match the shipped asset file it was zipped from, byte for byte.
        assertEquals(new String(Files.readAllBytes(new File("src/main/assets/reader_content/ujforditas/43.xml").toPath())),
                new String(Files.readAllBytes(new File(folder, "43.xml").toPath())));
        // Only the one folder remains, so the downloaded zip was removed after unpacking.
        assertEquals(Arrays.asList("Új fordítás (MBT)"), Arrays.asList(translations.list()));
    }

    @Test
    public void offlineTheScreenSaysThereIsNoInternet() {
        ReaderBible_Activity reader = openReader();
        // No active network is set before the screen is created, because the check happens as the
        // screen opens.
        shadowOf((ConnectivityManager) reader.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        NewTranslationDownload_Activity screen = tapMoreVersions(reader);
        assertEquals(screen.getString(R.string.no_internet), ShadowToast.getTextOfLatestToast());
        // No adapter means no list request was answered or shown.
        assertNull(((ListView) screen.findViewById(R.id.listview_new_translations)).getAdapter());
    }

    @Test
    public void deleteRecursiveRemovesAFileOrATreeAndIgnoresAMissingPath() throws Exception {
        // A nested tree with files at two depths, a lone file and a path that does not exist. An
        // empty root afterwards shows both were removed and that the missing path threw nothing.
        File root = Files.createTempDirectory("issue8").toFile();
        File tree = new File(root, "tree");
        new File(tree, "a/b").mkdirs();
        Files.write(new File(tree, "a/b/01.xml").toPath(), "x".getBytes());
        Files.write(new File(tree, "books.txt").toPath(), "x".getBytes());
        File single = new File(root, "single.zip");
        Files.write(single.toPath(), "x".getBytes());

        Manager.deleteRecursive(tree);
        Manager.deleteRecursive(single);
        Manager.deleteRecursive(new File(root, "missing"));
        assertEquals(0, root.list().length);
        root.delete();
    }

    // ---- steps ----

    static ReaderBible_Activity openReader() {
        return Screens.openEntry(Screens.launcher(), R.string.category_bible, ReaderBible_Activity.class);
    }

    /**
     * Opens the turner panel by its header and taps "more versions" in it.
     */
    static NewTranslationDownload_Activity tapMoreVersions(ReaderBible_Activity reader) {
        // The panel opens only after the looper runs. Asserting the entry is shown keeps the test
        // from clicking a hidden view.
        reader.findViewById(R.id.LL_header_version).performClick();
        Screens.idle();
        View moreVersions = reader.findViewById(R.id.LL_more_versions);
        assertTrue(moreVersions.isShown());
        moreVersions.performClick();
        return Screens.next(reader, NewTranslationDownload_Activity.class);
    }

    static ListView loadedList() throws InterruptedException {
        ListView list = tapMoreVersions(openReader()).findViewById(R.id.listview_new_translations);
        // The adapter is set only once the server's list arrives off the main thread.
        // populateItems then lays out the rows so getChildAt can find them.
        Screens.waitFor(() -> list.getAdapter() != null);
        shadowOf(list).populateItems();
        return list;
    }

    static List<String> titles(ListView list) {
        List<String> titles = new ArrayList<String>();
        for (int i = 0; i < list.getCount(); i++) {
            // Passing null as the recycled view builds a fresh row for every position, including
            // rows not laid out on screen.
            titles.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.listitem_title)).getText().toString());
        }
        return titles;
    }
}
