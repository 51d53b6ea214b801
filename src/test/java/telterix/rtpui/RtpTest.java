/*
 * Tests for the random-teleport confirmation check that a BookViewScreen with one page is shown as
 * RtpScreen instead. That page must ask about a move to an unknown point and carry [Да] and [Нет]
 * links for the same id. A choice sends /pcrtpconfirm with the id and yes or no, once per book,
 * and escape counts as no. TelteRixRtpUi.parse() returns the id only for that exact shape, and
 * validNonce() accepts only a lowercase UUID.
 */
package telterix.rtpui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.inventory.BookViewScreen;
import net.minecraft.network.chat.ClickEvent;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.Style;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;
import telterix.TestGame;

class RtpTest {
    static final String ID = "3f2a4c1e-8b7d-4e6f-9a0b-1c2d3e4f5a6b";
    static final String OTHER = "00000000-1111-2222-3333-444444444444";
    Minecraft minecraft;

    @BeforeEach
    void reset() {
        new TelteRixRtpUi();
        minecraft = TestGame.client();
    }

    static Component link(String label, String command) {
        // Each link is plain text styled with a RUN_COMMAND click event that holds its command.
        return Component.literal(label).setStyle(Style.EMPTY.withClickEvent(new ClickEvent(ClickEvent.Action.RUN_COMMAND, command)));
    }

    static Component page(String first, String yes, String no) {
        // Page layout: the question, a fixed second line, then the [Да] and [Нет] links; the yes
        // and no ids are separate arguments so a test can make them differ.
        return Component.literal(first + "\nТебя перенесёт в случайную точку.\n")
                .append(link("[Да]", "/pcrtpconfirm " + yes + " yes")).append(Component.literal(" "))
                .append(link("[Нет]", "/pcrtpconfirm " + no + " no"));
    }

    static BookViewScreen.BookAccess book(Component... pages) {
        return new BookViewScreen.BookAccess(List.of(pages));
    }

    @Test
    void confirmsOnceAndEscapeDeclines() {
        minecraft.setScreen(new BookViewScreen(book(page("Перенос в неизвестную точку мира?", ID, ID))));
        RtpScreen rtp = assertInstanceOf(RtpScreen.class, minecraft.screen);
        minecraft.render();
        // The click at (20, 200) picks yes, sends it and closes the screen.
        rtp.mouseClicked(rtp.x + 20, rtp.y + 200, 0);
        assertNull(minecraft.screen);
        // A second choice on the same screen sends nothing, since the sent list below holds only
        // one yes.
        rtp.choose(false);

        minecraft.setScreen(new BookViewScreen(book(page("Перенос в неизвестную точку мира?", ID, ID))));
        // Escape on the replacement screen declines and closes it.
        minecraft.screen.keyPressed(GLFW.GLFW_KEY_ESCAPE, 0, 0);
        assertNull(minecraft.screen);
        assertEquals(List.of("/pcrtpconfirm " + ID + " yes", "/pcrtpconfirm " + ID + " no"), TestGame.sent());
    }

    @Test
    void parseWantsOnePageWithAYesAndANoForOneId() {
        Component good = page("Перенос в неизвестную точку мира?", ID, ID);
        assertEquals(ID, TelteRixRtpUi.parse(book(good)));
        // Two pages, a different question, a missing [Нет] link, or a no link for another id each
        // make parse return null.
        assertNull(TelteRixRtpUi.parse(book(good, good)));
        assertNull(TelteRixRtpUi.parse(book(page("Перенос домой?", ID, ID))));
        assertNull(TelteRixRtpUi.parse(book(Component.literal("Перенос в неизвестную точку мира?\n").append(link("[Да]", "/pcrtpconfirm " + ID + " yes")))));
        assertNull(TelteRixRtpUi.parse(book(page("Перенос в неизвестную точку мира?", ID, OTHER))));
        // A book that parse rejects stays the ordinary book screen.
        minecraft.setScreen(new BookViewScreen(book(good, good)));
        assertInstanceOf(BookViewScreen.class, minecraft.screen);
    }

    @Test
    void aNonceIsALowercaseUuid() {
        assertTrue(TelteRixRtpUi.validNonce(ID));
        assertFalse(TelteRixRtpUi.validNonce(null));
        // Upper-case letters, or extra text after the UUID, make the nonce invalid.
        assertFalse(TelteRixRtpUi.validNonce(ID.toUpperCase()));
        assertFalse(TelteRixRtpUi.validNonce(ID + " yes"));
    }
}
