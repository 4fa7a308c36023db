package fr.pelbedex.stubs.server;

/**
 * For tests: makes one record path of the server stand-in refuse its requests, as the server does
 * with an alert, until the returned reset runs (it registers the record paths again).
 */
public final class ServerRefusal {

    private ServerRefusal() {
    }

    public static Runnable refuse(HaccpServer server, String method, String path, String code, String message) {
        server.route(method, path, r -> {
            throw new HaccpServer.ApiError(code, message);
        });
        return () -> RecordHandlers.register(server, server.getStore());
    }
}
