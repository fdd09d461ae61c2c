/*
 * Runs scripted server sessions through Host and checks the lines they print for two tick-driven
 * features. The countdown test follows chat announcements, per-second titles and the single
 * opening line, along with a refused duration and a cancellation. The leaderboard test reads each
 * entity listing through stands() and checks the stand names, heights and counts through a points
 * change, a team-view switch and a restart on the same directory.
 */
package com.evbeno.servergoal;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The two jobs the server tick drives: the season countdown and the armor-stand leaderboard. */
class SeasonAndLeaderboardTest {
    @BeforeAll
    static void load() throws Exception {
        Host.load(false);
    }

    @Test
    void countdownAnnouncesItsStepsTitlesTheLastSecondsAndOpens() throws Exception {
        // The 61 s countdown is cancelled two waits in, so every title comes from the 12 s
        // countdown, which the 13-second wait runs to its end.
        List<String> out = Host.run(Host.fresh(), "join Alice", "/objectif depart dans 1 h 2x", "/objectif depart dans 61s",
                "wait 2", "as Alice /objectif score", "/objectif depart annuler", "/objectif depart dans 12s", "wait 13",
                "/objectif depart", "/objectif depart maintenant");
        assertTrue(out.contains("! Durée illisible : « 1 h 2x ». Exemples 3j, 12h, 90m, 1j6h30m."), out.toString());
        assertTrue(out.contains("[chat] ! La saison ouvre dans 01:01."), out.toString());
        assertTrue(out.contains("[chat] ! La saison ouvre dans 01:00."), out.toString());
        // 61 s minus two waits leaves about 59 s, so the pattern accepts any last digit rather
        // than one exact second.
        assertTrue(out.stream().anyMatch(l -> l.matches("\\[Alice\\] La saison ouvre dans 5. s\\.")), out.toString());
        assertTrue(out.contains("! Compte à rebours annulé, sans annonce. La collecte est ouverte."), out.toString());
        List<String> titles = out.stream().filter(l -> l.startsWith("[title Alice]")).toList();
        // Eleven titles in order: one per second from 10 down to 1, then the opening word.
        assertEquals(List.of("[title Alice] 10", "[title Alice] 9", "[title Alice] 8", "[title Alice] 7", "[title Alice] 6",
                "[title Alice] 5", "[title Alice] 4", "[title Alice] 3", "[title Alice] 2", "[title Alice] 1",
                "[title Alice] C'EST PARTI"), titles);
        // Cancelling opened the collection without this chat line, so only the 12 s countdown
        // announces the opening.
        assertEquals(1, out.stream().filter(l -> l.equals("[chat] ! La collecte est ouverte.")).count(), out.toString());
        assertTrue(out.contains("! La collecte est ouverte : les livraisons sont acceptées."), out.toString());
        assertTrue(out.contains("! La collecte est déjà ouverte."), out.toString());
    }

    @Test
    void leaderboardStandsAreNamedRenamedTrimmedAndRemoved() throws Exception {
        Path dir = Host.fresh();
        List<String> out = Host.run(dir, "join Alice", "join Bob", "/objectif points add Alice 300", "/objectif points add Bob 40",
                "/objectif leaderboard at 0 70 0", "entities", "/objectif points add Bob 400", "/objectif leaderboard refresh",
                "entities", "/objectif set showteams false", "entities");
        List<String> first = stands(out, 0);
        assertEquals(18, first.size(), first.toString());
        // Stands are stacked 0.27 apart upward from y 70 at the block centre: with 18 lines, the
        // top one sits at 70 + 17 × 0.27 = 74.59.
        assertEquals("minecraft:armor_stand 0.50 74.59 0.50 \"Top Contributeurs\"", first.get(0));
        assertEquals("minecraft:armor_stand 0.50 74.32 0.50 \"#1 Alice - 300 pts\"", first.get(1));
        assertEquals("minecraft:armor_stand 0.50 74.05 0.50 \"#2 Bob - 40 pts\"", first.get(2));
        assertEquals("minecraft:armor_stand 0.50 71.08 0.50 \"#1 Alice - 300 pts\"", first.get(13));
        List<String> renamed = stands(out, 1);
        assertEquals(18, renamed.size());
        assertTrue(renamed.get(1).endsWith("\"#1 Bob - 440 pts\"") && renamed.get(2).endsWith("\"#2 Alice - 300 pts\""), renamed.toString());
        List<String> trimmed = stands(out, 2);
        // Without team rows 11 stands remain, still resting on y 70: 70 + 10 × 0.27 = 72.70.
        assertEquals(11, trimmed.size(), trimmed.toString());
        assertTrue(trimmed.get(0).startsWith("minecraft:armor_stand 0.50 72.70 0.50"), trimmed.toString());
        // The stands are kept with the world, and hide still finds them after a restart.
        List<String> again = Host.run(dir, "/objectif leaderboard hide", "entities");
        assertEquals("0 entities", again.get(again.size() - 1), again.toString());
    }

    /** The lines of the n-th "entities" listing. */
    private static List<String> stands(List<String> out, int n) {
        // seen starts at -1 so the first listing is n = 0; because && short-circuits, ++seen only
        // counts listing lines.
        int seen = -1;
        int start = 0;
        for (int i = 0; i < out.size(); i++) {
            // Each status reply moves the start past itself, so the slice holds the lines between
            // the last reply and the listing's count line.
            if (out.get(i).startsWith("! Leaderboard") || out.get(i).startsWith("! Classement par équipe") || out.get(i).startsWith("! +")) {
                start = i + 1;
            } else if (out.get(i).endsWith(" entities") && ++seen == n) {
                return out.subList(start, i);
            }
        }
        throw new AssertionError(out.toString());
    }
}
