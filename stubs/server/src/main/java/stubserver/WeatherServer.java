package stubserver;

/** Stand-in for the weather forecast server that the weather plugin asks. */
final class WeatherServer implements StubServer.Part {
    @Override
    public void register(StubServer server) {
    }
}
