// Stand-in for the app's backend server (which can't be had): a call's answer. Status 1 sends
// data encrypted (a String as is, anything else as its JSON text); other statuses send msg.
package backend;

public final class Reply {
    public final int status;
    public final String msg;
    public final Object data;
    /** When set, the reply also sets the session cookie logintoken. */
    String token;

    public Reply(int status, String msg, Object data) {
        this.status = status;
        this.msg = msg;
        this.data = data;
    }

    public static Reply ok(Object data) {
        return new Reply(1, "操作成功", data);
    }

    public static Reply fail(String msg) {
        return new Reply(0, msg, "");
    }

    public Reply session(String logintoken) {
        token = logintoken;
        return this;
    }
}
