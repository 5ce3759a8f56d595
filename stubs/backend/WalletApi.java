// Stand-in for the app's backend server (which can't be had): its wallet calls (filled later).
package backend;

public class WalletApi implements Module {
    @Override
    public void register(BackendServer s) {
    }
}
