// Stand-in for Realm 0.8x (not served in a usable version): part of the in-memory object store in
// stubs/io/realm. The objects a query found; clear() deletes them from the store.
package io.realm;

import java.util.AbstractList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class RealmResults<E extends RealmObject> extends AbstractList<E> {

    private final List<E> items;

    RealmResults(List<E> items) {
        this.items = items;
    }

    @Override
    public E get(int location) {
        return items.get(location);
    }

    @Override
    public int size() {
        return items.size();
    }

    @Override
    public void clear() {
        for (E item : items) {
            item.removeFromRealm();
        }
        items.clear();
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public void sort(final String fieldName, final boolean sortAscending) {
        Collections.sort(items, new Comparator<E>() {
            @Override
            public int compare(E lhs, E rhs) {
                int order = ((Comparable) RealmQuery.value(lhs, fieldName)).compareTo(RealmQuery.value(rhs, fieldName));
                return sortAscending ? order : -order;
            }
        });
    }
}
