/*
 * Preference dialog that collects an email and password and hands a login to IQCloudRegistry on a
 * background thread. On OK, empty fields or a name without "@" only produce a toast. Otherwise the
 * registry is given the handler, a progress dialog, the credentials, the product name and the
 * LOGIN action before being started on a new Thread. setHandler and setProductName must be called
 * before OK is pressed, or their values reach the registry unset.
 */
package preference.widget;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.preference.DialogPreference;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.Toast;

import com.dalviria.iqqijni.thai.IQCloud.BaseIQCloud;
import com.dalviria.iqqijni.thai.IQCloud.IQCloudRegistry;
import com.dalviria.iqqijni.thai.R;

public class UserLoginDialog extends DialogPreference {
    
    private BaseIQCloud.ProductName mProductName;
    private Context mContext;
    /**
     * One registry object is reused for every attempt; each successful validation starts it on a
     * new Thread.
     */
    private IQCloudRegistry mIQCloudAuthorizd;

    private Handler  mHandler;
    private EditText mUserName;
    private EditText mUserPassword;
    
    public UserLoginDialog(Context context, AttributeSet attrs) {
        super(context, attrs);
        
        setDialogLayoutResource(R.layout.com_dalviria_iqqijni_dialog_user_login);
        
        mContext = context;
        mIQCloudAuthorizd = new IQCloudRegistry(mContext);
    }
    
    public void setHandler(Handler handler) {
        mHandler = handler;
    }

    public void setProductName(BaseIQCloud.ProductName pn) {
        mProductName = pn;
    }
    
    @Override    
    public void onClick(DialogInterface dialog, int which) {
        
        if (which == DialogInterface.BUTTON_POSITIVE) {
            // Fields are looked up at click time from the dialog currently shown.
            mUserName = (EditText)getDialog().findViewById(R.id.com_dalviria_iqqijni_edittext_user_id);
            mUserPassword = (EditText)getDialog().findViewById(R.id.com_dalviria_iqqijni_edittext_user_pw);
    
            // Emptiness is checked before format; "user" fails only the "@" check, while "a@b"
            // passes both.
            if (mUserName.length() == 0 || mUserPassword.length() == 0) {
                Toast.makeText(mContext.getApplicationContext(), R.string.com_dalviria_iqqijni_error_message_if_empty,               
                        Toast.LENGTH_LONG).show();
            } else if (!mUserName.getText().toString().contains("@")) {
                Toast.makeText(mContext.getApplicationContext(),
                        mContext.getString(R.string.com_dalviria_iqqijni_error_message_if_invalid_email_format),               
                        Toast.LENGTH_LONG).show();            
            } else {
                mIQCloudAuthorizd.setHandler(mHandler);
                // Indeterminate progress dialog handed to the registry; this class never dismisses
                // it.
                mIQCloudAuthorizd.setProgressDialog(ProgressDialog.show(mContext, "",
                        mContext.getString(R.string.com_dalviria_iqqijni_waiting_message_progress_dialog_user_login),
                        true));
                mIQCloudAuthorizd.setUserInfo(mUserName.getText().toString(), mUserPassword.getText().toString());
                mIQCloudAuthorizd.setProductName(mProductName);
                mIQCloudAuthorizd.setUserAction(BaseIQCloud.UserAction.LOGIN);
                // The login runs off the UI thread, and the input dialog closes without waiting
                // for the result.
                new Thread(mIQCloudAuthorizd).start();
                getDialog().dismiss();
            }
        } else if (which == DialogInterface.BUTTON_NEGATIVE) {
            getDialog().dismiss();
        }
    }
    
    /**
     * If the dialog is not shown, make the dialog start again 
     */
    public void restartDialog() {
        if (getDialog() != null && !getDialog().isShowing()) {
            // The no-argument Preference.onClick is the click path that shows this preference's
            // dialog again; it is unrelated to the two-argument onClick above.
            onClick();
        }
    }
}
