/*
 * Places temporary footprint blocks under walking players and later puts the original blocks back.
 * createFootprint looks up the player's scheme, applies the invisibility and rate-limit checks,
 * tests the block below against the ground filters and the fragile-block check, and picks a fixed
 * or cycling material. It then records the original block in activeFootprints, appends the
 * location to footprintOrder, swaps the block and schedules a delayed restore task kept in
 * restoreTasks. restoreFootprint undoes one footprint: it removes the record, writes back the
 * original material (plus data on legacy servers), cancels the pending task and drops the location
 * from the order queue. Both the active-footprint cap and cleanup call restoreFootprint to put
 * blocks back.
 */
package com.evtevex.managers;

import com.evtevex.Footprints;
import com.evtevex.data.FootprintBlock;
import com.evtevex.data.FootprintScheme;
import com.evtevex.utils.ServerVersion;

import java.util.Deque;
import java.util.EnumSet;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedDeque;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.potion.PotionEffectType;
import org.bukkit.scheduler.BukkitRunnable;
import org.bukkit.scheduler.BukkitTask;

public class FootprintManager {
    
    private final Footprints plugin;
    /**
     * Scheme key chosen by each player; a player with no entry is treated as "none" by
     * getPlayerFootprint.
     */
    private final Map<UUID, String> playerFootprints;
    /**
     * Current position in a cycle scheme's block list for each player; setPlayerFootprint resets
     * it to 0.
     */
    private final Map<UUID, Integer> playerCycleIndex;
    /**
     * Time in milliseconds when each player's cycle index last advanced; it is compared against
     * the scheme interval.
     */
    private final Map<UUID, Long> playerLastCycle;
    private final Map<UUID, Long> lastPlaceTimes; // 玩家上次放置脚印的时间
    /**
     * Keyed by a clone of the player's location lowered by one, so lookups only match a Location
     * equal to that exact clone; it holds the block that was there before the footprint.
     */
    private final Map<Location, FootprintBlock> activeFootprints;
    /**
     * Pending restore task for each footprint, using the same keys as activeFootprints; a location
     * has at most one pending task because any old one is cancelled before a new task is stored.
     */
    private final Map<Location, BukkitTask> restoreTasks;
    // 双向队列，维护脚印的时间顺序（先进先出）
    private final Deque<Location> footprintOrder;

    // 旧版本中 isSolid 为 true 但不应放置脚印的方块(Legacy Materials)
    private static final Set<Material> LEGACY_NON_SOLID_SOLIDS = EnumSet.noneOf(Material.class);
    /**
     * Matched by Material name, so legacy and modern names can share one set even though only one
     * of each exists on a given server.
     */
    private static final Set<String> WORK_BLOCK_NAMES = new HashSet<>();
    /**
     * Ground blocks skipped unless the config allows special blocks; both the legacy "MAGMA" and
     * modern "MAGMA_BLOCK" names are listed.
     */
    private static final Set<String> SPECIAL_BLOCK_NAMES = new HashSet<>();
    /**
     * If the block directly above the ground holds one of these materials, no footprint is placed.
     */
    private static final Set<Material> FRAGILE_ABOVE_BLOCKS = EnumSet.noneOf(Material.class);

