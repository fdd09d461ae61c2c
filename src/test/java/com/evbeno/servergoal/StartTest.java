/*
 * Checks that /objectif score names the default objective and that set name both replies and
 * writes objectiveName into config/servergoal.json. A second run on the same directory must read
 * the new name back. An unknown campagne word must end the output with an Incorrect argument
 * error.
 */
package com.evbeno.servergoal;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class StartTest {
    @BeforeAll
    static void load() throws Exception {
        Host.load(false);
    }

    @Test
    void scoreAnswersWithTheObjectiveNameAndTheNameSurvivesARestart() throws Exception {
        Path dir = Host.fresh();
        List<String> out = Host.run(dir, "/objectif score", "/objectif set name Essai", "/objectif campagne nimportequoi");
        assertEquals("! Objectif : Grande Collecte", out.get(0));
        assertTrue(out.contains("! Nom de l'objectif mis à jour."), out.toString());
        assertTrue(out.get(out.size() - 1).startsWith("Incorrect argument for command"), out.toString());
        assertTrue(Files.readString(dir.resolve("config/servergoal.json")).contains("\"objectiveName\": \"Essai\""));

        assertEquals("! Objectif : Essai", Host.run(dir, "/objectif score").get(0));
    }
}
