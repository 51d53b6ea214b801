// Stands in for NeoForge's AddPackFindersEvent: finds a pack folder in the mod's resources and offers it.
package net.neoforged.neoforge.event;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.function.Consumer;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.PackType;
import net.minecraft.server.packs.repository.Pack;
import net.minecraft.server.packs.repository.PackSource;
import net.neoforged.bus.api.Event;

public class AddPackFindersEvent extends Event {
    private final PackType packType;
    private final Consumer<Pack> packs;

    public AddPackFindersEvent(PackType packType, Consumer<Pack> packs) {
        this.packType = packType;
        this.packs = packs;
    }

    public void addPackFinders(ResourceLocation location, PackType type, Component title, PackSource source,
            boolean alwaysActive, Pack.Position position) {
        if (type != packType) {
            return;
        }
        // The folder is looked up on this class's classpath by path alone; NeoForge uses the
        // namespace to pick the mod's files, but this stub ignores it.
        String folder = "/" + location.path() + "/";
        try (InputStream meta = AddPackFindersEvent.class.getResourceAsStream(folder + "pack.mcmeta")) {
            if (meta == null) {
                return;
            }
            JsonObject pack = JsonParser.parseReader(new InputStreamReader(meta, StandardCharsets.UTF_8))
                    .getAsJsonObject().getAsJsonObject("pack");
            packs.accept(new Pack("mod/" + location, folder, title, pack.get("description").getAsString(),
                    pack.get("pack_format").getAsInt(), type, source, alwaysActive, position));
        } catch (IOException error) {
            throw new UncheckedIOException(error);
        }
    }
}
