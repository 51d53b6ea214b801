/*
 * Swaps a specific one-page confirmation book for RtpScreen as that book is being opened. install
 * adds the opening listener to the NeoForge event bus. opening reads the book's contents from
 * BookViewScreen by reflection, and parse pulls the nonce from the page's command links. When
 * parse finds a nonce, the event's new screen is replaced; otherwise, or on any reflective or
 * runtime error, the book opens as it would have.
 */
package telterix.rtpui;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.HashSet;
import java.util.Optional;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.minecraft.client.gui.screens.inventory.BookViewScreen;
import net.minecraft.network.chat.ClickEvent;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.Style;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.client.event.ScreenEvent;
import net.neoforged.neoforge.common.NeoForge;

// Client-only bridge: visual replacement for the RTP confirmation book.
@Mod(value = "telterix_rtp_ui", dist = Dist.CLIENT)
public final class TelteRixRtpUi {
	/**
	 * Makes sure the listener is added at most once, however many times install is called.
	 */
	static final AtomicBoolean installed = new AtomicBoolean();
	/**
	 * Matches the whole command including the leading slash: group 1 is a lowercase UUID-form
	 * nonce and group 2 is the answer.
	 */
	static final Pattern COMMAND = Pattern.compile("^/pcrtpconfirm ([0-9a-f]{8}-[0-9a-f]{4}-[0-9a-f]{4}-[0-9a-f]{4}-[0-9a-f]{12}) (yes|no)$");

	public TelteRixRtpUi() {
		install();
	}

	public static void install() {
		if (installed.compareAndSet(false, true)) NeoForge.EVENT_BUS.addListener(TelteRixRtpUi::opening);
	}
	public static boolean validNonce(String nonce) {
		if (nonce == null) return false;
		// Reuses COMMAND by wrapping the nonce in a yes command, so a nonce with spaces, uppercase
		// hex or any extra text fails.
		return COMMAND.matcher("/pcrtpconfirm " + nonce + " yes").matches();
	}
	public static String parse(BookViewScreen.BookAccess book) {
		if (book.getPageCount() != 1) return null;
		Component page = book.pages().getFirst();
		String plain = page.getString();
		if (!plain.startsWith("Перенос в неизвестную точку мира?")) return null;
		Set<String> yes = new HashSet<>();
		Set<String> no = new HashSet<>();
		// Visits every styled segment of the page; returning empty lets the walk continue to the
		// end.
		page.visit((style, ignored) -> {
			var click = style.getClickEvent();
			if (click != null && click.getAction() == ClickEvent.Action.RUN_COMMAND) {
				Matcher matcher = COMMAND.matcher(click.getValue());
				// Sets make repeated links for the same nonce count once.
				if (matcher.matches()) (matcher.group(2).equals("yes") ? yes : no).add(matcher.group(1));
			}
			return Optional.empty();
		}, Style.EMPTY);
		// The page must offer exactly one nonce, with both a yes and a no link for it.
		return yes.size() == 1 && yes.equals(no) ? yes.iterator().next() : null;
	}
	public static void opening(ScreenEvent.Opening event) {
		if (!(event.getNewScreen() instanceof BookViewScreen vanilla)) return;
		try {
			// The book contents live in a non-public instance field of BookViewScreen.
			for (Field field : BookViewScreen.class.getDeclaredFields()) if (field.getType() == BookViewScreen.BookAccess.class && !Modifier.isStatic(field.getModifiers())) {
				field.setAccessible(true);
				String nonce = parse((BookViewScreen.BookAccess) field.get(vanilla));
				if (nonce != null) event.setNewScreen(new RtpScreen(nonce));
				// Returns after the first matching field whether or not a nonce was found.
				return;
			}
		} catch (ReflectiveOperationException | RuntimeException ignored) {
		}
	}
}
