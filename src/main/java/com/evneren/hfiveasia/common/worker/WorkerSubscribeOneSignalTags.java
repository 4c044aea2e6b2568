/*
 * Either fetches OneSignal tags or subscribes tags, depending on the input flags. A fetch goes
 * through TagsHandler, or posts a TagEvent when offline. A subscription either sends a fixed set
 * of key/value tags taken from a JSON array in the input, or refreshes tags from the saved
 * language and currency through TagHelper with the flag true. Outcomes are reported through
 * handlers and EventBus events, so doWork returns success once the chosen call has started.
 */
package com.evneren.hfiveasia.common.worker;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import org.greenrobot.eventbus.EventBus;

import callbacks.IndexedCallback;

import com.evneren.hfiveasia.server.data.JsonHome;
import com.google.gson.Gson;
import com.onesignal.OneSignal;

import events.TagEvent;

import helpers.TagHelper;

import network.NetworkHelper;

import org.json.JSONException;
import org.json.JSONObject;

import prefs.UserPreferences;

import tags.SendTagsHandler;
import tags.TagsHandler;

import androidx.work.ListenableWorker.Result;

public class WorkerSubscribeOneSignalTags extends Worker {

    public boolean forceSubscribe = false;
    public boolean getOneSignalTag = false;
    public boolean deleteOneSignalTag = false;
    public String tagName = "";
    /**
     * Parsed by Gson from the JSON_SUBSCRIBED input. It is null when that string is null, and
     * subscribeTags treats that case as an empty array.
     */
    public final JsonHome.Subscribed[] subscribedTags;

    public WorkerSubscribeOneSignalTags(@NonNull Context context, @NonNull WorkerParameters params) {
        super(context, params);

        forceSubscribe = getInputData().getBoolean("IS_FORCE_SUBSCRIBE", false);
        getOneSignalTag = getInputData().getBoolean("IS_GET_ONE_SIGNAL_TAG", false);
        // This flag is read here but no shown branch uses it.
        deleteOneSignalTag = getInputData().getBoolean("IS_DELETE_ONE_SIGNAL_TAG", false);

        subscribedTags = new Gson().fromJson(getInputData().getString("JSON_SUBSCRIBED"), JsonHome.Subscribed[].class);
        tagName = getInputData().getString("TAG_NAME");
    }

    @Override
    public final Result doWork() {
        Context context = getApplicationContext();

        // A fetch takes priority, and forceSubscribe is ignored while getOneSignalTag is true.
        if (getOneSignalTag) {
            if (NetworkHelper.isNetworkAvailable(context)) {
                OneSignal.getTags(new TagsHandler(this, 1));
            } else {
                EventBus.getDefault().post(new TagEvent(true, false, "", tagName));
            }
        } else {
            subscribeTags();
        }

        return Result.success();
    }

    public final void subscribeTags() {
        if (forceSubscribe) {
            JSONObject fixedTags = new JSONObject();

            try {
                // Entries whose key is null or empty are skipped. A duplicate key keeps the value
                // of its last entry.
                for (JsonHome.Subscribed subscribed : subscribedTags == null ? new JsonHome.Subscribed[0] : subscribedTags) {
                    if (!TextUtils.isEmpty(subscribed.key)) {
                        fixedTags.put(subscribed.key, subscribed.value);
                    }
                }
            } catch (JSONException ex) {
                // After this event, execution still reaches the length check. Tags collected
                // before the error are then sent, or a second event is posted.
                EventBus.getDefault().post(new TagEvent(true, false, "", tagName));
            }
            // With no usable entries, nothing is sent to OneSignal and the same TagEvent as the
            // offline case is posted.
            if (fixedTags.length() > 0) {
                OneSignal.sendTags(fixedTags, new SendTagsHandler(this, "", 1));
            } else {
                EventBus.getDefault().post(new TagEvent(true, false, "", tagName));
            }
        } else {
            Context context = getApplicationContext();
            String language = UserPreferences.getInstance(context).language;
            String currency = UserPreferences.getInstance(context).currency;

            // Same call as in the removal worker, but with the flag true.
            TagHelper.updateTags(getApplicationContext(), language, currency, true, new IndexedCallback(9, this));
        }
    }
}
