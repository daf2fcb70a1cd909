package cn.bmob.v3;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

/**
 * STAND-IN (Bmob SDK, which can't be had): the cloud tables, kept in memory as JSON rows by table
 * name. A bean's table is its class's simple name ("_User" for users); the beans' fields are the
 * columns. Rows can be loaded once from the JSON file that the system property bmob.seed names:
 * {"Apps": [{...}, ...], ...}.
 */
final class BmobStore {

    static final Map<String, List<JSONObject>> tables = new HashMap<String, List<JSONObject>>();
    private static boolean seeded;

    static synchronized List<JSONObject> table(String name) {
        List<JSONObject> table = tables.get(name);
        if (table == null) {
            table = new ArrayList<JSONObject>();
            tables.put(name, table);
        }
        return table;
    }

    static String tableOf(Class<?> type) {
        return BmobUser.class.isAssignableFrom(type) ? "_User" : type.getSimpleName();
    }

    /** the bean class a listener's type argument names */
    static Class<?> typeOf(Object listener) {
        Type type = listener.getClass().getGenericSuperclass();
        return (Class<?>) ((ParameterizedType) type).getActualTypeArguments()[0];
    }

    static synchronized void seed() {
        String file = System.getProperty("bmob.seed");
        if (file == null || seeded) {
            return;
        }
        seeded = true;
        try {
            JSONObject seed = new JSONObject(new String(Files.readAllBytes(Paths.get(file)),
                    StandardCharsets.UTF_8));
            for (Iterator<String> names = seed.keys(); names.hasNext();) {
                String name = names.next();
                JSONArray rows = seed.getJSONArray(name);
                for (int i = 0; i < rows.length(); i++) {
                    JSONObject row = rows.getJSONObject(i);
                    if (!row.has("objectId")) {
                        row.put("objectId", newId());
                    }
                    if (!row.has("createdAt")) {
                        row.put("createdAt", now());
                    }
                    table(name).add(row);
                }
            }
        } catch (IOException | JSONException e) {
            throw new IllegalStateException("cannot read the seed file " + file, e);
        }
    }

    static String newId() {
        return UUID.randomUUID().toString().replace("-", "").substring(0, 10);
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
    }

    private static List<Field> fields(Class<?> type) {
        List<Field> fields = new ArrayList<Field>();
        for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (!Modifier.isStatic(field.getModifiers()) && !Modifier.isTransient(field.getModifiers())) {
                    field.setAccessible(true);
                    fields.add(field);
                }
            }
        }
        return fields;
    }

    /** the object's set fields */
    static JSONObject toJson(Object bean) {
        JSONObject json = new JSONObject();
        try {
            for (Field field : fields(bean.getClass())) {
                Object value = field.get(bean);
                if (value != null) {
                    json.put(field.getName(), value);
                }
            }
        } catch (IllegalAccessException | JSONException e) {
            throw new IllegalStateException(e);
        }
        return json;
    }

    static <T> T fromJson(JSONObject json, Class<T> type) {
        try {
            T bean = type.getDeclaredConstructor().newInstance();
            for (Field field : fields(type)) {
                Object value = json.opt(field.getName());
                if (value == null) {
                    continue;
                }
                Class<?> kind = field.getType();
                if (kind == int.class || kind == Integer.class) {
                    value = ((Number) value).intValue();
                } else if (kind == long.class || kind == Long.class) {
                    value = ((Number) value).longValue();
                } else if (kind == double.class || kind == Double.class) {
                    value = ((Number) value).doubleValue();
                } else if (kind == String.class) {
                    value = String.valueOf(value);
                }
                field.set(bean, value);
            }
            return bean;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** the row of a table with that objectId, or null */
    static JSONObject find(String table, String objectId) {
        for (JSONObject row : table(table)) {
            if (row.optString("objectId").equals(objectId)) {
                return row;
            }
        }
        return null;
    }

    /** the SDK answers on the main thread */
    static void post(Runnable answer) {
        new Handler(Looper.getMainLooper()).post(answer);
    }
}
