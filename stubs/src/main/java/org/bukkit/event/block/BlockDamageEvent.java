// Stand-in for the Bukkit API (not the real one): only what the Footprints plug-in calls.
package org.bukkit.event.block;

import org.bukkit.block.Block;
import org.bukkit.event.Cancellable;

public class BlockDamageEvent extends BlockEvent implements Cancellable {
    private boolean cancel;

    /**
     * Unlike Bukkit, this event carries no player or item.
     */
    public BlockDamageEvent(Block block) {
        super(block);
    }

    public boolean isCancelled() {
        return cancel;
    }

    public void setCancelled(boolean cancel) {
        this.cancel = cancel;
    }
}
