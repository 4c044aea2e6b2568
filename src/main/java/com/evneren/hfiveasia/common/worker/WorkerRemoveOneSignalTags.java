/*
 * Chooses between two tag jobs. When asked to update the subscription, it passes the saved
 * language and currency to TagHelper.updateTags with the flag false. Otherwise it asks OneSignal
 * for the current tags through a TagsHandler, or posts a TagEvent on EventBus when offline.
 * Results arrive through callbacks, so doWork returns success as soon as the call has started.
 */
package com.evneren.hfiveasia.common.worker;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import org.greenrobot.eventbus.EventBus;

import callbacks.IndexedCallback;

import com.onesignal.OneSignal;

import events.TagEvent;

import helpers.TagHelper;

import network.NetworkHelper;

import prefs.UserPreferences;

import tags.TagsHandler;

import androidx.work.ListenableWorker.Result;

public class WorkerRemoveOneSignalTags extends Worker {

    public boolean updateUserSubscription = false;
    public String tagName = "";

    public WorkerRemoveOneSignalTags(@NonNull Context context, @NonNull WorkerParameters params) {
        super(context, params);

        // Defaults to false when the key is missing, which selects the tag-fetch branch.
        updateUserSubscription = getInputData().getBoolean("IS_UPDATE_USER_SUBSCRIPTION", false);
        tagName = getInputData().getString("TAG_NAME");
    }

    @Override
    public final Result doWork() {
        Context context = getApplicationContext();

        if (updateUserSubscription) {
            String language = UserPreferences.getInstance(context).language;
            String currency = UserPreferences.getInstance(context).currency;

            TagHelper.updateTags(getApplicationContext(), language, currency, false, new IndexedCallback(8, this));
        } else {
            if (NetworkHelper.isNetworkAvailable(context)) {
                OneSignal.getTags(new TagsHandler(this, 0));
            } else {
                // Offline, the event is posted with both flags false and the tag name, in place of
                // the OneSignal call.
                EventBus.getDefault().post(new TagEvent(false, false, "", tagName));
            }
        }

        return Result.success();
    }
}
