/*
 * Checks under Robolectric, which supplies EditorInfo and InputType on the JVM, that
 * initPredicting sets what isPredicting reports from a field's inputType bits.
 */
package iqt.iqqi.inputmethod.Resource;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.text.InputType;
import android.view.inputmethod.EditorInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class IMECommonOperatorTest {
	private static EditorInfo field(int inputType) {
		EditorInfo info = new EditorInfo();
		info.inputType = inputType;
		return info;
	}

	@Test
	public void passwordFieldTurnsPredictionOff() {
		// Both password variations keep prediction off.
		IMECommonOperator.initPredicting(field(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD));
		assertFalse(IMECommonOperator.isPredicting());
		IMECommonOperator.initPredicting(field(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_WEB_PASSWORD));
		assertFalse(IMECommonOperator.isPredicting());
		// Only the auto-correct flag turns prediction on; plain text below stays off, and each
		// check reads the state the call just before it left.
		IMECommonOperator.initPredicting(field(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_AUTO_CORRECT));
		assertTrue(IMECommonOperator.isPredicting());
		IMECommonOperator.initPredicting(field(InputType.TYPE_CLASS_TEXT));
		assertFalse(IMECommonOperator.isPredicting());
	}
}
