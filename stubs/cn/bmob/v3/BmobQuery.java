package cn.bmob.v3;

import android.content.Context;

import cn.bmob.v3.listener.FindListener;
import cn.bmob.v3.listener.GetListener;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * STAND-IN (Bmob SDK, which can't be had): a query on the table that the listener's type names:
 * equality conditions, an order of columns ("-" for descending, "a,-b" for several), skip and
 * limit (100 when not set).
 */
public class BmobQuery<T> {

    private final Map<String, Object> equalTo = new LinkedHashMap<String, Object>();
    private String order;
    private int limit = 100;
    private int skip;

    public void addWhereEqualTo(String column, Object value) {
        equalTo.put(column, value);
    }

    public void order(String columns) {
        order = columns;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }

    public void setSkip(int skip) {
        this.skip = skip;
    }

    @SuppressWarnings("unchecked")
    public void findObjects(Context context, FindListener<T> listener) {
        Class<T> type = (Class<T>) BmobStore.typeOf(listener);
        List<JSONObject> rows = new ArrayList<JSONObject>();
        synchronized (BmobStore.class) {
            for (JSONObject row : BmobStore.table(BmobStore.tableOf(type))) {
                if (matches(row)) {
                    rows.add(row);
                }
            }
        }
        if (order != null) {
            rows.sort(comparator());
        }
        List<T> result = new ArrayList<T>();
        for (int i = skip; i < Math.min(rows.size(), skip + limit); i++) {
            result.add(BmobStore.fromJson(rows.get(i), type));
        }
        BmobStore.post(() -> listener.onSuccess(result));
    }

    @SuppressWarnings("unchecked")
    public void getObject(Context context, String objectId, GetListener<T> listener) {
        Class<T> type = (Class<T>) BmobStore.typeOf(listener);
        JSONObject row;
        synchronized (BmobStore.class) {
            row = BmobStore.find(BmobStore.tableOf(type), objectId);
        }
        if (row == null) {
            BmobStore.post(() -> listener.onFailure(101, "object not found for " + objectId));
        } else {
            T object = BmobStore.fromJson(row, type);
            BmobStore.post(() -> listener.onSuccess(object));
        }
    }

    private boolean matches(JSONObject row) {
        for (Map.Entry<String, Object> condition : equalTo.entrySet()) {
            if (compare(row.opt(condition.getKey()), condition.getValue()) != 0) {
                return false;
            }
        }
        return true;
    }

    /** numbers by value, anything else by its text; a missing value comes first */
    private static int compare(Object a, Object b) {
        if (a == null || b == null) {
            return a == b ? 0 : a == null ? -1 : 1;
        }
        if (a instanceof Number && b instanceof Number) {
            return Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
        }
        return String.valueOf(a).compareTo(String.valueOf(b));
    }

    private Comparator<JSONObject> comparator() {
        Comparator<JSONObject> result = (x, y) -> 0;
        for (String column : order.split(",")) {
            String name = column.trim().replaceFirst("^-", "");
            int direction = column.trim().startsWith("-") ? -1 : 1;
            result = result.thenComparing((x, y) -> direction * compare(x.opt(name), y.opt(name)));
        }
        return result;
    }
}
