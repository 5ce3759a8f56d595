// Stand-in for the app's backend server (which can't be had): its home calls (filled later).
package backend;

public class HomeApi implements Module {
    @Override
    public void register(BackendServer s) {
    }
}
