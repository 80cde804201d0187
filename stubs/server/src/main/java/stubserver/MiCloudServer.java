package stubserver;

/** Stand-in for MiCloud's servers (sign-in, tokens, registration, find device, SIM activation, sync). */
final class MiCloudServer implements StubServer.Part {
    @Override
    public void register(StubServer server) {
    }
}
