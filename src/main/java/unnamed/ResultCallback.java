package unnamed;

/**
 * The result of a server request: the parsed value, or a failure message.
 */
public interface ResultCallback<T> {

    void onSuccess(T result);

    void onFailure(String message);
}
