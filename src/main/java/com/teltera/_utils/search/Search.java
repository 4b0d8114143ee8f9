/*
 * Singleton that indexes story XML assets per category at construction and searches them off the
 * main thread. The constructor walks each category folder with list, storing every categoryitem_
 * XML path in that category's set. Each search overload shows a loader dialog and waits 500 ms on
 * the main looper. It then scans the chosen set on a new thread with parseXML and builds HTML
 * entries, with snippets from getSearchContent and colorizeString. Finally it hides the dialog and
 * posts the results to the callback on the main looper. getInstance(AssetManager) must run first,
 * then getInstance(Context) before any search.
 */
package com.teltera._utils.search;

import android.content.Context;
import android.content.res.AssetManager;
import android.os.Handler;
import android.os.Looper;

import com.teltera._utils.Utils;
import com.teltera.item.Item_StoryList;

import hu.teltera.szentbiblia.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

public class Search extends AbstractSearch {

    /**
     * Receives Bible and story results on the main looper, along with the same category, query and
     * params the search was started with.
     */
    public interface SearchCallback {
        void gotResults(BibleCateg categ, String search, SearchParams searchParams, Set<XmlDescription> results);
    }

    /**
     * Teachings counterpart of SearchCallback, delivered the same way.
     */
    public interface SearchCallbackTeachings {
        void gotTeachingsResults(BibleCateg categ, String search, SearchParams searchParams, Set<XmlTeachingsDescription> results);
    }


    /**
     * Asset paths of categoryitem_ XML files per category; they are filled once by the
     * constructor's list calls and only read afterwards by the search threads.
     */
    private HashSet<String> xmlsAnimals = new HashSet<>();
    private HashSet<String> xmlsBibleCsia = new HashSet<>();
    private HashSet<String> xmlsBibleKaroli = new HashSet<>();
    private HashSet<String> xmlsFather = new HashSet<>();
    private HashSet<String> xmlsHistory = new HashSet<>();
    private HashSet<String> xmlsHolySpirit = new HashSet<>();
    private HashSet<String> xmlsJesus = new HashSet<>();
    private HashSet<String> xmlsPeople = new HashSet<>();
    private HashSet<String> xmlsTeachings = new HashSet<>();
    private HashSet<String> xmlsYoutube = new HashSet<>();

    /**
     * search calls context.getString on this, so getInstance(Context) must have stored a non-null
     * context before any search runs.
     */
    private static Context context;


    /**
     * Private so only getInstance creates it; each call scans one category folder and all its
     * subfolders.
     */
    private Search(AssetManager assetManager) {
        list(assetManager, BibleCateg.Animals.getValue(), 1);
        list(assetManager, BibleCateg.BibleCsia.getValue(), 2);
        list(assetManager, BibleCateg.BibleKaroli.getValue(), 2);
        list(assetManager, BibleCateg.Father.getValue(), 1);
        list(assetManager, BibleCateg.History.getValue(), 1);
        list(assetManager, BibleCateg.HolySpirit.getValue(), 1);
        list(assetManager, BibleCateg.Jesus.getValue(), 1);
        list(assetManager, BibleCateg.People.getValue(), 1);
        list(assetManager, BibleCateg.Teachings.getValue(), 1);
        list(assetManager, BibleCateg.Youtube.getValue(), 1);
    }

    /**
     * Creates the singleton on the first call and records that call's AssetManager for the
     * parsers; later calls return the existing instance and ignore their argument.
     */
    public static Search getInstance(final AssetManager assetManager) {
        if (instance == null) {
            Search.assetManager = assetManager;
            instance = new Search(assetManager);
        }
        return instance;
    }

    /**
     * Only stores the context; it returns null if getInstance(AssetManager) has not run yet.
     */
    public static Search getInstance(final Context context) {
        Search.context = context;
        return instance;
    }


