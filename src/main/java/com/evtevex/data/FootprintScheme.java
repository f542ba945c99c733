/*
 * Holds one scheme as read from footprints.yml: a name and type fixed at construction, plus lore,
 * one block with its data byte, a list of blocks and a list of data bytes, and an interval.
 * Setters replace the field outright and getters hand back the stored list itself rather than a
 * copy, so changes to a returned list change the scheme.
 */
package com.evtevex.data;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Material;

/**
 * A footprint scheme from footprints.yml: "none", a "single" block, or a "cycle" of blocks that
 * advances every interval milliseconds. Schemes of other types keep empty block lists.
 */
public class FootprintScheme {
    private final String name;
    private final String type;
    /**
     * Stays null until setLore is called, unlike the two block lists.
     */
    private List<String> lore;
    private Material block;
    /**
     * Defaults to 0 when the scheme never sets one.
     */
    private byte data;
    private List<Material> blocks = new ArrayList<>();
    private List<Byte> blockDataList = new ArrayList<>();
    /**
     * Defaults to 0 until set; the duo scheme in FootprintTest gives interval 0 explicitly.
     */
    private int interval;

    public FootprintScheme(String name, String type) {
        this.name = name;
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }

    public List<String> getLore() {
        return lore;
    }

    public void setLore(List<String> lore) {
        this.lore = lore;
    }

    public Material getBlock() {
        return block;
    }

    public void setBlock(Material block) {
        this.block = block;
    }

    public byte getData() {
        return data;
    }

    public void setData(byte data) {
        this.data = data;
    }

    public List<Material> getBlocks() {
        return blocks;
    }

    public void setBlocks(List<Material> blocks) {
        this.blocks = blocks;
    }

    public List<Byte> getBlockDataList() {
        return blockDataList;
    }

    public void setBlockDataList(List<Byte> blockDataList) {
        this.blockDataList = blockDataList;
    }

    public int getInterval() {
        return interval;
    }

    public void setInterval(int interval) {
        this.interval = interval;
    }
}
