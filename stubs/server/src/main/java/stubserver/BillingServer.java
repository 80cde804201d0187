package stubserver;

/** Stand-in for the billing server: every order stays unpaid. */
final class BillingServer implements StubServer.Part {
    @Override
    public void register(StubServer server) {
    }
}
