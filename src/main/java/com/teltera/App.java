/*
 * Builds the Realm configuration once at startup, limited to SimpleRealmModule's classes. It
 * becomes Realm's default and is kept for getRealmConfig.
 */
package com.teltera;

import android.app.Application;

import io.realm.Realm;
import io.realm.RealmConfiguration;

public class App extends Application {

    private static RealmConfiguration config;

    @Override
    public void onCreate() {

        super.onCreate();
        // A schema change deletes the stored database instead of migrating it.
        config = new RealmConfiguration.Builder(getApplicationContext())
                .deleteRealmIfMigrationNeeded()
                .setModules(new SimpleRealmModule())
                .build();
        Realm.setDefaultConfiguration(config);

    }

    public static RealmConfiguration getRealmConfig(){
        return config;
    }

}
