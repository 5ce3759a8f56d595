// Stand-in for the app's backend server (which can't be had): its order calls (filled later).
package backend;

public class OrderApi implements Module {
    @Override
    public void register(BackendServer s) {
    }
}
