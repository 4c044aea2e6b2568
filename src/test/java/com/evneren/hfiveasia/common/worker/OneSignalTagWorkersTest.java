/*
 * Runs the two OneSignal tag workers through the test WorkManager with a signed-in member and
 * checks both the TagEvent each one posts on EventBus and the tags the SDK holds afterwards. Each
 * case builds input Data from key-value pairs, clears the event list, runs the worker and takes
 * the first event that arrives. Server-backed subscriptions are checked on the member's record in
 * the replacement server's store. Offline cases remove the active network, and the worker must
 * then report failure while the tags stay unchanged.
 */
package com.evneren.hfiveasia.common.worker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;

import androidx.work.Data;
import androidx.work.ListenableWorker;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import com.evneren.hfiveasia.ServerTestSupport;
import com.onesignal.OneSignal;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import events.TagEvent;
import prefs.UserPreferences;
import stub.server.Store;

@RunWith(RobolectricTestRunner.class)
public class OneSignalTagWorkersTest extends ServerTestSupport {

    /**
     * Filled by the EventBus subscriber; run clears it before each worker, so the first entry
     * belongs to that worker.
     */
    private final List<TagEvent> events = new ArrayList<>();
    private Store.Member member;

    @Subscribe
    public void onTagEvent(TagEvent event) {
        events.add(event);
    }

    @Before
    public void setUp() {
        // Registered before any worker runs, so no posted event is missed.
        EventBus.getDefault().register(this);
        UserPreferences preferences = UserPreferences.getInstance(context);
        // Passes the store's API version, where the base class passed an empty string.
        preferences.setServer(server.baseUrl(), server.store.apiVersion);
        preferences.putString("language", "en");
        preferences.putString("currency", "MYR");
        preferences.language = "en";
        preferences.currency = "MYR";
        member = server.store.members.get(0);
        // Token t1 maps to the first seeded member, so the workers' server calls act for that
        // member and fill its subscribed list.
        server.store.sessions.put("t1", member);
        preferences.putString("token", "t1");
        preferences.token = "t1";
        // Deletes every tag left by an earlier test, so the length checks start from zero.
        OneSignal.getTags(tags -> {
            for (Iterator<String> keys = tags.keys(); keys.hasNext(); ) {
                OneSignal.deleteTag(keys.next());
            }
        });
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
    }

    private TagEvent run(Class<? extends ListenableWorker> worker, Object... pairs) throws Exception {
        Data.Builder input = new Data.Builder();
        // The arguments must come in pairs, String keys at even indexes; a Boolean value is stored
        // as a boolean and any other value as a String.
        for (int i = 0; i < pairs.length; i += 2) {
            if (pairs[i + 1] instanceof Boolean) {
                input.putBoolean((String) pairs[i], (Boolean) pairs[i + 1]);
            } else {
                input.putString((String) pairs[i], (String) pairs[i + 1]);
            }
        }
        events.clear();
        // Waiting on getResult covers only the enqueue; the event may be delivered later, so
        // waitFor keeps running the main looper until one is posted.
        WorkManager.getInstance(context).enqueue(new OneTimeWorkRequest.Builder(worker).setInputData(input.build()).build()).getResult().get();
        waitFor(() -> !events.isEmpty());
        return events.get(0);
    }

    private static JSONObject tags() {
        JSONObject[] out = new JSONObject[1];
        // A one-element array holds the callback's result, because a lambda can only assign
        // through an effectively final reference; it is read right after getTags returns.
        OneSignal.getTags(tags -> out[0] = tags);
        return out[0];
    }

