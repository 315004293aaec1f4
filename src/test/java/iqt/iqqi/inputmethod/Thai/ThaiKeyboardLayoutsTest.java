package iqt.iqqi.inputmethod.Thai;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.inputmethodservice.InputMethodService;
import android.inputmethodservice.Keyboard;

import iqt.iqqi.inputmethod.Resource.IMEServiceInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.HashSet;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class ThaiKeyboardLayoutsTest {

	@Test
	public void everyLayoutHasSpaceEnterAndReadableKeys() {
		InputMethodService service = Robolectric.setupService(InputMethodService.class);
		IMEServiceInfo.setIMEService(service);
		int[] layouts = { R.xml.thai_kbd_qwerty_p1, R.xml.thai_kbd_qwerty_p2, R.xml.thai_kbd_qwerty_tv_p1,
				R.xml.thai_kbd_qwerty_tv_p2, R.xml.thai_hisense_kbd_qwerty_tv_p1, R.xml.thai_hisense_kbd_qwerty_tv_p2,
				R.xml.thai_kbd_12key, R.xml.thai_kbd_12key_symbols, R.xml.iqqi_kbd_symbols, R.xml.iqqi_kbd_symbols_shift,
				R.xml.iqqi_kbd_text_toolbox };
		for (int id : layouts) {
			Set<Integer> codes = new HashSet<Integer>();
			for (Keyboard.Key key : new ThaiKeyboard(service, id, KeyboardSwitcher.KEYBOARDMODE_NORMAL).getKeys()) {
				codes.add(key.codes[0]);
				assertTrue(service.getResources().getResourceEntryName(id) + " " + key.codes[0], key.label != null || key.icon != null);
			}
			assertTrue(codes.contains(32) && codes.contains(10) && codes.contains(-5));
		}
		// Kedmanee: the shifted page puts its characters on the same keys
		Keyboard p1 = new ThaiKeyboard(service, R.xml.thai_kbd_qwerty_p1, KeyboardSwitcher.KEYBOARDMODE_NORMAL);
		Keyboard p2 = new ThaiKeyboard(service, R.xml.thai_kbd_qwerty_p2, KeyboardSwitcher.KEYBOARDMODE_NORMAL);
		assertEquals(p1.getKeys().size(), p2.getKeys().size());
		assertEquals(3585, p1.getKeys().get(12 + 13 + 2).codes[0]);
		assertEquals(3599, p2.getKeys().get(12 + 13 + 2).codes[0]);
	}
}
