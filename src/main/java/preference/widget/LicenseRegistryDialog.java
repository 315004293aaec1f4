package preference.widget;

import android.content.Context;
import android.preference.EditTextPreference;
import android.util.AttributeSet;
import android.widget.Toast;

import com.dalviria.iqqijni.thai.R;

/**
 * STAND-IN for the online licence registration: the licence server is outside this project, so
 * a licence number typed here is always refused and nothing is stored.
 */
public class LicenseRegistryDialog extends EditTextPreference {

	public LicenseRegistryDialog(Context context, AttributeSet attrs) {
		super(context, attrs);
		setPersistent(false);
	}

	@Override
	protected void onDialogClosed(boolean positiveResult) {
		if (positiveResult) {
			Toast.makeText(getContext(), R.string.com_dalviria_iqqijni_license_registry_refused, Toast.LENGTH_LONG).show();
		}
	}
}
