// Backend replacement (stubs/server): doctors, their profiles and reviews, bookings, frequent patients.
package backend;

public class DoctorApi implements BackendServer.Api {

    @Override
    public Object handle(Request r, Store db) {
        return null;
    }
}
