package com.evtevex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.CsvSource;

class CommandTest extends ServerTest {

    @Test
    void listShowsEveryScheme() throws Exception {
        start(null);
        String list = run("console fp list");
        // Only the header's position is fixed; the scheme lines are checked for presence, not
        // order.
        assertTrue(list.startsWith("[console] Available footprint schemes:\n"), list);
        for (String scheme : new String[] {"- none (None)", "- red (Red)", "- rainbow (Rainbow)"}) {
            assertTrue(list.contains("[console] " + scheme + "\n"), list);
        }
    }

    @Test
    void useSelectsAnExistingSchemeForPlayersOnly() throws Exception {
        start(null);
        // Joining prints nothing, so each command gives exactly one line, in order; a bare fp from
        // the console reaches the GUI branch and is refused there.
        assertEquals("""
            [Steve] You have selected footprint: Red
            [Steve] Footprint scheme 'nosuch' does not exist!
            [Steve] Usage: /fp use <footprint_name>
            [Steve] Unknown subcommand! Usage: /fp [use|list|reload]
            [console] Only players can use this command!
            [console] Only players can open the GUI!
            """, run("join Steve", "cmd Steve fp use red", "cmd Steve fp use nosuch", "cmd Steve fp use",
                "cmd Steve fp jump", "console fp use red", "console fp"));
    }

    @Test
    void guiShowsTheBorderAndOneItemPerSchemeWithTheOneInUseMarked() throws Exception {
        start(null);
        String gui = run("join Steve", "cmd Steve fp use red", "cmd Steve fp", "gui Steve");
        String[] lines = gui.split("\n");
        // lines[0] is the selection message from fp use red, and opening the GUI prints nothing
        // itself, so the GUI header comes second.
        assertEquals("[gui] Footprint Selection (27)", lines[1]);
        // One selection line, one header, 20 border panes (9 top, 9 bottom and the 2 side slots of
        // the middle row in a 27-slot GUI) and 3 scheme items.
        assertEquals(1 + 1 + 20 + 3, lines.length, gui);
        for (int slot : new int[] {0, 8, 9, 17, 18, 26}) {
            // Corners and the middle row's ends, covering every row of the border.
            assertTrue(gui.contains("[slot " + slot + "] STAINED_GLASS_PANE:15"), gui);
        }
        // Items print as material:data, name, then lore lines joined by " | ", with blank lore
        // lines as empty segments; only the scheme in use says so.
        assertTrue(gui.contains("WOOL:14 Red | Red wool |  | You are using this footprint |  | ID: red | Type: single"), gui);
        assertTrue(gui.contains("BARRIER:0 None | Leave no footprints |  | Click to select this footprint |  | ID: none"), gui);
        assertTrue(gui.contains("WOOL:14 Rainbow | Every colour in turn |  | Click to select this footprint |  | ID: rainbow"), gui);
    }

    @Test
    void reloadIsForAdminsAndRereadsFootprintsYml() throws Exception {
        start(null);
        assertEquals("[Steve] You don't have permission to use this command!\n",
            run("join Steve", "cmd Steve fp reload"));
        // The blue entry is indented two spaces, so it only lands among the schemes if the default
        // footprints.yml ends inside that section.
        write("footprints.yml", defaultFootprints() + "  blue:\n    name: Blue\n    type: single\n    block: 'WOOL:11'\n");
        // The trailing op makes Alex an operator, who may reload.
        assertEquals("[Alex] Configuration reloaded!\n", run("join Alex op", "cmd Alex fp reload"));
        assertTrue(run("console fp list").contains("- blue (Blue)"));
    }

    @Test
    void tabCompletionOffersWhatTheSenderMayRun() throws Exception {
        start(null);
        assertEquals("[tab] use,list\n", run("join Steve", "tab Steve fp "));
        assertEquals("[tab] use,list,reload\n", run("join Alex op", "tab Alex fp "));
        // The console persists between runs, so Alex is still online; the lowercase reload
        // matching RE shows the prefix match ignores case.
        assertEquals("[tab] reload\n", run("tab Alex fp RE"));
        String schemes = run("tab Steve fp use r");
        // Both r-schemes match and their order is not fixed, so either order passes.
        assertTrue(schemes.equals("[tab] red,rainbow\n") || schemes.equals("[tab] rainbow,red\n"), schemes);
    }

    @ParameterizedTest
    @CsvSource({"30, 36, 3", "60, 54, 3", "5, 9, 0"})
    void guiSizeIsClampedAndRoundedUpToWholeRows(int size, int shown, int schemes) throws Exception {
        // Relies on the default footprints.yml containing the text size: 27.
        write("footprints.yml", defaultFootprints().replace("size: 27", "size: " + size));
        start(null);
        String gui = run("join Steve", "cmd Steve fp", "gui Steve");
        assertTrue(gui.startsWith("[gui] Footprint Selection (" + shown + ")\n"), gui);
        // The split limit of -1 keeps trailing empty parts, so the count of pieces minus one is
        // the number of ID lines.
        assertEquals(schemes, gui.split("ID: ", -1).length - 1, gui);
    }

    @Test
    void withoutTheBorderSchemesFillTheFirstSlots() throws Exception {
        write("footprints.yml", defaultFootprints().replace("enable: true", "enable: false"));
        start(null);
        String gui = run("join Steve", "cmd Steve fp", "gui Steve");
        // Only the header and 3 items print when the border is off.
        assertEquals(1 + 3, gui.split("\n").length, gui);
        assertTrue(gui.contains("[slot 0] ") && gui.contains("[slot 2] "), gui);
    }

    @Test
    void footprintsYmlTakesPrecedenceOverConfigYml() throws Exception {
        // While footprints.yml still sets its own title and selection message, those win over
        // config.yml.
        start("gui-title: '&1Config Title'\nselection-message: 'Config picked {footprint}'\n");
        assertEquals("[Steve] You have selected footprint: Red\n", run("join Steve", "cmd Steve fp use red"));
        assertTrue(run("cmd Steve fp", "gui Steve").startsWith("[gui] Footprint Selection (27)"));

        // Removing both keys from footprints.yml and reloading lets the config.yml values show.
        write("footprints.yml", defaultFootprints().replaceAll("  (title|selection-message): .*\n", ""));
        run("console fp reload");
        assertEquals("[Steve] Config picked Red\n", run("cmd Steve fp use red"));
        assertTrue(run("cmd Steve fp", "gui Steve").startsWith("[gui] Config Title (27)"));
    }
}
