// Stand-in for the app's backend server (which can't be had): its owner calls (filled later).
package backend;

public class OwnerApi implements Module {
    @Override
    public void register(BackendServer s) {
    }
}
