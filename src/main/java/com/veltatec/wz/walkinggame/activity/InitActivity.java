/*
 * Lets the user enter a URL, opens MainActivity with it as the "url" extra, using the field's hint
 * when the field is empty, and then closes itself.
 */
package com.veltatec.wz.walkinggame.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.Button;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.veltatec.wz.walkinggame.R;

import org.apache.commons.lang3.StringUtils;

public class InitActivity extends BaseActivity {
    @BindView(R.id.et_url)
    EditText etUrl;
    @BindView(R.id.btn_submit)
    Button btnSubmit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_init);
        // Fills the @BindView fields and attaches the @OnClick handler; it must follow
        // setContentView so the views exist.
        ButterKnife.bind(this);
    }

    /**
     * Finishing after the start keeps the back button from returning to this screen.
     */
    @OnClick(R.id.btn_submit)
    public void submit() {
        Intent mainActivityIntent = new Intent(this, MainActivity.class);
        String currentUrl = etUrl.getText().toString();
        mainActivityIntent.putExtra("url", StringUtils.isEmpty(currentUrl) ? etUrl.getHint() : currentUrl);
        Log.d(InitActivity.class.getName(), currentUrl);
        startActivity(mainActivityIntent);
        finish();
    }
}
