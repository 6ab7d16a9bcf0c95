/*
 * Stand-in backend: the Wi-Fi sign-on, start-up, speed test and coverage paths (issue 14).
 * Part of the stand-in for the app's server; see StubServer.
 */
package stubserver;

final class NetApi {
    private NetApi() {
    }

    static void register(StubServer server) {
    }
}
