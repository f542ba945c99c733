// Stand-in for the Bukkit API (not the real one): only what the Footprints plug-in calls.
package org.bukkit.potion;

public final class PotionEffectType {
    public static final PotionEffectType INVISIBILITY = new PotionEffectType();

    private PotionEffectType() {}
}
