package mainui;

/**
 * Told by the sign-in dialog when a member has signed in.
 * (Issue 4 wrote this compile-only copy; issue 3 owns the real one.)
 */
public interface AuthListener {

    void onAuthSuccess(boolean isSuccess, String token, String username, String userId, String balance,
                       String memberCode, String currency);
}