    private void offline() {
        // With no active network the connectivity service reports no connection.
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    @Test
    public void forceSubscribeSendsThePairsWithAKey() throws Exception {
        // The pair with an empty key is skipped, so only vip reaches the tags.
        TagEvent sent = run(WorkerSubscribeOneSignalTags.class, "IS_FORCE_SUBSCRIBE", true, "TAG_NAME", "vip",
                "JSON_SUBSCRIBED", "[{\"key\":\"vip\",\"value\":\"gold\"},{\"key\":\"\",\"value\":\"x\"}]");
        assertTrue(sent.isSubscribe && sent.isSuccess);
        assertEquals("{\"vip\":\"gold\"}", tags().toString());

        // Neither pair is usable, one having an empty key and the other a null value, so the
        // worker reports failure; with no JSON at all it fails too, and the single vip tag stays.
        TagEvent none = run(WorkerSubscribeOneSignalTags.class, "IS_FORCE_SUBSCRIBE", true,
                "JSON_SUBSCRIBED", "[{\"key\":\"\",\"value\":\"x\"},{\"key\":\"news\",\"value\":null}]");
        assertFalse(none.isSuccess);
        assertFalse(run(WorkerSubscribeOneSignalTags.class, "IS_FORCE_SUBSCRIBE", true).isSuccess);
        assertEquals(1, tags().length());
    }

    @Test
    public void subscribeSendsTheStoredLanguageAndCurrencyToTheServer() throws Exception {
        TagEvent event = run(WorkerSubscribeOneSignalTags.class);
        assertTrue(event.isSubscribe && event.isSuccess);
        // A plain subscribe sends two entries to the server, language and currency, the first
        // marked as subscribing, and sets both as tags.
        assertEquals(2, member.subscribed.size());
        assertTrue(member.subscribed.get(0).subscribe);
        assertEquals("en", tags().getString("language"));
        assertEquals("MYR", tags().getString("currency"));
    }

    @Test
    public void subscribeOfAGuestIsRefused() throws Exception {
        // With every session removed the server refuses the request with a sign-in message, and no
        // tag is written.
        server.store.sessions.clear();
        TagEvent event = run(WorkerSubscribeOneSignalTags.class);
        assertFalse(event.isSuccess);
        assertEquals("Please sign in.", event.message);
        assertEquals(0, tags().length());
    }

    @Test
    public void getTagsAnswersThroughTheHandlerOrFailsOffline() throws Exception {
        run(WorkerSubscribeOneSignalTags.class, "IS_FORCE_SUBSCRIBE", true, "JSON_SUBSCRIBED", "[{\"key\":\"vip\",\"value\":\"gold\"}]");
        // With IS_GET_ONE_SIGNAL_TAG the worker puts the tags as a JSON string in the message, so
        // the vip value can be parsed back out.
        TagEvent got = run(WorkerSubscribeOneSignalTags.class, "IS_GET_ONE_SIGNAL_TAG", true, "TAG_NAME", "vip");
        assertTrue(got.isSuccess);
        assertEquals("gold", new JSONObject(got.message).getString("vip"));

        offline();
        TagEvent failed = run(WorkerSubscribeOneSignalTags.class, "IS_GET_ONE_SIGNAL_TAG", true, "TAG_NAME", "vip");
        // The failed read still reports isSubscribe as true.
        assertTrue(failed.isSubscribe);
        assertFalse(failed.isSuccess);
    }

    @Test
    public void removeUnsubscribesOnTheServerOrDeletesTheNamedTag() throws Exception {
        run(WorkerSubscribeOneSignalTags.class);
        // IS_UPDATE_USER_SUBSCRIPTION turns the member's server entries off and removes every tag
        // the preceding subscribe set.
        TagEvent unsubscribed = run(WorkerRemoveOneSignalTags.class, "IS_UPDATE_USER_SUBSCRIPTION", true);
        assertTrue(!unsubscribed.isSubscribe && unsubscribed.isSuccess);
        assertFalse(member.subscribed.get(0).subscribe);
        assertEquals(0, tags().length());

        run(WorkerSubscribeOneSignalTags.class, "IS_FORCE_SUBSCRIBE", true,
                "JSON_SUBSCRIBED", "[{\"key\":\"vip\",\"value\":\"gold\"},{\"key\":\"news\",\"value\":\"on\"}]");
        // With only TAG_NAME given, just that tag is deleted, leaving news.
        TagEvent removed = run(WorkerRemoveOneSignalTags.class, "TAG_NAME", "vip");
        assertTrue(!removed.isSubscribe && removed.isSuccess);
        assertEquals("{\"news\":\"on\"}", tags().toString());

        offline();
        // Offline, the delete fails and news remains as the one tag.
        assertFalse(run(WorkerRemoveOneSignalTags.class, "TAG_NAME", "news").isSuccess);
        assertEquals(1, tags().length());
    }
}
