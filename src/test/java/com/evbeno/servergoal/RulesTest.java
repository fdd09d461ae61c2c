/*
 * Checks the pure helpers directly, without starting a server.
 */
package com.evbeno.servergoal;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.evbeno.servergoal.order.OrderCatalog;
import com.evbeno.servergoal.quest.QuestCatalog;
import com.evbeno.servergoal.season.SeasonClock;
import com.evbeno.servergoal.util.LegacyText;
import com.evbeno.servergoal.util.NumberFormatter;

import org.junit.jupiter.api.Test;

/** The pure rules the commands and screens rest on: durations, numbers, legacy text, points, acts. */
class RulesTest {
    @Test
    void durationsReadUnitsAndRefuseLeftovers() {
        // A bare number counts minutes: 90 × 60 000 = 5 400 000 ms. 2h30m15s is 9 015 s, and 1 j
        // 6h is 30 h.
        assertEquals(5_400_000L, SeasonClock.parseDuration("90"));
        assertEquals(9_015_000L, SeasonClock.parseDuration("2h30m15s"));
        assertEquals(108_000_000L, SeasonClock.parseDuration("1 j 6h"));
        // A trailing leftover, a zero total and an unknown unit all give -1.
        assertEquals(-1L, SeasonClock.parseDuration("2h-"));
        assertEquals(-1L, SeasonClock.parseDuration("0m"));
        assertEquals(-1L, SeasonClock.parseDuration("3w"));
        // 90 061 000 ms is 1 day 1 h 1 min 1 s; 59 999 ms is cut down to 59 s, not rounded up.
        assertEquals("1 j 01:01:01", SeasonClock.format(90_061_000L));
        assertEquals("59 s", SeasonClock.format(59_999L));
    }

    @Test
    void numbersAbbreviateWithoutShowingAThousandOfAUnit() {
        // 999 999 gives 1 M rather than 1000 K. Values use a comma decimal and spaces between
        // thousands, and a zero denominator gives 100 %.
        assertEquals("999", NumberFormatter.abbreviate(999));
        assertEquals("1,5 K", NumberFormatter.abbreviate(1_500));
        assertEquals("1 M", NumberFormatter.abbreviate(999_999));
        assertEquals("-1,23 K", NumberFormatter.abbreviate(-1_234));
        assertEquals("1 234 567", NumberFormatter.grouped(1_234_567));
        assertEquals("33,3 %", NumberFormatter.percent(1, 3));
        assertEquals("100 %", NumberFormatter.percent(5, 0));
    }

    @Test
    void legacyCodesOnlyDecideTheRoleAndCommandsBecomeClickable() {
        // info drops the color codes and marks the line with the ! prefix; unknown codes and a
        // lone & or § stay as text.
        assertEquals("! La collecte est ouverte.", LegacyText.info("&7La &ecollecte &7est ouverte.").getString());
        assertEquals("&x & §", LegacyText.parse("&x & §").getString());
        assertEquals("XP!", LegacyText.parse("&6&l&6XP!").getString());
        // A command inside text becomes its own clickable part, without the trailing period; a
        // command holding a <placeholder> gets a hover hint.
        assertEquals("/objectif commande",
                LegacyText.parse("Tape /objectif commande.").getSiblings().get(1).getStyle().getClickEvent().getValue());
        assertEquals("Cliquer pour préparer la commande", LegacyText.parse("/objectif voir <joueur>").getSiblings().get(0)
                .getStyle().getHoverEvent().getValue(net.minecraft.network.chat.HoverEvent.Action.f_130831_).getString());
    }

    @Test
    void pointsGrowWithTheOrderAndActsSpanEightOrders() {
        // Points rise with the order index: 100 at 0, 280 at 2 and 282 840 at 200. Index 8 is act
        // 1 and 9 starts act 2, while 99 still gives act 5.
        assertEquals(100, OrderCatalog.pointsFor(0));
        assertEquals(280, OrderCatalog.pointsFor(2));
        assertEquals(282_840, OrderCatalog.pointsFor(200));
        assertEquals(1, QuestCatalog.actOf(8));
        assertEquals(2, QuestCatalog.actOf(9));
        assertEquals(5, QuestCatalog.actOf(99));
        assertEquals("Les Légendes", QuestCatalog.actName(9));
    }
}