    /**
     * Teachings search. Each matching item yields one XmlTeachingsDescription holding display
     * HTML, the item's image, its file path and its position in that file.
     */
    public void search(final BibleCateg categ, final String searchString, final SearchParams searchParams, final SearchCallbackTeachings cb) {
        Utils.showLoaderDialog("", context.getString(R.string.search_in_progress), context);

        // Computed once so the non-accent branch compares every normalized field against the same
        // normalized query.
        final String searchStringWithoutAccentsLC = Utils.normalize(searchString);
        final Handler handler = new Handler(Looper.getMainLooper());
        // The scan starts 500 ms later on the main looper and then moves to a new thread, so
        // parsing does not run on the UI thread.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // Defaults to the teachings set; only Youtube switches it, so every other
                        // category value also scans the teachings files.
                        HashSet<String> categXmls = xmlsTeachings;
                        final HashSet<XmlTeachingsDescription> xmlsSearchTeachings = new HashSet<>();
                        // "teachings_youtube" also starts with "teachings", so it is checked first
                        if (categ.getValue().startsWith(BibleCateg.Youtube.getValue()))
                            categXmls = xmlsYoutube;
                        else if (categ.getValue().startsWith(BibleCateg.Teachings.getValue()))
                            categXmls = xmlsTeachings;

                        // HashSet iteration order is not defined, so files, and thus results, come
                        // in no fixed order.
                        for (String fullpath : categXmls) {
                            ArrayList<Item_StoryList> storyList = parseXML(fullpath);
                            // Counts every item, matched or not, so i is the item's index in this
                            // file's parseXML list.
                            int i = 0;    // item id
                            for (Item_StoryList item : storyList) {
                                // With ekezetesen both sides are only lowercased; otherwise both
                                // are compared in Utils.normalize form. The title is tested first,
                                // and the else-if chain adds an item at most once.
                                if (searchParams.ekezetesen) {
                                    if (searchParams.searchInCimek && item.getStoryTitle().toLowerCase().contains(searchString.toLowerCase())) {
                                        xmlsSearchTeachings.add(new XmlTeachingsDescription(
                                                item.getStoryImage(),
                                                "<b>" + item.getStoryTitle() + "</b><br><small>",
                                                fullpath, i));
                                    } else if (searchParams.searchInTartalom && item.getStoryDes().toLowerCase().contains(searchString.toLowerCase())) {
                                        // Description hits append a snippet of up to 200
                                        // characters, opened with a low double quote entity that
                                        // getSearchContent's ending closes.
                                        xmlsSearchTeachings.add(new XmlTeachingsDescription(
                                                item.getStoryImage(),
                                                "<b>" + item.getStoryTitle() + "</b>" + "<br><small><i>&#8222;" +
                                                        getSearchContent(item.getStoryDes(), searchString, false, searchParams.ekezetesen, 200),
                                                fullpath, i));
                                    }
                                } else {
                                    if (searchParams.searchInCimek && Utils.normalize(item.getStoryTitle()).contains(searchStringWithoutAccentsLC)) {
                                        xmlsSearchTeachings.add(new XmlTeachingsDescription(
                                                item.getStoryImage(),
                                                "<b>" + item.getStoryTitle() + "</b><br><small>",
                                                fullpath, i));
                                    } else if (searchParams.searchInTartalom && Utils.normalize(item.getStoryDes()).contains(searchStringWithoutAccentsLC)) {
                                        // getSearchContent gets ekezetmentes true here, so it
                                        // finds the match in normalized text, as the test above
                                        // did.
                                        xmlsSearchTeachings.add(new XmlTeachingsDescription(
                                                item.getStoryImage(),
                                                "<b>" + item.getStoryTitle() + "</b>" + "<br><small><i>&#8222;" +
                                                        getSearchContent(item.getStoryDes(), searchString, true, searchParams.ekezetesen, 200),
                                                fullpath, i));
                                    }
                                }
                                i++;
                            }
                        }

                        // The dialog is hidden after the scan whether or not anything matched, and
                        // before the callback is posted.
                        Utils.hideLoaderDialog();

                        // A null callback still runs the whole scan; only the delivery is skipped.
                        if (cb != null)
                            new Handler(Looper.getMainLooper()).post(new Runnable() {
                                public void run() {
                                    // Runs on the main looper, so the receiver may update views
                                    // directly.
                                    cb.gotTeachingsResults(categ, searchString, searchParams, xmlsSearchTeachings);}
                            });
                    }
                }).start();
            }
        }, 500);
    }


    /**
     * Search over the Bible and story categories. Each matching item becomes one XmlDescription
     * holding display HTML, the file path and the item's index in that file.
     */
    public void search(final BibleCateg categ, final String searchString, final SearchParams searchParams, final SearchCallback cb) {
        Utils.showLoaderDialog("", context.getString(R.string.search_in_progress), context);

        final String searchStringWithoutAccentsLC = Utils.normalize(searchString);
        final Handler handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // Karoli is the default: a category whose value matches none of the
                        // branches below keeps this set.
                        HashSet<String> categXmls = xmlsBibleKaroli;
                        final HashSet<XmlDescription> xmlsSearch = new HashSet<>();

                        // bible/csia and bible/karoli are distinct prefixes, so their order among
                        // these checks does not matter.
                        if (categ.getValue().startsWith(BibleCateg.Animals.getValue()))
                            categXmls = xmlsAnimals;
                        else if (categ.getValue().startsWith(BibleCateg.BibleCsia.getValue()))
                            categXmls = xmlsBibleCsia;
                        else if (categ.getValue().startsWith(BibleCateg.BibleKaroli.getValue()))
                            categXmls = xmlsBibleKaroli;
                        else if (categ.getValue().startsWith(BibleCateg.Father.getValue()))
                            categXmls = xmlsFather;
                        else if (categ.getValue().startsWith(BibleCateg.History.getValue()))
                            categXmls = xmlsHistory;
                        else if (categ.getValue().startsWith(BibleCateg.HolySpirit.getValue()))
                            categXmls = xmlsHolySpirit;
                        else if (categ.getValue().startsWith(BibleCateg.Jesus.getValue()))
                            categXmls = xmlsJesus;
                        else if (categ.getValue().startsWith(BibleCateg.People.getValue()))
                            categXmls = xmlsPeople;

                        for (String fullpath : categXmls) {
                            ArrayList<Item_StoryList> storyList = parseXML(fullpath);
                            int i = 0;    // item id
                            for (Item_StoryList item : storyList) {
                                // Filled with the file's subcategory display name only after a
                                // hit.
                                String categPath = "";
                                // Fields are tried in a fixed order: title, passages, then the
                                // four description fields. The first hit wins, and the rest are
                                // skipped for that item.
                                if (searchParams.ekezetesen) {  // ékezetes keresés
                                    if (searchParams.searchInCimek && item.getStoryTitle().toLowerCase().contains(searchString.toLowerCase())) {
                                        // Each hit reparses the matching subcategory XML through
                                        // getSubCategName, so the id-to-name lookup runs once per
                                        // hit, not once per file.
                                        categPath = getSubCategName(getSubCategId(fullpath));
                                        // Title and passage hits show the subcategory name without
                                        // parentheses and carry no snippet.
                                        xmlsSearch.add(new XmlDescription(item.getStoryTitle() + " <br><small>" + categPath, fullpath, i));
                                    } else if (searchParams.searchInIgehelyek && item.getStoryPassages().toLowerCase().contains(searchString.toLowerCase())) {
                                        categPath = getSubCategName(getSubCategId(fullpath));
                                        xmlsSearch.add(new XmlDescription(item.getStoryTitle() + " <br><small>" + categPath, fullpath, i));
                                    } else if (searchParams.searchInTartalom && item.getStoryDes().toLowerCase().contains(searchString.toLowerCase())) {
                                        categPath = getSubCategName(getSubCategId(fullpath));
                                        // Content hits wrap the name in parentheses and add a
                                        // snippet of up to 100 characters from the field that
                                        // matched.
                                        xmlsSearch.add(new XmlDescription(
                                                item.getStoryTitle() + " <br><small>(" + categPath + ")<br><i>&#8222;" +
                                                        getSearchContent(item.getStoryDes(), searchString, false, searchParams.ekezetesen, 100),
                                                fullpath, i));
                                    } else if (searchParams.searchInTartalom && item.getStoryDes2().toLowerCase().contains(searchString.toLowerCase())) {
                                        categPath = getSubCategName(getSubCategId(fullpath));
                                        xmlsSearch.add(new XmlDescription(
                                                item.getStoryTitle() + " <br><small>(" + categPath + ")<br><i>&#8222;" +
                                                        getSearchContent(item.getStoryDes2(), searchString, false, searchParams.ekezetesen, 100),
                                                fullpath, i));
                                    } else if (searchParams.searchInTartalom && item.getStoryDes3().toLowerCase().contains(searchString.toLowerCase())) {
                                        categPath = getSubCategName(getSubCategId(fullpath));
                                        xmlsSearch.add(new XmlDescription(
                                                item.getStoryTitle() + " <br><small>(" + categPath + ")<br><i>&#8222;" +
                                                        getSearchContent(item.getStoryDes3(), searchString, false, searchParams.ekezetesen, 100),
                                                fullpath, i));
                                    } else if (searchParams.searchInTartalom && item.getStoryDes4().toLowerCase().contains(searchString.toLowerCase())) {
                                        categPath = getSubCategName(getSubCategId(fullpath));
                                        xmlsSearch.add(new XmlDescription(
                                                item.getStoryTitle() + " <br><small>(" + categPath + ")<br><i>&#8222;" +
                                                        getSearchContent(item.getStoryDes4(), searchString, false, searchParams.ekezetesen, 100),
                                                fullpath, i));
                                    }
                                } else {    // ékezet-mentes keresés
                                    // Same cascade as above, but field and query are both compared
                                    // in Utils.normalize form.
                                    if (searchParams.searchInCimek && Utils.normalize(item.getStoryTitle()).contains(searchStringWithoutAccentsLC)) {
                                        categPath = getSubCategName(getSubCategId(fullpath));
                                        xmlsSearch.add(new XmlDescription(item.getStoryTitle() + " <br><small>" + categPath, fullpath, i));
                                    } else if (searchParams.searchInIgehelyek && Utils.normalize(item.getStoryPassages()).contains(searchStringWithoutAccentsLC)) {
                                        categPath = getSubCategName(getSubCategId(fullpath));
                                        xmlsSearch.add(new XmlDescription(item.getStoryTitle() + " <br><small>" + categPath, fullpath, i));
                                    } else if (searchParams.searchInTartalom && Utils.normalize(item.getStoryDes()).contains(searchStringWithoutAccentsLC)) {
                                        categPath = getSubCategName(getSubCategId(fullpath));
                                        // ekezetmentes is passed true so the snippet locates the
                                        // match in normalized text, the same form the test used.
                                        xmlsSearch.add(new XmlDescription(item.getStoryTitle() + " <br><small>(" + categPath + ")<br><i>&#8222;" +
                                                getSearchContent(item.getStoryDes(), searchString, true, searchParams.ekezetesen, 100), fullpath, i));
                                    } else if (searchParams.searchInTartalom && Utils.normalize(item.getStoryDes2()).contains(searchStringWithoutAccentsLC)) {
                                        categPath = getSubCategName(getSubCategId(fullpath));
                                        xmlsSearch.add(new XmlDescription(item.getStoryTitle() + " <br><small>(" + categPath + ")<br><i>&#8222;" +
                                                getSearchContent(item.getStoryDes2(), searchString, true, searchParams.ekezetesen, 100), fullpath, i));
                                    } else if (searchParams.searchInTartalom && Utils.normalize(item.getStoryDes3()).contains(searchStringWithoutAccentsLC)) {
                                        categPath = getSubCategName(getSubCategId(fullpath));
                                        xmlsSearch.add(new XmlDescription(item.getStoryTitle() + " <br><small>(" + categPath + ")<br><i>&#8222;" +
                                                getSearchContent(item.getStoryDes3(), searchString, true, searchParams.ekezetesen, 100), fullpath, i));
                                    } else if (searchParams.searchInTartalom && Utils.normalize(item.getStoryDes4()).contains(searchStringWithoutAccentsLC)) {
                                        categPath = getSubCategName(getSubCategId(fullpath));
                                        xmlsSearch.add(new XmlDescription(item.getStoryTitle() + " <br><small>(" + categPath + ")<br><i>&#8222;" +
                                                getSearchContent(item.getStoryDes4(), searchString, true, searchParams.ekezetesen, 100), fullpath, i));
                                    }
                                }
                                i++;
                            }
                        }

                        Utils.hideLoaderDialog();

                        if (cb != null)
                            new Handler(Looper.getMainLooper()).post(new Runnable() {
                                public void run() {
                                    cb.gotResults(categ, searchString, searchParams, xmlsSearch);
                                }
                            });
                    }
                }).start();
            }
        }, 500);
    }


    /**
     * Builds a snippet of up to charsAroundSearched characters around the first match, ending with
     * a closing quote entity, and highlights the match. If the match sits near the end, the window
     * ends just after the match instead of starting at it. Any exception, e.g. no match found,
     * returns an empty string.
     */
    private String getSearchContent(final String content, final String search, final boolean ekezetmentes, final boolean ekezetes, final int charsAroundSearched) {
        String ret;
        try {
            String contentLC;
            String searchLC;
            // The snippet must look for the match the way the caller's test found it; otherwise
            // indexOf can return -1 and the result is empty.
            if (ekezetmentes) {
                contentLC = Utils.normalize(content);
                searchLC = Utils.normalize(search);
            } else {
                contentLC = content.toLowerCase();
                searchLC = search.toLowerCase();
            }

            // The index comes from the lowercased or normalized text but is used to cut the
            // original content. The window and highlight line up only when that form keeps every
            // character at the same position.
            int indexOfSearch = contentLC.indexOf(searchLC);
            int lengthOfContent = content.length();
            // The highlight width uses the original query length.
            int lengthOfSearch = search.length();

            if (!ekezetes) {
                // Head case: with 100, a 500-character text and a match at 10, 490 > 100, so the
                // snippet is substring(10, 110) with the highlight starting at offset 0.
                if ((lengthOfContent - indexOfSearch) > charsAroundSearched) {
                    ret = content.substring(indexOfSearch, indexOfSearch + charsAroundSearched) + "...&#8221;";
                    return colorizeString(ret, 0, lengthOfSearch, ekezetes);
                } else {
                    // Example with 100, search length 5, match at 450 of 500: substring(355, 456),
                    // so the match lies just before the last character. The window stops at the
                    // start and end of a shorter text.
                    int snippetStart = Math.max(0, indexOfSearch - charsAroundSearched + search.length());
                    ret = content.substring(snippetStart, Math.min(lengthOfContent, indexOfSearch + search.length() + 1)) + "...&#8221;";
                    // Offsets are shifted by snippetStart so they point into the snippet rather
                    // than into content.
                    return colorizeString(ret, indexOfSearch - snippetStart, indexOfSearch - snippetStart + lengthOfSearch, ekezetes);
                }
            } else {
                if ((lengthOfContent - indexOfSearch) > charsAroundSearched) {
                    ret = content.substring(indexOfSearch, indexOfSearch + charsAroundSearched) + "...&#8221;";
                    return colorizeString(ret, 0, lengthOfSearch, ekezetes);
                } else {
                    int snippetStart = Math.max(0, indexOfSearch - charsAroundSearched + search.length());
                    ret = content.substring(snippetStart, Math.min(lengthOfContent, indexOfSearch + search.length() + 1)) + "...&#8221;";
                    return colorizeString(ret, indexOfSearch - snippetStart, indexOfSearch - snippetStart + lengthOfSearch, ekezetes);
                }
            }
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Wraps content from start up to end in a colored font tag and keeps the text on both sides.
     * Out-of-range offsets throw, and getSearchContent catches that.
     */
    private String colorizeString(final String content, final int start, final int end, final boolean ekezetes) {
        if (!ekezetes) {
            if (start == 0)
                return "<font color='#FFD700'>" + content.substring(start, end) + "</font>" + content.substring(end);
            else
                return content.substring(0, start) + "<font color='#FFD700'>" + content.substring(start, end) + "</font>" + content.substring(end);
        } else {
            if (start == 0)
                return "<font color='#FFD700'>" + content.substring(start, end) + "</font>" + content.substring(end);
            else
                return content.substring(0, start) + "<font color='#FFD700'>" + content.substring(start, end) + "</font>" + content.substring(end);
        }
    }

    /**
     * Recursively walks an asset folder. Entries whose path ends in .xml and contains
     * categoryitem_ go into the set chosen by the folder prefix; every other entry is listed in
     * turn as a subfolder.
     */
    private void list(final AssetManager assetManager, final String fullPath, final int depth) {
        try {
            // A null listing is skipped; only IOException is caught.
            String files[] = assetManager.list(fullPath);
            if (files != null) for (String file : files) {
                String newFullPath = fullPath + "/" + file;
                if (newFullPath.endsWith(".xml") && newFullPath.contains("categoryitem_")) {
                    // The folder path, not the file name, is matched, so files in deeper
                    // subfolders still land in their top-level category's set.
                    if (fullPath.startsWith(BibleCateg.Animals.getValue()))
                        xmlsAnimals.add(newFullPath);
                    else if (fullPath.startsWith(BibleCateg.BibleCsia.getValue()))
                        xmlsBibleCsia.add(newFullPath);
                    else if (fullPath.startsWith(BibleCateg.BibleKaroli.getValue()))
                        xmlsBibleKaroli.add(newFullPath);
                    else if (fullPath.startsWith(BibleCateg.Father.getValue()))
                        xmlsFather.add(newFullPath);
                    else if (fullPath.startsWith(BibleCateg.History.getValue()))
                        xmlsHistory.add(newFullPath);
                    else if (fullPath.startsWith(BibleCateg.HolySpirit.getValue()))
                        xmlsHolySpirit.add(newFullPath);
                    else if (fullPath.startsWith(BibleCateg.Jesus.getValue()))
                        xmlsJesus.add(newFullPath);
                    else if (fullPath.startsWith(BibleCateg.People.getValue()))
                        xmlsPeople.add(newFullPath);
                    // "teachings_youtube" also starts with "teachings", so it is checked first
                    else if (fullPath.startsWith(BibleCateg.Youtube.getValue()))
                        xmlsYoutube.add(newFullPath);
                    else if (fullPath.startsWith(BibleCateg.Teachings.getValue()))
                        xmlsTeachings.add(newFullPath);
                } else {
                    // With depth 1 or more, the child path is built from the parent path; depth
                    // grows by one per level and sets no limit.
                    if (depth >= 1)
                        list(assetManager, fullPath + "/" + file, depth + 1);
                    else
                        list(assetManager, file, depth + 1);
                }
            }
        } catch (IOException e) {
            // A listing failure only prints the stack trace; the sets keep whatever was added
            // before it.
            e.printStackTrace();
        }
    }

}
