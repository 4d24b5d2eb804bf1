/*
 * Stores app settings in a private SharedPreferences file named "data" through one shared
 * instance. It keeps a member type int, two JSON-encoded string lists holding SIM ICCIDs and SIM
 * expiration dates, and a JSON string of current order details. The two SIM lists are matched by
 * index: each setter appends one entry, and removeSimData drops the same index from both, so an
 * ICCID and its expiration date need to be appended together. Order details are converted from
 * simplified to traditional Chinese before saving and are parsed with Gson on reading.
 */
package com.garrelin.ultrasim.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.garrelin.ultrasim.model.CurrentOrderDetail;
import com.zqc.opencc.android.lib.ChineseConverter;
import com.zqc.opencc.android.lib.ConversionType;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class SharedPreferenceUtil {
    private final String MEMBER_TYPE = "member_type";

    /**
     * Holds the application context, which is used both to open the preferences file and for
     * OpenCC conversion.
     */
    private Context mContext;
    private SharedPreferences sharedPreferences;

    private static final String SIM_ICC_IDS = "sim_icc_ids";
    private static final String SIM_EXPIRATION_DATES = "sim_expiration_dates";
    private static final String CURRENT_ORDER_DETAIL_LISTS = "current_order_detail_lists";

    static SharedPreferenceUtil instance;

    private SharedPreferenceUtil(Context mContext) {
        this.mContext = mContext;
        sharedPreferences = mContext.getSharedPreferences("data", Context.MODE_PRIVATE);
    }

    /**
     * The first caller's application context is kept and reused for every later call, and
     * contexts passed later are ignored.
     */
    public static SharedPreferenceUtil getInstance(Context mContext) {
        if (instance == null){
            synchronized (SharedPreferenceUtil.class){
                instance = new SharedPreferenceUtil(mContext.getApplicationContext());
            }
        }

        return instance;
    }

    public void setMemberType(int memberType) {
        sharedPreferences.edit().putInt(MEMBER_TYPE, memberType).apply();
    }

    public int getMemberType() {
        // Returns -1 when no member type has been saved yet.
        return sharedPreferences.getInt(MEMBER_TYPE, -1);
    }

    /**
     * Converts simplified to traditional Chinese with OpenCC's S2T mode using the stored context,
     * and logs the result under the tag devlog.
     */
    private String getTraditionalString(String inputString) {
        Log.e("devlog", "getTraditionalString: " + ChineseConverter.convert(inputString, ConversionType.S2T, mContext));
        return ChineseConverter.convert(inputString, ConversionType.S2T, mContext);
    }

    /**
     * True when exactly one ICCID is stored and it equals the given one.
     * */
    public boolean checkIsDuplicate(String formerSimIccId) {
        List<String> simIccIds = getSimIccId();

        return simIccIds.size() == 1 && simIccIds.get(0).equals(formerSimIccId);
    }

    public List<String> getSimIccId() {
        // The TypeToken keeps the generic List<String> type at runtime, so Gson can build a list
        // of strings.
        Type listType = new TypeToken<List<String>>(){}.getType();

        // With nothing stored, the empty default makes Gson return null, which the next line turns
        // into an empty list; each call builds a new list, so edits to it persist only when it is
        // saved again.
        List<String> objects = new Gson().fromJson(sharedPreferences.getString(SIM_ICC_IDS, ""), listType);
        if (objects == null) return new ArrayList<>();

        return objects;
    }

    /**
     * commit writes synchronously, so the lint warning that prefers apply is suppressed here.
     */
    @SuppressLint("ApplySharedPref")
    public void setSimIccId(String simIccId) {
        // Appends at the end, so the new ICCID takes the next free index.
        List<String> iccIds = getSimIccId();
        iccIds.add(simIccId);

        String json = new Gson().toJson(iccIds);

        sharedPreferences.edit().putString(SIM_ICC_IDS, json).commit();
    }

    public List<String> getSimExpirationDate() {
        Type listType = new TypeToken<List<String>>(){}.getType();

        List<String> objects = new Gson().fromJson(sharedPreferences.getString(SIM_EXPIRATION_DATES, ""), listType);
        if (objects == null) return new ArrayList<>();

        return objects;
    }

    @SuppressLint("ApplySharedPref")
    public void setSimExpirationDate(String expirationDate) {
        // Appends the same way as setSimIccId; a date lines up with its ICCID only if both setters
        // are called in step.
        List<String> iccIds = getSimExpirationDate();
        iccIds.add(expirationDate);

        String json = new Gson().toJson(iccIds);

        sharedPreferences.edit().putString(SIM_EXPIRATION_DATES, json).commit();
    }

    // 簡體轉繁體後儲存
    public void setCurrentOrderDetailStr(String str) {
        // Saved asynchronously with apply, unlike the SIM lists, which use commit.
        sharedPreferences.edit().putString(CURRENT_ORDER_DETAIL_LISTS, getTraditionalString(str)).apply();
    }

    private String getCurrentOrderDetailStr() {
        return sharedPreferences.getString(CURRENT_ORDER_DETAIL_LISTS, "");
    }

    public List<CurrentOrderDetail> getCurrentOrderDetailList() {
        // Any java.util.Date field in the stored JSON is read with this pattern.
        Gson gson = new GsonBuilder()
                .setDateFormat("yyyy-MM-dd HH:mm:ss")
                .create();

        Type listType = new TypeToken<List<CurrentOrderDetail>>(){}.getType();

        // Unlike the SIM getters, this returns null when nothing has been saved, because the empty
        // default parses to null.
        return gson.fromJson(getCurrentOrderDetailStr(), listType);
    }

    @SuppressLint("ApplySharedPref")
    public void removeSimData(int simSlotIndex) {
        List<String> iccIds = getSimIccId();
        List<String> simExpirationDates = getSimExpirationDate();

        // Example: with ICCIDs [A, B], slot 1001 removes A and its date, and any other slot
        // removes B; with only [A], index 0 is removed whatever the slot. At least one entry must
        // be stored, and two when index 1 is chosen.
        if (simSlotIndex == 1001 || iccIds.size() == 1) {
            iccIds.remove(0);
            simExpirationDates.remove(0);
        }else {
            iccIds.remove(1);
            simExpirationDates.remove(1);
        }

        // The two lists are committed as separate edits, one after the other.
        sharedPreferences.edit().putString(SIM_ICC_IDS, new Gson().toJson(iccIds)).commit();
        sharedPreferences.edit().putString(SIM_EXPIRATION_DATES, new Gson().toJson(simExpirationDates)).commit();
    }
}
