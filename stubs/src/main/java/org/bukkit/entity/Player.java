// Stand-in for the Bukkit API (not the real one): only what the Footprints plug-in calls.
package org.bukkit.entity;

import java.util.UUID;

import org.bukkit.command.CommandSender;
import org.bukkit.potion.PotionEffectType;

public interface Player extends HumanEntity, CommandSender {
    UUID getUniqueId();

    boolean hasPotionEffect(PotionEffectType type);
}
