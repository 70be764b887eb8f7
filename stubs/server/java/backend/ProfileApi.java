// Backend replacement (stubs/server): account screens beyond log in: register, passwords, settings, feedback, profile edit, messages, points.
package backend;

public class ProfileApi implements BackendServer.Api {

    @Override
    public Object handle(Request r, Store db) {
        return null;
    }
}
