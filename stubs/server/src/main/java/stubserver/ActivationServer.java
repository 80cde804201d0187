package stubserver;

/**
 * Stand-in for the activation-code server. Activation is a licence check, which stays in force:
 * this stand-in refuses every request (get, check, no-support), so no code is ever accepted.
 */
final class ActivationServer implements StubServer.Part {
    @Override
    public void register(StubServer server) {
        server.handle("/activation/", exchange ->
                StubServer.send(exchange, 200, "application/json", "{\"result\":0}"));
        server.property("selterix.activation.server", server.base() + "/activation");
    }
}
