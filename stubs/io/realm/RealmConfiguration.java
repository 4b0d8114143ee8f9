// Stand-in for Realm 0.8x (not served in a usable version): part of the in-memory object store in
// stubs/io/realm. A configuration only names a store; each one built is a new, empty store.
package io.realm;

import android.content.Context;

public class RealmConfiguration {

    private RealmConfiguration() {
    }

    public static class Builder {

        public Builder(Context context) {
        }

        public Builder deleteRealmIfMigrationNeeded() {
            return this;
        }

        public Builder setModules(Object module, Object... additionalModules) {
            return this;
        }

        /**
         * Realm treats configurations built alike as equal; here each one is distinct.
         */
        public RealmConfiguration build() {
            return new RealmConfiguration();
        }
    }
}
