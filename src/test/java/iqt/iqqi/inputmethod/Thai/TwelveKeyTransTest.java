package iqt.iqqi.inputmethod.Thai;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class TwelveKeyTransTest {
	private final TwelveKeyTrans trans = new TwelveKeyTrans();

	@Test
	public void symbolCyclesWithinTheWindowAndWraps() {
		assertEquals(':', trans.getNextSymbol('2', ';', true));
		assertEquals('2', trans.getNextSymbol('2', ':', true));
		assertEquals(',', trans.getNextSymbol(' ', ' ', true));
		assertEquals(' ', trans.getNextSymbol(' ', '\'', true));
		assertEquals(-1, trans.getNextSymbol('2', ';', false));
		assertEquals(-1, trans.getNextSymbol('2', -1, true));
	}

	@Test
	public void lettersMapToTheirDigitKey() {
		assertEquals('5', trans.get0To9('k'));
		assertEquals('9', trans.get0To9('Z'));
		assertEquals(-1, trans.get0To9('1'));
	}
}
