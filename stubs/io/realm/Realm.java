// Stand-in for Realm 0.8x (not served in a usable version): an in-memory object store holding the
// model objects by reference, one store per configuration, with the members the app calls.
package io.realm;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Realm {

    private static final Map<RealmConfiguration, Realm> instances = new HashMap<>();
    private static RealmConfiguration defaultConfiguration;

    private final Map<Class<?>, List<RealmObject>> tables = new HashMap<>();

    public interface Transaction {
        void execute(Realm realm);
    }

    public static synchronized void setDefaultConfiguration(RealmConfiguration configuration) {
        defaultConfiguration = configuration;
    }

    public static synchronized Realm getInstance(RealmConfiguration configuration) {
        RealmConfiguration key = configuration != null ? configuration : defaultConfiguration;
        Realm realm = instances.get(key);
        if (realm == null) {
            realm = new Realm();
            instances.put(key, realm);
        }
        return realm;
    }

    public void beginTransaction() {
    }

    public void commitTransaction() {
    }

    /**
     * Realm frees an instance's file at its last close on a thread and keeps what it stored; an
     * in-memory store has nothing to free and keeps its objects the same way.
     */
    public void close() {
    }

    public void executeTransaction(Transaction transaction) {
        synchronized (this) {
            transaction.execute(this);
        }
    }

    public <E extends RealmObject> RealmQuery<E> where(Class<E> clazz) {
        return new RealmQuery<>(this, clazz);
    }

    /**
     * Realm returns a managed copy and throws outside a transaction; this stub stores and returns
     * the same object at any time.
     */
    public synchronized <E extends RealmObject> E copyToRealm(E object) {
        object.realm = this;
        table(object.getClass()).add(object);
        return object;
    }

    public synchronized void clear(Class<? extends RealmObject> clazz) {
        for (RealmObject object : table(clazz)) {
            object.realm = null;
        }
        table(clazz).clear();
    }

    synchronized void remove(RealmObject object) {
        List<RealmObject> table = table(object.getClass());
        for (int i = 0; i < table.size(); i++) {
            if (table.get(i) == object) {
                table.remove(i);
                break;
            }
        }
        object.realm = null;
    }

    synchronized List<RealmObject> snapshot(Class<?> clazz) {
        return new ArrayList<>(table(clazz));
    }

    private List<RealmObject> table(Class<?> clazz) {
        List<RealmObject> table = tables.get(clazz);
        if (table == null) {
            table = new ArrayList<>();
            tables.put(clazz, table);
        }
        return table;
    }
}
