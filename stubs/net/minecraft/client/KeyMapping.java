// Stands in for the game's KeyMapping: a named action bound to a key.
package net.minecraft.client;

public class KeyMapping {
    private final int key;

    public KeyMapping(String name, int key) {
        this.key = key;
    }

    public boolean matches(int key, int scanCode) {
        return this.key == key;
    }
}
