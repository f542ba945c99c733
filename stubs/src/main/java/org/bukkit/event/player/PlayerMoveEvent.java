// Stand-in for the Bukkit API (not the real one): only what the Footprints plug-in calls.
package org.bukkit.event.player;

import org.bukkit.Location;
import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;

/**
 * From and to are final here, while Bukkit's event offers setFrom and setTo.
 */
public class PlayerMoveEvent extends Event implements Cancellable {
    private final Player player;
    private final Location from;
    private final Location to;
    private boolean cancel;

    public PlayerMoveEvent(Player player, Location from, Location to) {
        this.player = player;
        this.from = from;
        this.to = to;
    }

    public Player getPlayer() {
        return player;
    }

    public Location getFrom() {
        return from;
    }

    public Location getTo() {
        return to;
    }

    public boolean isCancelled() {
        return cancel;
    }

    public void setCancelled(boolean cancel) {
        this.cancel = cancel;
    }
}