    static {
        // 1. 特殊情况：物理属性是实体(isSolid=true)，但在游戏中视觉或碰撞是透明的
        LEGACY_NON_SOLID_SOLIDS.add(Material.CHEST); // 箱子
        LEGACY_NON_SOLID_SOLIDS.add(Material.TRAPPED_CHEST); // 陷阱箱子
        LEGACY_NON_SOLID_SOLIDS.add(Material.LADDER); // 梯子
        LEGACY_NON_SOLID_SOLIDS.add(Material.HOPPER); // 漏斗
        LEGACY_NON_SOLID_SOLIDS.add(Material.IRON_TRAPDOOR); // 铁活板门
        LEGACY_NON_SOLID_SOLIDS.add(Material.TRAP_DOOR); // 活板门

        // 2. 栅栏、墙与玻璃板
        LEGACY_NON_SOLID_SOLIDS.add(Material.FENCE);
        LEGACY_NON_SOLID_SOLIDS.add(Material.FENCE_GATE);
        LEGACY_NON_SOLID_SOLIDS.add(Material.NETHER_FENCE);
        LEGACY_NON_SOLID_SOLIDS.add(Material.COBBLE_WALL);  // 圆石墙
        LEGACY_NON_SOLID_SOLIDS.add(Material.THIN_GLASS);
        LEGACY_NON_SOLID_SOLIDS.add(Material.STAINED_GLASS_PANE);
        LEGACY_NON_SOLID_SOLIDS.add(Material.IRON_FENCE); // 铁栏杆
    }
    static {
        // 功能方块名称 (包含Legacy名称，如 BURNING_FURNACE, WORKBENCH)
        // 按名称匹配，避免在工作台、熔炉等功能方块上放置脚印。
        WORK_BLOCK_NAMES.add("WORKBENCH");         // 工作台 (Legacy)
        WORK_BLOCK_NAMES.add("CRAFTING_TABLE");    // 工作台 (Modern)
        WORK_BLOCK_NAMES.add("ENCHANTMENT_TABLE"); // 附魔台
        WORK_BLOCK_NAMES.add("ANVIL");             // 铁砧
        WORK_BLOCK_NAMES.add("FURNACE");           // 熔炉
        WORK_BLOCK_NAMES.add("BURNING_FURNACE");   // 燃烧的熔炉 (Legacy)
        WORK_BLOCK_NAMES.add("BREWING_STAND");     // 酿造台
        WORK_BLOCK_NAMES.add("BEACON");            // 信标
        WORK_BLOCK_NAMES.add("CHEST");             // 箱子
        WORK_BLOCK_NAMES.add("TRAPPED_CHEST");     // 陷阱箱
        WORK_BLOCK_NAMES.add("ENDER_CHEST");       // 末影箱
        WORK_BLOCK_NAMES.add("DISPENSER");         // 发射器
        WORK_BLOCK_NAMES.add("DROPPER");           // 投掷器
        WORK_BLOCK_NAMES.add("HOPPER");            // 漏斗
        WORK_BLOCK_NAMES.add("BLAST_FURNACE");     // 高炉
        WORK_BLOCK_NAMES.add("SMOKER");            // 烟熏炉
        WORK_BLOCK_NAMES.add("BARREL");            // 桶
    }

    static {
        SPECIAL_BLOCK_NAMES.add("MAGMA");
        SPECIAL_BLOCK_NAMES.add("MAGMA_BLOCK");
        SPECIAL_BLOCK_NAMES.add("CACTUS");
        SPECIAL_BLOCK_NAMES.add("SLIME_BLOCK");
        SPECIAL_BLOCK_NAMES.add("SOUL_SAND");
    }

    static {
        FRAGILE_ABOVE_BLOCKS.add(Material.SAPLING);       // 树苗
        FRAGILE_ABOVE_BLOCKS.add(Material.LONG_GRASS);    // 草
        FRAGILE_ABOVE_BLOCKS.add(Material.DEAD_BUSH);     // 枯萎的灌丛
        FRAGILE_ABOVE_BLOCKS.add(Material.YELLOW_FLOWER); // 蒲公英
        FRAGILE_ABOVE_BLOCKS.add(Material.RED_ROSE);      // 玫瑰
        FRAGILE_ABOVE_BLOCKS.add(Material.BROWN_MUSHROOM);// 棕色蘑菇
        FRAGILE_ABOVE_BLOCKS.add(Material.RED_MUSHROOM);  // 红色蘑菇
        FRAGILE_ABOVE_BLOCKS.add(Material.TORCH);         // 火把
        FRAGILE_ABOVE_BLOCKS.add(Material.REDSTONE_TORCH_OFF);
        FRAGILE_ABOVE_BLOCKS.add(Material.REDSTONE_TORCH_ON);
        FRAGILE_ABOVE_BLOCKS.add(Material.CROPS);         // 小麦 (作物)
        FRAGILE_ABOVE_BLOCKS.add(Material.CARROT);
        FRAGILE_ABOVE_BLOCKS.add(Material.POTATO);
        FRAGILE_ABOVE_BLOCKS.add(Material.SUGAR_CANE_BLOCK);

        // 新版本名称 (使用 try-catch 保证兼容性)
        try { FRAGILE_ABOVE_BLOCKS.add(Material.valueOf("TALL_GRASS")); } catch (Exception ignored) {}
        // Material.valueOf throws IllegalArgumentException when the constant is absent on the
        // running server; the exception is ignored and the set simply lacks that entry.
        try { FRAGILE_ABOVE_BLOCKS.add(Material.valueOf("DANDELION")); } catch (Exception ignored) {}
        try { FRAGILE_ABOVE_BLOCKS.add(Material.valueOf("POPPY")); } catch (Exception ignored) {}
    }
    
