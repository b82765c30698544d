package com.lanvebex.platform.restServices.lrr.webapp;

import com.lanvebex.platform.restServices.ClassBased;
import com.lanvebex.platform.restServices.MediaProviderJSON;
import com.lanvebex.platform.restServices.MediaProviderJSONP;
import com.lanvebex.platform.restServices.lrr.LRRRestService;

import jakarta.servlet.http.HttpServletRequest;
import jakarta.ws.rs.GET;
import jakarta.ws.rs.POST;
import jakarta.ws.rs.Path;
import jakarta.ws.rs.Produces;
import jakarta.ws.rs.QueryParam;
import jakarta.ws.rs.core.Context;
import jakarta.ws.rs.core.Response;

import java.nio.charset.StandardCharsets;

/**
 * A service of the kind LRRRestService is the base of: it submits a worker through
 * getTaskManager().runAsync and answers objects in the project's JSON media types.
 */
@ClassBased
@Path("/")
public class JobsService extends LRRRestService {

    /** A job writing LINES lines, each after DELAYMS milliseconds, for the signed-in user. */
    @POST
    @Path("run")
    public Response run(@Context HttpServletRequest request, @QueryParam("lines") int lines, @QueryParam("delayMs") long delayMs) {
        try (matrix.db.Context ctx = getAuthenticatedContext(request, false)) {
            String user = ctx.getUser();
            return getTaskManager().runAsync(os -> {
                try (os) {
                    for (int i = 1; i <= lines; i++) {
                        Thread.sleep(delayMs);
                        os.write(("line " + i + " for " + user + "\n").getBytes(StandardCharsets.UTF_8));
                        os.flush();
                    }
                }
            });
        }
    }

    public static class Item {
        public String name;
        public String none;
        public int size;
    }

    @GET
    @Path("object")
    @Produces({ MediaProviderJSON.TYPE, MediaProviderJSONP.TYPE })
    public Item object(@QueryParam("name") String name) {
        Item item = new Item();
        item.name = name;
        item.size = name.length();
        return item;
    }
}
