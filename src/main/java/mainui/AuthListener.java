package mainui;

public interface AuthListener {

    /** A member signed in. isAutoLogin: the session was not started by this sign-in form. */
    void onAuthSuccess(boolean isAutoLogin, String token, String username, String userId, String balance,
                       String memberCode, String currency);
}
