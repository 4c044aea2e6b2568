package network;

import com.evneren.hfiveasia.server.data.JsonError;

/**
 * What ApiClient hands a request's outcome to. A refused request brings the server's JsonError,
 * or null when no answer came (statusCode 0).
 */
public interface ApiListener<T> {

    void onResponse(T result);

    void onError(JsonError error, int statusCode);
}
