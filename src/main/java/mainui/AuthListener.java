package mainui;

public interface AuthListener {

    void onAuthSuccess(boolean isSuccess, String token, String username, String userId, String balance,
                       String memberCode, String currency);
}
