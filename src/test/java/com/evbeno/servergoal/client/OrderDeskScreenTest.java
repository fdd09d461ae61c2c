package com.evbeno.servergoal.client;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

/** The act the desk screen names is the one its tracks highlight, whatever the campaign's length. */
class OrderDeskScreenTest {
    @Test
    void theActNamedIsScaledToTheCampaign() {
        assertEquals(0, OrderDeskScreen.actOf(40, 200));
        assertEquals(1, OrderDeskScreen.actOf(41, 200));
        assertEquals(2, OrderDeskScreen.actOf(30, 50));
    }
}
