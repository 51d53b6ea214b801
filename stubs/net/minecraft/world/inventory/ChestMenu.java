// Stands in for the game's ChestMenu: a chest menu the server opened, rows x 9 slots.
package net.minecraft.world.inventory;

import java.util.ArrayList;
import java.util.List;

public class ChestMenu {
    public final int containerId;
    private final int rows;
    private final List<Slot> slots = new ArrayList<>();

    public ChestMenu(int containerId, int rows) {
        this.containerId = containerId;
        this.rows = rows;
        for (int i = 0; i < rows * 9; i++) {
            slots.add(new Slot());
        }
    }

    public int getRowCount() {
        return rows;
    }

    public Slot getSlot(int index) {
        return slots.get(index);
    }
}
