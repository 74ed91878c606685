package app.config;

public final class AppConfig {
    /** Host of the web portal that the app's own URLs point at. */
    public static final String HOST = "portal.example";
}
