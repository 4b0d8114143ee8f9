/*
 * Limits the Realm schema to the Bookmark, Note and SelectPoem models; App installs it.
 */
package com.teltera;

import com.teltera.realm.models.Bookmark;
import com.teltera.realm.models.Note;
import com.teltera.realm.models.SelectPoem;

import io.realm.annotations.RealmModule;

@RealmModule(classes = {
        Bookmark.class,
        Note.class,
        SelectPoem.class
})
public class SimpleRealmModule {}
