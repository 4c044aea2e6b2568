package com.evneren.hfiveasia.common.worker;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import bus.EventDispatcher;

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

import work.WorkResult;

public class WorkerSubscribeOneSignalTags extends Worker {

    public boolean forceSubscribe = false;
    public boolean getOneSignalTag = false;
    public boolean deleteOneSignalTag = false;
    public String tagName = "";
    public final JsonHome.Subscribed[] subscribedTags;

    public WorkerSubscribeOneSignalTags(@NonNull Context context, @NonNull WorkerParameters params) {
        super(context, params);

        forceSubscribe = mWorkerParams.mInputData.getBoolean("IS_FORCE_SUBSCRIBE");
        getOneSignalTag = mWorkerParams.mInputData.getBoolean("IS_GET_ONE_SIGNAL_TAG");
        deleteOneSignalTag = mWorkerParams.mInputData.getBoolean("IS_DELETE_ONE_SIGNAL_TAG");

        subscribedTags = (JsonHome.Subscribed[]) new Gson().b(JsonHome.Subscribed[].class, mWorkerParams.mInputData.getString("JSON_SUBSCRIBED"));
        tagName = mWorkerParams.mInputData.getString("TAG_NAME");
    }

    @Override
    public final WorkResult doWork() {
        Context context = mAppContext;

        if (getOneSignalTag) {
            if (NetworkHelper.isNetworkAvailable(context)) {
                OneSignal.s(new TagsHandler(this, 1));
            } else {
                EventDispatcher.getDefault().post(new TagEvent(true, false, "", tagName));
            }
        } else {
            subscribeTags();
        }

        return null;
    }

    public final void subscribeTags() {
        String name = tagName;

        if (forceSubscribe) {
            JSONObject fixedTags = new JSONObject();

            try {
                for (JsonHome.Subscribed subscribed : subscribedTags) {
                    if (!TextUtils.isEmpty(subscribed.key)) {
                        fixedTags.put(subscribed.key, subscribed.value);
                    }
                }
            } catch (JSONException ex) {
                EventDispatcher.getDefault().post(new TagEvent(true, false, "", name));
            }
            if (fixedTags.length() > 0) {
                OneSignal.M(fixedTags, new SendTagsHandler(this, "", 1));
            } else {
                EventDispatcher.getDefault().post(new TagEvent(true, false, "", name));
            }
        } else {
            Context context = mAppContext;
            String language = UserPreferences.getInstance(context).getString("userLanguage");
            String currency = UserPreferences.getInstance(context).getString("userCurrency");

            TagHelper.updateTags(mAppContext, language, currency, true, new IndexedCallback(9, this));
        }
    }
}
