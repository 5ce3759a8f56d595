// Stand-in for the app's backend server (which can't be had): one call of the stand-in.
package backend;

public interface Handler {
    Reply handle(Request r) throws Exception;
}
