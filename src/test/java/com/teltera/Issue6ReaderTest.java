/*
 * Drives the Bible reader activity under Robolectric and checks which chapter it shows by reading
 * its two header text views and the HTML last loaded into its WebView. The chapter can change
 * through the arrows, the turner spinners, the stored preferences or the extras of a list row. The
 * static helpers open the reader, read back the header and page, and feed verse selections into
 * the page's "Android" bridge object by reflection; the other Issue6 test classes import them.
 * Every test starts from launcher(), which empties the Reader singleton first, so preferences
 * written by one test never reach the next.
 */
package com.teltera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.Spinner;
import android.widget.TextView;

import com.teltera._utils.reader.Reader;
import com.teltera.reader.ReaderBible_Activity;
import com.teltera.storybook.Category_Activity;

import hu.teltera.szentbiblia.R;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.Arrays;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

/**
 * The Bible reader from the launcher's Bible entry: which chapter it opens, moving between
 * chapters and books, the turner, the reading preferences. The helpers here are shared by the
 * other Issue6 tests.
 */
@RunWith(RobolectricTestRunner.class)
public class Issue6ReaderTest {

    /**
     * The launcher, with a new reader singleton: the reader keeps the preferences of the launcher
     * that built it first, which in a test run is that of an earlier test.
     */
    static Category_Activity launcher() throws Exception {
        // Both fields are static, so they are set with a null target. A renamed field makes
        // getDeclaredField throw NoSuchFieldException and fails every test that starts here. The
        // reset has to come before Screens.launcher(), so the reader is built again with this
        // launcher's preferences.
        for (String name : new String[]{"instance", "prefs"}) {
            Field field = Reader.class.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, null);
        }
        return Screens.launcher();
    }

    /**
     * Opens the reader from the launcher's Bible entry and then lets pending main-thread work run,
     * so the header and page are filled before the caller reads them.
     */
    static ReaderBible_Activity openBible(Category_Activity launcher) {
        ReaderBible_Activity reader = Screens.openEntry(launcher, R.string.category_bible, ReaderBible_Activity.class);
        Screens.idle();
        return reader;
    }

    /**
     * Opens the reader as a bookmark, note or highlight row does; it loads the chapter 10 ms later.
     */
    static ReaderBible_Activity openRow(String translation, String xmlIndex, String chapterIndex) throws Exception {
        // The extras are strings, with 0-based book and chapter: "42" and "2" reach the 43rd book,
        // chapter 3. launcher() also resets the reader singleton and serves as the Context.
        Intent row = new Intent(launcher(), ReaderBible_Activity.class)
                .putExtra("translation", translation).putExtra("xmlIndex", xmlIndex).putExtra("chapterIndex", chapterIndex);
        // setup() takes the activity through create, start and resume. At that point the page
        // still holds nothing from the extras.
        ReaderBible_Activity reader = Robolectric.buildActivity(ReaderBible_Activity.class, row).setup().get();
        // Advancing the clock by 20 ms passes the reader's 10 ms delay. Without it, the header and
        // page would still show the chapter from before.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        return reader;
    }

    /**
     * The header: book and chapter, then the translation.
     */
    static String heading(Activity reader) {
        // Joins the two header texts with " / ", the form every heading assertion compares
        // against, for example "Mózes I. 1. fejezet / " followed by the translation name.
        return ((TextView) reader.findViewById(R.id.tv_reader_header_book_and_chapter)).getText() + " / "
                + ((TextView) reader.findViewById(R.id.tv_reader_header_version)).getText();
    }

    static String page(Activity reader) {
        // Returns the data of the most recent loadDataWithBaseURL call on the shadow. It throws a
        // NullPointerException if the WebView has had no such load.
        return web(reader).getLastLoadDataWithBaseURL().data;
    }

    static String body(Activity reader) {
        // Cuts from "<body>" onward, so the style block is left out. If the page has no "<body>",
        // indexOf returns -1 and substring throws.
        return page(reader).substring(page(reader).indexOf("<body>"));
    }

    static ShadowWebView web(Activity reader) {
        // The shadow records the loaded data and the JavaScript interfaces the reader registered,
        // and the page and bridge helpers read both from it.
        return shadowOf((WebView) reader.findViewById(R.id.webview));
    }

    /**
     * Taps these verses, reporting the selection to the bridge as reader_js.js does: the verses'
     * text, vid, bid and id, in page order.
     */
    static void select(Activity reader, String... poemIds) throws Exception {
        // Each string collects one newline-terminated line per selected verse, in the order the
        // page lists them.
        String texts = "", vids = "", bids = "", ids = "";
        // Captures vid, bid and id in exactly that attribute order, and group 4 is the inner HTML
        // up to the first </a>. A page that wrote the attributes in another order would match no
        // verse.
        Matcher verse = Pattern.compile("<a vid='(\\d+)' bid='(\\d+)' id='(\\d+)'[^>]*>(.*?)</a>").matcher(body(reader));
        while (verse.find()) {
            // A verse is kept only if its id was passed, so the output follows page order and not
            // argument order. With no ids, all four lists stay empty and the calls below clear the
            // selection.
            if (Arrays.asList(poemIds).contains(verse.group(3))) {
                // Strips inner tags such as <sup>, so verse 1 arrives as "1. Kezdetben…", the form
                // KEZDETBEN in the verse tests expects.
                texts += verse.group(4).replaceAll("<[^>]*>", "") + "\n";
                vids += verse.group(1) + "\n";
                bids += verse.group(2) + "\n";
                ids += verse.group(3) + "\n";
            }
        }
        // Every argument starts with a header line naming its list, followed by the collected
        // lines. The idle afterwards lets the menu that the reader shows or hides in response get
        // drawn.
        bridge(reader, "gotSelectedItemsBack", "selectedItems\n" + texts);
        bridge(reader, "gotSelectedVIdsBack", "selectedV_ids\n" + vids);
        bridge(reader, "gotSelectedBIdsBack", "selectedB_ids\n" + bids);
        bridge(reader, "gotSelectedPoemIndicesBack", "selectedPoemIndices\n" + ids);
        Screens.idle();
    }

    /**
     * Calls the page's "Android" bridge object, as the page script does.
     */
    static void bridge(Activity reader, String method, String argument) throws Exception {
        // If nothing is registered under "Android", this returns null and the next line throws.
        Object android = web(reader).getJavascriptInterface("Android");
        // getMethod finds only public methods that take one String. setAccessible lets the call go
        // through even when the bridge object's class is not public.
        Method call = android.getClass().getMethod(method, String.class);
        call.setAccessible(true);
        call.invoke(android, argument);
    }

    /**
     * A Runnable that may throw checked exceptions, so clicks, bridge calls and method references
     * such as deleteRow::performClick can be passed to reloading.
     */
    interface Step {
        void run() throws Exception;
    }

    /**
     * Runs the step and waits until the reader has loaded the page again (it reloads the book on
     * another thread).
     */
    static void reloading(Activity reader, Step step) throws Exception {
        // The last load is compared by identity. Each new load records a new object, even one with
        // the same HTML, so a step that causes no load keeps waitFor waiting.
        Object before = web(reader).getLastLoadDataWithBaseURL();
        step.run();
        Screens.waitFor(() -> web(reader).getLastLoadDataWithBaseURL() != before);
    }

    @Test
    public void opensTheLastReadChapter() throws Exception {
        // A fresh reader opens book 1, chapter 1. After one forward tap, the back-list button
        // finishes the reader, and a second reader from the same launcher opens at chapter 2, so
        // the chapter read last is stored and read again at open.
        Category_Activity launcher = launcher();
        ReaderBible_Activity reader = openBible(launcher);
        assertEquals("Mózes I. 1. fejezet / Károli Gáspár", heading(reader));
        assertTrue(body(reader).contains("<sup>1. </sup>Kezdetben teremté Isten az eget és a földet."));

        reader.findViewById(R.id.iv_reader_right).performClick();
        reader.findViewById(R.id.btn_backiconlist).performClick();
        assertTrue(reader.isFinishing());
        assertEquals("Mózes I. 2. fejezet / Károli Gáspár", heading(openBible(launcher)));
    }

    @Test
    public void arrowsMoveAcrossBookEnds() throws Exception {
        // The back arrow is GONE on the Bible's first chapter. Starting from book 1, chapter 1,
        // two forward taps reach book 2, chapter 1, so chapter 2 ends book 1 in this data, and one
        // back tap returns to that last chapter.
        ReaderBible_Activity reader = openBible(launcher());
        View back = reader.findViewById(R.id.iv_reader_left);
        View forward = reader.findViewById(R.id.iv_reader_right);
        assertEquals(View.GONE, back.getVisibility());

        forward.performClick();
        forward.performClick();
        assertEquals("Mózes II. 1. fejezet / Károli Gáspár", heading(reader));
        assertEquals(View.VISIBLE, back.getVisibility());
        back.performClick();
        assertEquals("Mózes I. 2. fejezet / Károli Gáspár", heading(reader));
    }

    @Test
    public void turnerChoosesTranslationBookAndChapter() throws Exception {
        ReaderBible_Activity reader = openBible(launcher());
        // A tap on the header's translation area opens the turner panel.
        reader.findViewById(R.id.LL_header_version).performClick();
        assertEquals(View.VISIBLE, reader.findViewById(R.id.LLTurner).getVisibility());

        ((Spinner) reader.findViewById(R.id.spinnerTurnerTranslation)).setSelection(1);
        Screens.idle();
        assertEquals("Mózes I. 1. fejezet / Új fordítás (MBT)", heading(reader));
        ((Spinner) reader.findViewById(R.id.spinnerTurnerBook)).setSelection(42);
        Screens.idle();
        ((Spinner) reader.findViewById(R.id.spinnerTurnerChapter)).setSelection(2);
        Screens.idle();
        assertEquals("János 3. fejezet / Új fordítás (MBT)", heading(reader));
        assertTrue(body(reader).contains("Volt a farizeusok között egy Nikodémus nevű ember"));
    }

    @Test
    public void preferencesShapeThePage() throws Exception {
        Category_Activity launcher = launcher();
        // Written before openBible, and just after launcher() emptied the singleton, so the reader
        // picks these values up at open. With fontSize 15 the page shows 25px verse text and a
        // 33px line height. light false gives white text, show_numbers false hides each <sup> with
        // display:none, and in_newline true puts <br> between verses.
        launcher.getSharedPreferences("hu.teltera.szentbiblia", Context.MODE_PRIVATE).edit()
                .putInt("fontSize", 15).putBoolean("cb_bible_show_numbers", false)
                .putBoolean("cb_bible_in_newline", true).putBoolean("light", false).apply();
        ReaderBible_Activity reader = openBible(launcher);

        assertTrue(page(reader).contains("body{color: #ffffff; line-height:33px; }"));
        assertTrue(body(reader).startsWith("<body><div style='color:#ffffff'><a vid='1' bid='1' id='1001001' style='font-size:25px' "));
        assertTrue(body(reader).contains("<sup style='display:none'>1. </sup>Kezdetben teremté Isten az eget és a földet.  </a><br><a vid='2'"));
    }

    @Test
    public void bookmarkRowOpensItsBookAndChapter() throws Exception {
        // The extras as the bookmark, note and highlight lists send them: 0-based book and chapter.
        ReaderBible_Activity reader = openRow("Új fordítás (MBT)", "42", "2");
        assertEquals("János 3. fejezet / Új fordítás (MBT)", heading(reader));
        // The verse ids in these tests read as book, three-digit chapter, three-digit verse:
        // 43003016 is book 43, chapter 3, verse 16.
        assertTrue(body(reader).contains("id='43003016'"));
    }

    @Test
    public void forwardArrowHidesOnTheLastChapterOfTheBible() throws Exception {
        // Positions 65 and 20 reach the 66th book, chapter 21. One forward tap reaches chapter 22,
        // and there the forward arrow turns INVISIBLE, while the back arrow on the first chapter
        // is GONE instead.
        ReaderBible_Activity reader = openRow("Károli Gáspár", "65", "20");
        View forward = reader.findViewById(R.id.iv_reader_right);
        assertEquals("Jelenések 21. fejezet / Károli Gáspár", heading(reader));
        assertEquals(View.VISIBLE, forward.getVisibility());

        forward.performClick();
        assertEquals("Jelenések 22. fejezet / Károli Gáspár", heading(reader));
        assertEquals(View.INVISIBLE, forward.getVisibility());
    }
}
