package com.drasalin.xiaoniu.util;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.drasalin.xiaoniu.model.SelfShowData;
import com.drasalin.xiaoniu.model.User;
import com.google.gson.Gson;

/**
 * The values the app keeps between runs: the login state with the current user, the self pages'
 * last figures, the search history and single settings.
 */
public class SpUtils {

    private static final String NAME = "xiaoniu";
    private static final String USER = "currentUser";
    private static final String SELF_DATA = "selfShowData";
    private static final String SELLER_SELF_DATA = "sellerSelfShowData";
    private static final String SEARCH_HISTORY = "searchHistory";

    private final SharedPreferences sp;
    private final Gson gson = new Gson();

    public SpUtils(Context context) {
        // Uses the application context, so an SpUtils kept anywhere never holds on to an Activity.
        sp = context.getApplicationContext().getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    /**
     * apply() writes to disk in the background; reads in this process see the new value at once.
     */
    public void addMess(String key, String value) {
        sp.edit().putString(key, value).apply();
    }

    public void addMess(String key, boolean value) {
        sp.edit().putBoolean(key, value).apply();
    }

    public void addMess(String key, long value) {
        sp.edit().putLong(key, value).apply();
    }

    /** The stored text, or "" where none is stored. */
    public String getMessString(String key) {
        return sp.getString(key, "");
    }

    public boolean getMessBoolean(String key, boolean defValue) {
        return sp.getBoolean(key, defValue);
    }

    public long getMessLong(String key, long defValue) {
        return sp.getLong(key, defValue);
    }

    /** Keeps the user that logged in; from then on the app is logged in. */
    public void setCurrentUser(User user) {
        sp.edit().putString(USER, gson.toJson(user)).apply();
    }

    /** The logged-in user, or null while logged out. */
    public User getCurrentUser() {
        // A null default, not "", tells "never stored" apart from a stored value; isLogin depends
        // on this.
        String json = sp.getString(USER, null);
        return json == null ? null : gson.fromJson(json, User.class);
    }

    public boolean isLogin() {
        return getCurrentUser() != null;
    }

    /** Logs out: forgets the user and the figures shown for that user. */
    public void signOut() {
        // The self figures are removed together with the user, so the next user to log in never
        // sees the previous user's figures.
        sp.edit().remove(USER).remove(SELF_DATA).remove(SELLER_SELF_DATA).apply();
    }

    public void setCurrentSelfData(SelfShowData data) {
        sp.edit().putString(SELF_DATA, gson.toJson(data)).apply();
    }

    /** The buyer's figures as last shown, empty where none were kept. */
    public SelfShowData getPreviousSelfData() {
        return readSelfData(SELF_DATA);
    }

    public void setCurrentSellerSelfData(SelfShowData data) {
        sp.edit().putString(SELLER_SELF_DATA, gson.toJson(data)).apply();
    }

    public SelfShowData getSellerPreviousSelfData() {
        return readSelfData(SELLER_SELF_DATA);
    }

    private SelfShowData readSelfData(String key) {
        String json = sp.getString(key, null);
        // A missing key gives a fresh SelfShowData instead of null, so callers need no null check.
        return json == null ? new SelfShowData() : gson.fromJson(json, SelfShowData.class);
    }

    /** The search history: the words joined by commas. */
    public static String getSearchHistoty(Context context) {
        // Returns "" both when nothing was stored and when an empty list was stored.
        return new SpUtils(context).getMessString(SEARCH_HISTORY);
    }

    public static void setSearchHistory(Context context, java.util.List<String> history) {
        // Keeps the list order. An empty list is stored as "".
        new SpUtils(context).addMess(SEARCH_HISTORY, android.text.TextUtils.join(",", history));
    }

    public static void clearSearchHistory(Context context) {
        new SpUtils(context).sp.edit().remove(SEARCH_HISTORY).apply();
    }

    public static void hideIputMethord(Activity activity) {
        View view = activity.getCurrentFocus();
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // With no focused view there is no window token to use, and no keyboard to hide.
        if (view != null && imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
