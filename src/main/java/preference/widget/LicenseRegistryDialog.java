/*
 * A preference that opens a dialog and adds nothing to DialogPreference: its one constructor only
 * forwards the context and XML attributes, the form that preference inflation calls.
 */
package preference.widget;

import android.content.Context;
import android.preference.DialogPreference;
import android.util.AttributeSet;

/**
 * STAND-IN for the online licence registration: the licence server is outside this project, so
 * only the type is kept (the settings name it in a field that no screen fills).
 */
public class LicenseRegistryDialog extends DialogPreference {

	public LicenseRegistryDialog(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
