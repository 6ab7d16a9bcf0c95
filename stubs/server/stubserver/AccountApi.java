/*
 * Stand-in backend: the account paths (register, sign in, passwords, user info, messages,
 * addresses). Part of the stand-in for the app's server; see StubServer.
 */
package stubserver;

final class AccountApi {
    private AccountApi() {
    }

    static void register(StubServer server) {
    }
}
