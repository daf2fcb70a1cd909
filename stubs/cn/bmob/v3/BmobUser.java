package cn.bmob.v3;

import android.content.Context;
import android.content.SharedPreferences;

import cn.bmob.v3.listener.DoneListener;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * STAND-IN (Bmob SDK, which can't be had): a user of the "_User" table. Signing up or logging in
 * makes the user the current one, kept in SharedPreferences until logOut.
 */
public class BmobUser extends BmobObject {

    private String username;
    private String password;

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    private static SharedPreferences current(Context context) {
        return context.getSharedPreferences("bmob_user", Context.MODE_PRIVATE);
    }

    /** the row of the user with that name, or null */
    static JSONObject row(String username) {
        for (JSONObject row : BmobStore.table("_User")) {
            if (row.optString("username").equals(username)) {
                return row;
            }
        }
        return null;
    }

    public void signUp(Context context, DoneListener listener) {
        synchronized (BmobStore.class) {
            if (row(username) != null) {
                answer(listener, 202, "username '" + username + "' already taken");
                return;
            }
        }
        save(context, null);
        current(context).edit().putString("user", BmobStore.toJson(this).toString()).commit();
        answer(listener, 0, null);
    }

    public void login(Context context, DoneListener listener) {
        JSONObject row;
        synchronized (BmobStore.class) {
            row = row(username);
        }
        if (row == null || !row.optString("password").equals(password)) {
            answer(listener, 101, "username or password incorrect");
            return;
        }
        current(context).edit().putString("user", row.toString()).commit();
        answer(listener, 0, null);
    }

    /**
     * @return the logged-in user as the given class, or null
     */
    public static <T> T getCurrentUser(Context context, Class<T> type) {
        String user = current(context).getString("user", null);
        try {
            return user == null ? null : BmobStore.fromJson(new JSONObject(user), type);
        } catch (JSONException e) {
            return null;
        }
    }

    public static void logOut(Context context) {
        current(context).edit().remove("user").commit();
    }

    /**
     * Sets the password of the user whose phone number (the user name) the SMS code was sent to.
     */
    public static void resetPasswordBySMSCode(Context context, String code, String newPassword,
            DoneListener listener) {
        synchronized (BmobStore.class) {
            JSONObject row = row(BmobSMS.phoneOf(code));
            if (row == null) {
                answer(listener, 207, "验证码错误");
                return;
            }
            try {
                row.put("password", newPassword);
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
        }
        answer(listener, 0, null);
    }
}
