// Stand-in for LitePal's org.litepal.crud.DataSupport (LitePal is not on Maven Central).
// Only what the app calls: static where(..).find(Class), static deleteAll(Class, ..) and save().
package org.litepal.crud;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;
import android.util.Xml;

import org.litepal.LitePalApplication;
import org.xmlpull.v1.XmlPullParser;

import java.io.InputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Base class of the stored beans, on android.database.sqlite.
 * <ul>
 * <li>The database is the one assets/litepal.xml names ({@code <dbname value=..>}, ".db" added when
 * missing, {@code <version value=..>}); the tables of its {@code <mapping class=..>} entries are
 * created when it opens, any other subclass's table on first use.</li>
 * <li>One table per bean class, named by its simple name; one column per non-static field declared
 * by the subclass (and its superclasses below DataSupport) of type String, char, int, long, short,
 * byte, boolean (0/1), float or double (and their boxes); other field types are not stored. A
 * column missing from an existing table is added when the database opens or the table is first
 * used. Every table also has the row id column "id".</li>
 * <li>where(..): conditions[0] is an SQL where clause with ? placeholders, the rest its arguments,
 * always passed as parameters.</li>
 * <li>save() inserts a new object; an object that was saved or loaded by find() keeps its row id and
 * updates that row (inserting again if the row was deleted meanwhile).</li>
 * <li>The database follows LitePalApplication.getContext(): when a new Application replaces the
 * one it was opened with (Robolectric makes one per test) or it was closed, the old one is closed
 * and the database is opened again for the new context.</li>
 * </ul>
 */
public class DataSupport {

    private static final String TAG = "LitePal";
    private static final String ID = "id";

    private static SQLiteDatabase db;
    private static Context dbContext;
    private static final Set<Class<?>> tablesReady = new HashSet<>();
    private static final Map<Class<?>, List<Field>> columnCache = new HashMap<>();

    /**
     * Row id in this object's table; 0 while the object has no row. transient: it is neither a
     * column nor part of the JSON Gson makes of a bean.
     */
    transient long baseObjId;

    /** Starts a query; finish it with {@link ClusterQuery#find(Class)}. */
    public static ClusterQuery where(String... conditions) {
        return new ClusterQuery(conditions);
    }

    /**
     * Deletes the rows of modelClass's table that match the conditions (all rows when none are
     * given) and returns how many were deleted.
     */
    public static synchronized int deleteAll(Class<?> modelClass, String... conditions) {
        SQLiteDatabase database = database();
        ensureTable(database, modelClass);
        String where = conditions != null && conditions.length > 0 ? conditions[0] : null;
        return database.delete(tableName(modelClass), where, arguments(conditions));
    }

    /**
     * Stores this object as a row: updates its row when it has one, inserts it otherwise.
     *
     * @return true when the row was written, false when the database refused it (logged)
     */
    public boolean save() {
        synchronized (DataSupport.class) {
            try {
                SQLiteDatabase database = database();
                Class<?> modelClass = getClass();
                ensureTable(database, modelClass);
                ContentValues values = new ContentValues();
                for (Field field : columns(modelClass)) {
                    putValue(values, field, field.get(this));
                }
                String table = tableName(modelClass);
                if (baseObjId > 0 && database.update(table, values, ID + " = ?",
                        new String[]{String.valueOf(baseObjId)}) > 0) {
                    return true;
                }
                baseObjId = database.insertOrThrow(table, null, values);
                return true;
            } catch (Exception e) {
                Log.e(TAG, "save failed for " + getClass().getName(), e);
                return false;
            }
        }
    }

