// Stands in for the game's Pack: a found resource pack with what its pack.mcmeta says and how it is selected.
package net.minecraft.server.packs.repository;

import net.minecraft.network.chat.Component;
import net.minecraft.server.packs.PackType;

public record Pack(String id, String folder, Component title, String description, int packFormat, PackType type,
        PackSource source, boolean required, Position position) {
    public enum Position {
        TOP,
        BOTTOM
    }
}
