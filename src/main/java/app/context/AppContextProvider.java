package app.context;

/** The application context ({@link K2AppContext}) under the name some files use. */
public final class AppContextProvider extends K2AppContext {
    private AppContextProvider() {
    }
}
