package iqt.iqqi.inputmethod.Thai;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.inputmethodservice.InputMethodService;

import iqt.iqqi.inputmethod.Resource.IMEServiceInfo;
import iqt.iqqi.inputmethod.Resource.Suggest;
import iqt.iqqi.inputmethod.Resource.WordComposer;
import iqt.iqqi.inputmethod.Resource.iqqijni;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ThaiDictionaryTest {

	private List<CharSequence> suggestionsFor(String typed) {
		Suggest suggest = new Suggest(IMEServiceInfo.getService());
		suggest.setUserDictionary(new ThaiDictionary());
		WordComposer word = new WordComposer();
		for (char c : typed.toCharArray()) {
			word.add(c, null);
		}
		return suggest.getSuggestions(null, word, false);
	}

	@Test
	public void prefixGivesListWordsLearnedFirstUntilDeleted() {
		IMEServiceInfo.setIMEService(Robolectric.setupService(InputMethodService.class));

		List<CharSequence> list = suggestionsFor("ร้");
		assertEquals("ร้", list.get(0));
		assertTrue(list.contains("ร้าน"));
		assertTrue(list.contains("ร้อน"));
		assertFalse(list.contains("ร้านกาแฟ"));
		for (CharSequence s : list) {
			assertTrue(s.toString().startsWith("ร้"));
		}

		iqqijni.IQ_LearnWord_SC(16, "ร้านกาแฟ", "ร้านกาแฟ");
		// a new service (a restart) reads the learned words back from the app's files
		IMEServiceInfo.setIMEService(Robolectric.setupService(InputMethodService.class));
		list = suggestionsFor("ร้");
		assertEquals("ร้านกาแฟ", list.get(1));
		assertTrue(iqqijni.getWordData_isUserData(1));
		assertFalse(iqqijni.getWordData_isUserData(2));

		assertEquals(0, iqqijni.IQ_DeleLearnedWord_SC(16, "ร้านกาแฟ", "ร้านกาแฟ"));
		assertFalse(suggestionsFor("ร้").contains("ร้านกาแฟ"));
	}
}
