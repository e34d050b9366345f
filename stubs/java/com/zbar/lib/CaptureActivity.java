/*
 * Stand-in for com.zbar.lib.CaptureActivity (ZBar QR/bar code scanner screen). There is no camera
 * here: the code is typed in, and "确定" returns it as the "result" extra with result code 200,
 * the code the callers (InitiateRepairActivity, PatrolActivity) match the scan on.
 */
package com.zbar.lib;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.jalnovia.business.R;

public class CaptureActivity extends Activity {

    private static final int RESULT_SCANNED = 200;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.zbar_capture);
        final EditText code = (EditText) findViewById(R.id.zbar_code);
        findViewById(R.id.zbar_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = code.getText().toString().trim();
                if (text.length() == 0) {
                    code.setError("请输入二维码内容");
                    return;
                }
                Intent data = new Intent();
                data.putExtra("result", text);
                setResult(RESULT_SCANNED, data);
                finish();
            }
        });
    }
}
