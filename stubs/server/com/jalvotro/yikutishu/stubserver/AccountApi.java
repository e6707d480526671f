/* Part of the backend stand-in (see StubServer): accounts: log in, register, passwords, phone and third-party bindings. */
package com.jalvotro.yikutishu.stubserver;

final class AccountApi {
    private AccountApi() {
    }

    static void register(StubServer s) {
    }
}
