/*
 * Stand-in backend: the gold, points, daily task, phone credit and youfen paths (issue 16).
 * Part of the stand-in for the app's server; see StubServer.
 */
package stubserver;

final class GoldApi {
    private GoldApi() {
    }

    static void register(StubServer server) {
    }
}
