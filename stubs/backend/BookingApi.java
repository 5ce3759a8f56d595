// Stand-in for the app's backend server (which can't be had): its booking calls (filled later).
package backend;

public class BookingApi implements Module {
    @Override
    public void register(BackendServer s) {
    }
}
