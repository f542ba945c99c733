package com.evtevex;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.ValueSource;

class FootprintTest extends ServerTest {

    /** Starts with this config.yml, lays grass at y 64 from x 0 to 9 and has Steve pick the scheme. */
    private void walkWith(String scheme, String configYml) throws Exception {
        start(configYml);
        for (int x = 0; x < 10; x++) run("set world " + x + " 64 0 GRASS");
        run("join Steve", "cmd Steve fp use " + scheme);
    }

    private void step(int x) {
        // Puts Steve's feet at the centre of the block above ground block x, so every step changes
        // block and is counted as a move.
        run("move Steve world " + x + ".5 65 0.5");
    }

    private String ground(int x) {
        // Strips the "[block] x 64 0 " prefix, leaving material:data, for example WOOL:14.
        return run("block world " + x + " 64 0").trim().substring(("[block] " + x + " 64 0 ").length());
    }

    @Test
    void redLeavesWoolThatGoesBackAfterTheRestoreDelay() throws Exception {
        walkWith("red", null);
        step(1);
        assertEquals("WOOL:14", ground(1));
        // Under the default config the wool is still there after 9 but gone after 12, so the
        // restore delay falls between the two.
        run("wait 9");
        assertEquals("WOOL:14", ground(1));
        run("wait 3");
        assertEquals("GRASS:0", ground(1));
    }

    @Test
    void rainbowShowsItsColoursInTurn() throws Exception {
        walkWith("rainbow", null);
        StringBuilder colours = new StringBuilder();
        for (int x = 1; x <= 3; x++) {
            // Waiting 6 before each step lets the cycle advance and also clears the default
            // per-second spacing, which footprintsPerSecondSpacesThemOut shows blocks an immediate
            // second print.
            run("wait 6");
            step(x);
            colours.append(ground(x)).append(' ');
        }
        assertEquals("WOOL:1 WOOL:4 WOOL:5 ", colours.toString());
    }

    @Test
    void breakingOrHittingAFootprintPutsTheGroundBackAtOnce() throws Exception {
        walkWith("red", null);
        step(1);
        run("wait 6");
        step(2);
        // Breaking x 1 and hitting x 2 both restore grass at once, while breaking ordinary grass
        // at x 3 goes through and leaves air.
        run("break Steve world 1 64 0", "damage Steve world 2 64 0", "break Steve world 3 64 0");
        assertEquals("GRASS:0 GRASS:0 AIR:0", ground(1) + " " + ground(2) + " " + ground(3));
    }

    @ParameterizedTest
    @ValueSource(booleans = {false, true})
    void groundRules(boolean allowWorkAndSpecial) throws Exception {
        // A rate of 0 removes the spacing so every step may print; both flags flip together in
        // each run.
        walkWith("red", "footprints-per-second: 0\nallow-work-blocks: " + allowWorkAndSpecial
            + "\nallow-special-blocks: " + allowWorkAndSpecial + "\n");
        // Air, water, a bed, a furnace, magma, a fence and a chest as ground, then a torch and
        // tall grass standing above grass at y 65.
        run("set world 1 64 0 AIR", "set world 2 64 0 STATIONARY_WATER", "set world 3 64 0 BED_BLOCK",
            "set world 4 64 0 FURNACE", "set world 5 64 0 MAGMA", "set world 6 64 0 FENCE", "set world 7 64 0 CHEST",
            "set world 8 65 0 TORCH", "set world 9 65 0 LONG_GRASS");
        for (int x = 1; x < 10; x++) step(x);
        String allowed = allowWorkAndSpecial ? "WOOL:14" : null;
        // Only the furnace and magma change, and only when the flags allow them; grass with
        // something standing on it stays grass.
        String[] expected = {"AIR:0", "STATIONARY_WATER:0", "BED_BLOCK:0", allowed == null ? "FURNACE:0" : allowed,
            allowed == null ? "MAGMA:0" : allowed, "FENCE:0", "CHEST:0", "GRASS:0", "GRASS:0"};
        for (int x = 1; x < 10; x++) assertEquals(expected[x - 1], ground(x), "x " + x);
        // With the torch gone the same grass takes a print, so the object above was what prevented
        // it.
        run("set world 8 65 0 AIR");
        step(8);
        assertEquals("WOOL:14", ground(8));
    }

    @Test
    void invisiblePlayersLeaveNoFootprints() throws Exception {
        walkWith("red", null);
        run("effect Steve invisibility");
        step(1);
        assertEquals("GRASS:0", ground(1));
    }

    @Test
    void footprintsPerSecondSpacesThemOut() throws Exception {
        walkWith("red", null);
        step(1);
        // The second step comes too soon after the first under the default rate and leaves no
        // print; after waiting 6 the third does.
        step(2);
        run("wait 6");
        step(3);
        assertEquals("WOOL:14 GRASS:0 WOOL:14", ground(1) + " " + ground(2) + " " + ground(3));
    }

    @Test
    void maxActiveFootprintsPutsBackTheOldest() throws Exception {
        walkWith("red", "footprints-per-second: 0\nmax-active-footprints: 2\n");
        // With rate 0 all three steps print, and the third pushes out the oldest, restoring x 1.
        for (int x = 1; x <= 3; x++) step(x);
        assertEquals("GRASS:0 WOOL:14 WOOL:14", ground(1) + " " + ground(2) + " " + ground(3));
    }

    @Test
    void disabledWorldsKeepTheirBlocks() throws Exception {
        walkWith("red", "disabled-worlds: [nether]\n");
        run("set nether 1 64 0 GRASS", "move Steve nether 1.5 65 0.5");
        assertEquals("[block] 1 64 0 GRASS:0\n", run("block nether 1 64 0"));
    }

    @Test
    void steppingBackOntoAFootprintBeforeItGoesBackStillPutsItBack() throws Exception {
        // The second print on x 1 lands on wool; the ground still returns to grass afterwards, so
        // the block recorded to restore is not the earlier print.
        walkWith("red", "restore-delay: 1\n");
        step(1);
        run("wait 6");
        step(2);
        run("wait 6");
        step(1);
        assertEquals("WOOL:14", ground(1));
        run("wait 10");
        assertEquals("GRASS:0", ground(1));
    }

    @Test
    void steppingOntoAFootprintOfAnotherCycleBlockStillPutsTheGroundBack() throws Exception {
        // With interval 0, stepping back onto x 1 lays a block of the same cycle over the earlier
        // print, yet the restore still brings back grass.
        write("footprints.yml", defaultFootprints()
            + "  duo:\n    name: Duo\n    type: cycle\n    blocks: ['WOOL:14', 'SAND', 'DIRT']\n    interval: 0\n");
        walkWith("duo", "footprints-per-second: 0\n");
        step(1);
        step(2);
        step(1);
        assertEquals("WOOL:14", ground(1));
        run("wait 12");
        assertEquals("GRASS:0", ground(1));
    }

    @Test
    void stoppingTheServerPutsEveryFootprintBack() throws Exception {
        walkWith("red", "footprints-per-second: 0\n");
        step(1);
        step(2);
        // Stopping runs onDisable, which puts back prints whose delay has not yet passed.
        run("stop");
        assertEquals("GRASS:0 GRASS:0", ground(1) + " " + ground(2));
    }
}
