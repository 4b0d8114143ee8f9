/*
 * Robolectric tests of the Bible reader's translation handling, built on helpers from
 * Issue6ReaderTest and Issue6SearchTest. They walk every entry of Constans.translationsArray
 * through the turner and search spinners, look up one verse across translations, and check when
 * the forward arrow hides at the last chapter. Each spinner change or click is followed by
 * Screens.idle or Screens.waitFor so the reader finishes loading before anything is asserted.
 */
package com.teltera;

import static com.teltera.Issue6ReaderTest.body;
import static com.teltera.Issue6ReaderTest.heading;
import static com.teltera.Issue6ReaderTest.launcher;
import static com.teltera.Issue6ReaderTest.openBible;
import static com.teltera.Issue6ReaderTest.openRow;
import static com.teltera.Issue6ReaderTest.select;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.teltera._utils.translations.Constans;
import com.teltera.reader.ReaderBible_Activity;

import hu.teltera.szentbiblia.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Issue 11: every translation the reader lists, and the forward arrow at the end of the Bible.
 */
@RunWith(RobolectricTestRunner.class)
public class Issue11TranslationsTest {

    @Test
    public void everyListedTranslationOpensInTheTurnerAndTheSearchPanel() throws Exception {
        ReaderBible_Activity reader = openBible(launcher());
        reader.findViewById(R.id.LL_header_version).performClick();
        Spinner translations = reader.findViewById(R.id.spinnerTurnerTranslation);
        Spinner searchTranslations = reader.findViewById(R.id.spinnerSearchTranslation);
        // For each index i the turner's book spinner must hold translationsMaxBook[i] entries, and
        // the search panel's book spinner one entry more.
        for (int i = 0; i < Constans.translationsArray.length; i++) {
            translations.setSelection(i);
            Screens.idle();
            // The heading must end with chapter 1 and the chosen translation's name, so switching
            // translation reopens at a first chapter.
            assertTrue(heading(reader), heading(reader).endsWith(" 1. fejezet / " + Constans.translationsArray[i]));
            assertEquals(Constans.translationsMaxBook[i], ((Spinner) reader.findViewById(R.id.spinnerTurnerBook)).getCount());
            searchTranslations.setSelection(i);
            Screens.idle();
            assertEquals(Constans.translationsMaxBook[i] + 1, ((Spinner) reader.findViewById(R.id.spinnerSearchBook)).getCount());
        }

        // Index 2 of the turner list and book index 46 open Matthew in the Káldi Neovulgáta, as
        // the heading asserted below shows.
        translations.setSelection(2);
        Screens.idle();
        ((Spinner) reader.findViewById(R.id.spinnerTurnerBook)).setSelection(46);
        Screens.idle();
        assertEquals("Máté evangéliuma 1. fejezet / Káldi Neovulgáta", heading(reader));
        assertTrue(body(reader).contains("<sup>1. </sup>Mintaszöveg: Máté evangéliuma, 1. fejezet."));
    }

    @Test
    public void theSameVerseIsFoundInEveryTranslationThatHasTheBook() throws Exception {
        // The selected id 40001001 is Matthew 1,1, as the expected row texts show.
        ReaderBible_Activity reader = openRow("Károli Gáspár", "39", "0");
        select(reader, "40001001");
        reader.findViewById(R.id.btnSamePoems).performClick();
        ListView list = reader.findViewById(R.id.listViewSamePoems);
        Screens.waitFor(() -> list.getAdapter() != null);
        // All but the Hebrew-Hungarian Old Testament, with Matthew in its own place of each order.
        assertEquals(Constans.translationsArray.length - 1, list.getAdapter().getCount());
        // Rows 2 and 8 are matched to their translation labels, so a change in the rows' order or
        // contents fails here.
        TextView kaldi = list.getAdapter().getView(2, null, list).findViewById(R.id.listitem_profile_content);
        TextView csia = list.getAdapter().getView(8, null, list).findViewById(R.id.listitem_profile_content);
        assertTrue(kaldi.getText().toString().startsWith("(Káldi Neovulgáta) Máté evangéliuma 1,1"));
        assertTrue(csia.getText().toString().startsWith("(Csia Lajos) Máté evangéliuma 1,1"));
    }

    @Test
    public void aSearchHitInTheLastBookShowsTheForwardArrowUntilItsLastChapter() throws Exception {
        ReaderBible_Activity reader = Issue6SearchTest.searchPanel(launcher());
        View forward = reader.findViewById(R.id.iv_reader_right);
        ((Spinner) reader.findViewById(R.id.spinnerSearchBook)).setSelection(66);
        String[][] hits = {{"huszonkettedik", "Jelenések 22. fejezet / Károli Gáspár"}, {"kezdete", "Jelenések 1. fejezet / Károli Gáspár"}};
        // Chapter 22 is the book's last, so the arrow must be INVISIBLE there, while chapter 1 has
        // chapters ahead and keeps it VISIBLE.
        int[] arrows = {View.INVISIBLE, View.VISIBLE};
        for (int i = 0; i < hits.length; i++) {
            // The search panel is reopened on each pass because opening a hit hides it (RL_search
            // becomes GONE).
            reader.findViewById(R.id.iv_reader_search).performClick();
            ListView list = Issue6SearchTest.search(reader, hits[i][0]);
            Screens.waitFor(() -> Issue6SearchTest.hits(list) == 1);
            shadowOf(list).performItemClick(0);
            Screens.waitFor(() -> reader.findViewById(R.id.RL_search).getVisibility() == View.GONE);
            assertEquals(hits[i][1], heading(reader));
            assertEquals(arrows[i], forward.getVisibility());
        }
    }

    @Test
    public void theHebrewHungarianForwardArrowHidesOnItsLastChapter() throws Exception {
        // Malachi 2 in the Hebrew-Hungarian order is one chapter before that translation's last,
        // so a single forward step must hide the arrow.
        ReaderBible_Activity reader = openRow("Héber-Magyar (IMIT EMIH)", "38", "1");
        View forward = reader.findViewById(R.id.iv_reader_right);
        assertEquals("Malakiás 2. fejezet / Héber-Magyar (IMIT EMIH)", heading(reader));
        assertEquals(View.VISIBLE, forward.getVisibility());
        forward.performClick();
        assertEquals("Malakiás 3. fejezet / Héber-Magyar (IMIT EMIH)", heading(reader));
        assertEquals(View.INVISIBLE, forward.getVisibility());
    }
}
