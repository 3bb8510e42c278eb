package unnamed;

/**
 * The server's reply envelope: {"resultCode": {"status": 1, "msg": "ok"}, "data": {...}}, with
 * status 1 meaning success.
 */
public class ApiResponse<T> {

    private final int status;
    private final String msg;
    private final T data;

    public ApiResponse(int status, String msg, T data) {
        this.status = status;
        this.msg = msg;
        this.data = data;
    }

    public boolean isSuccess() {
        return status == 1;
    }

    public int getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }
}
