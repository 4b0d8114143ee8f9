/*
 * Stores, queries, exports and imports SelectPoem records in Realm through the single INSTANCE.
 * Records are looked up by poemIndex, translation or sameUUID, and add numbers each new record one
 * above the current highest id, so id order follows insertion order. generateDatasToServer writes
 * all records as tab-separated lines, highest id first. addDatasFromServer reads that text back in
 * reverse and passes each record to add, so the import restores the same relative order under
 * fresh ids. The callbacks of the add and delete methods run on the calling thread after their
 * Realm is closed.
 */
package com.teltera.realm.tasks;

import com.teltera.App;
import com.teltera.realm.models.SelectPoem;

import io.realm.Realm;
import io.realm.RealmResults;

/**
 * Singleton holding the Realm operations on SelectPoem records. Every method opens its own Realm
 * instance from App.getRealmConfig() and closes it before returning, except getAll and
 * getByPoemIndex, whose results stay in use after they return.
 */
public enum SelectPoemTasks {

    /**
     * The only instance; as an enum constant it is created once, and add synchronizes on it.
     */
    INSTANCE;

    /**
     * Removes every SelectPoem record in one transaction; other model classes are untouched.
     */
    public void deleteAll() {
        Realm realm = Realm.getInstance(App.getRealmConfig());
        realm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                realm.clear(SelectPoem.class);
            }
        });
        realm.close();
    }

    /**
     * Counts records whose poemIndex equals the argument, so several matches also give true.
     */
    public boolean isItemExists(String poemIndex) {
        Realm realm = Realm.getInstance(App.getRealmConfig());
        long queryResult = realm.where(SelectPoem.class).equalTo("poemIndex", poemIndex).count();
        realm.close();
        return queryResult != 0;
    }

    /**
     * Deletes every record with this translation, then calls callback when it is not null; with no
     * match onSuccess is still reached.
     */
    public void deleteByTranslation(final String translation, OnDeletedCallback callback) {
        Realm realm = Realm.getInstance(App.getRealmConfig());
        realm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm r) {
                r.where(SelectPoem.class).equalTo("translation", translation).findAll().clear();
            }
        });
        realm.close();
        if (callback != null) {
            callback.onSuccess();
        }
    }

    /**
     * Sets colorIndex on every record with this poemIndex; with no match the database stays
     * unchanged.
     */
    public void updateColorIndexOnPoemIndex(final String poemIndex, final int colorIndex) {
        Realm realm = Realm.getInstance(App.getRealmConfig());
        realm.beginTransaction();
        final RealmResults<SelectPoem> items = realm.where(SelectPoem.class).equalTo("poemIndex", poemIndex).findAll();
        realm.commitTransaction();
        // The setters change managed Realm objects, so they run inside a write transaction; the
        // first transaction only wraps the query.
        realm.beginTransaction();
        for (int i = 0; i < items.size(); i++) {
            items.get(i).setColorIndex(colorIndex);
        }
        realm.commitTransaction();
        realm.close();
    }

    /**
     * Matches on sameUUID instead of poemIndex, so every record sharing one sameUUID gets the same
     * colour.
     */
    public void updateColorIndexOnsameUUID(final String sameUUID, final int colorIndex) {
        Realm realm = Realm.getInstance(App.getRealmConfig());
        realm.beginTransaction();
        final RealmResults<SelectPoem> items = realm.where(SelectPoem.class).equalTo("sameUUID", sameUUID).findAll();
        realm.commitTransaction();
        realm.beginTransaction();
        for (int i = 0; i < items.size(); i++) {
            items.get(i).setColorIndex(colorIndex);
        }
        realm.commitTransaction();
        realm.close();
    }

    /**
     * Declared synchronized so that concurrent calls on INSTANCE in this process read the max id
     * and insert one after another, and cannot pick the same id.
     */
    synchronized public void add(SelectPoem poem, String sameUUID, OnSavedCallback callback) {
        Realm realm = Realm.getInstance(App.getRealmConfig());
        int id;

        realm.beginTransaction();
        try {
            // The new id is the highest stored id plus one; for example, ids 3, 5 and 7 give 8,
            // and gaps left by deletions are not reused.
            Number n = realm.where(SelectPoem.class).max("id");
            int maxID = n.intValue();
            id = maxID + 1;
        } catch (Exception e) {
            e.printStackTrace();
            id = 0;
        }
        realm.commitTransaction();

        realm.beginTransaction();
        // The fields are copied into a new object, so poem itself is only read; sameUUID comes
        // from the argument rather than from poem.
        SelectPoem realmObject = new SelectPoem();
        realmObject.setId(id);
        realmObject.setName(poem.getName());
        realmObject.setChapterIndex(poem.getChapterIndex());
        realmObject.setTranslation(poem.getTranslation());
        realmObject.setPoemIndex(poem.getPoemIndex());
        realmObject.setXmlIndex(poem.getXmlIndex());
        realmObject.setColorIndex(poem.getColorIndex());
        realmObject.setSameUUID(sameUUID);
        realm.copyToRealm(realmObject);
        realm.commitTransaction();
        realm.close();
        if (callback != null) {
            callback.onSuccess();
        }
    }

    public void deleteBysameUUID(final String sameUUID, OnDeletedCallback callback) {
        Realm realm = Realm.getInstance(App.getRealmConfig());
        realm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm r) {
                r.where(SelectPoem.class).equalTo("sameUUID", sameUUID).findAll().clear();
            }
        });
        realm.close();
        if (callback != null) {
            callback.onSuccess();
        }
    }

    public void deleteByPoemIndex(String poemIndex, OnDeletedCallback callback) {
        Realm realm = Realm.getInstance(App.getRealmConfig());
        realm.beginTransaction();
        // Deletes only the first match for this poemIndex, not every one. A verse with no
        // highlight has nothing to delete.
        SelectPoem realmResult = realm.where(SelectPoem.class).equalTo("poemIndex", poemIndex).findFirst();
        if (realmResult != null) {
            realmResult.removeFromRealm();
        }
        realm.commitTransaction();
        realm.close();
        if (callback != null) {
            callback.onSuccess();
        }
    }

    /**
     * Sorts all records by id descending, newest added first, and hands them to callback; with a
     * null callback the query runs and nothing receives it.
     */
    public void getAll(OnGotAllCallback callback) {
        Realm realm = Realm.getInstance(App.getRealmConfig());
        RealmResults<SelectPoem> result = realm.where(SelectPoem.class).findAll();
        result.sort("id", false);//id alapján visszafele (nem idő alapján)
        if (callback != null) {
            callback.onSuccess(result);
        }
    }

    /**
     * Returns the first record with this poemIndex, or null when none exists.
     */
    public SelectPoem getByPoemIndex(String poemIndex) {
        Realm realm = Realm.getInstance(App.getRealmConfig());
        return realm.where(SelectPoem.class).equalTo("poemIndex", poemIndex).findFirst();
    }

    /**
     * Writes one line per record, highest id first: name, xmlIndex, chapterIndex, poemIndex,
     * colorIndex, translation and sameUUID, separated by tabs and ended by a newline. The id is
     * not written, and no records give an empty string.
     */
    public String generateDatasToServer() {
        Realm realm = Realm.getInstance(App.getRealmConfig());
        RealmResults<SelectPoem> result = realm.where(SelectPoem.class).findAll();
        result.sort("id", false);
        String datas = "";
        for (SelectPoem f : result) {
            datas += f.getName() + "\t" + f.getXmlIndex() + "\t" + f.getChapterIndex() + "\t" + f.getPoemIndex() + "\t" + f.getColorIndex() + "\t" + f.getTranslation()+ "\t" + f.getSameUUID()+ "\n";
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
        // Walking from the last line backwards reads the lowest exported id first, and add then
        // numbers each record above the one before.
        for (int i = lines.length - 1; i >= 0; i--) {
            // Empty lines are skipped, so an empty input, which splits into one empty element,
            // adds nothing.
            if (lines[i].isEmpty()) {
                continue;
            }
            // Fields are read by position in generateDatasToServer's order, and fields 1, 2 and 4
            // must parse as int. A bad or short line throws and ends the import, leaving the
            // records already added in place.
            String[] f = lines[i].split("\t");
            SelectPoem item = new SelectPoem();
            item.setName(f[0]);
            item.setXmlIndex(Integer.parseInt(f[1]));
            item.setChapterIndex(Integer.parseInt(f[2]));
            item.setPoemIndex(f[3]);
            item.setColorIndex(Integer.parseInt(f[4]));
            item.setTranslation(f[5]);
            // add assigns a new id, so the exported order matters but the old ids do not; no
            // callback is passed.
            add(item, f[6], null);
        }
    }

    public interface OnSavedCallback {
        void onSuccess();
    }

    public interface OnDeletedCallback {
        void onSuccess();
    }

    public interface OnGotAllCallback {
        void onSuccess(RealmResults<SelectPoem> result);
    }
}
