// Stands in for Realm Java's io.realm.RealmQuery: conditions on the model's declared fields, joined
// by AND, with or() between groups; sort() orders the rows findAll()/findFirst() return.
package io.realm;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class RealmQuery<E extends RealmObject> {

    private interface Condition {
        boolean matches(Object value);
    }

    private final Class<E> clazz;
    /** Groups joined by OR; the conditions inside a group are joined by AND. */
    private final List<List<Condition>> groups = new ArrayList<>();
    private Field sortField;
    private Sort sortOrder;

    RealmQuery(Class<E> clazz) {
        this.clazz = clazz;
        or();
    }

    /**
     * In both equalTo overloads a null value throws NullPointerException once rows are tested,
     * unlike Realm, where equalTo with null matches the rows whose field is null.
     */
    public RealmQuery<E> equalTo(String fieldName, Integer value) {
        return add(fieldName, fieldValue -> value.equals(fieldValue));
    }

    public RealmQuery<E> equalTo(String fieldName, String value) {
        return add(fieldName, fieldValue -> value.equals(fieldValue));
    }

    public RealmQuery<E> contains(String fieldName, String value, Case casing) {
        return add(fieldName, fieldValue -> fieldValue != null && text(fieldValue, casing).contains(text(value, casing)));
    }

    public RealmQuery<E> or() {
        groups.add(new ArrayList<Condition>());
        return this;
    }

    public RealmQuery<E> sort(String fieldName, Sort sortOrder) {
        this.sortField = field(fieldName);
        this.sortOrder = sortOrder;
        return this;
    }

    @SuppressWarnings("unchecked")
    public RealmResults<E> findAll() {
        List<E> found = new ArrayList<>();
        for (E row : Realm.snapshot(clazz)) {
            if (matches(row)) {
                found.add(row);
            }
        }
        if (sortField != null) {
            Collections.sort(found, (first, second) -> {
                Comparable<Object> firstValue = (Comparable<Object>) get(sortField, first);
                Object secondValue = get(sortField, second);
                int order = firstValue == null ? (secondValue == null ? 0 : -1)
                        : (secondValue == null ? 1 : firstValue.compareTo(secondValue));
                return sortOrder == Sort.ASCENDING ? order : -order;
            });
        }
        // These results are a list fixed at this call, unlike Realm's RealmResults, which are live
        // and show later writes.
        return new RealmResults<>(found);
    }

    public E findFirst() {
        RealmResults<E> found = findAll();
        return found.isEmpty() ? null : found.get(0);
    }

    private RealmQuery<E> add(String fieldName, Condition condition) {
        Field field = field(fieldName);
        groups.get(groups.size() - 1).add(row -> condition.matches(get(field, row)));
        return this;
    }

    private boolean matches(E row) {
        for (List<Condition> group : groups) {
            boolean all = true;
            for (Condition condition : group) {
                all &= condition.matches(row);
            }
            if (all) {
                return true;
            }
        }
        return false;
    }

    private Field field(String fieldName) {
        for (Field field : Realm.fields(clazz)) {
            if (field.getName().equals(fieldName)) {
                return field;
            }
        }
        throw new IllegalArgumentException("Invalid query: field '" + fieldName + "' not found in class '" + clazz.getSimpleName() + "'.");
    }

    private static Object get(Field field, Object row) {
        try {
            return field.get(row);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String text(Object value, Case casing) {
        return casing == Case.INSENSITIVE ? value.toString().toLowerCase() : value.toString();
    }
}
