/*
 * Preference whose button shows trial status and opens a trial dialog, reading all state from new
 * PurchaseTrial objects built on each use. onBindView sets the button text from the expiry date,
 * the trialing flag and the expired flag; a click opens showTrailProDialig. That dialog describes
 * one of three cases: no registry record, expired, or trialing/full. Its OK button starts a
 * one-month trial when there is no record and then updates both the dialog title and the button
 * text. An expiry of "3000-12-31" is shown with the full-version text.
 */
package preference.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.preference.DialogPreference;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

import com.dalviria.iqqijni.thai.R;
import com.dalviria.iqqijni.thai.feature.PurchaseTrial;

public class TrialDialog extends DialogPreference{
    private AlertDialog mTrailProDialog;
    private Context mContext;
    private String mPreferenceTrying;
	/**
	 * Reloaded from the persisted boolean on each click, using its previous value as the default.
	 */
	private boolean mKeyVaule = false;
	
    public TrialDialog(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        mPreferenceTrying = (String) mContext.getResources().getText(R.string.service_traildialog_preference_trying);
    }
    
    @Override
    protected void onBindView(View view) {
    	super.onBindView(view);
    	final Button titleView = (Button) view.findViewById(android.R.attr.name);
    	// Button height is three times its text size so two-line status text fits.
    	titleView.setHeight((int) (titleView.getTextSize() * 3));
    	titleView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mKeyVaule = getPersistedBoolean(mKeyVaule);
				showTrailProDialig(mKeyVaule, titleView);
			}
    	});
    	

    	PurchaseTrial pt = new PurchaseTrial(mContext);
    	
    	// The "3000-12-31" check comes first. Otherwise trialing takes precedence over expired,
    	// and if neither holds, the button text is left unchanged.
    	if (pt.getExpireDate().equals("3000-12-31")) {
    		titleView.setTextColor(Color.rgb(160, 160, 160));
    		titleView.setText(mContext.getResources().getText(R.string.service_traildialog_preference_full));

    	} else { 
    		if (pt.isTrialing()) {
    			titleView.setTextColor(Color.rgb(160, 160, 160));
    			titleView.setText(mPreferenceTrying + "\n" + pt.getExpireDate());
    		} else if(pt.isExpired()) {
    			titleView.setTextColor(Color.rgb(160, 160, 160));
    			titleView.setText(mContext.getResources().getText(R.string.service_traildialog_preference_expire));
    		}
    	}
    	
    }

    public boolean isTrialing(){
    	PurchaseTrial pt = new PurchaseTrial(mContext);
    	return pt.isTrialing();
    }

    public boolean isExpired(){
    	PurchaseTrial pt = new PurchaseTrial(mContext);
    	return pt.isExpired();
    }
    
    public void showTrailProDialig(boolean mKeyVaule, final Button trailText) {
    	// Only one dialog at a time: clicks while the previous dialog is showing are ignored.
    	if (mTrailProDialog == null || !mTrailProDialog.isShowing()) {
	    	String mDialogContentTitle = (String) mContext.getResources().getText(R.string.service_traildialog_content_title);
	    	String mDialogContentAdvance = (String) mContext.getResources().getText(R.string.service_traildialog_content_advance);
	        String mDialogContentExpireTitle = (String) mContext.getResources().getText(R.string.service_traildialog_content_expire_title);    
	        String mDialogContentExpireAdvance = (String) mContext.getResources().getText(R.string.service_traildialog_content_expire_advance);    
	        final String mPreferenceTrying = (String) mContext.getResources().getText(R.string.service_traildialog_preference_trying);
	        final String mPreferenceExpire = (String) mContext.getResources().getText(R.string.service_traildialog_preference_expire);    
	     	     
	        final PurchaseTrial pt = new PurchaseTrial(mContext);
	        String mExpireDate = pt.getExpireDate();
	        
	        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
	        builder.setCancelable(true);
	      
	        
	        // A missing registry record is checked before expiry, so a first install always gets
	        // the intro text.
	        if (!pt.hasRegistryRecord()) {
	    		/* First Install Build */
	        	builder.setTitle(mDialogContentTitle);
	    		builder.setMessage(mDialogContentAdvance);
	    	} else if(pt.isExpired()) {
	    		/* Trial Expired build */
	    		builder.setMessage(mDialogContentExpireTitle + mExpireDate + mDialogContentExpireAdvance);
	    		builder.setTitle(mPreferenceExpire);
	    	} else {    		
	    		if (mExpireDate.equals("3000-12-31"))
	        		builder.setTitle(mContext.getResources().getText(R.string.service_traildialog_preference_full));
	        	else 
	        		builder.setTitle(mPreferenceTrying + "\n" + mExpireDate);
    		
	    		builder.setMessage(mDialogContentAdvance);
	    	}
	        
	        // While a trial is running the dialog offers only OK; otherwise a cancel button is
	        // added.
	        if(!pt.isTrialing()) {
	        	builder.setNegativeButton(android.R.string.cancel, null);
	        }
	        
	        builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {

		        	// A fresh PurchaseTrial re-reads state at click time, after the dialog was
		        	// built.
		        	final PurchaseTrial pt = new PurchaseTrial(mContext);
		        	if (!pt.hasRegistryRecord()) {
		        		// The first OK with no record starts the one-month trial, so later
		        		// openings take the trialing branch.
		        		pt.setOneMonthTrial();
		        		pt.openPurchaseFunction();
		        		((AlertDialog)dialog).setTitle(mPreferenceTrying + "\n" + pt.getExpireDate());
		        	} else if(!pt.isExpired()) {
		        		((AlertDialog)dialog).setTitle(mPreferenceTrying + "\n" + pt.getExpireDate());
		        	} else if(pt.isExpired()) {
		        		((AlertDialog)dialog).setTitle(mPreferenceExpire);
		        	}
		        		
		        	// The button text is updated whatever branch ran above; for "3000-12-31" the
		        	// title is overwritten with the full-version text.
		        	if (pt.getExpireDate().equals("3000-12-31")) {
		        		trailText.setText(mContext.getResources().getText(R.string.service_traildialog_preference_full));
		        		((AlertDialog)dialog).setTitle(mContext.getResources().getText(R.string.service_traildialog_preference_full));
		        	} else {
		        		trailText.setText(mPreferenceTrying + "\n" + pt.getExpireDate());
		        	}        		
		        	trailText.setHeight((int) (trailText.getTextSize() * 3));
		        	trailText.setTextColor(Color.rgb(160, 160, 160));
		        	dialog.dismiss();
				}
			});
	                
	        mTrailProDialog =  builder.create();

	        mTrailProDialog.show();
    	}
    }
    
	
}
