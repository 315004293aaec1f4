package com.dalviria.iqqijni.thai.feature;

import android.graphics.Bitmap;
import android.inputmethodservice.Keyboard;
import android.text.InputType;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.dalviria.iqqijni.thai.IMEController;
import com.dalviria.iqqijni.thai.R;
import com.dalviria.iqqijni.thai.StartKeyboard;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.FileOutputStream;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class SymbolsTest {

	@Test
	public void explore() throws Exception {
		StartKeyboard.start(InputType.TYPE_CLASS_TEXT);
		System.out.println("S0 " + StartKeyboard.state());
		StartKeyboard.press("-2");
		System.out.println("S1 keys: " + labels());
		StartKeyboard.press("-207");
		System.out.println("S2 keys: " + labels());
		StartKeyboard.press("€");
		System.out.println("S3 " + StartKeyboard.state());
		StartKeyboard.press("-207");
		StartKeyboard.press("@");
		System.out.println("S4 " + StartKeyboard.state() + labels());
		StartKeyboard.press("-2");
		System.out.println("S5 keys: " + labels());
		StartKeyboard.press("-999");
		System.out.println("M1 shown=" + IMEController.isMultiSymbolShow());
		View group = IMEController.getInputViewContainer().findViewById(R.id.service_symbols_group);
		TableLayout table = (TableLayout) group.findViewById(R.id.com_dalviria_iqqijni_symbol_tablelayout_content);
		System.out.println("M2 rows=" + table.getChildCount() + " vis=" + group.getVisibility());
		save("/tmp/feat-panel.png");
		TextView cell = (TextView) ((TableRow) table.getChildAt(0)).getChildAt(0);
		System.out.println("M3 cell=" + cell.getText());
		cell.performClick();
		ShadowLooper.idleMainLooper();
		System.out.println("M4 " + StartKeyboard.state() + " shown=" + IMEController.isMultiSymbolShow());
	}

	static String labels() {
		StringBuilder b = new StringBuilder();
		for (Keyboard.Key k : IMEController.getKeyboardView().getKeyboard().getKeys()) b.append(k.label).append(' ');
		return b.toString();
	}

	static void save(String path) throws Exception {
		FileOutputStream out = new FileOutputStream(path);
		StartKeyboard.draw().compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
	}
}
