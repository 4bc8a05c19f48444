// Stands in for Realm Java's io.realm.Realm: one in-memory store shared by every instance, a table of
// rows per model class. copyToRealmOrUpdate inserts or replaces by the @PrimaryKey field.
package io.realm;

import android.content.Context;

import io.realm.annotations.Ignore;
import io.realm.annotations.PrimaryKey;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class Realm {

    private static final Map<Class<?>, List<RealmObject>> tables = new HashMap<>();

    public interface Transaction {
        void execute(Realm realm);
    }

    /** Starts an empty store, as a freshly installed app has. */
    public static void init(Context context) {
        synchronized (tables) {
            tables.clear();
        }
    }

    public static Realm getDefaultInstance() {
        // This works without init, unlike Realm, which throws IllegalStateException when init has
        // not been called first.
        return new Realm();
    }

    // Writes reach the store at once, so there is nothing to open, commit or release here;
    // executeTransaction runs its writes under the store's lock.
    public void beginTransaction() {
    }

    public void commitTransaction() {
    }

    public void executeTransaction(Transaction transaction) {
        synchronized (tables) {
            beginTransaction();
            // If execute throws, its writes stay in the store, unlike Realm, which cancels the
            // transaction and discards them before rethrowing.
            transaction.execute(this);
            commitTransaction();
        }
    }

    public void close() {
    }

    public <E extends RealmObject> RealmQuery<E> where(Class<E> clazz) {
        return new RealmQuery<>(clazz);
    }

    public void delete(Class<? extends RealmObject> clazz) {
        synchronized (tables) {
            for (RealmObject row : rows(clazz)) {
                row.deleted = true;
            }
            rows(clazz).clear();
        }
    }

    @SuppressWarnings("unchecked")
    public <E extends RealmObject> E copyToRealmOrUpdate(E object) {
        if (primaryKey(object.getClass()) == null) {
            throw new IllegalArgumentException("A RealmObject with no @PrimaryKey cannot be updated: " + object.getClass());
        }
        synchronized (tables) {
            try {
                return (E) copy(object);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** Stores a copy of the object as a new row (models without a @PrimaryKey) and returns it. */
    @SuppressWarnings("unchecked")
    public <E extends RealmObject> E copyToRealm(E object) {
        // copy still finds a stored row with the same @PrimaryKey and overwrites it, unlike Realm,
        // whose copyToRealm throws RealmPrimaryKeyConstraintException on a duplicate key.
        synchronized (tables) {
            try {
                return (E) copy(object);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** Stores a copy of the object (and of the objects it links to) and returns the stored row. */
    private static RealmObject copy(RealmObject object) throws ReflectiveOperationException {
        if (object.managed) {
            return object;
        }
        Class<? extends RealmObject> clazz = object.getClass();
        Field key = primaryKey(clazz);
        RealmObject row = null;
        if (key != null) {
            for (RealmObject stored : rows(clazz)) {
                if (Objects.equals(key.get(stored), key.get(object))) {
                    row = stored;
                }
            }
        }
        if (row == null) {
            Constructor<? extends RealmObject> constructor = clazz.getDeclaredConstructor();
            constructor.setAccessible(true);
            row = constructor.newInstance();
            row.managed = true;
            rows(clazz).add(row);
        }
        for (Field field : fields(clazz)) {
            Object value = field.get(object);
            if (value instanceof RealmObject) {
                value = copy((RealmObject) value);
            } else if (value instanceof RealmList) {
                RealmList<Object> list = new RealmList<>();
                for (Object element : (RealmList<?>) value) {
                    list.add(element instanceof RealmObject ? copy((RealmObject) element) : element);
                }
                value = list;
            }
            field.set(row, value);
        }
        return row;
    }

    static void remove(RealmObject row) {
        synchronized (tables) {
            rows(row.getClass()).remove(row);
            row.deleted = true;
        }
    }

    @SuppressWarnings("unchecked")
    static <E extends RealmObject> List<E> snapshot(Class<E> clazz) {
        synchronized (tables) {
            return new ArrayList<>((List<E>) rows(clazz));
        }
    }

    private static List<RealmObject> rows(Class<?> clazz) {
        List<RealmObject> rows = tables.get(clazz);
        if (rows == null) {
            rows = new ArrayList<>();
            tables.put(clazz, rows);
        }
        return rows;
    }

    /** The stored fields of a model: its own and its superclasses', not static, not @Ignore. */
    static List<Field> fields(Class<?> clazz) {
        List<Field> fields = new ArrayList<>();
        for (Class<?> type = clazz; type != RealmObject.class && type != Object.class;
                type = type.getSuperclass()) {
            for (Field field : type.getDeclaredFields()) {
                if (!Modifier.isStatic(field.getModifiers()) && !field.isAnnotationPresent(Ignore.class)) {
                    field.setAccessible(true);
                    fields.add(field);
                }
            }
        }
        return fields;
    }

    private static Field primaryKey(Class<?> clazz) {
        for (Field field : fields(clazz)) {
            if (field.isAnnotationPresent(PrimaryKey.class)) {
                return field;
            }
        }
        return null;
    }
}
