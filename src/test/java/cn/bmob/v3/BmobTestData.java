package cn.bmob.v3;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Rows for the Bmob stand-in's tables, put straight in for a test.
 */
public final class BmobTestData {

    public static void clear() {
        // Same lock as add, so clearing never interleaves with a row being added.
        synchronized (BmobStore.class) {
            BmobStore.tables.clear();
        }
    }

    /** adds a row (JSON) to a table, with an objectId and createdAt unless given; returns it */
    public static JSONObject add(String table, String json) {
        try {
            JSONObject row = new JSONObject(json);
            // A given objectId or createdAt is kept, so tests can fix them.
            if (!row.has("objectId")) {
                row.put("objectId", BmobStore.newId());
            }
            if (!row.has("createdAt")) {
                row.put("createdAt", BmobStore.now());
            }
            synchronized (BmobStore.class) {
                BmobStore.table(table).add(row);
            }
            return row;
        } catch (JSONException e) {
            // Malformed JSON surfaces as an unchecked IllegalArgumentException, so callers need no
            // throws clause.
            throw new IllegalArgumentException(e);
        }
    }

    public static JSONObject row(String table, String objectId) {
        return BmobStore.find(table, objectId);
    }
}
