// Stand-in for the app's backend server (which can't be had): a group of calls, added by register.
package backend;

public interface Module {
    void register(BackendServer s);
}
