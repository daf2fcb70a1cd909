package cn.bmob.v3;

import android.content.Context;

import cn.bmob.v3.listener.DoneListener;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * STAND-IN (Bmob SDK, which can't be had): a row of a cloud table. save adds it with a new
 * objectId and createdAt; update writes its set fields and counts its increments into a row.
 */
public class BmobObject implements Serializable {

    private String objectId;
    private String createdAt;
    private String updatedAt;
    private transient Map<String, Integer> increments;

    public String getObjectId() {
        return objectId;
    }

    public void setObjectId(String objectId) {
        this.objectId = objectId;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public String getUpdatedAt() {
        return updatedAt;
    }

    /** adds one to a number column at the next update */
    public void increment(String column) {
        if (increments == null) {
            increments = new HashMap<String, Integer>();
        }
        increments.merge(column, 1, Integer::sum);
    }

    public void save(Context context, DoneListener listener) {
        synchronized (BmobStore.class) {
            objectId = BmobStore.newId();
            createdAt = BmobStore.now();
            updatedAt = createdAt;
            BmobStore.table(BmobStore.tableOf(getClass())).add(BmobStore.toJson(this));
        }
        answer(listener, 0, null);
    }

    public void update(Context context, String objectId, DoneListener listener) {
        synchronized (BmobStore.class) {
            JSONObject row = BmobStore.find(BmobStore.tableOf(getClass()), objectId);
            if (row == null) {
                answer(listener, 101, "object not found for " + objectId);
                return;
            }
            try {
                JSONObject changes = BmobStore.toJson(this);
                changes.remove("objectId");
                changes.remove("createdAt");
                for (Iterator<String> keys = changes.keys(); keys.hasNext();) {
                    String key = keys.next();
                    row.put(key, changes.get(key));
                }
                if (increments != null) {
                    for (Map.Entry<String, Integer> increment : increments.entrySet()) {
                        row.put(increment.getKey(), row.optInt(increment.getKey()) + increment.getValue());
                    }
                    increments = null;
                }
                row.put("updatedAt", BmobStore.now());
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
        }
        answer(listener, 0, null);
    }

    /** code 0 answers onSuccess, any other onFailure */
    static void answer(DoneListener listener, int code, String message) {
        if (listener != null) {
            BmobStore.post(() -> {
                if (code == 0) {
                    listener.onSuccess();
                } else {
                    listener.onFailure(code, message);
                }
            });
        }
    }
}
