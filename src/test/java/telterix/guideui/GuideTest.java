/*
 * Tests for the mod guide open a three-row "Инструкция по модам" chest and put in each slot i a
 * book named after topic i of TelteRixGuideUi.TOPICS. They then drive the GuideScreen that stands
 * in for the chest. Navigation runs from categories to topics to pages, and escape steps back one
 * level. A topic opens only while its slot still carries its title, and the screen closes once the
 * client's container menu is gone.
 */
package telterix.guideui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.minecraft.client.Minecraft;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.world.inventory.ChestMenu;
import net.minecraft.world.item.Items;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import telterix.TestGame;

class GuideTest {
    Minecraft minecraft;
    ChestMenu menu;
    GuideScreen guide;

    @BeforeEach
    void open() {
        new TelteRixGuideUi();
        minecraft = TestGame.client();
        menu = TestGame.open(3, "Инструкция по модам");
        // Slot i gets the title of topic i, the pairing the stale-title test below relies on.
        for (int i = 0; i < TelteRixGuideUi.TOPICS.size(); i++) {
            String title = TelteRixGuideUi.TOPICS.get(i).getAsJsonObject().get("title").getAsString();
            menu.getSlot(i).set(TestGame.named(Items.BOOK, title));
        }
        guide = (GuideScreen) minecraft.screen;
    }

    void click(int dx, int dy) {
        guide.mouseClicked(guide.x + dx, guide.y + dy, 0);
    }

    @Test
    void readsATopicPageByPage() {
        minecraft.render();
        click(20, 65);
        assertEquals(0, guide.category);
        minecraft.render();
        // Topic rows are 36 pixels apart, so y 101 is the second topic, index 1.
        click(20, 65 + 36);
        assertEquals(1, guide.topic);
        assertEquals("Зачем это нужно", guide.pageTitle());
        // Four presses from page 0 end on page 3, so the next button stops at the topic's last
        // page.
        for (int i = 0; i < 4; i++) {
            click(370, 240);
        }
        assertEquals(3, guide.page);
        assertEquals("Советы и частые проблемы", guide.pageTitle());
        assertTrue(guide.body().stream().map(FormattedCharSequence::text).anyMatch(line -> line.startsWith("Что дальше:")));
        minecraft.render();
        // From the last page, the button at (20, 240) leads to the page titled "2. Создай приват".
        click(20, 240);
        assertEquals("2. Создай приват", guide.pageTitle());
        click(195, 240);
        assertEquals(-1, guide.topic);
        assertEquals(0, guide.category);
        // 256 is the GLFW escape key; here it steps from the topic list back to the category list.
        guide.keyPressed(256, 0, 0);
        assertEquals(-1, guide.category);
        // From the category list, this click opens topic 0 directly.
        click(25, 255);
        assertEquals(0, guide.topic);
    }

    @Test
    void aTopicOpensOnlyWhileItsSlotCarriesItsTitle() {
        // With slot 2 renamed, the topic clicked below does not open, and an error is shown
        // instead.
        menu.getSlot(2).set(TestGame.named(Items.BOOK, "Старое название"));
        click(20 + 169, 65);
        click(20, 65);
        assertEquals(-1, guide.topic);
        assertEquals("Раздел ещё загружается или инструкция обновлена на сервере.", guide.error);
        // An index equal to TOPICS.size() is out of range and ignored; the valid index 3 then
        // opens and clears the error.
        guide.openTopic(TelteRixGuideUi.TOPICS.size());
        assertEquals(-1, guide.topic);
        guide.openTopic(3);
        assertEquals(3, guide.topic);
        assertEquals("", guide.error);
    }

    @Test
    void keysPageTheReaderAndTheGuideClosesWithItsMenu() {
        guide.openTopic(0);
        // 262 and 263 are the GLFW right and left arrow keys; pressing left on page 0 stays at 0.
        guide.keyPressed(262, 0, 0);
        assertEquals("1. Осмотрись", guide.pageTitle());
        guide.keyPressed(263, 0, 0);
        guide.keyPressed(263, 0, 0);
        assertEquals(0, guide.page);
        // Dropping the container menu and ticking once is enough for the guide to close.
        minecraft.player.containerMenu = null;
        minecraft.tick();
        assertNull(minecraft.screen);
    }
}
