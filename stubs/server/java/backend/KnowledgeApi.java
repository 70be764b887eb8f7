// Backend replacement (stubs/server): the knowledge tab, article screens and collections.
package backend;

public class KnowledgeApi implements BackendServer.Api {

    @Override
    public Object handle(Request r, Store db) {
        return null;
    }
}
