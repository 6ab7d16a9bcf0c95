/*
 * Stand-in backend: the package, payment, voucher, welfare and bill paths (issue 15).
 * Part of the stand-in for the app's server; see StubServer.
 */
package stubserver;

final class PackageApi {
    private PackageApi() {
    }

    static void register(StubServer server) {
    }
}
