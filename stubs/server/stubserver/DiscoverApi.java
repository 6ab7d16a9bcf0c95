/*
 * Stand-in backend: the discover, news feed, entertainment, QR code and feedback paths (issue 18).
 * Part of the stand-in for the app's server; see StubServer.
 */
package stubserver;

final class DiscoverApi {
    private DiscoverApi() {
    }

    static void register(StubServer server) {
    }
}
