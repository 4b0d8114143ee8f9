// Stand-in for Realm 0.8x (not served in a usable version): part of the in-memory object store in
// stubs/io/realm. Filters the objects of one model class by their fields' values.
package io.realm;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class RealmQuery<E extends RealmObject> {

    private final Realm realm;
    private final Class<E> clazz;
    private final List<String[]> conditions = new ArrayList<>();

    RealmQuery(Realm realm, Class<E> clazz) {
        this.realm = realm;
        this.clazz = clazz;
    }

    public RealmQuery<E> equalTo(String fieldName, String value) {
        conditions.add(new String[] {fieldName, value});
        return this;
    }

    public long count() {
        return matches().size();
    }

    public RealmResults<E> findAll() {
        return new RealmResults<>(matches());
    }

    public E findFirst() {
        List<E> matches = matches();
        return matches.isEmpty() ? null : matches.get(0);
    }

    public Number max(String fieldName) {
        Number max = null;
        for (E object : matches()) {
            Number value = (Number) value(object, fieldName);
            if (max == null || value.doubleValue() > max.doubleValue()) {
                max = value;
            }
        }
        return max;
    }

    @SuppressWarnings("unchecked")
    private List<E> matches() {
        List<E> matches = new ArrayList<>();
        for (RealmObject object : realm.snapshot(clazz)) {
            boolean match = true;
            for (String[] condition : conditions) {
                Object value = value(object, condition[0]);
                match &= condition[1] == null ? value == null : condition[1].equals(value);
            }
            if (match) {
                matches.add((E) object);
            }
        }
        return matches;
    }

    /**
     * Reads the Java field by reflection on the object's own class, unlike Realm, which resolves
     * field names against its stored schema.
     */
    static Object value(Object object, String fieldName) {
        try {
            Field field = object.getClass().getDeclaredField(fieldName);
            field.setAccessible(true);
            return field.get(object);
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("No field " + fieldName + " in " + object.getClass(), e);
        }
    }
}