    /**
     * Concurrent collections are used for every shared map and the order queue.
     */
    public FootprintManager(Footprints plugin) {
        this.plugin = plugin;
        this.playerFootprints = new ConcurrentHashMap<>();
        this.playerCycleIndex = new ConcurrentHashMap<>();
        this.playerLastCycle = new ConcurrentHashMap<>();
        this.lastPlaceTimes = new ConcurrentHashMap<>();
        this.activeFootprints = new ConcurrentHashMap<>();
        this.restoreTasks = new ConcurrentHashMap<>();
        this.footprintOrder = new ConcurrentLinkedDeque<>();
    }
    
    /**
     * Resets the cycle to index 0 and stamps the current time, so a cycle scheme shows its first
     * block for a full interval before it advances.
     */
    public void setPlayerFootprint(UUID playerId, String schemeKey) {
        playerFootprints.put(playerId, schemeKey);
        playerCycleIndex.put(playerId, 0);
        playerLastCycle.put(playerId, System.currentTimeMillis());
    }
    
    public String getPlayerFootprint(UUID playerId) {
        return playerFootprints.getOrDefault(playerId, "none");
    }
    
    /**
     * Called with the player's own location; the footprint goes on the block one level below it.
     */
    public void createFootprint(Player player, Location location) {
        // 检查玩家是否设置了脚印
        String schemeKey = getPlayerFootprint(player.getUniqueId());
        FootprintScheme scheme = plugin.getConfigManager().getFootprintScheme(schemeKey);
        // An unknown key gives a null scheme, and type "none" means footprints are off; either way
        // nothing happens.
        if (scheme == null || scheme.getType().equals("none")) {
            return;
        }
        
        // 检查隐身效果
        if (plugin.getConfigManager().getHideFootprintsForInvisible() &&
            player.hasPotionEffect(PotionEffectType.INVISIBILITY)) {
            return;
        }
        
        // 简单的速率限制，防止生成脚印过多
        long now = System.currentTimeMillis();
        UUID uuid = player.getUniqueId();
        long lastTime = lastPlaceTimes.getOrDefault(uuid, 0L);
        int maxPerSecond = plugin.getConfigManager().getFootprintsPerSecond();
        
        // A minimum gap of 1000 / maxPerSecond ms: with 4 per second the gap is 250 ms, so a call
        // 200 ms after the last one returns without updating the timestamp. A value of 0 or less
        // turns the limit off, and the default of 0 for lastTime lets a player's first call
        // through.
        if (maxPerSecond > 0 && (now - lastTime) < (1000.0 / maxPerSecond)) {
            return; 
        }
        // The timestamp is set before the ground checks, so an attempt later rejected for bad
        // ground still uses up the player's slot.
        lastPlaceTimes.put(uuid, now);
        
        // 获取下方方块
        Location footLocation = location.clone();
        // Cloned so that lowering Y does not change the caller's Location.
        footLocation.setY(footLocation.getY() - 1);
        Block block = footLocation.getBlock();
        
        // 检查方块是否可以放置脚印
        if (!isValidGround(block)) {
            return;
        }

        if (hasFragileAbove(block)) {
            return; 
        }
        
        // 获取要设置的材料
        Material newMaterial = null;
        byte newData = 0;
        // Only "single" and "cycle" produce a material; any other type leaves newMaterial null, so
        // nothing is placed.
        if (scheme.getType().equals("single")) {
            newMaterial = scheme.getBlock();
            newData = scheme.getData();
        } else if (scheme.getType().equals("cycle")) {
            // 检查是否应该循环到下一个方块
            long currentTime = System.currentTimeMillis();
            long lastCycle = playerLastCycle.getOrDefault(uuid, 0L);
            int interval = scheme.getInterval();
            
            // The interval is in milliseconds. With 3 blocks at index 2 and the interval passed,
            // (2 + 1) % 3 wraps the index to 0 and restarts the timer.
            if (currentTime - lastCycle >= interval) {
                int index = playerCycleIndex.getOrDefault(uuid, 0);
                index = (index + 1) % scheme.getBlocks().size();
                playerCycleIndex.put(uuid, index);
                playerLastCycle.put(uuid, currentTime);
            }
            
            int index = playerCycleIndex.getOrDefault(uuid, 0);
            newMaterial = scheme.getBlocks().get(index);
            // Data is taken only when the list has an entry for this index; otherwise it stays 0
            // and no setData happens below.
            if (scheme.getBlockDataList() != null && index < scheme.getBlockDataList().size()) {
                newData = scheme.getBlockDataList().get(index);
            }
        }
        
        // If the ground already has the target material, nothing is recorded or scheduled.
        if (newMaterial != null && newMaterial != block.getType()) {
            // 平滑限流逻辑 (先进先出)
            // 如果新的脚印即将要生成，且超过了限制数量，将最久的一个脚印恢复并移除。
            int maxActive = plugin.getConfigManager().getMaxActiveFootprints();
            if (maxActive > 0) {
                // Each pass pops the oldest queued location. Entries that are no longer active
                // (already restored, or queued twice) are dropped without a restore. Each real
                // restore shrinks activeFootprints by one until the count is below the cap.
                while (activeFootprints.size() >= maxActive) {
                    Location oldest = footprintOrder.pollFirst();
                    // 循环可以确保清理掉可能的无效 Location
                    if (oldest != null && activeFootprints.containsKey(oldest)) {
                        restoreFootprint(oldest);
                        // 继续 while，检查是否满足数量要求
                    }
                }
            }

            // 记录当前方块并替换 (a footprint still in place keeps the original it recorded)
            activeFootprints.computeIfAbsent(footLocation,
                key -> new FootprintBlock(footLocation.clone(), block.getType(), block.getData()));
            // Appended even when the location is already queued, so the queue can hold duplicates;
            // restoreFootprint's remove drops only the first occurrence, and the eviction loop
            // skips the rest.
            footprintOrder.addLast(footLocation); // 追加到队列尾部
            block.setType(newMaterial);
            
            // Block data is written only on legacy servers and only when the scheme gave a
            // non-zero value.
            if (ServerVersion.isLegacy() && newData != 0) {
                block.setData(newData);
            }
            
            // 取消该位置的恢复任务（如果存在）
            cancelRestoreTask(footLocation);

            // 安排恢复任务
            int delayTicks = plugin.getConfigManager().getRestoreDelay();
            BukkitTask task = new BukkitRunnable() {
                @Override
                public void run() {
                    restoreFootprint(footLocation);
                }
            }.runTaskLater(plugin, delayTicks);
            
            // Stored after the old task for this location was cancelled above, which keeps at most
            // one restore pending per footprint.
            restoreTasks.put(footLocation, task);
        }
    }
    
