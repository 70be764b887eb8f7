// Backend replacement (stubs/server): the patients' forum: boards, threads, replies, posts.
package backend;

public class ForumApi implements BackendServer.Api {

    @Override
    public Object handle(Request r, Store db) {
        return null;
    }
}