    /** Runs a where(..).find(modelClass) query. */
    static synchronized <T> List<T> find(Class<T> modelClass, String[] conditions) {
        SQLiteDatabase database = database();
        ensureTable(database, modelClass);
        String where = conditions != null && conditions.length > 0 ? conditions[0] : null;
        List<T> result = new ArrayList<>();
        try (Cursor cursor = database.query(tableName(modelClass), null, where,
                arguments(conditions), null, null, ID)) {
            List<Field> fields = columns(modelClass);
            Constructor<T> constructor = modelClass.getDeclaredConstructor();
            constructor.setAccessible(true);
            int idIndex = cursor.getColumnIndexOrThrow(ID);
            while (cursor.moveToNext()) {
                T row = constructor.newInstance();
                for (Field field : fields) {
                    int index = cursor.getColumnIndex(field.getName());
                    if (index >= 0) {
                        readValue(cursor, index, field, row);
                    }
                }
                ((DataSupport) row).baseObjId = cursor.getLong(idIndex);
                result.add(row);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot build " + modelClass.getName() + " rows", e);
        }
        return result;
    }

    private static String[] arguments(String[] conditions) {
        if (conditions == null || conditions.length < 2) {
            return null;
        }
        return Arrays.copyOfRange(conditions, 1, conditions.length);
    }

    /** The open database of the current LitePalApplication, (re)opened when that changed. */
    private static SQLiteDatabase database() {
        Context context = LitePalApplication.getContext();
        if (context == null) {
            throw new IllegalStateException("no LitePalApplication has been created");
        }
        if (db == null || context != dbContext || !db.isOpen()) {
            if (db != null && db.isOpen()) {
                db.close();
            }
            db = null;
            tablesReady.clear();
            Config config = Config.read(context);
            SQLiteDatabase opened = context.openOrCreateDatabase(config.dbName, Context.MODE_PRIVATE, null);
            for (String className : config.mappings) {
                try {
                    ensureTable(opened, Class.forName(className));
                } catch (ClassNotFoundException e) {
                    opened.close();
                    throw new IllegalStateException("litepal.xml maps an unknown class " + className, e);
                }
            }
            if (opened.getVersion() != config.version) {
                opened.setVersion(config.version);
            }
            db = opened;
            dbContext = context;
        }
        return db;
    }

    /** Creates modelClass's table, or adds the columns it lacks, once per opened database. */
    private static void ensureTable(SQLiteDatabase database, Class<?> modelClass) {
        if (tablesReady.contains(modelClass) && database == db) {
            return;
        }
        String table = tableName(modelClass);
        List<Field> fields = columns(modelClass);
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(table)
                .append(" (").append(ID).append(" INTEGER PRIMARY KEY AUTOINCREMENT");
        for (Field field : fields) {
            sql.append(", ").append(field.getName()).append(' ').append(sqlType(field.getType()));
        }
        database.execSQL(sql.append(')').toString());

        Set<String> existing = new HashSet<>();
        try (Cursor info = database.rawQuery("PRAGMA table_info(" + table + ")", null)) {
            int nameIndex = info.getColumnIndexOrThrow("name");
            while (info.moveToNext()) {
                existing.add(info.getString(nameIndex).toLowerCase());
            }
        }
        for (Field field : fields) {
            if (!existing.contains(field.getName().toLowerCase())) {
                database.execSQL("ALTER TABLE " + table + " ADD COLUMN " + field.getName() + ' '
                        + sqlType(field.getType()));
            }
        }
        tablesReady.add(modelClass);
    }

    private static String tableName(Class<?> modelClass) {
        return modelClass.getSimpleName();
    }

    /** The stored fields of modelClass, from DataSupport's first subclass down to modelClass. */
    private static synchronized List<Field> columns(Class<?> modelClass) {
        List<Field> cached = columnCache.get(modelClass);
        if (cached != null) {
            return cached;
        }
        List<Class<?>> chain = new ArrayList<>();
        for (Class<?> c = modelClass; c != null && c != DataSupport.class; c = c.getSuperclass()) {
            chain.add(0, c);
        }
        List<Field> fields = new ArrayList<>();
        for (Class<?> c : chain) {
            for (Field field : c.getDeclaredFields()) {
                int modifiers = field.getModifiers();
                if (Modifier.isStatic(modifiers) || field.isSynthetic()
                        || sqlType(field.getType()) == null) {
                    continue;
                }
                field.setAccessible(true);
                fields.add(field);
            }
        }
        columnCache.put(modelClass, fields);
        return fields;
    }

    private static String sqlType(Class<?> type) {
        if (type == String.class || type == char.class || type == Character.class) {
            return "TEXT";
        }
        if (type == int.class || type == Integer.class || type == long.class || type == Long.class
                || type == short.class || type == Short.class || type == byte.class || type == Byte.class
                || type == boolean.class || type == Boolean.class) {
            return "INTEGER";
        }
        if (type == float.class || type == Float.class || type == double.class || type == Double.class) {
            return "REAL";
        }
        return null;
    }

    private static void putValue(ContentValues values, Field field, Object value) {
        String column = field.getName();
        if (value == null) {
            values.putNull(column);
        } else if (value instanceof Boolean) {
            values.put(column, (Boolean) value ? 1 : 0);
        } else if (value instanceof Character) {
            values.put(column, value.toString());
        } else if (value instanceof String) {
            values.put(column, (String) value);
        } else if (value instanceof Float || value instanceof Double) {
            values.put(column, ((Number) value).doubleValue());
        } else {
            values.put(column, ((Number) value).longValue());
        }
    }

    private static void readValue(Cursor cursor, int index, Field field, Object row)
            throws IllegalAccessException {
        Class<?> type = field.getType();
        if (cursor.isNull(index)) {
            if (!type.isPrimitive()) {
                field.set(row, null);
            }
            return;
        }
        if (type == String.class) {
            field.set(row, cursor.getString(index));
        } else if (type == char.class || type == Character.class) {
            String s = cursor.getString(index);
            if (!s.isEmpty()) {
                field.set(row, s.charAt(0));
            }
        } else if (type == int.class || type == Integer.class) {
            field.set(row, cursor.getInt(index));
        } else if (type == long.class || type == Long.class) {
            field.set(row, cursor.getLong(index));
        } else if (type == short.class || type == Short.class) {
            field.set(row, cursor.getShort(index));
        } else if (type == byte.class || type == Byte.class) {
            field.set(row, (byte) cursor.getInt(index));
        } else if (type == boolean.class || type == Boolean.class) {
            field.set(row, cursor.getInt(index) != 0);
        } else if (type == float.class || type == Float.class) {
            field.set(row, cursor.getFloat(index));
        } else if (type == double.class || type == Double.class) {
            field.set(row, cursor.getDouble(index));
        }
    }

    /** What assets/litepal.xml says. */
    private static final class Config {
        String dbName;
        int version = 1;
        final List<String> mappings = new ArrayList<>();

        static Config read(Context context) {
            Config config = new Config();
            try (InputStream in = context.getAssets().open("litepal.xml")) {
                XmlPullParser parser = Xml.newPullParser();
                parser.setInput(in, "UTF-8");
                for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT;
                     event = parser.next()) {
                    if (event != XmlPullParser.START_TAG) {
                        continue;
                    }
                    String name = parser.getName();
                    if ("dbname".equals(name)) {
                        config.dbName = parser.getAttributeValue(null, "value");
                    } else if ("version".equals(name)) {
                        config.version = Integer.parseInt(parser.getAttributeValue(null, "value").trim());
                    } else if ("mapping".equals(name)) {
                        config.mappings.add(parser.getAttributeValue(null, "class").trim());
                    }
                }
            } catch (Exception e) {
                throw new IllegalStateException("cannot read assets/litepal.xml", e);
            }
            if (config.dbName == null || config.dbName.trim().isEmpty()) {
                throw new IllegalStateException("assets/litepal.xml names no dbname");
            }
            config.dbName = config.dbName.trim();
            if (!config.dbName.endsWith(".db")) {
                config.dbName = config.dbName + ".db";
            }
            return config;
        }
    }
}
