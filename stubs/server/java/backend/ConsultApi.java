// Backend replacement (stubs/server): the consultation tab, the consultation room, free questions and their threads.
package backend;

public class ConsultApi implements BackendServer.Api {

    @Override
    public Object handle(Request r, Store db) {
        return null;
    }
}