    /**
     * 检查方块是否为有效的脚印位置
     */
    private boolean isValidGround(Block block) {
        // Checks run from cheapest to config-dependent, and solidity is tested last.
        Material type = block.getType();
        
        // 基本检查：不能为空气或液体
        if (type == Material.AIR || block.isLiquid()) {
            return false;
        }

        // 检查各种被禁止的方块
        if (isBannedBlock(type)) {
            return false;
        }

        boolean allowSpecial = plugin.getConfigManager().getAllowSpecialBlocks();
        if (!allowSpecial && isSpecialBlock(type)) {
            return false;
        }

        boolean allowWork = plugin.getConfigManager().getAllowWorkBlocks();
        if (!allowWork && isWorkBlock(type)) {
            return false;
        }


        // 旧版本额外排除 LEGACY_NON_SOLID_SOLIDS 中的方块
        if (ServerVersion.isLegacy()) {
            // On legacy servers isSolid is also true for chests, fences, panes and similar blocks,
            // so those are excluded as well.
            return type.isSolid() && !LEGACY_NON_SOLID_SOLIDS.contains(type);
        } else {
            return type.isSolid();
        }
    }


    /**
     * Name tests cover legacy exact names and modern suffixed names together; "OAK_DOOR" matches
     * the "_DOOR" suffix and "BED_BLOCK" matches exactly.
     */
    private boolean isBannedBlock(Material mat) {
        String name = mat.name();

        if (name.equals("BED_BLOCK") || name.endsWith("_BED")) return true;

        if (name.equals("WOODEN_DOOR") || name.equals("IRON_DOOR_BLOCK") || name.endsWith("_DOOR")) return true;

        if (name.equals("FENCE_GATE") || name.endsWith("_FENCE_GATE")) return true;

        if (name.equals("SIGN_POST") || name.equals("WALL_SIGN") || name.endsWith("_SIGN") || name.endsWith("_WALL_SIGN")) return true;

        if (name.equals("STANDING_BANNER") || name.equals("WALL_BANNER") || name.endsWith("_BANNER") || name.endsWith("_WALL_BANNER")) return true;

        if (name.equals("STONE_PLATE") || name.equals("WOOD_PLATE") || name.equals("GOLD_PLATE") || name.equals("IRON_PLATE") || name.endsWith("_PRESSURE_PLATE")) return true;

        if (name.equals("PISTON_BASE") || name.equals("PISTON_STICKY_BASE") || name.equals("PISTON_EXTENSION")) return true;
        if (name.equals("PISTON") || name.equals("STICKY_PISTON") || name.equals("MOVING_PISTON")) return true;

        return false;
    }

