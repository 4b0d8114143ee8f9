package com.teltera.realm.tasks;

import android.os.Handler;
import android.os.Looper;

import com.teltera.App;
import com.teltera.realm.models.Note;

import java.net.URLDecoder;
import java.net.URLEncoder;

import io.realm.Realm;
import io.realm.RealmResults;

/**
 * Singleton holding the Realm operations on Note records, in the manner of SelectPoemTasks.
 * Every method opens its own Realm instance from App.getRealmConfig() and closes it before
 * returning, except getByPoemIndex and getAll, whose results stay in use after they return.
 */
public enum NoteTasks {

    INSTANCE;

    /**
     * Lookups whose callbacks build dialogs are delivered on the main thread, also when the
     * reader's page script asks from its own thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Deletes every Note in one transaction; the table itself stays.
     */
    public void deleteAll() {
        Realm realm = Realm.getInstance(App.getRealmConfig());
        realm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                realm.clear(Note.class);
            }
        });
        realm.close();
    }

    /**
     * True when at least one note belongs to this verse.
     */
    public boolean isItemExists(String poemIndex) {
        Realm realm = Realm.getInstance(App.getRealmConfig());
        long count = realm.where(Note.class).equalTo("poemIndex", poemIndex).count();
        realm.close();
        return count != 0;
    }

    /**
     * Stores a copy of the note under the next free id (0 on an empty table) and the given
     * sameUUID.
     */
    synchronized public void add(Note note, String sameUUID, OnSavedCallback callback) {
        Realm realm = Realm.getInstance(App.getRealmConfig());
        realm.beginTransaction();
        // The max is read inside the write transaction, which Realm runs one at a time. No other
        // writer can take the same id between this read and the commit. For example, ids 0, 1 and
        // 4 give the new note 5.
        Number maxID = realm.where(Note.class).max("id");
        Note realmObject = new Note();
        realmObject.setId(maxID == null ? 0 : maxID.intValue() + 1);
        realmObject.setName(note.getName());
        realmObject.setChapterIndex(note.getChapterIndex());
        realmObject.setTranslation(note.getTranslation());
        realmObject.setPoemIndex(note.getPoemIndex());
        realmObject.setXmlIndex(note.getXmlIndex());
        realmObject.setNote(note.getNote());
        realmObject.setSameUUID(sameUUID);
        realm.copyToRealm(realmObject);
        realm.commitTransaction();
        realm.close();
        if (callback != null) {
            callback.onSuccess();
        }
    }

    /**
     * Sets the text of every note saved together under this sameUUID.
     */
    public void updateNoteOnsameUUID(final String sameUUID, final String note) {
        Realm realm = Realm.getInstance(App.getRealmConfig());
        realm.beginTransaction();
        // With no match the loop does nothing, and an empty transaction is committed.
        for (Note item : realm.where(Note.class).equalTo("sameUUID", sameUUID).findAll()) {
            item.setNote(note);
        }
        realm.commitTransaction();
        realm.close();
    }

    /**
     * Calls back on the main thread with the first note of this verse; nothing is called when
     * there is none.
     */
    public void getByPoemIndex(final String poemIndex, final OnGotByIdCallback callback) {
        // Posted even from the main thread, so the callback always runs after this call returns,
        // never inside it.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // This instance is left open because the Note handed to the callback belongs to
                // it.
                Realm realm = Realm.getInstance(App.getRealmConfig());
                Note result = realm.where(Note.class).equalTo("poemIndex", poemIndex).findFirst();
                if (result != null) {
                    callback.onSuccess(result);
                }
            }
        });
    }

    /**
     * The number of notes saved together under this sameUUID.
     */
    public long getAllBysameUUID(String sameUUID) {
        Realm realm = Realm.getInstance(App.getRealmConfig());
        long count = realm.where(Note.class).equalTo("sameUUID", sameUUID).count();
        realm.close();
        return count;
    }

    public void deleteBysameUUID(final String sameUUID, OnDeletedCallback callback) {
        Realm realm = Realm.getInstance(App.getRealmConfig());
        realm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm r) {
                // Removes every matched note; an unknown sameUUID removes nothing.
                r.where(Note.class).equalTo("sameUUID", sameUUID).findAll().clear();
            }
        });
        realm.close();
        if (callback != null) {
            callback.onSuccess();
        }
    }

    public void getAll(OnGotAllCallback callback) {
        Realm realm = Realm.getInstance(App.getRealmConfig());
        RealmResults<Note> result = realm.where(Note.class).findAll();
        // Newest first, by id.
        result.sort("id", false);
        // With a null callback the results are built and dropped.
        if (callback != null) {
            callback.onSuccess(result);
        }
    }

    /**
     * Serializes every record, newest id first, one line each, tab separated: name, xmlIndex,
     * chapterIndex, poemIndex, translation, sameUUID, and the note URL-encoded, since a note may
     * hold line breaks.
     */
    public String generateDatasToServer() {
        Realm realm = Realm.getInstance(App.getRealmConfig());
        RealmResults<Note> result = realm.where(Note.class).findAll();
        result.sort("id", false);
        String datas = "";
        for (Note f : result) {
            // Only the note is encoded, so the other fields must hold no tab or line break, or the
            // line splits wrongly. Example: a note "a b" + line break + "c" is written as
            // "a+b%0Ac".
            datas += f.getName() + "\t" + f.getXmlIndex() + "\t" + f.getChapterIndex() + "\t" + f.getPoemIndex() + "\t" + f.getTranslation() + "\t" + f.getSameUUID() + "\t" + URLEncoder.encode(f.getNote()) + "\n";
        }
        realm.close();
        return datas;
    }

    /**
     * Adds the records of generateDatasToServer's text, oldest first, so that they get their
     * order back.
     */
    public void addDatasFromServer(String datas) {
        // split drops trailing empty strings; an empty line in the middle is skipped below.
        String[] lines = datas.split("\n");
        for (int i = lines.length - 1; i >= 0; i--) {
            if (lines[i].isEmpty()) {
                continue;
            }
            String[] f = lines[i].split("\t");
            Note item = new Note();
            item.setName(f[0]);
            // A line whose number field is not an integer throws here and ends the import. Lines
            // already added stay stored, since each add commits on its own.
            item.setXmlIndex(Integer.parseInt(f[1]));
            item.setChapterIndex(Integer.parseInt(f[2]));
            item.setPoemIndex(f[3]);
            item.setTranslation(f[4]);
            item.setNote(URLDecoder.decode(f[6]));
            // add gives fresh ids after the existing ones; the sameUUID is kept, so notes saved
            // together stay grouped.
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
        void onSuccess(Note item);
    }

    public interface OnGotAllCallback {
        void onSuccess(RealmResults<Note> result);
    }
}
