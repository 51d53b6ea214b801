/*
 * Shows a modal screen that asks the player to confirm or cancel a random teleport, drawn as a
 * fixed 430x232 panel and scaled down to fit small windows. The constructor rejects any nonce that
 * is not in the confirm command's format. choose sends the confirm command once, with yes or no,
 * and then closes the screen. render and mouseClicked both use the scale, x and y set in init, so
 * init must run before either one. tick closes the screen without sending anything once the player
 * or the connection is gone.
 */
package telterix.rtpui;

import java.util.List;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

public final class RtpScreen extends Screen {
	final String nonce;
	/**
	 * Set by the first choose call or by tick after a disconnect; once set, later choose calls
	 * (including the one from onClose) send nothing.
	 */
	boolean submitted;
	float scale;
	int x;
	int y;
	final int w = 430;
	final int h = 232;
	/**
	 * Palette used by render: 0 backdrop, 1 panel, 2 cancel button, 3 divider lines, 4 main text
	 * and cancel label, 5 secondary text, 6 accent bar and confirm button, 7 confirm label.
	 */
	static final int[] COLORS = {0xFF0A151D, 0xFF132530, 0xFF0B1C26, 0xFF294551, 0xFFE4F7FA, 0xFF8BABB3, 0xFF70E4DB, 0xFF0C2B30};
	public RtpScreen(String nonce) {
		super(Component.literal("Путешествия по миру"));
		// Only a lowercase UUID-form nonce passes, so the command that choose builds always fits
		// the same pattern.
		if (!TelteRixRtpUi.validNonce(nonce)) throw new IllegalArgumentException("Invalid RTP nonce");
		this.nonce = nonce;
	}

	@Override
	public boolean isPauseScreen() {
		return false;
	}

	@Override
	protected void init() {
		// The panel plus a margin needs 480x270 units, and scale never goes above 1; for example,
		// a 427x240 screen gives min(0.889, 0.889), about 0.889.
		scale = Math.min(1.0F, Math.min(width / 480.0F, height / 270.0F));
		// x and y are in layout units, not screen units: at 427 width and scale 0.889, 427/0.889
		// is about 480, so x = (480-430)/2 = 25, and y = (270-232)/2 = 19.
		x = ((int) (width / scale) - w) / 2;
		y = ((int) (height / scale) - h) / 2;
	}

	public void choose(boolean confirmed) {
		if (submitted) return;
		submitted = true;
		// If the player or connection is missing, nothing is sent, but submitted stays true, so
		// the answer is never sent later.
		if (minecraft.player != null && minecraft.getConnection() != null) minecraft.player.connection.sendCommand("pcrtpconfirm " + nonce + (confirmed ? " yes" : " no"));
		// The screen is cleared only if this screen is still the current one, so a screen that has
		// replaced it stays open.
		if (minecraft.screen == this) minecraft.setScreen(null);
	}

	@Override
	public void onClose() {
		// Any close that reaches onClose counts as a cancel.
		choose(false);
	}

