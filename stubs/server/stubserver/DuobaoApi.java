/*
 * Stand-in backend: the duobao, seckill, luck turnplate, scratch card and red packet paths (issue 17).
 * Part of the stand-in for the app's server; see StubServer.
 */
package stubserver;

final class DuobaoApi {
    private DuobaoApi() {
    }

    static void register(StubServer server) {
    }
}
