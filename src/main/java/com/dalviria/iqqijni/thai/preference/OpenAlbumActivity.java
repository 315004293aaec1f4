/*
 * Lets the user pick an image from a gallery app and passes it on to SplitImageActivity. onCreate
 * reads the request code from the intent and starts an ACTION_PICK for any image type under that
 * code. An accepted result is forwarded as the image URI plus a portrait or landscape style
 * string, and this activity then finishes. Two flags record that the picker was started and that a
 * result came back; the lifecycle callbacks use them to close the activity once that round trip is
 * over.
 */
package com.dalviria.iqqijni.thai.preference;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;

import com.dalviria.iqqijni.thai.R;
import com.dalviria.iqqijni.thai.globalconfig.RegisterItems;

public class OpenAlbumActivity extends Activity {

    /**
     * The caller sends one of these codes as a string extra: 10 for portrait, 11 for landscape.
     */
    private final int REQUESR_CODE_IMAGE_MODE_POTRAIT = 10;
    private final int REQUESR_CODE_IMAGE_MODE_LANDSCAPE = 11;

    private int mRequestCode = 0;
    private boolean mStartActivityResult = false;
    private boolean mInActivityResult = false;
    private String TAG = "OpenAlbumActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The extra must be a numeric string; a missing or non-numeric value makes parseInt throw
        // NumberFormatException.
        mRequestCode = Integer.parseInt(getIntent().getStringExtra("REQUESR_CODE"));
        startActivityResult();

    }

    private void startActivityResult() {
        @SuppressWarnings("unused")
        Intent intent_tmp = new Intent();
        intent_tmp = new Intent(Intent.ACTION_PICK);
        intent_tmp.setType("image/*");
        startActivityForResult(intent_tmp, mRequestCode);
        mStartActivityResult = true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Set before any check, so a cancelled or rejected pick still lets onResume and onStop
        // close the activity.
        mInActivityResult = true;

        // Portrait results are accepted only when background customization is enabled; landscape
        // results are always accepted.
        if((RegisterItems.ENABLE_KEYBOARD_BACKGROUNG_CUSTOMIZE && requestCode == REQUESR_CODE_IMAGE_MODE_POTRAIT) || 
           (requestCode == REQUESR_CODE_IMAGE_MODE_LANDSCAPE)){
            // Null data means nothing was picked, and the activity is left for the lifecycle
            // checks to finish.
            if (data != null) {
                super.onActivityResult(requestCode, resultCode, data);
                Intent intent = new Intent();
                intent.setClass(this, SplitImageActivity.class);

                Bundle bundle = new Bundle();
                bundle.putParcelable("mUri", data.getData());
                if (requestCode == REQUESR_CODE_IMAGE_MODE_POTRAIT) {
                    bundle.putString("mStyle", getString(R.string.com_dalviria_iqqijni_key_background_image_portrait));
                } else if (requestCode == REQUESR_CODE_IMAGE_MODE_LANDSCAPE) {
                    bundle.putString("mStyle", getString(R.string.com_dalviria_iqqijni_key_background_image_landscape));
                }

                intent.putExtras(bundle);
                startActivity(intent);

                finish();
            }
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if(mInActivityResult) {
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if(mStartActivityResult && mInActivityResult) {
            finish();
        }
    }

    @Override
    protected void onRestart() {
        // A stopped instance comes back from the picker, whose result arrives after this and
        // before onResume, so the picker is opened again only when none was started.
        super.onRestart();
        if(!mStartActivityResult) {
            mInActivityResult = false;
            startActivityResult();
        }
    }

}
