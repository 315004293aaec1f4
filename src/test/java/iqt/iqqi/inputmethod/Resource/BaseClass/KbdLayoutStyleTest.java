package iqt.iqqi.inputmethod.Resource.BaseClass;

import static org.junit.Assert.assertEquals;

import org.junit.After;
import org.junit.Test;

public class KbdLayoutStyleTest {
	@After
	public void restore() {
		KeyboardFramwork.BaseKbdLayoutStyle.setKbdLayout(KeyboardFramwork.BaseKbdLayoutStyle.QWERTY);
	}

	@Test
	public void prevAndNextWrapAround() {
		KeyboardFramwork.BaseKbdLayoutStyle.setKbdLayout(KeyboardFramwork.BaseKbdLayoutStyle.QWERTY);
		assertEquals(KeyboardFramwork.BaseKbdLayoutStyle.SEPARATE, KeyboardFramwork.BaseKbdLayoutStyle.getPrevKbdLayout());
		assertEquals(KeyboardFramwork.BaseKbdLayoutStyle._12KEY, KeyboardFramwork.BaseKbdLayoutStyle.getNextKbdLayout());
		KeyboardFramwork.BaseKbdLayoutStyle.setKbdLayout(KeyboardFramwork.BaseKbdLayoutStyle.SEPARATE);
		assertEquals(KeyboardFramwork.BaseKbdLayoutStyle.QWERTY, KeyboardFramwork.BaseKbdLayoutStyle.getNextKbdLayout());
	}
}
