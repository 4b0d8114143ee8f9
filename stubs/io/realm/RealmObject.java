// Stand-in for Realm 0.8x (not served in a usable version): part of the in-memory object store in
// stubs/io/realm. A model object remembers the store that holds it.
package io.realm;

public abstract class RealmObject {

    transient Realm realm;

    public void removeFromRealm() {
        if (realm != null) {
            realm.remove(this);
        }
    }
}
