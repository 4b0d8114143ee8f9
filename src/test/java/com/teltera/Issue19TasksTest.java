/*
 * Robolectric tests of the reader's highlight deletion, the row recycling of the highlights list,
 * a failed translation download and the unpacking of a zip. Highlights are stored through
 * Issue7ListsTest.highlight before the screens open. The download uses the test backend from
 * Screens and the folder Biblia_temakereso/translations on external storage, where the unzip test
 * also writes its own archive.
 */
package com.teltera;

import static com.teltera.Issue6ReaderTest.body;
import static com.teltera.Issue6ReaderTest.launcher;
import static com.teltera.Issue6ReaderTest.openBible;
import static com.teltera.Issue6ReaderTest.reloading;
import static com.teltera.Issue6ReaderTest.select;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Environment;
import android.view.View;
import android.widget.ListView;

import com.teltera._utils.reader.DownloadNewTranslationManager;
import com.teltera.gallery.manager.UnzipManager;
import com.teltera.reader.Bookmark_Note_SelectPoem_Activity;
import com.teltera.reader.NewTranslationDownload_Activity;
import com.teltera.reader.ReaderBible_Activity;
import com.teltera.storybook.Category_Activity;

import hu.teltera.szentbiblia.R;

import java.io.File;
import java.io.FileOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * Issue 19: deleting highlights, the highlights list, and downloading and unpacking a
 * translation, when the input is not the usual one.
 */
@RunWith(RobolectricTestRunner.class)
public class Issue19TasksTest {

    @Test
    public void deletingTheHighlightOfVersesOfWhichOnlySomeAreHighlighted() throws Exception {
        // Only verse 1001002 is highlighted, so selecting it together with 1001001 mixes a plain
        // verse with a highlighted one.
        Issue7ListsTest.highlight("h1", Issue7ListsTest.KAROLI, 0, 0, "1001002", "Károli Gáspár - Mózes I. 1, 2.<br>A föld pedig", 4);
        ReaderBible_Activity reader = openBible(launcher());
        // The highlight must be in the body before deleting, or the final check would prove
        // nothing.
        assertTrue(body(reader).contains("id='1001002' style='background-color:"));
        // The last selected verse has a highlight, so the delete row shows.
        select(reader, "1001001", "1001002");
        Screens.tapText(reader.findViewById(R.id.RLSideMenu), "Kiemelés");
        View deleteRow = reader.findViewById(R.id.RL_highlight_delete);
        assertEquals(View.VISIBLE, deleteRow.getVisibility());
        // The click is wrapped in reloading so the body check that follows reads the page after
        // the deletion.
        reloading(reader, deleteRow::performClick);
        // No background colour is left, so the highlight is removed even though only one of the
        // two selected verses had it.
        assertFalse(body(reader).contains("background-color"));
    }

    /**
     * In day mode, the newest row (shown first) has a colour outside the twelve, and the list
     * reuses the row of the older, coloured one for it.
     */
    @Test
    public void aHighlightRowWithoutAColourKeepsNoneFromARecycledRow() {
        Issue7ListsTest.highlight("h1", Issue7ListsTest.KAROLI, 0, 0, "1001001", "Károli Gáspár - Mózes I. 1, 1.<br>Kezdetben", 4);
        // h2 is the newer entry with colour 12, the one outside the twelve, so it shows as row 0;
        // h1, coloured 4, is row 1.
        Issue7ListsTest.highlight("h2", Issue7ListsTest.KAROLI, 0, 0, "1001002", "Károli Gáspár - Mózes I. 1, 2.<br>A föld", 12);
        Bookmark_Note_SelectPoem_Activity screen = Issue7ListsTest.open();
        Screens.tapText(screen.findViewById(R.id.LL_profile_tabs), "Kiemelések");
        ListView list = (ListView) Issue7ListsTest.front(screen);
        View coloured = list.getAdapter().getView(1, null, list);
        assertTrue(coloured.findViewById(R.id.RL_listitem).getBackground() != null);
        // Row 0 is drawn into row 1's view, and the background left from the coloured row must be
        // cleared.
        View recycled = list.getAdapter().getView(0, coloured, list);
        assertNull(recycled.findViewById(R.id.RL_listitem).getBackground());
    }

    @Test
    public void aFailedDownloadSaysSoAndUnpacksNothing() throws Exception {
        NewTranslationDownload_Activity screen = Issue8TranslationsTest.tapMoreVersions(Issue8TranslationsTest.openReader());
        File translations = new File(Environment.getExternalStorageDirectory(), "Biblia_temakereso/translations");
        String dir = translations + "/Nincs ilyen";
        // The server has no such zip and answers 404.
        DownloadNewTranslationManager.startDownload(screen, Screens.backend() + "/android_game/temakereso/bible_new/Nincs%20ilyen.zip", dir + ".zip", dir + "/");
        // The download runs off the main thread; the wait ends when a toast appears, and idle then
        // lets the main thread finish its queued work.
        Screens.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        Screens.idle();
        assertEquals(screen.getString(R.string.unknown_error2), ShadowToast.getTextOfLatestToast());
        // The failed download must leave no zip file behind.
        assertFalse(new File(dir + ".zip").exists());
    }

    @Test
    public void unpackingMakesTheFoldersOfEntriesThatHaveNoFolderEntry() throws Exception {
        Category_Activity launcher = Screens.launcher();
        File root = new File(Environment.getExternalStorageDirectory(), "Biblia_temakereso/translations");
        root.mkdirs();
        File zip = new File(root, "Mappás.zip");
        // The archive has one file at its root and one under konyvek/, with no entry for the
        // konyvek folder itself.
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            out.putNextEntry(new ZipEntry("books.txt"));
            out.write("Mózes I.\n".getBytes("UTF-8"));
            out.putNextEntry(new ZipEntry("konyvek/01.xml"));
            out.write("<bible></bible>".getBytes("UTF-8"));
        }
        // The target path ends in a slash, and the entries are unpacked below it.
        UnzipManager.unzip(launcher, zip.getPath(), root + "/Mappás/");
        assertTrue(new File(root, "Mappás/books.txt").isFile());
        assertTrue(new File(root, "Mappás/konyvek/01.xml").isFile());
        // Unpacking must also delete the zip afterwards.
        assertFalse(zip.exists());
    }
}
