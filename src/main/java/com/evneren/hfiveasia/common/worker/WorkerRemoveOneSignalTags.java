package com.evneren.hfiveasia.common.worker;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import bus.EventDispatcher;

import callbacks.IndexedCallback;

import com.onesignal.OneSignal;

import events.TagEvent;

import helpers.TagHelper;

import network.NetworkHelper;

import prefs.UserPreferences;

import tags.TagsHandler;

import work.WorkResult;

public class WorkerRemoveOneSignalTags extends Worker {

    public boolean updateUserSubscription = false;
    public String tagName = "";

    public WorkerRemoveOneSignalTags(@NonNull Context context, @NonNull WorkerParameters params) {
        super(context, params);

        updateUserSubscription = mWorkerParams.mInputData.getBoolean("IS_UPDATE_USER_SUBSCRIPTION");
        tagName = mWorkerParams.mInputData.getString("TAG_NAME");
    }

    @Override
    public final WorkResult doWork() {
        Context context = mAppContext;

        if (updateUserSubscription) {
            String language = UserPreferences.getInstance(context).getString("userLanguage");
            String currency = UserPreferences.getInstance(context).getString("userCurrency");

            TagHelper.updateTags(mAppContext, language, currency, false, new IndexedCallback(8, this));
        } else {
            if (NetworkHelper.isNetworkAvailable(context)) {
                OneSignal.s(new TagsHandler(this, 0));
            } else {
                EventDispatcher.getDefault().post(new TagEvent(false, false, "", tagName));
            }
        }

        return null;
    }
}
