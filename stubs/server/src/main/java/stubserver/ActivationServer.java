package stubserver;

/** Stand-in for the activation-code server: it always refuses. */
final class ActivationServer implements StubServer.Part {
    @Override
    public void register(StubServer server) {
    }
}