	@Override
	public void tick() {
		if (minecraft.player == null || minecraft.getConnection() == null) {
			// Marks the choice as made so that no command can be sent afterward from this
			// instance.
			submitted = true;
			minecraft.setScreen(null);
		}
	}
	/**
	 * Two overlapping fills make a rectangle whose corners are notched by 2 units.
	 */
	void box(GuiGraphics graphics, int left, int top, int width, int height, int color) {
		graphics.fill(left + 2, top, left + width - 2, top + height, color);
		graphics.fill(left, top + 2, left + width, top + height - 2, color);
	}
	void text(GuiGraphics graphics, String value, int left, int top, int color) {
		graphics.drawString(font, value, left, top, color, false);
	}
	void center(GuiGraphics graphics, String value, int center, int top, int color) {
		text(graphics, value, center - font.width(value) / 2, top, color);
	}
	void wrap(GuiGraphics graphics, String value, int left, int top, int width, int color) {
		for (FormattedCharSequence line : font.split(Component.literal(value), width)) {
			graphics.drawString(font, line, left, top, color, false);
			top += 12;
		}
	}
	/**
	 * Bounds are half-open: the left and top edges count as inside, the right and bottom edges do
	 * not.
	 */
	boolean hit(double mx, double my, int left, int top, int width, int height) {
		return mx >= left && mx < left + width && my >= top && my < top + height;
	}
	void button(GuiGraphics graphics, String label, int left, int top, int width, int fill, int textColor) {
		box(graphics, left, top, width, 25, fill);
		center(graphics, label, left + width / 2, top + 8, textColor);
	}
	void tech(GuiGraphics graphics, int left, int top) {
		box(graphics, left, top, 144, 126, 0xFF0B1B25);
		for (int i = 0; i < 8; i++) graphics.fill(left + 9 + i * 18, top + 9, left + 10 + i * 18, top + 118, 0xFF142F3A);
		for (int i = 0; i < 7; i++) graphics.fill(left + 9, top + 9 + i * 18, left + 135, top + 10 + i * 18, 0xFF142F3A);
		for (int i = 0; i < 3; i++) {
			int radius = 44 - i * 12;
			for (int a = 0; a < 36; a++) {
				double angle = a * Math.PI * 2 / 36;
				int px = left + 72 + (int) (radius * Math.cos(angle));
				int py = top + 62 + (int) (radius * Math.sin(angle));
				graphics.fill(px, py, px + 3, py + 3, i == 0 ? 0xFF59D7D2 : 0xFF2E747C);
			}
		}
		graphics.fill(left + 17, top + 61, left + 127, top + 62, 0xFF2E747C);
		graphics.fill(left + 72, top + 13, left + 73, top + 111, 0xFF2E747C);
		graphics.renderItem(new ItemStack(Items.ECHO_SHARD), left + 64, top + 53);
		text(graphics, "СИСТЕМА ГОТОВА", left + 28, top + 114, 0xFF70E4DB);
	}
	@Override
	public void render(GuiGraphics graphics, int mouseX, int mouseY, float delta) {
		// The backdrop fills the whole screen in screen units, before scaling is applied.
		graphics.fill(0, 0, width, height, COLORS[0]);
		graphics.pose().pushPose();
		// Everything drawn until popPose uses layout units, matching the hit tests in
		// mouseClicked.
		graphics.pose().scale(scale, scale, 1);
		box(graphics, x + 2, y + 3, w, h, 0x55000000);
		box(graphics, x, y, w, h, COLORS[1]);
		graphics.fill(x + 15, y + 40, x + w - 15, y + 41, COLORS[3]);
		graphics.fill(x + 15, y + 9, x + 18, y + 31, COLORS[6]);
		text(graphics, "Путешествия по миру", x + 27, y + 11, COLORS[4]);
		text(graphics, "Случайная точка · Мир выживания", x + 27, y + 26, COLORS[5]);
		// The close glyph's click area is the 24x24 square at (x+w-28, y+5) that mouseClicked
		// tests.
		text(graphics, "×", x + w - 22, y + 12, COLORS[5]);
		tech(graphics, x + 16, y + 55);
		int rx = x + 177;
		text(graphics, "Прыжок в неизвестность", rx, y + 58, COLORS[6]);
		wrap(graphics, "Перенесём тебя в случайную безопасную точку мира выживания.", rx, y + 80, 231, COLORS[4]);
		wrap(graphics, "Место выбирается автоматически. Перед переносом проверим площадку.", rx, y + 121, 231, COLORS[5]);
		graphics.fill(rx, y + 157, x + w - 16, y + 158, COLORS[3]);
		text(graphics, "После подтверждения не двигайся.", rx, y + 168, COLORS[5]);
		button(graphics, "Телепортироваться", x + 16, y + 193, 255, COLORS[6], COLORS[7]);
		button(graphics, "Отмена", x + 281, y + 193, 133, COLORS[2], COLORS[4]);
		graphics.pose().popPose();
	}
	@Override
	public boolean mouseClicked(double rawX, double rawY, int button) {
		if (button != 0) return false;
		// Converts the click into layout units; for example, at scale 0.889 a raw x of 100 becomes
		// about 112.5.
		double mx = rawX / scale;
		double my = rawY / scale;
		if (hit(mx, my, x + 16, y + 193, 255, 25)) { choose(true); return true; }
		if (hit(mx, my, x + 281, y + 193, 133, 25) || hit(mx, my, x + w - 28, y + 5, 24, 24)) { choose(false); return true; }
		// Every left click is consumed, even one outside the buttons; other mouse buttons return
		// false.
		return true;
	}
}
