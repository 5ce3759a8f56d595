// Stand-in for the app's backend server (which can't be had): its mine calls (filled later).
package backend;

public class MineApi implements Module {
    @Override
    public void register(BackendServer s) {
    }
}
