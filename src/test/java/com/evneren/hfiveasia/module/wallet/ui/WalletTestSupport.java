package com.evneren.hfiveasia.module.wallet.ui;

import com.evneren.hfiveasia.ServerTestSupport;

import org.junit.Before;

import prefs.UserPreferences;
import stub.server.Store;

/** Signs the seeded member "demo" in (MYR, English) on the in-process server. */
public abstract class WalletTestSupport extends ServerTestSupport {

    protected Store.Member member;

    @Before
    public void signIn() {
        UserPreferences preferences = UserPreferences.getInstance(context);
        preferences.setServer(server.baseUrl(), "v1");
        member = server.store.members.get(0);
        server.store.sessions.put("token-5", member);
        preferences.putString("token", "token-5");
        preferences.token = "token-5";
        preferences.language = "en";
        preferences.currency = "MYR";
    }

    /** The member's wallet state on the server (the seeded one before the first request). */
    protected Store.Wallet wallet() {
        return server.store.memberWallets.get(member.username);
    }

    protected static String text(android.widget.TextView view) {
        return view.getText().toString();
    }

    protected static String error(com.google.android.material.textfield.TextInputLayout layout) {
        return layout.getError() == null ? null : layout.getError().toString();
    }
}
