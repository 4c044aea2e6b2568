package mainui;

/**
 * The screen that hosts the sign-in dialog: told the signed-in member's session once the server
 * has accepted the username and password.
 */
public interface AuthListener {

    void onAuthSuccess(boolean isSuccess, String token, String username, String userId, String balance,
                       String memberCode, String currency);
}
