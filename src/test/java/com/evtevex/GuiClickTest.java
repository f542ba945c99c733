package com.evtevex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.Test;

class GuiClickTest extends ServerTest {

    private int openGuiAndFind(String key) throws Exception {
        start(null);
        String gui = run("join Steve", "cmd Steve fp", "gui Steve");
        // The space after the key keeps a shorter id from matching a longer one that starts the
        // same way.
        Matcher slot = Pattern.compile("\\[slot (\\d+)\\] .* ID: " + key + " ").matcher(gui);
        assertTrue(slot.find(), gui);
        return Integer.parseInt(slot.group(1));
    }

    @Test
    void clickingASchemeSelectsItAndClosesTheGui() throws Exception {
        int slot = openGuiAndFind("rainbow");
        assertEquals("[Steve] You have selected footprint: Rainbow\n[click] cancelled\n", run("click Steve " + slot));
        assertTrue(run("gui Steve").startsWith("[error]"));
        assertTrue(run("cmd Steve fp", "gui Steve").contains("Rainbow | Every colour in turn |  | You are using this footprint"));
    }

    @Test
    void clicksOnTheBorderOrInAnotherInventorySelectNothing() throws Exception {
        int slot = openGuiAndFind("red");
        // Both clicks fall inside the GUI and are cancelled, but neither item carries an ID line,
        // so no message is sent.
        assertEquals("[click] cancelled\n[click] cancelled\n", run("click Steve 0", "click Steve 13"));
        // Renaming the title makes the still-open inventory's title differ from the configured
        // one, so the listener ignores the click and the item is taken.
        write("footprints.yml", defaultFootprints().replace("&6Footprint Selection", "&6Other"));
        run("console fp reload");
        assertEquals("[click] taken\n", run("click Steve " + slot));
    }

    @Test
    void clickingASchemeThatAReloadRemovedSaysItDoesNotExist() throws Exception {
        int slot = openGuiAndFind("red");
        // The GUI still shows the red item, but its id no longer names a scheme.
        write("footprints.yml", defaultFootprints().replace("  red:", "  crimson:"));
        run("console fp reload");
        assertEquals("[Steve] Footprint scheme does not exist!\n[click] cancelled\n", run("click Steve " + slot));
    }
}
