package com.teltera.realm.tasks;

import android.os.Handler;
import android.os.Looper;

import com.teltera.App;
import com.teltera.realm.models.Bookmark;

import io.realm.Realm;
import io.realm.RealmResults;

/**
 * Singleton holding the Realm operations on Bookmark records, in the manner of SelectPoemTasks.
 * Every method opens its own Realm instance from App.getRealmConfig() and closes it before
 * returning, except getByPoemIndex and getAll, whose results stay in use after they return.
 */
public enum BookmarkTasks {

    /**
     * An enum singleton, so there is one instance and one main-thread Handler for the whole app.
     */
    INSTANCE;

    /**
     * Lookups whose callbacks build dialogs are delivered on the main thread, also when the
     * reader's page script asks from its own thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public void deleteAll() {
        Realm realm = Realm.getInstance(App.getRealmConfig());
        realm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                realm.clear(Bookmark.class);
            }
        });
        realm.close();
    }

    public boolean isItemExists(String poemIndex) {
        Realm realm = Realm.getInstance(App.getRealmConfig());
        // Only the poemIndex is compared; the translation, book and chapter play no part.
        long count = realm.where(Bookmark.class).equalTo("poemIndex", poemIndex).count();
        realm.close();
        return count != 0;
    }

    /**
     * Stores a copy of the bookmark under the next free id (0 on an empty table) and the given
     * sameUUID.
     */
    synchronized public void add(Bookmark bookmark, String sameUUID, OnSavedCallback callback) {
        Realm realm = Realm.getInstance(App.getRealmConfig());
        realm.beginTransaction();
        // Read inside the write transaction, so the new id and the insert happen in one step. For
        // example, ids 0, 1 and 4 give 5.
        Number maxID = realm.where(Bookmark.class).max("id");
        Bookmark realmObject = new Bookmark();
        realmObject.setId(maxID == null ? 0 : maxID.intValue() + 1);
        realmObject.setName(bookmark.getName());
        realmObject.setChapterIndex(bookmark.getChapterIndex());
        realmObject.setTranslation(bookmark.getTranslation());
        realmObject.setPoemIndex(bookmark.getPoemIndex());
        realmObject.setXmlIndex(bookmark.getXmlIndex());
        realmObject.setSameUUID(sameUUID);
        // Only a copy of the fields is stored, and the bookmark that was passed in stays
        // unmanaged.
        realm.copyToRealm(realmObject);
        realm.commitTransaction();
        realm.close();
        if (callback != null) {
            callback.onSuccess();
        }
    }

    /**
     * Calls back on the main thread with the first bookmark of this verse; nothing is called when
     * there is none.
     */
    public void getByPoemIndex(final String poemIndex, final OnGotByIdCallback callback) {
        // The lookup is posted even when called from the main thread, so the callback always runs
        // later, never within this call.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                Realm realm = Realm.getInstance(App.getRealmConfig());
                Bookmark result = realm.where(Bookmark.class).equalTo("poemIndex", poemIndex).findFirst();
                if (result != null) {
                    callback.onSuccess(result);
                }
            }
        });
    }

    /**
     * The number of bookmarks saved together under this sameUUID.
     */
    public long getAllBysameUUID(String sameUUID) {
        Realm realm = Realm.getInstance(App.getRealmConfig());
        long count = realm.where(Bookmark.class).equalTo("sameUUID", sameUUID).count();
        realm.close();
        return count;
    }

    public void deleteBysameUUID(final String sameUUID, OnDeletedCallback callback) {
        Realm realm = Realm.getInstance(App.getRealmConfig());
        realm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm r) {
                // Clearing the results deletes every matching record from the Realm.
                r.where(Bookmark.class).equalTo("sameUUID", sameUUID).findAll().clear();
            }
        });
        realm.close();
        // Called on the calling thread, after the Realm is closed.
        if (callback != null) {
            callback.onSuccess();
        }
    }

    public void getAll(OnGotAllCallback callback) {
        Realm realm = Realm.getInstance(App.getRealmConfig());
        RealmResults<Bookmark> result = realm.where(Bookmark.class).findAll();
        // Newest first, by id.
        result.sort("id", false);
        if (callback != null) {
            callback.onSuccess(result);
        }
    }

    /**
     * Serializes every record, newest id first, one line each, tab separated: name, xmlIndex,
     * chapterIndex, poemIndex, translation, sameUUID.
     */
    public String generateDatasToServer() {
        Realm realm = Realm.getInstance(App.getRealmConfig());
        RealmResults<Bookmark> result = realm.where(Bookmark.class).findAll();
        result.sort("id", false);
        String datas = "";
        // Names and translations must hold no tab or newline, because these separate the fields
        // and the records. One line reads like "name\t0\t2\t5\ttr\tuuid\n".
        for (Bookmark f : result) {
            datas += f.getName() + "\t" + f.getXmlIndex() + "\t" + f.getChapterIndex() + "\t" + f.getPoemIndex() + "\t" + f.getTranslation() + "\t" + f.getSameUUID() + "\n";
        }
        realm.close();
        return datas;
    }

    /**
     * Adds the records of generateDatasToServer's text, oldest first, so that they get their
     * order back.
     */
    public void addDatasFromServer(String datas) {
        String[] lines = datas.split("\n");
        // The text lists the newest record first, so it is read from the end. For example, lines
        // C, B, A are added as A, B, C and get rising ids.
        for (int i = lines.length - 1; i >= 0; i--) {
            // An empty text splits into a single empty line, which is skipped here.
            if (lines[i].isEmpty()) {
                continue;
            }
            // A line with fewer than six fields, or a book or chapter that is not a number,
            // throws. This ends the loop, and the lines added before it stay.
            String[] f = lines[i].split("\t");
            Bookmark item = new Bookmark();
            item.setName(f[0]);
            item.setXmlIndex(Integer.parseInt(f[1]));
            item.setChapterIndex(Integer.parseInt(f[2]));
            item.setPoemIndex(f[3]);
            item.setTranslation(f[4]);
            add(item, f[5], null);
        }
    }

    public interface OnSavedCallback {
        void onSuccess();
    }

    public interface OnDeletedCallback {
        void onSuccess();
    }

    public interface OnGotByIdCallback {
        void onSuccess(Bookmark item);
    }

    public interface OnGotAllCallback {
        void onSuccess(RealmResults<Bookmark> result);
    }
}