    private boolean isSpecialBlock(Material mat) {
        return SPECIAL_BLOCK_NAMES.contains(mat.name());
    }

    private boolean isWorkBlock(Material mat) {
        return WORK_BLOCK_NAMES.contains(mat.name());
    }



    /**
     * Looks only at the block one level above the ground, which is where the player stands.
     */
    private boolean hasFragileAbove(Block ground) {
        // 获取地面上方的方块 (即脚印方块所在的位置)
        Location above = ground.getLocation().add(0, 1, 0);
        Block aboveBlock = above.getBlock();

        return FRAGILE_ABOVE_BLOCKS.contains(aboveBlock.getType());
    }
    
    /**
     * 恢复脚印地点
     * @param location 要恢复的位置
     */
    public void restoreFootprint(Location location) {
        // The record is removed first, so a second call for the same location (for example from
        // both the task and the eviction loop) finds null and does not write the block again.
        FootprintBlock footprintBlock = activeFootprints.remove(location);
        if (footprintBlock != null) {
            Block block = location.getBlock();
            block.setType(footprintBlock.getOriginalMaterial());
            
            if (ServerVersion.isLegacy()) {
                block.setData(footprintBlock.getOriginalData());
            }
        }
        // Runs even when no record existed, so any leftover task entry for the location is still
        // removed.
        cancelRestoreTask(location);
        
        // 从顺序队列中移除
        footprintOrder.remove(location);
    }
    
    /**
     * 取消任务
     */
    public void cancelRestoreTask(Location location) {
        // The map entry is removed before cancelling, so a later lookup never returns a cancelled
        // task.
        BukkitTask task = restoreTasks.remove(location);
        if (task != null) {
            task.cancel();
        }
    }
    
    /**
     * 检查所选位置是否是脚印
     */
    public boolean isFootprintBlock(Location location) {
        // True only for a Location equal to the key stored when the footprint was made.
        return activeFootprints.containsKey(location);
    }
    
    /**
     * 清理所有脚印
     */
    public void cleanup() {
        // 取消恢复任务并恢复所有脚印
        for (Location loc : activeFootprints.keySet()) {
            // restoreFootprint removes entries while this loop iterates; the ConcurrentHashMap key
            // view is weakly consistent, so this does not throw ConcurrentModificationException.
            cancelRestoreTask(loc);
            restoreFootprint(loc);
        }

        // The clears that follow also drop any entries added while the loop was running.
        activeFootprints.clear();
        restoreTasks.clear();
        // 清空队列
        footprintOrder.clear();
        // 清空玩家数据
        playerFootprints.clear();
        // With per-player data cleared, every player falls back to "none" until setPlayerFootprint
        // is called again.
        playerCycleIndex.clear();
        playerLastCycle.clear();
        lastPlaceTimes.clear();
    }
}
