/*
 * Holds one order's settings as public mutable fields with defaults; amount() turns the
 * requirement into a unit count.
 */
package com.evbeno.servergoal.order;

import java.util.ArrayList;
import java.util.List;

public class Order {
    public String id = "commande";
    public String title = "";
    public long points = 100;
    public OrderRequirement req = new OrderRequirement();
    public String message = "";
    public List<String> commands = new ArrayList<>();
    public List<String> contributorCommands = new ArrayList<>();
    public List<String> items = new ArrayList<>();
    public boolean giveToAll = false;

    public Order() {
    }

    /**
     * Only id, title, points and req are set here; the message, command and item lists and
     * giveToAll keep their field defaults, and req is stored as given, even null.
     */
    public Order(String id, String title, long points, OrderRequirement req) {
        this.id = id;
        this.title = title;
        this.points = points;
        this.req = req;
    }

    /** Nombre d'unités requis (au moins 1, et 1 sans exigence). */
    public int amount() {
        // For example, req.amount of 0 or -3 yields 1, while 5 yields 5.
        return req != null ? Math.max(1, req.amount) : 1;
    }
}
