package network;

import com.evneren.hfiveasia.server.data.JsonError;

import repository.LiveDataCallback;

/**
 * Passes a request's outcome from ApiClient on to the callback that keeps it.
 */
public class ResponseCallback<T> implements ApiListener<T> {

    public final LiveDataCallback<T> callback;

    public final int requestType;

    public ResponseCallback(LiveDataCallback<T> callback, int requestType) {
        this.callback = callback;
        this.requestType = requestType;
    }

    @Override
    public void onResponse(T result) {
        callback.onResult(result);
    }

    @Override
    public void onError(JsonError error, int statusCode) {
        callback.onFailure(error, statusCode);
    }
}
